/*
 * Keeps an interstitial ad loaded for an Activity, shows it on request, and reports each show and
 * click with its ad network and scene. loadAd waits for the mediation config when needed, then
 * loadAdInternal builds a new GMInterstitialAd whose load callback sets adReady and, if
 * pendingShow is set, calls showAd a second later. showAd plays the cached ad, or sets pendingShow
 * and reloads, with retries bounded by retryCount. Failed loads retry on their own, bounded by
 * loadCount. After each show the listener reports once and preloads the next ad.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.garrilix.common.app.AppContext;

import java.util.List;

/**
 * 插屏广告管理器
 * 负责管理插屏（全屏）广告的加载、预加载、显示和事件上报
 */
public class InteractionAdManager extends BaseAdManager {
    // 日志标签
    private String tag = "InteractionAdPresenter";
    // 广告回调接口
    private AdEventListener adCallback;
    // Activity引用
    private Activity activity;
    // 上报用的展示页面名称
    private String pageName;
    // 广告事件上报器
    private AdReporter reporter;

    // 预加载的广告对象
    private GMInterstitialAd interstitialAd;
    // 当前显示的广告对象
    private GMInterstitialAd showingAd;

    // 重试计数器
    private int retryCount;
    // 广告是否已准备好可以展示
    private boolean adReady;

    // 标记是否应该在加载完成后立即显示广告
    private boolean pendingShow;

    // 展示场景ID
    private int sceneId;

    // 点击事件是否已上报
    private boolean clickReported;
    // 展现事件是否已上报
    private boolean showReported;

    // 上一次上报展现的请求ID
    private String requestId = "";

    // 静态单例实例
    private static volatile InteractionAdManager instance;

    /**
     * 构造方法
     * @param activity 上下文Activity
     */
    public InteractionAdManager(Activity activity) {
        // activity is set before loadAd because loadAdInternal does nothing while it is null, so
        // building the manager starts a preload at once.
        this.activity = activity;
        pendingShow = false;
        // 初始化时预加载广告
        loadAd();
    }

