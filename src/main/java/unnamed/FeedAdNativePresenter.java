/*
 * Loads native feed ads through the mediation SDK and gives each loaded batch to a FeedAdListener.
 * The entry point is showFeedAd. It may swap in a live activity, stops when ads are disabled, and
 * then calls loadAdWhenConfigReady. That method either loads at once or registers configCallback
 * so that onConfigLoaded loads later. Each load in loadFeedAd builds a GMAdSlotNative and a fresh
 * GMUnifiedNativeAd; its callback logs the ads, appends the batch to adList and notifies the
 * listener. The fields activity, nativeAd and adList are shared between these calls and the SDK
 * callbacks.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.garrilix.common.app.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc feed广告展示
 */
public class FeedAdNativePresenter {
    /**
     * Tag shared by every log line from this class, including the load callbacks.
     */
    private String tag = "FeedAdNativePresenter";
    /**
     * This is the host for each GMUnifiedNativeAd and for the screen width and full-screen calls.
     * While it is null, loadFeedAd does nothing.
     */
    private Activity activity;
    /**
     * Null until the first load that passes the activity check; after that it always holds the
     * object of the newest loadAd call.
     */
    private GMUnifiedNativeAd nativeAd;
    /**
     * May be null; loads still run and fill adList in that case, but nobody is told about them.
     */
    private FeedAdListener listener;
    /**
     * Keeps every ad from every successful load. It is never cleared here, so it grows with each
     * call to showFeedAd.
     */
    private List<GMNativeAd> adList = new ArrayList<>();

    /**
     * A null activity is accepted here, because showFeedAd replaces a null one with its own
     * argument.
     */
    public FeedAdNativePresenter(Activity activity, FeedAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 加载自渲染广告信息流视图
     */
    private void loadFeedAd() {
        // Returns without calling the listener, so a caller waiting for onAdLoaded or
        // onAdLoadFailed gets neither.
        if (activity == null) return;
        // Each load replaces the previous unified ad object. The failure callback reads this
        // field, so it sees the newest request, not always the one that failed.
        nativeAd = new GMUnifiedNativeAd(activity, AdConfig.getFeedAdId());
        // Ad logo badge fixed at 40x13 dp in the top-right corner of its container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil.dp2px(AppContext.instance, 40f), ScreenUtil.dp2px(AppContext.instance, 13f), Gravity.RIGHT | Gravity.TOP);
        // Starts from the SDK's default GDT option builder, then adds the logo placement and turns
        // sound on for autoplay and for the detail page.
        GMAdSlotGDTOption.Builder gdtOption = GMAdOptionUtil.getGMAdSlotGDTOption().setNativeAdLogoParams(lp)
                .setGDTAutoPlayMuted(false).setGDTDetailPageMuted(false);

        // The width is read before setFullScreen runs, so any width change caused by going full
        // screen is not used for this request.
        int adViewWidth = ScreenUtil.getScreenWidth(activity);
        // Runs on every load attempt before the result is known, so the window changes even when
        // no ad arrives.
        ScreenUtil.setFullScreen(activity);
        // The image size is the screen width with a height of 0, and up to 3 ads are requested per
        // load.
        GMAdSlotNative adSlotNative = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(gdtOption.build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setAdStyleType(2)
                .setImageAdSize(adViewWidth, 0)
                //向广告平台请求3个广告对象
                .setAdCount(3)
                .setVolume(1.0f)
                .setMuted(false)
                .build();

        LogUtil.debug(tag, "adViewWidth==" + adViewWidth);

        // loadAd returns at once and the result arrives later through this anonymous callback. The
        // callback keeps a reference to this presenter, and through it to the activity.
        nativeAd.loadAd(adSlotNative, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ad) {
                // On a null or empty list only a log line is written. The listener hears neither
                // success nor failure.
                if (ad != null && !ad.isEmpty()) {
                    LogUtil.info(tag, "on FeedAdLoaded: 缓存成功!");
                    for (GMNativeAd feedAd : ad) {
                        // Null entries are skipped only in this log loop; the addAll below and the
                        // listener still receive them.
                        if (feedAd != null) {
                            LogUtil.info(tag, "adNetworkPlatformId: " + feedAd.getAdNetworkPlatformId()
                                            + "   adNetworkRitId："    + feedAd.getAdNetworkRitId()
                                            + "   preEcpm: "          + feedAd.getPreEcpm());
                        }
                    }
                    // The batch is stored before the listener runs, so adList already holds it
                    // when onAdLoaded is called.
                    adList.addAll(ad);
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                } else {
                    LogUtil.info(tag, "on FeedAdLoaded: ad is null!");
                }
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                LogUtil.info(tag, "load feed ad error : " + adError.code + ", " + adError.message);
                // Load diagnostics are written through Log.d directly, so they appear whatever
                // LogUtil's flags say.
                if (nativeAd != null) {
                    Log.d(tag, "feed adLoadInfos: " + nativeAd.getAdLoadInfoList().toString());
                }
                if (listener != null) {
                    listener.onAdLoadFailed();
                }
            }
        });
    }

    /**
     * If the mediation config is not ready yet, loading waits for configCallback and happens in
     * onConfigLoaded.
     */
    private void loadAdWhenConfigReady() {
        // Checked on every call, so once the config has loaded, later shows load directly.
        if (GMMediationAdSdk.configLoadSuccess()) {
            LogUtil.info(tag, "load ad 当前config配置存在，直接加载");
            loadFeedAd();
        } else {
            LogUtil.info(tag, "load ad 当前config配置不存在，正在请求config配置....");
            // Nothing here unregisters configCallback, and the same object is passed each time
            // this branch runs.
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * gm sdk config 配置加载回调
     */
    private GMSettingConfigCallback configCallback = this::onConfigLoaded;

    /**
     * 在config 回调中加载广告
     */
    private void onConfigLoaded() {
        // isAdDisabled is not checked again here, so a load that was waiting for the config still
        // runs if ads were turned off in the meantime.
        LogUtil.info(tag, "load ad 在config 回调中加载");
        loadFeedAd();
    }

    /**
     * 显示feed信息流广告
     */
    public void showFeedAd(Activity activity, String page) {
        // The activity given here is used only when the held one is null, destroyed or finishing.
        // Otherwise the constructor's activity stays.
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            this.activity = activity;
        }
        LogUtil.info(tag, "showFeedAd isLoadAd");
        // The activity swap above happens even when ads are disabled. Only the load itself is
        // skipped.
        if (AppContext.instance.isAdDisabled()) {
            return;
        }
        loadAdWhenConfigReady();
    }

    /**
     * onAdLoaded receives only the newest batch, not the accumulated adList.
     */
    public interface FeedAdListener {

        /**
         * Receives the same list object the SDK passed, which may contain null entries.
         */
        void onAdLoaded(List<GMNativeAd> adList);

        /**
         * Reached only through onAdLoadedFail; a null activity or an empty batch ends a load
         * without calling it.
         */
        void onAdLoadFailed();
    }
}
