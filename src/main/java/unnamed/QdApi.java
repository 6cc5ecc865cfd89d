/*
 * Declares the backend endpoints as a Retrofit interface. Each method takes a header map and a
 * query map and returns an unexecuted Call whose body is a QdResponse. No method fixes which
 * headers or parameters are sent, so every caller builds both maps itself. Adding an endpoint
 * means one more annotated method with the same two parameters.
 */
package unnamed;

import com.zzxy.httplibrary.QdResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * The backend's API: every call is GET qd/{method name}, with the headers and the parameters as
 * its query.
 */
public interface QdApi {

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL.
     * Retrofit requires the base URL to end in a slash.
     */
    @GET("qd/getHomeChannels")
    Call<QdResponse> getHomeChannels(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * A Call sends nothing until execute or enqueue runs, and each Call object can run only once;
     * clone it to send the same request again.
     */
    @GET("qd/getTagFeed")
    Call<QdResponse> getTagFeed(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Retrofit URL-encodes each query key and value, so text with spaces or symbols can be put
     * into the map as it is.
     */
    @GET("qd/getSearchResult")
    Call<QdResponse> getSearchResult(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * A null key or value in either map makes Retrofit throw while the request is built, so absent
     * parameters must be left out rather than set to null.
     */
    @GET("qd/getRecommendTabs")
    Call<QdResponse> getRecommendTabs(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The query follows the map's iteration order, so a map without a fixed order may produce a
     * different query string for the same entries.
     */
    @GET("qd/getRelatedFeed")
    Call<QdResponse> getRelatedFeed(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Every method returns the same QdResponse type, so telling one endpoint's payload from
     * another's is left to the caller.
     */
    @GET("qd/getHotWords")
    Call<QdResponse> getHotWords(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Sent as GET like the rest, so whatever is submitted travels in the URL query rather than in
     * a request body.
     */
    @GET("qd/submitFeedback")
    Call<QdResponse> submitFeedback(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getUserProfile")
    Call<QdResponse> getUserProfile(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The interface holds no state, so any number of these calls may be in flight at once; their
     * order is up to the caller.
     */
    @GET("qd/getAdConfig")
    Call<QdResponse> getAdConfig(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getVideoChannels")
    Call<QdResponse> getVideoChannels(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getLikeStatus")
    Call<QdResponse> getLikeStatus(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getCommentList")
    Call<QdResponse> getCommentList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getFollowList")
    Call<QdResponse> getFollowList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getSubscriptions")
    Call<QdResponse> getSubscriptions(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getMessageCount")
    Call<QdResponse> getMessageCount(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * The request comes from the annotation's path string, not the method name, so renaming a
     * method changes nothing on the wire.
     */
    @GET("qd/getComments")
    Call<QdResponse> getComments(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getTopicList")
    Call<QdResponse> getTopicList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getUserTabs")
    Call<QdResponse> getUserTabs(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getCategoryFeed")
    Call<QdResponse> getCategoryFeed(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getArticleInfo")
    Call<QdResponse> getArticleInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Any HTTP status produces a Response in the callback; only network or conversion problems
     * take the failure path.
     */
    @GET("qd/getLaunchConfig")
    Call<QdResponse> getLaunchConfig(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getStartupData")
    Call<QdResponse> getStartupData(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getNewsList")
    Call<QdResponse> getNewsList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/reportEvent")
    Call<QdResponse> reportEvent(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getInterestTags")
    Call<QdResponse> getInterestTags(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getTopStories")
    Call<QdResponse> getTopStories(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getVideoInfo")
    Call<QdResponse> getVideoInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getShareConfig")
    Call<QdResponse> getShareConfig(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getRecentHistory")
    Call<QdResponse> getRecentHistory(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Cancelling a Call stops it if it is in flight, and an enqueued callback then receives
     * onFailure.
     */
    @GET("qd/uploadAction")
    Call<QdResponse> uploadAction(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getCategoryDetail")
    Call<QdResponse> getCategoryDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getPlaylist")
    Call<QdResponse> getPlaylist(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getMineTab")
    Call<QdResponse> getMineTab(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getItemDetail")
    Call<QdResponse> getItemDetail(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getGoldReward")
    Call<QdResponse> getGoldReward(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/reportAd")
    Call<QdResponse> reportAd(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getSoundChannels")
    Call<QdResponse> getSoundChannels(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getGoldInfo")
    Call<QdResponse> getGoldInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/bindAccount")
    Call<QdResponse> bindAccount(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/verifyCaptcha")
    Call<QdResponse> verifyCaptcha(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/verifyPhone")
    Call<QdResponse> verifyPhone(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/withdraw")
    Call<QdResponse> withdraw(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getWithdrawRecords")
    Call<QdResponse> getWithdrawRecords(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/addWithdrawNum")
    Call<QdResponse> addWithdrawNum(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getVipInfo")
    Call<QdResponse> getVipInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/createPayOrder")
    Call<QdResponse> createPayOrder(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getVipGuide")
    Call<QdResponse> getVipGuide(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/useFreeChance")
    Call<QdResponse> useFreeChance(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @GET("qd/getUpdateInfo")
    Call<QdResponse> getUpdateInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    /**
     * Retrofit checks these annotations when each method is first used, unless eager validation is
     * enabled, so a malformed one fails only at that first call.
     */
    @GET("qd/getCollectList")
    Call<QdResponse> getCollectList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);
}