    /**
     * 检查Activity是否有效
     */
    private boolean isActivityInvalid() {
        // Any one of these cases refuses the show, so an Activity that is finishing but still
        // exists is rejected too.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // 连续加载次数
    private int loadCount;
    private void loadAd() {
        // loadCount counts loads since the last success; onInterstitialLoad resets it and
        // onInterstitialLoadFail stops retrying once it passes 2.
        loadCount ++;
        if (GMMediationAdSdk.configLoadSuccess()) {
            LogUtil.info(tag, "load ad 当前config配置存在，直接加载");
            loadAdInternal();
        } else {
            LogUtil.info(tag, "load ad 当前config配置不存在，正在请求config配置....");
            // Without a config the load is deferred until the SDK calls configLoad on
            // configCallback.
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * ConfigCallback 回调函数
     */
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.info(tag, "load ad 在config 回调中加载");
            loadAdInternal();
        }
    };

    /**
     * 根据场景ID解析展示页面名称
     */
    private void resolveSceneName(){
        // Reset first so an unknown scene sends an empty name, not the previous scene's; clicks
        // reuse the name set at show time.
        pageName ="";
        switch (sceneId){
            case 1001:
                pageName="首页";
                break;
            case 1005:
                pageName="来电秀详情界面";
                break;
            case 1007:
                pageName="短视频界面";
                break;
            default:
                break;
        }
    }

    /**
     * 显示广告的核心方法
     * 包含重试逻辑：
     * 1. 如果广告已准备好，直接显示
     * 2. 如果广告未准备好，尝试重新加载并等待
     * 3. 超过重试次数则放弃
     */
    private void showAd() {
        // Copying the current preload into showingAd means later preloads, which replace
        // interstitialAd, do not change the ad that the show and click reports read.
        showingAd = interstitialAd;
        // adReady is cleared on show, on show failure and on load failure, so a used or failed ad
        // is not replayed even if isReady still holds.
        if (adReady && showingAd != null && showingAd.isReady()) {
            showingAd.setAdInterstitialListener(adListener);
            showingAd.showAd(activity);
            LogUtil.info(tag, "showInteractionAd  use cache ");
        } else {
            // retryCount rises only here and resets only in onInterstitialShow. Starting from 0,
            // four calls reload and the fifth reports onAdLoadFail, as does every later call until
            // an ad shows.
            if (retryCount > 3) {
                LogUtil.info(tag, "showInteractionAd  加载失败重试3次，无法加载成功！ ");
                if (adCallback != null) {
                    adCallback.onAdLoadFail();
                }
                return;
            }
            retryCount++;
            LogUtil.info(tag, "showInteractionAd  loadAdWithCallback ");
            // The ad that could not be shown is destroyed before reloading.
            if (showingAd != null) {
                showingAd.destroy();
                showingAd = null;
            }
            // Set before loadAd so a load success shows the ad, or the final load failure reports
            // onAdLoadFail.
            pendingShow = true;
            loadAd();
        }
    }

    /**
     * GroMore 插屏广告加载内部实现
     */
    private void loadAdInternal(){
        if (activity == null) {
            return;
        }
        // Otherwise a fresh GMInterstitialAd replaces interstitialAd, asking for a 300 by 450
        // image with sound on at full volume.
        if (AppContext.instance.shouldSkipAd()) {
            return;
        }


        //初始化插屏广告
        interstitialAd = new GMInterstitialAd(activity, AdConfig.getSlotId());
        //设置广告请求参数
        GMAdSlotInterstitial adSlot = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度渠道
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().setGDTAutoPlayMuted(false).build())
                .setImageAdSize(300, 450)
                .setMuted(false)
                .setVolume(1f)
                .build();
        //加载广告
        interstitialAd.loadAd(adSlot, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                // A success ends the run of failed loads, so the next failure starts a fresh set
                // of three attempts.
                adReady = true;
                loadCount = 0;
                LogUtil.info(tag, "load interaction ad success ! isShow = " + pendingShow);

                // pendingShow is cleared before scheduling, so one pending request yields one
                // delayed showAd.
                if (pendingShow) {
                    pendingShow = false;
                    // 使用延迟runner重新显示
                    DelayedTaskRunner.postDelayed(new DelayedTask() {
                        @Override
                        public void run() {
                            showAd();
                        }
                    }, 1000L);
                }

                // The bidding details below are read only for debug logs.
                if (null != interstitialAd) {
                    List<GMAdEcpmInfo> allAdInfoList = interstitialAd.getMultiBiddingEcpm();
                    if (null != allAdInfoList) {
                        for (GMAdEcpmInfo adEcpmInfo : allAdInfoList) {
                            if (null != adEcpmInfo) {
                                LogUtil.debug(tag, "多阶+client相关信息"
                                        + " AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId()
                                        + "  AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId()
                                        + "  ReqBiddingType:" + adEcpmInfo.getReqBiddingType()
                                        + "  PreEcpm:" + adEcpmInfo.getPreEcpm()
                                        + "  LevelTag:" + adEcpmInfo.getLevelTag()
                                        + "  ErrorMsg:" + adEcpmInfo.getErrorMsg());
                            }
                        }
                    }
                    LogUtil.debug(tag, "ad load infos: " + interstitialAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                adReady = false;
                // Trace from loadCount 1: failures at 1 and 2 call loadAd, raising it to 2 and 3.
                // The failure at 3 resets it and gives up, so a run is three attempts.
                if (loadCount > 2) {
                    loadCount = 0;
                    // A show waiting for this load hears that it failed.
                    if (pendingShow) {
                        pendingShow = false;
                        if (adCallback != null) {
                            adCallback.onAdLoadFail();
                        }
                    }
                } else {
                    loadAd();
                }
                LogUtil.info(tag, "load interaction ad error : " + adError.code + ", " + adError.message);
            }
        });
    }

