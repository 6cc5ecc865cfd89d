/*
 * Preloads one full-screen video ad through the mediation SDK, shows it on request and posts a
 * ContinueAdEvent on the EventBus when the ad closes, errors, times out or gives up, so the caller
 * can carry on. showFullScreenVideo starts a 31-second timeout and calls showFullScreenAd. That
 * method either promotes the preloaded ad from mFullVideoAdNextCache to mFullVideoAd and shows it,
 * or shows a loading dialog and sets isShow so the next cached callback shows the ad at once.
 * loadAd waits for the SDK config when needed, and loadFullScreenAd then fetches the next ad.
 * Show, click and close events are reported with their eCPM through AdReporter. The AppContext
 * close-all flag marks that a show is in progress.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.garrilix.common.app.AppContext;
import com.garrilix.common.event.ContinueAdEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Used as a process-wide singleton through getInstance; its fields are plain mutable state shared
 * by SDK callbacks, the timer and the public entry point.
 */
public class FullScreenVideoPresenter extends BaseAdPresenter {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile FullScreenVideoPresenter instance = null;


    /**
     * The ad being shown; its listener reads this field, so it stays separate from the next
     * preload.
     */
    private GMFullVideoAd mFullVideoAd;
    /**
     * Target of every new load; a load started during playback replaces this field without
     * touching the ad that is on screen.
     */
    private GMFullVideoAd mFullVideoAdNextCache;
    /**
     * Host activity for the loading dialog, set on each showFullScreenVideo call.
     */
    private Activity mDialogActivity;
    private Activity mAdActivity;
    /**
     * Set true by the load and cached callbacks, and false on show, load failure or timeout;
     * showFullScreenAd requires it before showing.
     */
    private boolean isFullVideoCached;
    private String TAG = "FullScreenVideoPresenter";
    /**
     * True while the show timer runs, so a second showFullScreenVideo does not start another
     * timer.
     */
    private boolean mIsShowTimeOut = false;
    private CountDownTimer mShowTimer;
    /**
     * Counts consecutive load attempts; it is reset on success and after the load-failure path
     * gives up.
     */
    private int repeatLoadCount = 0;
    /**
     * Number of reload attempts made by showFullScreenAd's fallback during the current show
     * request.
     */
    private int showRetryCount = 0;
    private LoadingDialog2 loadingDialog;
    private boolean mToDestoryOldFullAd = true;
    private String sourceName;
    private int showType;
    /**
     * Last request id reported for platform id 1, used to skip duplicate show reports.
     */
    private String lastRequestId = "";
    /**
     * clickAd and showAd make each show and click report happen once per show; both are cleared on
     * close and at each new request.
     */
    private boolean clickAd;
    private boolean showAd;

    /**
     * 配置加载回调--二次请求回调
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        // Registered by loadAd while the SDK config is missing; it calls loadFullScreenAd
        // directly, so the wait adds nothing to repeatLoadCount.
        @Override
        public void configLoad() {
            LogUtil.info(TAG, "load ad 在config 回调中加载");
            //在config 配置加载成功的回调里重新触发加载广告的逻辑
            loadFullScreenAd();
        }
    };
    private Activity mActivity;
    /**
     * True while a show request is waiting for a load; onFullVideoCached then shows the ad at
     * once.
     */
    private boolean isShow;
    /**
     * Created lazily by reportAdEcpm.
     */
    private AdReporter ecpmReporter;

    /**
     * Starts preloading right away so the first show request can find a cached ad.
     */
    public FullScreenVideoPresenter(Activity mActivity) {
        if (this.mActivity == null || this.mActivity.isDestroyed() || this.mActivity.isFinishing()) {
            this.mActivity = mActivity;
        }
        isShow = false;
        loadAd();
    }

    //ecpm上报
    private void reportShowEcpm(){
        // Runs from the close callback before the ad is destroyed, because it reads mFullVideoAd;
        // the platform id picks the network label, and ids other than 1, 3, 6 and 7 send no
        // report.
        if (null != mFullVideoAd){
            GMAdEcpmInfo showEcpm = mFullVideoAd.getShowEcpm();
            if (showEcpm!= null){
                if (mFullVideoAd.getAdNetworkPlatformId()==1){
                    reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"穿山甲","全屏视频","3",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                }
                if (mFullVideoAd.getAdNetworkPlatformId()==3){
                    reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"广点通","全屏视频","3",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                }
                if (mFullVideoAd.getAdNetworkPlatformId()==7){
                    reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"快手","全屏视频","3",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                }
                if (mFullVideoAd.getAdNetworkPlatformId()==6){
                    reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"百度","全屏视频","3",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                }
            }
        }
    }

