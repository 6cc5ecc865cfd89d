/*
 * Drives a rewarded-video ad through loading, showing and paying out, using the mediation SDK's
 * GMRewardAd, with one shared instance that keeps an ad pre-loaded. showRewardVideo records the
 * caller's type and activity and calls showRewardAd. That method either shows the cached ad at
 * once, or opens a loading dialog, sets waitingToShow and loads, so that onRewardVideoCached
 * resumes the show. The listener sets rewardVerified when the video completes or the reward is
 * verified, and on close setCallback posts an EventBus event chosen by type, or requests gold from
 * the server. Three 20-second CountDownTimers guard the load, the show start and, for platform id
 * 7, the whole play; when one fires it resets state and reloads.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.garrilix.common.app.AppContext;
import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.event.AppEvent;
import com.garrilix.common.event.ContinueEvent;
import com.garrilix.common.event.EventType;
import com.garrilix.common.event.ItemEvent;
import com.garrilix.common.event.RefreshEvent;
import com.garrilix.common.event.TaskProgressEvent;
import com.garrilix.common.event.VideoEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardVideoPresenter extends AdController {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    private static volatile RewardVideoPresenter instance;
    private String TAG = "RewardVideoPresenter";
    private Activity activity;
    private String sourceName;
    /**
     * Caller-chosen code set in showRewardVideo; setCallback switches on it to pick what to post
     * once the reward is earned.
     */
    private int type;
    private String taskId, did;
    /**
     * Set through setRewardParams; showRewardAd compares it with EventType constants to pick
     * sourceName and the app's reward type, and several events carry it.
     */
    private int position;
    private GMRewardAd rewardAd;
    /**
     * Counts reloads started by showRewardAd for one showRewardVideo call, which resets it to 0;
     * once it is above 3, showRewardAd closes the dialog and gives up.
     */
    private int loadRetryCount;
    private boolean loadSuccess = true;
    /**
     * Makes click reporting happen once per show request; reset in showRewardVideo and
     * onRewardedAdShow.
     */
    private boolean adClicked;
    /**
     * Limits show reporting to the first onRewardedAdShow after each showRewardVideo call, which
     * resets it.
     */
    private boolean ecpmReported;
    private String preEcpm;
    /**
     * True while a show request waits for an ad; onRewardVideoCached checks it and calls
     * showRewardAd again, and the timeouts clear it so a late cache does not start a video.
     */
    private boolean waitingToShow;
    private RewardCallback rewardCallback;
    /**
     * Set by onVideoComplete or onRewardVerify and cleared when a show starts; setCallback
     * dispatches only while it is true and clears it after use.
     */
    private boolean rewardVerified;
    private AdReporter adReporter;
    /**
     * Stops the reward from being dispatched twice, once by onRewardedAdClosed and once by the
     * play time-out; cleared for each new show request.
     */
    private boolean callbackDone;
    /**
     * Activity from the latest showRewardVideo call; it hosts the loading dialog, which is shown
     * only while this activity is alive.
     */
    private Activity dialogActivity;
    /**
     * Activity the current rewardAd was created with; showRewardAd only logs its state.
     */
    private Activity loadActivity;
    /**
     * Request id of the last platform-id-1 show report, so a repeated show of the same request is
     * not reported again.
     */
    private String requestId = "";

    /**
     * Ad on screen, copied from rewardAd at show time so that the background reload can replace
     * rewardAd; destroyed and cleared on close or video error.
     */
    private GMRewardAd showingAd;
    private CountDownTimer loadingTimer;
    private boolean loadingTimerRunning;
    private LoadingDialog2 loadingDialog;
    private boolean showTimerRunning;
    private CountDownTimer showTimer;
    private boolean timeOutStarted;
    private CountDownTimer timeOutTimer;
    private boolean isOldUser;
    /**
     * True once a load or cache callback arrives; cleared when a show starts, when a load fails
     * and when a timeout fires, and checked before a show is tried.
     */
    private boolean adLoaded;
    /**
     * Counts loadAd calls since the last success; onRewardVideoLoadFail retries while it is at
     * most 2.
     */
    private int loadTryCount;
    /**
     * Chooses the message of the loading-timeout toast, and is cleared after each show attempt and
     * when that timeout ends.
     */
    private boolean forceShow;

    /**
     * Double-checked lazy creation: the activity matters only on the first call, and later calls
     * return the existing instance and ignore their argument.
     */
    public static RewardVideoPresenter getInstance(Activity activity) {
        if (instance == null) {
            synchronized (RewardVideoPresenter.class) {
                if (instance == null) {
                    instance = new RewardVideoPresenter(activity);
                }
            }
        }
        return instance;
    }

    public RewardVideoPresenter(Activity activity) {
        // On a new object the field is still null, so the given activity is always taken; the
        // constructor then starts the first preload.
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            this.activity = activity;
        }
        adClicked = false;
        ecpmReported = false;
        waitingToShow = false;
        loadAd();
    }

    /**
     * Play time-out used only for platform id 7 shows. The running flag keeps a second call from
     * restarting the 20-second window.
     */
    private void startTimeOut() {
        if (timeOutStarted) {
            return;
        }
        cancelTimeOut();
        timeOutStarted = true;
        LogUtil.info(TAG, "Video startTimeOut");
        timeOutTimer = new CountDownTimer(20000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // If the close callback has not dispatched yet, the show is reported and setCallback
            // is given a chance, which pays out only if rewardVerified is set; state is reset and
            // a fresh ad is loaded in every case.
            @Override
            public void onFinish() {
                adLoaded = false;
                timeOutStarted = false;
                waitingToShow = false;
                loadAd();
                if (!callbackDone) {
                    reportShowEcpm();
                    setCallback();
                }
                dismissDialog();
                cancelTimeOut();
            }
        };
        timeOutTimer.start();
    }

    private void cancelShowTimer() {
        LogUtil.info(TAG, "Video cancelShowTimer");
        showTimerRunning = false;
        if (showTimer != null) {
            showTimer.cancel();
            showTimer = null;
        }
    }

    /**
     * Each attempt increments loadTryCount, including retries from onRewardVideoLoadFail. When the
     * SDK config is not ready yet, the load is deferred to configCallback instead of being
     * dropped.
     */
    private void loadAd() {
        loadTryCount++;
        if (GMMediationAdSdk.configLoadSuccess()) {
            LogUtil.info(TAG, "load ad 当前config配置存在，直接加载");
            loadRewardAd();
        } else {
            LogUtil.info(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            LogUtil.info(TAG, "load ad 在config 回调中加载");
            loadRewardAd();
        }
    };

    /**
     * Does nothing when no dialog is open, so callers may call it freely before opening another.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            LogUtil.info(TAG, "shutDialog onDismiss");
        }
        LogUtil.info(TAG, "shutDialog onDismiss 1 ");
    }

    private void cancelTimeOut() {
        LogUtil.info(TAG, "Video cancelTimerOut");
        timeOutStarted = false;
        if (timeOutTimer != null) {
            timeOutTimer.cancel();
            timeOutTimer = null;
        }
    }

    /**
     * Any open dialog is closed first, so at most one is held in loadingDialog; none is shown if
     * dialogActivity is gone.
     */
    private void showLoadingDialog() {
        LogUtil.info(TAG, "initDialog show 0");
        dismissDialog();
        if (dialogActivity != null && !dialogActivity.isDestroyed() && !dialogActivity.isFinishing()) {
            loadingDialog = new LoadingDialog2(dialogActivity, "加载中,请稍候...", false, true);
            loadingDialog.show();
            LogUtil.info(TAG, "initDialog show 1");
        }
    }

    /**
     * One-shot reward dispatch. The ad-showing flag is cleared on both paths; the event,
     * callbackDone and the completion report only happen when rewardVerified is set.
     */
    private void setCallback() {
        if (!rewardVerified) {
            LogUtil.debug(TAG, "setCallback isRewardVerify = false");
            AppContext.instance.setAdShowing(false);
            return;
        }
        rewardVerified = false;
        AppContext.instance.setAdShowing(false);
        callbackDone = true;
        LogUtil.debug(TAG, "setCallback type = " + type + " mPosition = " + position);
        switch (type) {
            case 4000:
                EventBus.getDefault().post(new ContinueEvent(ContinueEvent.TYPE_CONTINUE, position));
                break;
            case 8000:
                EventBus.getDefault().post(new ItemEvent(position));
                break;
            case 11000:
                EventBus.getDefault().post(new VideoEvent(false));
                break;
            case 12000:
            case 13000:
            case 14000:
            case 18000:
                EventBus.getDefault().post(new TaskProgressEvent(taskId, position));
                break;
            // preEcpm, parsed as a float with 0 as the fallback, is divided by 100 before
            // formatting; for example "1234" becomes 12.34 before NumberUtils.formatMoney.
            case 16000:
                EventBus.getDefault().post(new AppEvent(position, type,
                        NumberUtils.formatMoney(SafeParser.parseFloat(preEcpm, 0) / 100f)));
                break;
            case 17000:
                EventBus.getDefault().post(new RefreshEvent());
                break;
            case 5000:
                EventBus.getDefault().post(new ContinueEvent(5000, position));
                break;
            case 7000:
                EventBus.getDefault().post(new ContinueEvent(7000, position));
                break;
            case 9000:
                EventBus.getDefault().post(new EventType(true, "ad", EventType.PAGE_AD, ""));
                break;
            // Unlike the other types, 2000 pays out through a server request rather than an
            // EventBus post.
            case 2000:
                requestGoldReward();
                break;
            case 11001:
                EventBus.getDefault().post(new VideoEvent(true));
                break;
        }
        // Reached only after a verified reward, so this counts rewarded plays, not mere closes.
        EventTracker.getInstance().report(AppContext.instance, "count_reward_video_play_complete", isOldUser ? "old" : "new");
        LogUtil.debug(TAG, "rewardVideoAd Callback");
    }

    /**
     * Shows the cached ad, or starts a load that calls back into this method from
     * onRewardVideoCached. It also sets the source label and the reward type, and picks which
     * timer watches the show.
     */
    private void showRewardAd() {
        AdCacheManager.getInstance().clearCache();
        AppContext.instance.setAdShowing(true);
        // These checks only log; the show continues whatever their result.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (!loadSuccess) {
                if (loadActivity == null || loadActivity.isDestroyed() || loadActivity.isFinishing()) {
                    LogUtil.debug(TAG, "showRewardAd 设置缓存失效 loadSuccess = false");
                }
            }
        } else {
            LogUtil.debug(TAG, "showRewardAd 设置缓存失效 loadSuccess = false");
        }

        isOldUser = AdConfig.isOldUser();
        // Snapshot taken before any reload can replace rewardAd, so the listener below always
        // refers to the ad being shown.
        showingAd = rewardAd;
        sourceName = "";
        if (loadActivity != null) {
            Log.e(TAG, "showRewardAd mLoadActivity Destroyed = " + loadActivity.isDestroyed()
                    + " isFinishing = " + loadActivity.isFinishing() + " mLoadActivity = " + loadActivity.toString());
        }

        // Reset to 0 first, so a position matching none of the known constants leaves reward type
        // 0 and an empty sourceName.
        AppContext.instance.setRewardType(0);
        if (position == EventType.CALL_SHOW) {
            sourceName = "设置来电秀";
            AppContext.instance.setRewardType(1);
        } else if (position == EventType.WALLPAPER) {
            sourceName = "设置壁纸";
            AppContext.instance.setRewardType(2);
        } else if (position == EventType.RINGTONE) {
            sourceName = "设置铃声";
            AppContext.instance.setRewardType(3);
        } else if (position == EventType.SHORT_VIDEO_RED_PACKET) {
            sourceName = "短视频转圈红包";
            AppContext.instance.setRewardType(4);
        } else if (position == EventType.WITHDRAW_TIMES) {
            sourceName = "增加提现次数";
            AppContext.instance.setRewardType(5);
        }

        if (activity != null) {
            Log.e(TAG, "showRewardAd mActivity Destroyed = " + activity.isDestroyed()
                    + " isFinishing = " + activity.isFinishing() + " mActivity = " + activity.toString());
        }
        LogUtil.debug(TAG, "showRewardAd loadSuccess = " + adLoaded);

        // All three must hold: a load callback arrived, an ad object exists, and AdStateChecker
        // agrees; otherwise the load-and-wait path runs.
        if (adLoaded && showingAd != null && AdStateChecker.isReady()) {
            LogUtil.info(TAG, "showRewardAd 展示");
        } else {
            showLoadingDialog();
            LogUtil.info(TAG, "showRewardAd Loading 加载并展示 forceShow = " + forceShow);
            showingAd = null;
            // 如果广告加载失败需要重试多次，可以调用loadAd重新拉去；
            if (loadRetryCount > 3) {
                LogUtil.debug(TAG, "---广告加载失败重试次数大于3次---");
                dismissDialog();
                return;
            }
            loadRetryCount++;
            // The running flag means repeated retries share one 20-second window instead of
            // restarting it.
            startLoadingTimeOut();
            // Must be set before loadAd, since the cached callback reads it to decide whether to
            // show.
            waitingToShow = true;
            loadAd();

            return;
        }
        showingAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                // Clearing here means only completion or verification during this play can earn
                // the reward.
                rewardVerified = false;
                cancelShowTimer();
                dismissDialog();
                EventTracker.getInstance().report(AppContext.instance, "count_reward_video_load_show", isOldUser ? "old" : "new");
                adLoaded = false;
                adClicked = false;
                // Persistent count of shows kept in SpUtil under KEY_SHOW_VIDEO_TIMES.
                int showTimes = SpUtil.INSTANCE.getInt("KEY_SHOW_VIDEO_TIMES", 0);
                showTimes = showTimes + 1;
                SpUtil.INSTANCE.put("KEY_SHOW_VIDEO_TIMES", showTimes);
                LogUtil.info(TAG, "onRewardedAdShow showTimes = " + showTimes);
                if (showingAd == null) {
                    return;
                }
                GMAdEcpmInfo showEcpm = showingAd.getShowEcpm();
                if (showEcpm != null) {
                    LogUtil.info(TAG, "onRewardedAdShow ad RequestId = " + requestId);

                    if (!ecpmReported) {
                        ecpmReported = true;
                        preEcpm = showEcpm.getPreEcpm();
                        // Each platform id (3, 1, 7, 6) is reported with show type "1" and its own
                        // label; other ids are not reported.
                        if (showingAd.getAdNetworkPlatformId() == 3) {
                            reportEcpm(showingAd.getAdNetworkRitId(), "广点通", "激励视频", "1", preEcpm, showEcpm.getRequestId());
                        }
                        if (showingAd.getAdNetworkPlatformId() == 1) {
                            // For id 1 the report is sent only when the request id is new, and the
                            // id is stored so that a second show of the same request is skipped.
                            if (TextUtils.isEmpty(requestId) || (!TextUtils.isEmpty(requestId) && !requestId.equals(showEcpm.getRequestId()))) {
                                LogUtil.info(TAG, "onRewardedAdShow new RequestId = " + showEcpm.getRequestId());
                                requestId = showEcpm.getRequestId();
                                reportEcpm(showingAd.getAdNetworkRitId(), "穿山甲", "激励视频", "1", preEcpm, showEcpm.getRequestId());
                            }
                        }
                        // For id 7 the play time-out started by startTimeOut is cancelled once the
                        // show is confirmed.
                        if (showingAd.getAdNetworkPlatformId() == 7) {
                            cancelTimeOut();
                            reportEcpm(showingAd.getAdNetworkRitId(), "快手", "激励视频", "1", preEcpm, showEcpm.getRequestId());
                        }
                        if (showingAd.getAdNetworkPlatformId() == 6) {
                            reportEcpm(showingAd.getAdNetworkRitId(), "百度", "激励视频", "1", preEcpm, showEcpm.getRequestId());
                        }
                    }
                }
                // Starts loading the next ad in the background; with waitingToShow false, caching
                // it will not pop it up.
                waitingToShow = false;
                loadAd();
            }

            @Override
            public void onRewardClick() {
                LogUtil.info(TAG, "onRewardClick isAdClicked = " + adClicked);
                if (!adClicked) {
                    if (showingAd != null) {
                        adClicked = true;
                        LogUtil.debug(TAG, "onRewardClick adReport click id = " + rewardAd.getAdNetworkPlatformId());
                        GMAdEcpmInfo showEcpm = showingAd.getShowEcpm();
                        if (showEcpm != null) {
                            if (showingAd.getAdNetworkPlatformId() == 1) {
                                reportEcpm(showingAd.getAdNetworkRitId(), "穿山甲", "激励视频", "2", showEcpm.getPreEcpm(), showEcpm.getRequestId());
                            }
                            if (showingAd.getAdNetworkPlatformId() == 3) {
                                reportEcpm(showingAd.getAdNetworkRitId(), "广点通", "激励视频", "2", showEcpm.getPreEcpm(), showEcpm.getRequestId());
                            }
                            if (showingAd.getAdNetworkPlatformId() == 7) {
                                reportEcpm(showingAd.getAdNetworkRitId(), "快手", "激励视频", "2", showEcpm.getPreEcpm(), showEcpm.getRequestId());
                            }
                            if (showingAd.getAdNetworkPlatformId() == 6) {
                                reportEcpm(showingAd.getAdNetworkRitId(), "百度", "激励视频", "2", showEcpm.getPreEcpm(), showEcpm.getRequestId());
                            }
                        }
                        SpUtil spUtil = SpUtil.INSTANCE;
                        int rewardClick = spUtil.getInt("KEY_REWARD_CLICK_TIMES", 0);
                        spUtil.put("KEY_REWARD_CLICK_TIMES", (rewardClick + 1));
                    }
                }
            }

            @Override
            public void onVideoComplete() {
                // Completion sets the flag as well, so a play that finishes pays out even without
                // an onRewardVerify call.
                rewardVerified = true;
                LogUtil.info(TAG, "onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                LogUtil.info(TAG, "onSkippedVideo");
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtil.info(TAG, "onRewardedAdClosed");
                // The reward is dispatched unless the play time-out already did it. The
                // watch-finish report (show type "3") must run before showingAd is destroyed,
                // because it reads that ad.
                if (!callbackDone) {
                    setCallback();
                    reportVideoWatchFinish();
                }
                if (showingAd != null) {
                    showingAd.destroy();
                    showingAd = null;
                }
            }

            @Override
            public void onVideoError() {
                LogUtil.info(TAG, "onVideoError");
                if (rewardCallback != null) {
                    rewardCallback.onError("RewardVideoErrorFull");
                }
                if (showingAd != null) {
                    showingAd.destroy();
                    showingAd = null;
                }

            }

            @Override
            public void onRewardVerify(RewardItem rewardItem) {
                rewardVerified = true;
                LogUtil.info(TAG, "onRewardVerify");
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                waitingToShow = true;
                loadAd();
                dismissDialog();
                showLoadingDialog();
                LogUtil.info(TAG, "onRewardedAdShowFail message = " + adError.message + " code " + adError.code);
            }
        });
        // Platform id 7 gets the play time-out; every other id gets the show-start time-out, which
        // onRewardedAdShow cancels.
        showingAd.showRewardAd(activity);
        if (showingAd != null && showingAd.getAdNetworkPlatformId() == 7) {
            startTimeOut();
        } else {
            startShowTimeOut();
        }

        forceShow = false;
        if (showingAd != null) {
            LogUtil.info(TAG, "showRewardAd adNetworkPlatformId: " + showingAd.getAdNetworkPlatformId()
                    + "   adNetworkRitId：" + showingAd.getAdNetworkRitId() + "   preEcpm: " + showingAd.getPreEcpm());
        }
    }

    /**
     * Creates the reporter lazily on first use and adds sourceName, which showRewardAd sets for
     * each show.
     */
    private void reportEcpm(String id, String platform, String type, String showType, String preEcpm, String requestId) {
        if (adReporter == null) {
            adReporter = new AdReporter();
        }
        adReporter.report(id, platform, type, showType, preEcpm, sourceName, requestId);
    }

    /**
     * Bounds the wait for a requested ad to 20 seconds. When it ends without forceShow,
     * waitingToShow is cleared so that an ad cached later does not start unasked; either way a
     * toast is shown and the dialog closes.
     */
    private void startLoadingTimeOut() {
        if (loadingTimerRunning) {
            return;
        }
        cancelLoadingTimer();
        loadingTimerRunning = true;

        LogUtil.info(TAG, "Video startLoadingTimeOut");
        loadingTimer = new CountDownTimer(20000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (forceShow) {
                    ToastUtil.show("正在加载视频，请稍等");
                } else {
                    waitingToShow = false;
                    ToastUtil.show("状态准备未就绪，请稍后再试");
                }
                LogUtil.info(TAG, "Video startLoadingTimeOut onFinish forceShow = " + forceShow);
                forceShow = false;
                cancelLoadingTimer();
                dismissDialog();
            }
        };
        loadingTimer.start();
    }

    private void cancelLoadingTimer() {
        LogUtil.info(TAG, "Video cancelLoadingTimer");
        loadingTimerRunning = false;
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
    }

    /**
     * Called only from the play time-out, which runs only for platform id 7, hence the fixed
     * label; nothing is sent without a show ecpm or a non-empty rit id.
     */
    private void reportShowEcpm() {
        if (showingAd == null) {
            return;
        }
        GMAdEcpmInfo showEcpm = showingAd.getShowEcpm();
        if (showEcpm != null) {
            if (!TextUtils.isEmpty(showingAd.getAdNetworkRitId())) {
                reportEcpm(showingAd.getAdNetworkRitId(), "快手", "激励视频", "1", showEcpm.getPreEcpm(), showEcpm.getRequestId());
            }
        }
    }

    /**
     * Gives showRewardAd 20 seconds for onRewardedAdShow, which cancels this timer. If it fires,
     * the attempt is abandoned, the user is told, and a fresh ad is loaded.
     */
    private void startShowTimeOut() {
        if (showTimerRunning) {
            return;
        }
        cancelShowTimer();
        showTimerRunning = true;

        LogUtil.info(TAG, "Video startShowTimeOut");
        showTimer = new CountDownTimer(20000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cancelShowTimer();
                EventTracker.getInstance().report(AppContext.instance, "count_reward_video_time_out", isOldUser ? "old" : "new");
                adLoaded = false;
                waitingToShow = false;
                ToastUtil.show("状态准备未就绪，请稍后再试");
                dismissDialog();
                loadAd();
            }
        };
        showTimer.start();
    }

    /**
     * Sends show type "3" for platform ids 1, 3, 7 and 6; this does nothing without showingAd or
     * its show ecpm.
     */
    private void reportVideoWatchFinish() {
        if (showingAd != null) {
            GMAdEcpmInfo showEcpm = showingAd.getShowEcpm();
            if (showEcpm != null) {
                LogUtil.debug(TAG, "adReportVideoWatchFinish adReport click id = " + showingAd.getAdNetworkPlatformId());
                if (showingAd.getAdNetworkPlatformId() == 1) {
                    reportEcpm(showingAd.getAdNetworkRitId(), "穿山甲", "激励视频", "3", showEcpm.getPreEcpm(), showEcpm.getRequestId());
                }
                if (showingAd.getAdNetworkPlatformId() == 3) {
                    reportEcpm(showingAd.getAdNetworkRitId(), "广点通", "激励视频", "3", showEcpm.getPreEcpm(), showEcpm.getRequestId());
                }
                if (showingAd.getAdNetworkPlatformId() == 7) {
                    reportEcpm(showingAd.getAdNetworkRitId(), "快手", "激励视频", "3", showEcpm.getPreEcpm(), showEcpm.getRequestId());
                }
                if (showingAd.getAdNetworkPlatformId() == 6) {
                    reportEcpm(showingAd.getAdNetworkRitId(), "百度", "激励视频", "3", showEcpm.getPreEcpm(), showEcpm.getRequestId());
                }
            }
        }
    }

    private void loadRewardAd() {
        // Nothing is loaded without an activity or while AppContext reports isClickTooFast; in
        // both cases the load callbacks never fire, so no retry chain follows.
        if (activity == null) {
            return;
        }
        if (AppContext.instance.isClickTooFast()) return;

        //创建激励视频广告实例
        loadActivity = activity;
        // Each load builds a new GMRewardAd that replaces rewardAd; an ad already on screen lives
        // on in showingAd.
        rewardAd = new GMRewardAd(loadActivity, AdConfig.getRewardSlotId());
        //创建广告请求参数AdSlot
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");
        int downloadType = 0;
        // Download type becomes 1 only when the stored KEY_AD_HE_GUI value equals 1; any other
        // value, including a missing one, keeps 0.
        boolean hegui = SpUtil.INSTANCE.getInt("KEY_AD_HE_GUI", 0) == 1;
        if (hegui) {
            downloadType = 1;
        }
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(false)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setDownloadType(downloadType)
                .setCustomData(customData)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setUseSurfaceView(false)//使用SurfaceView播放视频广告
                .setOrientation(1)
                .build();
        //加载广告

        EventTracker.getInstance().report(AppContext.instance, "count_reward_video_load", isOldUser ? "old" : "new");
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                // Marks the ad loaded and logs the bidding details; a waiting show is resumed only
                // in onRewardVideoCached.
                adLoaded = true;
                loadTryCount = 0;
                Log.e(TAG, "load RewardVideo ad success !");
                if (rewardAd != null) {
                    List<GMAdEcpmInfo> allAdsMultiBidding = rewardAd.getMultiBiddingEcpm();
                    if (allAdsMultiBidding != null) {
                        for (GMAdEcpmInfo allAds : allAdsMultiBidding) {
                            if (allAds != null) {
                                LogUtil.info(TAG, "多阶+client相关信息 AdNetworkPlatformId" + allAds.getAdNetworkPlatformId()
                                        + "  AdNetworkRitId:" + allAds.getAdNetworkRitId() + "  ReqBiddingType:" + allAds.getReqBiddingType()
                                        + "  PreEcpm:" + allAds.getPreEcpm() + "  LevelTag:" + allAds.getLevelTag()
                                        + "  ErrorMsg:" + allAds.getErrorMsg());
                            }
                        }
                    }
                    Log.e(TAG, "load RewardVideo ad success !" + rewardAd.isReady());
                    LogUtil.debug(TAG, "reward ad loadinfos: " + rewardAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Cancels the loading time-out, since the wait is over, then resumes a pending
                // show if a request set waitingToShow.
                cancelLoadingTimer();
                loadTryCount = 0;
                EventTracker.getInstance().report(AppContext.instance, "count_reward_video_load_success", isOldUser ? "old" : "new");
                Log.d(TAG, "onRewardVideoCached....缓存成功");
                AdStateChecker.isReady();
                adLoaded = true;
                if (waitingToShow) {
                    waitingToShow = false;
                    showRewardAd();
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                adLoaded = false;
                // loadAd has already counted each attempt, so a chain that starts at 0 tries three
                // times (counts 1, 2, 3) before giving up, resetting the count and reporting the
                // last error.
                if (loadTryCount > 2) {
                    loadTryCount = 0;
                    if (waitingToShow) {
                        dismissDialog();
                    }
                    EventTracker.getInstance().report(AppContext.instance, "count_reward_video_load_fail", adError.code + adError.message);
                } else {
                    loadAd();
                }
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message + " loadTryCount = " + loadTryCount);
            }
        });

    }

    /**
     * 请求双倍奖励
     **/
    public void requestGoldReward() {
        // Sends the user id, did and taskId through GoldRequest. On code 200 the gold amount goes
        // to rewardCallback.onReward tagged "double"; otherwise the server message is shown and
        // passed to onError, and a transport failure gives onError a fixed message.
        LogUtil.debug(TAG, "---------- did =" + did + " mTaskId = " + taskId);
        if (activity == null) {
            return;
        }
        GoldCallback<GoldBean> goldCallback = new GoldCallback<GoldBean>() {

            @Override
            public void onResult(GoldBean goldBean, int code) {
                // Only code 200 counts as success; any other code is treated as a refusal that
                // carries goldBean's message.
                if (code == 200) {
                    float gold = goldBean.getGold();
                    if (rewardCallback != null) {
                        rewardCallback.onReward(gold, "double");
                    }
                } else {
                    ToastUtil.showError(goldBean.getMsg());
                    if (rewardCallback != null) {
                        rewardCallback.onError(goldBean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if (rewardCallback != null) {
                    rewardCallback.onError("网络错误、请稍后重试");
                }
            }

        };
        GoldRequest goldRequest = new GoldRequest(goldCallback);
        goldRequest.request(UserManager.getInstance().getUserId(), did, taskId);
    }

    @Override
    public void showRewardVideo(int callType, Activity context) {
        LogUtil.info(TAG, "showRewardVideo callBackType = " + callType);
        // Leaves at once when AdStateChecker refuses a show and AppContext is not reporting
        // isClickTooFast.
        if (!AdStateChecker.canShowAd() && !AppContext.instance.isClickTooFast()) {
            LogUtil.info(TAG, "2 点击太快 showType = ");
            return;
        }

        rewardVerified = false;
        //判断是否老用户
        isOldUser = AdConfig.isOldUser();
        // The stored activity is replaced only when it is gone, so an alive earlier activity stays
        // the one ads are loaded and shown in.
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing()) {
            this.activity = context;
        }
        adClicked = false;
        ecpmReported = false;
        loadRetryCount = 0;
        type = callType;
        callbackDone = false;
        // rewardVerified was cleared above, so this setCallback only clears the ad-showing flag
        // and dispatches nothing.
        if (AppContext.instance.isClickTooFast()) {
            setCallback();
            return;
        }
        dialogActivity = context;
        showRewardAd();
    }

    @Override
    public void setRewardCallback(RewardCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void setRewardParams(int Position, String mTaskId, String did) {
        this.position = Position;
        this.taskId = mTaskId;
        this.did = did;
        LogUtil.info(TAG, "Position = " + position + " taskId = " + taskId);
    }
}
