/*
 * Gives one method per QdApi endpoint. Each builds a parameter map with a RequestParams helper,
 * attaches RequestParams.headers(true, false) and hands the Call to enqueue. enqueue stores the
 * caller's QdCallback in a map keyed by that Call, then on completion removes it and reports at
 * most one onSuccess or onError. It tells apart three outcomes: transport failure, HTTP failure or
 * empty body, and a parsed QdResponse whose isSuccess chooses between success and business error.
 * The pending map is the only state, so one instance can carry many requests at once.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garrilix.common.R;
import com.garrilix.common.app.AppContext;
import com.zzxy.httplibrary.QdResponse;
import com.zzxy.httplibrary.RetrofitManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QdRequest {

    /**
     * An entry lives from enqueue until a completion method removes it; a Call with no entry
     * produces no callback at all.
     */
    private Map<Call<QdResponse>, QdCallback> pendingCalls = new HashMap<>();

    /**
     * Returns null when call has no entry, and the removal means a callback can be delivered at
     * most once for its Call.
     */
    private QdCallback removePending(Call<QdResponse> call) {
        synchronized (pendingCalls) {
            return pendingCalls.remove(call);
        }
    }

    /**
     * The callback is registered before call.enqueue so that a reply arriving immediately still
     * finds it. Every map access is locked because the completion methods may run on another
     * thread.
     */
    private void enqueue(Call<QdResponse> call, QdCallback callback) {
        synchronized (pendingCalls) {
            pendingCalls.put(call, callback);
        }
        call.enqueue(new Callback<QdResponse>() {
            @Override
            public void onFailure(Call<QdResponse> call, Throwable throwable) {
                QdCallback pending = removePending(call);

                // This goes through LogUtil.error, so it only appears in debug builds. It runs
                // before the null check, so failures without a listener are still logged.
                LogUtil.error("QdRequest", "onFailure: " + throwable.getLocalizedMessage());

                if (pending == null)
                    return;

                // Transport failures report isBiz false and status -1, which is no HTTP code. The
                // user-facing text is the localized network_error string, not the throwable's
                // message.
                pending.onError(false, -1, AppContext.instance.getString(R.string.network_error));
            }

            @Override
            public void onResponse(Call<QdResponse> call, Response<QdResponse> response) {
                QdCallback pending = removePending(call);

                // required status
                if (pending == null)
                    return;

                // HTTP errors and missing bodies share this path with the HTTP status. For
                // example, a 404 reply gives onError(false, 404, reason phrase), and a 200 with no
                // body reports 200.
                if (!response.isSuccessful() || response.body() == null) {
                    pending.onError(false, response.code(), response.message());
                    return;
                }

                QdResponse qdResponse = response.body();

                if (qdResponse.isSuccess()) {
                    // The payload is result when present and data otherwise, so a body with a null
                    // result and data set delivers data. Status and message come from the body,
                    // not from HTTP.
                    pending.onSuccess(qdResponse.getResult() == null ? qdResponse.getData() : qdResponse.getResult(), qdResponse.getStatus(), qdResponse.getMsg());
                    return;
                }

                // A business failure is reported as isBiz true. When the message is empty, the
                // result's string form is used instead, and without a result an empty message.
                pending.onError(true, qdResponse.getStatus(),
                        !TextUtils.isEmpty(qdResponse.getMsg()) ? qdResponse.getMsg()
                                : Objects.toString(qdResponse.getResult(), ""));
            }
        });
    }

    /**
     * Sends only the base parameters. The other argument-less fetch methods below follow the same
     * shape with their own QdApi method.
     */
    public void fetchHomeChannels(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getHomeChannels(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Only the tag varies; tagParams decides how it appears in the query.
     */
    public void fetchTagFeed(String tag, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.tagParams(tag);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getTagFeed(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * keyword, count and offset go to listParams as strings in that order; fetchCategoryDetail
     * uses the same builder with a category first.
     */
    public void fetchSearchResult(String keyword, String count, String offset, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.listParams(keyword, count, offset);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getSearchResult(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchRecommendTabs(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getRecommendTabs(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * count is the only int argument among these methods and is passed to relatedParams as an int,
     * so any conversion to text happens there.
     */
    public void fetchRelatedFeed(String id, String cursor, String uid, int count, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.relatedParams(id, cursor, uid, count);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getRelatedFeed(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Base parameters only; the reply reaches callback through enqueue unchanged.
     */
    public void fetchHotWords(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getHotWords(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * title fills the first stringParams slot and content the third, with an empty string in the
     * middle slot, which fetchSubscriptions uses for uid.
     */
    public void submitFeedback(String title, String content, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.stringParams(title, "", content);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .submitFeedback(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchUserProfile(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getUserProfile(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Base parameters only; what is kept from the reply is left to the callback.
     */
    public void fetchAdConfig(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getAdConfig(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchVideoChannels(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getVideoChannels(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * id and type go to pairParams in that order; fetchCommentList reuses this two-slot builder
     * with a count second.
     */
    public void fetchLikeStatus(String id, String type, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.pairParams(id, type);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getLikeStatus(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * count stays a string and is passed to pairParams unparsed.
     */
    public void fetchCommentList(String id, String count, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.pairParams(id, count);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getCommentList(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * page and uid go to followParams as strings, page first.
     */
    public void fetchFollowList(String page, String uid, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.followParams(page, uid);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getFollowList(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * An empty string takes the first stringParams slot, with uid second and type third, the
     * reverse of how submitFeedback leaves the middle slot empty.
     */
    public void fetchSubscriptions(String uid, String type, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.stringParams("", uid, type);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getSubscriptions(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchMessageCount(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getMessageCount(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * cid and filter go through commentParams to getComments, a different builder and endpoint
     * from fetchCommentList.
     */
    public void fetchComments(String cid, String filter, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.commentParams(cid, filter);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getComments(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Base parameters only.
     */
    public void fetchTopicList(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getTopicList(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchUserTabs(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getUserTabs(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Only the category comes from the caller. pageParams always gets the fixed strings "0" and
     * "30" after it, so callers cannot change them.
     */
    public void fetchCategoryFeed(String category, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.pageParams(category, "0", "30");
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getCategoryFeed(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * id passes through idParams alone.
     */
    public void fetchArticleInfo(String id, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.idParams(id);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getArticleInfo(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * launchParams and startupParams (in the next method) take no arguments, so anything they add
     * beyond the base set is decided inside RequestParams.
     */
    public void fetchLaunchConfig(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.launchParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getLaunchConfig(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchStartupData(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.startupParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getStartupData(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchNewsList(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getNewsList(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * All seven report fields are strings placed positionally into eventParams, event first and
     * completionRate last. Swapping two arguments here would mislabel them without any error.
     */
    public void reportEvent(String event, String label, String value, String extra, String extraJson, String type, String completionRate, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.eventParams(event, label, value, extra, extraJson, type, completionRate);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .reportEvent(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchInterestTags(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getInterestTags(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Base parameters only.
     */
    public void fetchTopStories(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getTopStories(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * vid passes through videoParams on its own.
     */
    public void fetchVideoInfo(String vid, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.videoParams(vid);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getVideoInfo(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchShareConfig(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getShareConfig(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Base parameters only.
     */
    public void fetchRecentHistory(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getRecentHistory(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * id, action and extra go to uploadParams in that order.
     */
    public void uploadAction(String id, String action, String extra, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.uploadParams(id, action, extra);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .uploadAction(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Shares listParams with fetchSearchResult, with category in the keyword slot and count and
     * offset as strings.
     */
    public void fetchCategoryDetail(String category, String count, String offset, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.listParams(category, count, offset);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getCategoryDetail(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * playlistId passes through playlistParams alone.
     */
    public void fetchPlaylist(String playlistId, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.playlistParams(playlistId);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getPlaylist(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchMineTab(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getMineTab(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * itemParams receives id and type, whereas fetchLikeStatus sends the same kind of pair through
     * pairParams.
     */
    public void fetchItemDetail(String id, String type, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.itemParams(id, type);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getItemDetail(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchSoundChannels(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getSoundChannels(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Base parameters only.
     */
    public void fetchGoldInfo(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getGoldInfo(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Binds a WeChat ("wechat") or Alipay ("alipay") account to the user for withdrawals.
     */
    public void bindAccount(String type, String userId, String authCode, @NonNull QdCallback callback) {
        // type, userId and authCode go to bindParams in declared order. The type strings named
        // above are not checked here.
        Map<String, String> params = RequestParams.bindParams(type, userId, authCode);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .bindAccount(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void verifyCaptcha(String validate, String captchaId, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.pairParams(captchaId, validate);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .verifyCaptcha(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void verifyPhone(String token, String accessToken, @NonNull QdCallback callback) {
        // token goes first and accessToken second into pairParams.
        Map<String, String> params = RequestParams.pairParams(token, accessToken);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .verifyPhone(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Withdraws the amount id to WeChat (channel "1") or Alipay ("2"); stage "1" only checks it.
     */
    public void withdraw(String type, String id, String channel, String stage, @NonNull QdCallback callback) {
        // type, id, channel and stage reach withdrawParams unchecked, so the channel and stage
        // codes must already be the exact strings expected.
        Map<String, String> params = RequestParams.withdrawParams(type, id, channel, stage);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .withdraw(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchWithdrawRecords(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getWithdrawRecords(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Counts a reward video watched towards an extra withdrawal.
     */
    public void addWithdrawNum(@NonNull QdCallback callback) {
        // Nothing identifies the watched video; only the base parameters and headers are sent.
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .addWithdrawNum(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchVipInfo(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getVipInfo(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Starts a VIP order to pay by payType ("wechat" or "alipay").
     */
    public void createPayOrder(String payType, @NonNull QdCallback callback) {
        // typeParams carries payType; fetchCollectList reuses the same builder for its dType.
        Map<String, String> params = RequestParams.typeParams(payType);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .createPayOrder(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchVipGuide(@NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getVipGuide(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * Uses one of today's free "set" chances.
     */
    public void useFreeChance(@NonNull QdCallback callback) {
        // Nothing beyond the base parameters is sent.
        Map<String, String> params = RequestParams.baseParams();
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .useFreeChance(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchUpdateInfo(String versionCode, @NonNull QdCallback callback) {
        // versionCode is passed as a string to versionParams.
        Map<String, String> params = RequestParams.versionParams(versionCode);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getUpdateInfo(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void fetchCollectList(String dType, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.typeParams(dType);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getCollectList(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * userId, did and taskId go to goldParams in that order.
     */
    public void fetchGoldReward(String userId, String did, String taskId, @NonNull QdCallback callback) {
        Map<String, String> params = RequestParams.goldParams(userId, did, taskId);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .getGoldReward(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    public void reportAd(String ritId, String platform, String adType, String action, String ecpm, String page,
                         String requestId, String btnType, String multiple, @NonNull QdCallback callback) {
        // Nine string fields map positionally onto adParams, from ritId to multiple; ecpm and
        // multiple travel as text, not numbers.
        Map<String, String> params = RequestParams.adParams(ritId, platform, adType, action, ecpm, page, requestId, btnType, multiple);
        Call<QdResponse> call = RetrofitManager.getInstance()
                .create(QdApi.class)
                .reportAd(RequestParams.headers(true, false), params);
        enqueue(call, callback);
    }

    /**
     * enqueue calls this interface without a type argument, so onSuccess receives result or data
     * unchecked as T. A mismatched T only fails where the caller uses data.
     */
    public interface QdCallback<T> {
        void onSuccess(T data, int status, String message);

        /**
         * status is -1 for transport failures, the HTTP code for HTTP or empty-body failures, and
         * the body's status when isBiz is true.
         */
        void onError(boolean isBiz, int status, String message);
    }

}