    /**
     * 隐藏加载框
     */
    private void dismissDialog() {
        LogUtil.debug(TAG, "shutDialog");

        // Null-checked and nulled afterwards, so repeated calls are harmless.
        if (null != loadingDialog) {
            loadingDialog.dismissSafely();
            LogUtil.debug(TAG, "shutDialog onDismiss");
            loadingDialog = null;
        }
    }

    /**
     * 展示全屏广告
     */
    private void showFullScreenAd() {
        // sourceName and the AppContext show type follow showType; for example RING gives show
        // type 3, and any other value leaves sourceName empty and the type at 0.
        sourceName = "";
        AppContext.instance.setShowType(0);
        // The close-all flag stays set until notifyAdClosed clears it; meanwhile loadFullScreenAd
        // loads nothing and showFullScreenVideo only posts the continue event.
        AdCacheManager.getInstance().clear();
        AppContext.instance.setCloseAllAd(true);
        if(showType == ContinueAdEvent.WALLPAPER){
            sourceName = "设置壁纸";
            AppContext.instance.setShowType(2);
        }else if(showType == ContinueAdEvent.RING){
            sourceName = "设置铃声";
            AppContext.instance.setShowType(3);
        }else if(showType == ContinueAdEvent.CALL_SHOW){
            sourceName = "设置来电秀";
            AppContext.instance.setShowType(1);
        }
        // On this branch no ad is shown; 800 ms later notifyAdClosed posts the continue event and
        // clears the close-all flag.
        if (SpUtil.INSTANCE.getInt("KEY_TO_MAIN_ACTIVITY",1) == 1 && DailyLimiter.canShow(5)){
            DelayedTaskRunner.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    notifyAdClosed();
                }
            },800L);
            LogUtil.debug(TAG, "showFullScreenAd 工具版一天展示一次");
            return;
        }
        if((mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) || (!mToDestoryOldFullAd && (mAdActivity == null || mAdActivity.isDestroyed() || mAdActivity.isFinishing()))) {
            LogUtil.debug(TAG, "showFullScreenAd 设置缓存失效 loadSuccess = false");
        }

        // Promotes the preload; from here the listener and showFullAd use mFullVideoAd, while
        // later loads overwrite only mFullVideoAdNextCache.
        mFullVideoAd = mFullVideoAdNextCache;

        if (mActivity != null) {
            Log.e(TAG, "showFullScreenAd mActivity Destroyed = " + mActivity.isDestroyed() + " isFinishing = " + mActivity.isFinishing() + " mActivity = " + mActivity.toString());
        }
        LogUtil.debug(TAG, "showFullScreenAd loadSuccess = " + isFullVideoCached);
        if (isFullVideoCached && mFullVideoAd != null && AdStateChecker.isAdAvailable()) {
            mFullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
                @Override
                public void onFullVideoAdShow() {
                    LogUtil.debug(TAG, "onFullVideoAdShow");
                    isFullVideoCached = false;
                    //收起加载框
                    dismissDialog();
                    // Only the first show callback of this show reports; clickAd is reset here so
                    // the first click of this show counts.
                    if (!showAd &&mFullVideoAd != null){
                         showAd = true;
                         clickAd = false;
                        GMAdEcpmInfo showEcpm = mFullVideoAd.getShowEcpm();
                        if (showEcpm!= null){
                            LogUtil.info(TAG, "onRewardedAdShow ad RequestId = " + lastRequestId);
                            // For platform id 1 a show is reported only when lastRequestId is
                            // empty or differs from the ad's request id; a repeat of the same id
                            // is skipped. The other platforms report on every first show.
                            if (mFullVideoAd.getAdNetworkPlatformId()==1) {
                                if (TextUtils.isEmpty(lastRequestId)) {
                                    LogUtil.info(TAG, "onRewardedAdShow new RequestId = " + showEcpm.getRequestId());
                                    lastRequestId = showEcpm.getRequestId();
                                    reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"穿山甲","全屏视频","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                                } else {
                                    if (!TextUtils.isEmpty(lastRequestId) && !lastRequestId.equals(showEcpm.getRequestId())) {
                                        LogUtil.info(TAG, "onRewardedAdShow new RequestId = " + showEcpm.getRequestId());
                                        lastRequestId = showEcpm.getRequestId();
                                        reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"穿山甲","全屏视频","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                                    }
                                }
                            }

                            if (mFullVideoAd.getAdNetworkPlatformId()==3){
                                reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"广点通","全屏视频","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                            }
                            if (mFullVideoAd.getAdNetworkPlatformId()==7){
                                reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"快手","全屏视频","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                            }
                            if (mFullVideoAd.getAdNetworkPlatformId()==6){
                                reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"百度","全屏视频","1",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                            }
                        }
                    }
                    // isShow is cleared so the load started here only refills the cache and does
                    // not show the new ad automatically.
                    isShow = false;
                    loadAd();
                }

                @Override
                public void onFullVideoAdClick() {
                    LogUtil.debug(TAG, "onFullVideoAdClick");
                    // Reports only the first click of a show, with action "2".
                    if (!clickAd &&mFullVideoAd != null) {
                        clickAd = true;
                        GMAdEcpmInfo showEcpm = mFullVideoAd.getShowEcpm();
                        if (showEcpm!= null){
                            if (mFullVideoAd.getAdNetworkPlatformId()==1){
                                reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"穿山甲","全屏视频","2",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                            }
                            if (mFullVideoAd.getAdNetworkPlatformId()==3){
                                reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"广点通","全屏视频","2",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                            }
                            if (mFullVideoAd.getAdNetworkPlatformId()==7){
                                reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"快手","全屏视频","2",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                            }
                            if (mFullVideoAd.getAdNetworkPlatformId()==6){
                                reportAdEcpm(mFullVideoAd.getAdNetworkRitId(),"百度","全屏视频","2",showEcpm.getPreEcpm(),showEcpm.getRequestId());

                            }
                        }
                    }
                }


                @Override
                public void onFullVideoAdClosed() {
                    LogUtil.debug(TAG, "onFullVideoAdClosed");
                    // Guards are reset and the continue event posted before the close report with
                    // action "3"; the ad is destroyed last because reportShowEcpm still reads it.
                    clickAd = false;
                    showAd = false;
                    notifyAdClosed();
                    reportShowEcpm();
                    if (null != mFullVideoAd) {
                        mFullVideoAd.destroy();
                        mFullVideoAd = null;
                    }
                }

                //视频播放完毕回调
                @Override
                public void onVideoComplete() {
                    //收起加载框
                    dismissDialog();
                }

                //全屏广告页面展示失败
                @Override
                public void onFullVideoAdShowFail(AdError adError) {
                    // isShow is set so the next cached ad is shown at once, and the loading dialog
                    // covers the wait.
                    isShow = true;
                    loadAd();
                    dismissDialog();
                    showLoadingDialog();
                    LogUtil.info(TAG, "onFullVideoAdShowFail message = " + adError.message + " code " + adError.code);
                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoError() {
                    LogUtil.debug(TAG, "onVideoError");
                    // Ends the flow like a close, but sends no close report.
                    notifyAdClosed();
                    if (null != mFullVideoAd) {
                        mFullVideoAd.destroy();
                        mFullVideoAd = null;
                    }
                }

                @Override
                public void onRewardVerify(@NonNull RewardItem rewardItem) {
                    LogUtil.debug(TAG, "onRewardVerify");
                }
            });
            // Shows on mActivity, which is replaced only once it is destroyed or finishing, not on
            // mDialogActivity.
            mFullVideoAd.showFullAd(mActivity);

            if (mFullVideoAd!=null){
                LogUtil.info(TAG, "adNetworkPlatformId: "+mFullVideoAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mFullVideoAd.getAdNetworkRitId()+"   preEcpm: "+mFullVideoAd.getPreEcpm());
            }
        } else {
            //展示加载框
            showLoadingDialog();
            LogUtil.debug(TAG, "---initDialog---");
            //释放掉当前广告
            if (mFullVideoAd != null) {
                mFullVideoAd.destroy();
                mFullVideoAd = null;
            }
            // With the count reset to 0 by showFullScreenVideo, counts 0 to 3 each allow a reload,
            // so at most four reloads happen; the fifth fallback only dismisses the dialog and
            // returns without posting a continue event here.
            if (showRetryCount > 3) {
                LogUtil.debug(TAG, "---广告加载失败重试次数大于3次---");
                dismissDialog();
                return;
            }
            showRetryCount = showRetryCount + 1;
            isShow = true;
            loadAd();
        }
    }

    /**
     * 开始倒计时
     */
    private void startShowTimeout() {
        // Only one timer at a time; cancelShowTimer clears this flag.
        if (mIsShowTimeOut) {
            return;
        }
        //展示超时start
        cancelShowTimer();
        mIsShowTimeOut = true;
        LogUtil.info(TAG, "Video startShowTimeOut");
        // Runs 31 seconds in total; ticks do nothing. On finish, an ad already on screen is left
        // alone; otherwise the cache flag is dropped, a reload starts and the continue event is
        // posted.
        mShowTimer = new CountDownTimer(31000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cancelShowTimer();
                if (showAd) {
                    return;
                }
                isFullVideoCached = false;
                isShow = false;
                loadAd();
                notifyAdClosed();
            }
        };
        mShowTimer.start();
    }

    //ecpm上报
    private void reportAdEcpm(String ritId ,String networkName,String adType,String action,String ecpm,String requestId){
        // Each report adds the sourceName of the current show request.
        if (ecpmReporter == null) {
            ecpmReporter = new AdReporter();
        }

        ecpmReporter.report(ritId,networkName,adType,action,ecpm,sourceName,requestId);
    }

    private void loadAd() {
        // Counted before either branch; starting from 0, three failed loads in a row raise it to
        // 3, and the failure callback then gives up because 3 > 2.
        repeatLoadCount++;

        if (GMMediationAdSdk.configLoadSuccess()) {
            //config配置已加载，直接调用load
            LogUtil.info(TAG, "load ad 当前config配置存在，直接加载");
            loadFullScreenAd();
        } else {
            //等待config配置加载完成，加载全屏广告
            LogUtil.info(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void showLoadingDialog() {
        LogUtil.debug(TAG, "initDialog");
        // Without a live host activity no dialog is shown, and the request waits silently.
        if (mDialogActivity == null || mDialogActivity.isDestroyed() || mDialogActivity.isFinishing()) {
            return;
        }
        if(loadingDialog !=null){
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog2(mDialogActivity, "加载中,请稍候...",false, true);
        loadingDialog.show();
        LogUtil.debug(TAG, "initDialog show ");
    }

    /**
     * 展示超时逻辑处理结束-dismissDialog
     */
    private void cancelShowTimer() {
        LogUtil.info(TAG, "Video cancelShowTimer");
        // Cancelling also dismisses the dialog, so every path that stops the timer hides it too.
        mIsShowTimeOut = false;
        if (null != mShowTimer) {
            mShowTimer.cancel();
            mShowTimer = null;
        }
        dismissDialog();
    }

    public static FullScreenVideoPresenter getInstance(Activity mActivity) {
        // The activity argument is used only on first creation; later calls return the existing
        // instance and ignore it.
        if (instance == null) {
            synchronized (FullScreenVideoPresenter.class) {
                if (instance == null) {
                    instance = new FullScreenVideoPresenter(mActivity);
                }
            }
        }
        return instance;
    }

    /**
     * 结束广告展示并通知继续
     */
    private void notifyAdClosed() {
        // Clearing close-all lets loads and shows resume; a positive showType is sent in the
        // event, and otherwise the no-argument event is posted.
        AppContext.instance.setCloseAllAd(false);
        if(showType > 0){
            EventBus.getDefault().post(new ContinueAdEvent(showType));
        }else{
            EventBus.getDefault().post(new ContinueAdEvent());
        }
        cancelShowTimer();
        dismissDialog();
    }

    private void loadFullScreenAd() {
        // The same daily-limit check as showFullScreenAd, here skipping the preload.
        if (SpUtil.INSTANCE.getInt("KEY_TO_MAIN_ACTIVITY",1) == 1 && DailyLimiter.canShow(5)){
            LogUtil.debug(TAG, "loadFullScreenAd 工具版一天缓存一次");
            return;
        }
        // Loads only with an activity and while no show holds the close-all flag; mAdActivity
        // records the activity used for this load.
        if (null != mActivity && !AppContext.instance.isCloseAllAd()) {
            mAdActivity = mActivity;
            //创建全屏广告实例
            mFullVideoAdNextCache = new GMFullVideoAd(mActivity, AdConfig.getFullVideoSlotId());

            GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                    .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                    .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                    .setUserID("user123")//用户id
                    .setMuted(false)//设置全屏视频是否静音
                    .setDownloadType(SpUtil.INSTANCE.getInt("KEY_AD_HE_GUI", 0) == 1 ? 1 : 0)//设置下载类型
                    .setOrientation(1)//期望视频的播放方向：1为垂直方向，2为水平方向
                    .build();

            mFullVideoAdNextCache.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
                @Override
                public void onFullVideoLoadFail(AdError adError) {
                    // Below the limit the failure retries through loadAd. Once it is reached, the
                    // counter resets, and a show waiting on this load is ended with the continue
                    // event.
                    isFullVideoCached = false;
                    if (repeatLoadCount > 2){
                        repeatLoadCount = 0;
                        // A show waiting for this load gives up as the timeout would, so the
                        // caller hears the continue event.
                        if(isShow){
                            isShow = false;
                            notifyAdClosed();
                        }
                    }else{
                        loadAd();
                    }
                    //收起加载框
                    cancelShowTimer();
                    LogUtil.debug(TAG, "加载失败：" + "code=" + adError.code + ",msg=" + adError.message);
                }

                @Override
                public void onFullVideoAdLoad() {
                    // Marks the ad as usable and resets the retry count; the rest only logs
                    // bidding details.
                    isFullVideoCached = true;
                    repeatLoadCount = 0;
                    LogUtil.debug(TAG, "onFullVideoAdLoad....加载成功！");

                    if(mFullVideoAdNextCache != null) {
                        List<GMAdEcpmInfo> mGMAdEcpmInfoList = mFullVideoAdNextCache.getMultiBiddingEcpm();
                        if (mGMAdEcpmInfoList != null) {
                            for (GMAdEcpmInfo ecpmInfo : mGMAdEcpmInfoList) {
                                if (ecpmInfo != null) {
                                    LogUtil.info(TAG, "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType()
                                            + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                                }
                            }
                        }
                        Log.d(TAG, "onFullVideoAdLoad....加载成功！");
                        LogUtil.debug(TAG, "ad load infos: " + mFullVideoAdNextCache.getAdLoadInfoList());
                    }
                }

                @Override
                public void onFullVideoCached() {
                    // A waiting show is triggered here; isShow is cleared first, and
                    // showFullScreenAd sets it again if it falls back to loading.
                    isFullVideoCached = true;
                    repeatLoadCount = 0;
                    LogUtil.debug(TAG, "onFullVideoCached....缓存成功！isShow = " + isShow);
                    AdStateChecker.isAdAvailable();
                    //展示广告
                    if (isShow) {
                        isShow = false;
                        showFullScreenAd();
                    }
                }
            });
        }
    }

    /**
     * 向外调用显示全局视频
     *
     * @param mActivity
     */
    public void showFullScreenVideo(Activity mActivity,int showType) {
        LogUtil.info(TAG, "showFullScreenVideo isLoadAd = ");
        // With no loaded ad according to AdStateChecker and no show in progress, the call returns
        // without posting any event.
        if (!AdStateChecker.isAdLoaded() && !AppContext.instance.isCloseAllAd()) {
            return;
        }
        // Keeps the existing activity unless it is destroyed or finishing.
        if (this.mActivity == null || this.mActivity.isDestroyed() || this.mActivity.isFinishing()) {
            this.mActivity = mActivity;
        }
        LogUtil.info(TAG, "showFullScreenVideo isCloseAllAd = " + AppContext.instance.isCloseAllAd());
        // Per-request reset of report guards and the retry counter.
        clickAd = false;
        showAd = false;
        showRetryCount = 0;
        this.showType = showType;
        // A show already in progress holds the close-all flag, so this request only posts the
        // continue event.
        if (AppContext.instance.isCloseAllAd()) {
            notifyAdClosed();
            return;
        }
        // The dialog host and timer are set before showFullScreenAd so its loading fallback can
        // use both.
        mDialogActivity = mActivity;
        startShowTimeout();
        showFullScreenAd();
    }
}