    /**
     * 插屏广告交互监听器
     */
    GMInterstitialAdListener adListener = new GMInterstitialAdListener() {
        @Override
        public void onAdLeftApplication() {
            // Leaving the app through the ad marks an interstitial as showing app-wide, as a click
            // does.
            AppContext.instance.setInterstitialShowing( true);
            LogUtil.debug(tag, "onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            LogUtil.debug(tag, "onAdOpened");
        }

        @Override
        public void onInterstitialAdClick() {
            LogUtil.debug(tag, "onInterstitialAdClick");
            AppContext.instance.setInterstitialShowing(true);
            // Only one click is reported per show. clickReported is set before the ecpm check, so
            // a show without ecpm info reports no click.
            if (!clickReported){
                if (showingAd != null) {
                    clickReported=true;

                    GMAdEcpmInfo showEcpm = showingAd.getShowEcpm();
                    if (showEcpm == null) {
                        return;
                    }

                    // Platform ids 1, 3, 7 and 6 map to fixed network labels, and other ids send
                    // nothing. Clicks send event code "2" and shows send "1".
                    if (showingAd.getAdNetworkPlatformId() == 1) {
                        reportAdEvent(showingAd.getAdNetworkRitId(),"穿山甲","插屏","2",showEcpm.getPreEcpm(),showEcpm.getRequestId());
                    }
                    if (showingAd.getAdNetworkPlatformId() == 3) {
                        reportAdEvent(showingAd.getAdNetworkRitId(),"广点通","插屏","2",showEcpm.getPreEcpm(),showEcpm.getRequestId());
                    }
                    if (showingAd.getAdNetworkPlatformId() == 7) {
                        reportAdEvent(showingAd.getAdNetworkRitId(),"快手","插屏","2",showEcpm.getPreEcpm(),showEcpm.getRequestId());
                    }
                    if (showingAd.getAdNetworkPlatformId() == 6) {
                        reportAdEvent(showingAd.getAdNetworkRitId(),"百度","插屏","2",showEcpm.getPreEcpm(),showEcpm.getRequestId());
                    }
                }
            }
        }

        @Override
        public void onInterstitialClosed() {
            // Clearing both flags lets the next show and its click be reported.
            AppContext.instance.setInterstitialShowing(false);
            LogUtil.debug(tag, "onInterstitialClosed");
            clickReported = false;
            showReported = false;
            if (adCallback != null) {
                adCallback.onAdClose();
            }
        }

        @Override
        public void onInterstitialShow() {
            // The shown ad is used up, so adReady is cleared; the success also resets retryCount.
            adReady = false;
            retryCount = 0;
            if (adCallback != null) {
                adCallback.onAdShow();
            }
            LogUtil.debug(tag, "onInterstitialShow");
            if (!showReported) {
                if (showingAd != null) {
                    // pageName must be set before any report, since reportAdEvent sends it.
                    resolveSceneName();
                    showReported=true;
                    clickReported = false;
                    GMAdEcpmInfo showEcpm = showingAd.getShowEcpm();
                    if (showEcpm != null) {
                        LogUtil.info(tag, "onRewardedAdShow ad RequestId = " + requestId);
                        if (showingAd.getAdNetworkPlatformId() == 1) {
                            // Only platform 1 is deduplicated: it reports when no request id is
                            // saved or the new one differs, then saves it, so one request shown
                            // twice is reported once.
                            if (TextUtils.isEmpty(requestId) || (!TextUtils.isEmpty(requestId) && !requestId.equals(showEcpm.getRequestId()))) {
                                LogUtil.info(tag, "onRewardedAdShow new RequestId = " + showEcpm.getRequestId());
                                requestId = showEcpm.getRequestId();
                                reportAdEvent(showingAd.getAdNetworkRitId(),"穿山甲","插屏","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());
                            }
                        }
                        if (showingAd.getAdNetworkPlatformId() == 3) {
                            reportAdEvent(showingAd.getAdNetworkRitId(),"广点通","插屏","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());
                        }
                        if (showingAd.getAdNetworkPlatformId() == 7) {
                            reportAdEvent(showingAd.getAdNetworkRitId(),"快手","插屏","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());
                        }
                        if (showingAd.getAdNetworkPlatformId() == 6) {
                            reportAdEvent(showingAd.getAdNetworkRitId(),"百度","插屏","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());
                        }
                        LogUtil.info(tag, "adNetworkPlatformId: " + showingAd.getAdNetworkPlatformId() + "   adNetworkRitId："+ showingAd.getAdNetworkRitId() +   "   preEcpm: " + showEcpm.getPreEcpm());
                    }
                }
            }
            // The next ad preloads into interstitialAd while showingAd stays on the ad on screen.
            pendingShow = false;
            //预加载下一次广告
            loadAd();
        }

        @Override
        public void onInterstitialShowFail(AdError adError) {
            // A failed show is retried after a reload through showAd's retry path, which counts
            // it, so a show that keeps failing gives up with onAdLoadFail.
            adReady = false;
            //重新加载，加载完成后再次展示
            showAd();
            LogUtil.debug(tag, "onInterstitialShowFail AdError = " + adError.message + " thirdSdkErrorMessage " +adError.thirdSdkErrorMessage);
        }
    };


    /**
     * 获取单例实例
     * @param activity 上下文Activity
     * @return InteractionAdManager实例
     */
    public static InteractionAdManager getInstance(Activity activity) {
        // Double-checked locking on the volatile field builds one manager. Only the first caller's
        // activity is used here; later callers set theirs in showInteractionAd.
        if (instance == null) {
            synchronized (InteractionAdManager.class) {
                if (instance == null) {
                    instance = new InteractionAdManager(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 上报广告事件
     */
    private void reportAdEvent(String adId, String platform, String position, String event,
                               String price, String requestId) {
        // Created on the first report and reused afterwards.
        if (reporter == null) {
            reporter = new AdReporter();
        }
        reporter.report(adId, platform, position, event, price, pageName, requestId);
    }

    /**
     * 设置广告回调
     */
    public void setAdCallback(AdEventListener callback) {
        this.adCallback = callback;
    }

    /**
     * 显示插屏广告的公共入口方法
     * @param activity Activity上下文
     * @param sceneId 展示场景ID
     */
    public void showInteractionAd(Activity activity, int sceneId) {
        LogUtil.info(tag, "showInteractionAd  ");
        // These are stored before the validity check, so even a refused call replaces the activity
        // that later loads use.
        this.activity = activity;
        this.sceneId = sceneId;
        if (isActivityInvalid()) {
            LogUtil.info(tag, "showInteractionAd  isDestroy ");
            return;
        }
        // Reset per request so this show and its first click are reported even if the last ad
        // never closed.
        clickReported= false;
        showReported=false;
        if (AppContext.instance.shouldSkipAd()) {
            return;
        }
        showAd();
    }
}
