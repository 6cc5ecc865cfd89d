/*
 * Drives a vertically paged, full-screen video feed in which the user can set the current clip as
 * a call-show video, a live wallpaper or a ringtone, with feed ads, interstitials, reward ads and
 * one-time guides mixed in. The list comes either as JSON in the arguments or from the view
 * model's paged requests. onVideoListChanged merges each page into one shared list and starts
 * playback, and each page selection moves the single VideoView into the selected page's holder. A
 * set click stores pendingAction and currentVideo, may detour through a VIP, reward or full-screen
 * ad that reports back through EventBus, then checks permissions through activity-result launchers
 * before it downloads the file and applies it. lastEventTime is a one-shot flag: an ad request
 * sets it, and only one continue event is then acted on.
 */
package com.garrilix.show.video.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppKT;
import com.garrilix.common.app.AppContext;
import com.garrilix.common.event.ContinueAdEvent;
import com.garrilix.common.event.ContinueEvent;
import com.garrilix.common.event.EventType;
import com.garrilix.common.event.GuideNextEvent;
import com.garrilix.common.event.GuideStateEvent;
import com.garrilix.common.model.callshow.VideoTypeListBean;
import com.garrilix.common.model.callshow.VipGuideDialogBean;
import com.garrilix.mvvm.base.BaseDbFragment;
import com.garrilix.show.R;
import com.garrilix.show.databinding.FragmentVideoPlayBinding;
import com.garrilix.show.video.service.LiveWallpaperService;
import com.garrilix.show.video.service.PhoneVideoService.PhoneListenerService;
import com.garrilix.show.video.ui.activity.SetPermissActivity;
import com.garrilix.show.video.ui.adapter.VideoDetailsAdapter;
import com.garrilix.show.video.ui.dialog.OpenPermissDialog;
import com.garrilix.show.video.ui.dialog.RewardTipsDialogFragment;
import com.garrilix.show.video.ui.dialog.SetResultsDialogFragment;
import com.garrilix.show.video.ui.dialog.VipGuideDialog;
import com.garrilix.show.video.util.OkGoDownloadUtil;
import com.garrilix.show.video.util.PermissionHelper;
import com.garrilix.show.video.util.PayContentHelper;
import com.garrilix.show.video.util.PlayerUtil;
import com.garrilix.show.video.viewmodel.VideoPlayViewModel;
import com.garrilix.show.video.widget.controller.XVideoController;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdEventListener;
import unnamed.PlayerCleaner;
import unnamed.VideoItemListener;
import unnamed.PermissionDialog;
import unnamed.SpUtil;
import unnamed.AdController;
import unnamed.PermissionCallback;
import unnamed.FullScreenVideoPresenter;
import unnamed.FileUtil;
import unnamed.ToastUtil;
import unnamed.DialogResultListener;
import unnamed.InteractionAdManager;
import unnamed.ProxyCacheManager;
import unnamed.AdStateChecker;
import unnamed.GuideOverlay;
import unnamed.FeedAdNativePresenter;
import unnamed.LogUtil;
import unnamed.RewardVideoPresenter;
import unnamed.RenderViewFactory;
import unnamed.ListResult;
import unnamed.RingtoneSetter;
import unnamed.AppConfigHolder;
import unnamed.EventTracker;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 来电秀详情页面
 */
public class VideoDetailsFragment extends BaseDbFragment<VideoPlayViewModel, FragmentVideoPlayBinding> implements
        VideoItemListener, FeedAdNativePresenter.FeedAdListener {

    /**
     * Used both as the log tag and as the fragment-manager tag for the child dialogs.
     */
    private String logTag = getClass().getSimpleName();

    /**
     * Both branches of initView set this to true. While it is true, onPageSelected waits 100 ms
     * before playing. restartPlay clears it, so every later selection plays with no delay.
     */
    private boolean hasArguments;

    //视频适配器
    private VideoDetailsAdapter mAdapter;

    //视频列表
    private List<VideoTypeListBean.Result.Data.Data_2> mVideoList = new ArrayList<>();

    //从第几条开始，默认0
    private int startIndex = 0;

    //视频播放器
    private VideoView mVideoView;
    /**
     * Holds the pager that the onPageSelected callback, playVideoAt's guards and the guide
     * overlays work against; it is assigned in initViewPager.
     */
    private ViewPager2 mViewPager;
    /**
     * This is ViewPager2's internal RecyclerView. playVideoAt scans its attached children to find
     * the holder for a position.
     */
    private RecyclerView mRecyclerView;

    /**
     * Index of the last selected page. It starts at 0, so the pager's first selection of page 0 is
     * ignored by onPageSelected; startCurrentPlay and restoreStartPosition cover that case. A
     * refresh does not reset it.
     */
    private int currentPosition;
    /**
     * An argument value of -2 turns off pull-to-refresh. loadVideoList resets or increments it,
     * but the request below is built from isRefresh, videoType and a fixed size, not from this
     * field.
     */
    private int currentPage = 0;
    /**
     * Cached in initView. The launchers, downloads and dialogs all use it without null checks, so
     * they assume initView has already run.
     */
    private FragmentActivity activity;

    /**
     * Set on every set click. setCallShow, setWallpaper, setRingtone, the download callbacks and
     * the guide tracking all act on it; it is null until the first click.
     */
    private VideoTypeListBean.Result.Data.Data_2 currentVideo;
    /**
     * Persists across page changes. toggleMute flips it, and playVideoAt redraws the voice icon
     * from it whenever a new page starts.
     */
    private boolean isMuted;
    /**
     * Created lazily, both for parsing the argument list and for serializing a bean on favorite.
     */
    private Gson gson;
    /**
     * 下载文件夹
     */
    private String downloadDir;
    /**
     * Created on the first download and reused for every later one.
     */
    private OkGoDownloadUtil downloadUtil;
    /**
     * True from the download's onBefore until onError or onResponse. While it is true,
     * downloadVideo drops new requests, so only one download runs at a time.
     */
    private boolean isDownloading;
    /**
     * Created on the first loadFeedAd with this fragment as its listener, so loaded ads come back
     * to onAdLoaded.
     */
    private FeedAdNativePresenter mFeedAdManager;
    /**
     * Obtained in initView and shut down in onDestroy. playVideoAt plays every clip through its
     * proxy URL.
     */
    private ProxyCacheManager mProxyCacheManager;
    //信息流广告位置
    private int adIndex;
    /**
     * Number of rows between inserted feed ads. It is read once when the fragment is constructed,
     * and 0 turns insertion off in onAdLoaded.
     */
    private final int adRate = AppConfigHolder.config.getSsp_ad_rate();
    /**
     * Page interval for interstitials in onPageSelected. 0 turns them off, which also avoids a
     * modulo by zero.
     */
    private final int cpRate = AppConfigHolder.config.getSsp_cp_rate();
    /**
     * lastAdIndex only grows within one list, so swiping backwards never repeats an interstitial;
     * a refresh starts the new list from 0.
     */
    private int lastAdIndex;
    //防止重复处理事件
    private long lastEventTime;

    //是否是VIP
    private boolean isVip;
    /**
     * Attached to the player once in initVideoView. playVideoAt hands it each page's cover view.
     */
    private XVideoController mController;
    /**
     * Created once and reused. Its listener is set again on every showOpenPermissDialog call.
     */
    private OpenPermissDialog mOpenPermissDialog;
    /**
     * initData overwrites this with the stored VIDEO_TYPE. The no-arguments branch stores a fixed
     * type first, so initData reads that same value back.
     */
    private String videoType;
    /**
     * 保存路径
     */
    private String filePath;

    /**
     * Opens SetPermissActivity; the result goes to onSetResultActivityResult.
     */
    private ActivityResultLauncher<Intent> setPermissLauncher;
    /**
     * Runtime storage request. The grant map goes to onPermissionsResult, which dispatches on
     * pendingAction.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Opens the system write-settings screen for the ringtone flow.
     */
    private ActivityResultLauncher<Intent> writeSettingsLauncher;
    /**
     * Opens the system live-wallpaper preview for this app's service.
     */
    private ActivityResultLauncher<Intent> wallpaperLauncher;
    //是否正在设置壁纸
    private boolean isSettingWallpaper;
    /**
     * 待执行的设置类型
     */
    private int pendingAction;
    //设置来电结果的弹窗
    private SetResultsDialogFragment setResultsDialog;

    /**
     * Created once and reused. Its click listener leads to showRewardAd.
     */
    private RewardTipsDialogFragment rewardTipsDialog;
    /**
     * Created once. Its callback and message are replaced on every requestStoragePermission call.
     */
    private PermissionDialog permissionDialog;

    /**
     * Read once in initView. It decides whether missing call permission stops the call-show flow,
     * what the permission screen's result does, and which tracking events fire.
     */
    private int guideSwitch;//引导方案 0 A 1 B

    /**
     * Blocks a second guide while one is on screen. Each guide's onDismiss clears it.
     */
    private boolean isGuideShowing;
    /**
     * Obtained once. Its callback is replaced every time showInterstitialAd runs.
     */
    private InteractionAdManager rewardAdLoader;
    /**
     * Mirrors onResume and onPause. The playback listener pauses the clip when this is false, and
     * guide step 2 and the guide preview only start while it is true.
     */
    private boolean isResumed;

    /**
     * Shows the result dialog for a completed action. It is created once, and a result of 0 from
     * it starts guide step 2. It returns early when the result ad is switched off or the page is
     * gone; in that case no free chance is consumed.
     */
    private void showSetResultsDialog(int type) {
        if (!AdStateChecker.isResultAdEnabled() || isPageInvalid()) {
            return;
        }
        // Lazy creation means the result listener is attached only once, however many results are
        // shown.
        if (setResultsDialog == null) {
            setResultsDialog = SetResultsDialogFragment.newInstance();
            setResultsDialog.setResultListener(new DialogResultListener() {
                @Override
                public void onResult(int resultCode) {
                    if (resultCode == 0) {
                        showGuide2();
                    }
                }
            });
        }
        // A call made while the dialog is visible neither shows it again nor consumes another
        // chance. So each dialog actually shown costs exactly one free use.
        if (!setResultsDialog.isShowing()) {
            //type 0-来电秀，1-壁纸，2-铃声，3-电话权限未开启
            if (type == 0 && currentVideo != null && currentVideo.isGuide()) {
                // Tracking fires only for call-show results on a video flagged as a guide video,
                // and the event differs by guideSwitch.
                LogUtil.debug("HomeGuide", "showSetResultsDialog 设置成功提示 Guide_switch==" + guideSwitch);
                if (guideSwitch == 0) {
                    EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_A_get_pop-upwindows");
                } else if (guideSwitch == 1) {
                    EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_B_get_pop-upwindows");
                }
            }
            // The type passed here, 0 to 3 as listed above, selects what the dialog reports.
            setResultsDialog.show(getChildFragmentManager(), logTag, type);
            // 消耗一次免费次数
            consumeFreeChance();
        }
    }

    /**
     * The order matters. The launchers are registered first, then the arguments are parsed, then
     * the pager and player are built around mVideoList, and only then is the start position
     * posted.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // The fragment becomes the binding's proxy, so the layout can reach public methods such as
        // toggleMute and finishActivity.
        mDatabind.setProxy(this);
        mDatabind.setVm(mViewModel);
        // guideSwitch is read before anything else in initView that depends on it.
        guideSwitch = AppConfigHolder.config.getGuide_switch();
        activity = getActivity();
        // Styles the status and navigation bars through initStatusBar.
        initStatusBar();
        //注册权限回调
        setPermissLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onSetResultActivityResult);
        // AndroidX requires registerForActivityResult before the fragment is started, so every
        // launcher is registered here and never lazily.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onPermissionsResult
        );
        // The callback ignores the result code and checks Settings.System.canWrite directly. A
        // granted permission continues straight into setRingtone.
        writeSettingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                //重置外部启动标识
                AppContext.instance.setExternalLaunching(false);
                // Granted means the ringtone is set now; denied ends the flow with a warning.
                if (Settings.System.canWrite(activity)) {
                    setRingtone();
                } else {
                    ToastUtil.showWarning("需要授权系统设置权限，才能设置铃声哦");
                }
            }
        });
        // Clears the external-launch and in-progress flags first, so a new wallpaper attempt can
        // start whatever the outcome.
        wallpaperLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        //重置外部启动标识
                        AppContext.instance.setExternalLaunching(false);
                        //重置壁纸设置标识
                        isSettingWallpaper = false;
                        // Asks LiveWallpaperService whether this app's live wallpaper is the one
                        // running.
                        boolean liveWallpaperRunning = LiveWallpaperService.isLiveWallpaperRunning(activity,
                                activity.getPackageName());
                        // Success needs both RESULT_OK and this app's live wallpaper service
                        // actually running.
                        if (liveWallpaperRunning && result.getResultCode() == Activity.RESULT_OK) {
                            // On success, the path saved by setLiveWallpaper as pending is copied
                            // into the current-wallpaper key. A failed attempt leaves the current
                            // key unchanged.
                            SpUtil spUtil = SpUtil.INSTANCE;
                            spUtil.putString("KEY_WALLPAPER_SAVE_PATH_CURRENT",
                                    spUtil.getString("KEY_WALLPAPER_SAVE_PATH", ""));
                            // Type 1 reports a wallpaper result.
                            showSetResultsDialog(1);
                        } else {
                            // Failure only warns; the pending path stays saved.
                            ToastUtil.showWarning("壁纸还没有设置成功哦！");
                        }
                    }
                }
        );
        // Arguments carry a ready-made list plus the page and index to open at, so no request is
        // made here.
        if (getArguments() != null) {
            hasArguments = true;
            // Page the passed list came from; -2 marks a list that must not refresh, as handled
            // below.
            currentPage = getArguments().getInt("currentPage", 0);
            // Index of the entry page; restoreStartPosition later uses it.
            startIndex = getArguments().getInt("index", 0);
            if (gson == null) {
                gson = new Gson();
            }
            // An empty or missing bean keeps the initial empty list. fromJson replaces the list
            // object, and that is fine because initViewPager runs afterwards and hands this same
            // object to the adapter.
            String beanStr = getArguments().getString("bean");
            if (!TextUtils.isEmpty(beanStr)) {
                mVideoList = gson.fromJson(
                        beanStr,
                        new TypeToken<List<VideoTypeListBean.Result.Data.Data_2>>() {
                        }.getType()
                );
            }
            // A page of -2 disables pull-to-refresh.
            if (currentPage == -2) {
                //禁用刷新加载
                mDatabind.smartRefresh.setEnabled(false);
            }
            // Attaches the pay content helper to its container in this layout.
            PayContentHelper.INSTANCE.attach(activity, R.id.flVideoPlayPayContent);

        } else {
            // With no arguments, startIndex -1 skips restoreStartPosition, and playback starts
            // from onVideoListChanged once the first page arrives.
            hasArguments = true;
            startIndex = -1;
            videoType = "314701";
            // The stored type is what initData reads back into videoType.
            SpUtil.INSTANCE.putString("VIDEO_TYPE", videoType);
            // Requests the first page right away.
            loadVideoList(true);
            // The tip view is hidden in this branch only.
            mDatabind.tipView.setVisibility(View.GONE);
        }
        //初始化
        initViewPager();
        // The player is created after the pager but is only added into a page by playVideoAt.
        initVideoView();
        // Needed before the first playVideoAt, which asks it for a proxy URL.
        mProxyCacheManager = ProxyCacheManager.getInstance(activity);
        // The post runs restoreStartPosition after the current message, once the adapter has been
        // set on the pager.
        if (startIndex >= 0) {
            mViewPager.post(() -> restoreStartPosition());
        }
    }


    /**
     * The offscreen limit of 1 keeps the neighbouring pages attached, so their holders are among
     * the RecyclerView children that playVideoAt scans.
     */
    private void initViewPager() {
        mViewPager = mDatabind.viewPager;
        mViewPager.setOffscreenPageLimit(1);
        // The adapter keeps this list object. Every later change clears, appends or inserts into
        // the same object instead of replacing it.
        mAdapter = new VideoDetailsAdapter(mVideoList, this);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int lastPosition;

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == lastPosition) {

                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting the same position again does nothing, so layout passes or notify calls
                // that reselect the current page do not restart the clip.
                if (position != currentPosition && mViewPager != null) {
                    currentPosition = position;
                    // Playback is posted and not run at once, so the new page's holder can be
                    // attached before playVideoAt looks for it.
                    mViewPager.postDelayed(() -> restartPlay(), hasArguments ? 100 : 0);

                    // Example with cpRate 4: pages 4, 8 and 12 each trigger one interstitial.
                    // Swiping back from 8 to 4 does not trigger again, because 4 is not greater
                    // than lastAdIndex 8.
                    if (cpRate != 0 && (position % cpRate) == 0 && position > lastAdIndex) {
                        lastAdIndex = position;
                        showInterstitialAd();
                    }
                }
            }

            // Clearing hasArguments here makes only the first selection after opening use the 100
            // ms delay.
            private void restartPlay() {
                hasArguments = false;
                setLoadingVisible(true);
                playVideoAt(currentPosition);
            }
        });
        // ViewPager2's first child is its internal RecyclerView.
        mRecyclerView = (RecyclerView) mViewPager.getChildAt(0);
        // Without an item animator, notifyItemChanged and notifyItemInserted apply with no
        // animation.
        mRecyclerView.setItemAnimator(null);
    }

    /**
     * One looping VideoView serves the whole feed; playVideoAt moves it from page to page.
     */
    private void initVideoView() {
        mVideoView = new VideoView(activity);
        mVideoView.setLooping(true);
        // 设置RenderView工厂
        mVideoView.setRenderViewFactory(RenderViewFactory.create());
        // 创建控制器
        mController = new XVideoController(activity);
        mVideoView.setVideoController(mController);
    }


    /**
     * Every observer is bound to the view lifecycle, so updates stop when the view is destroyed.
     */
    @Override
    public void createObserver() {
        mViewModel.favoriteSuccess().observe(getViewLifecycleOwner(), favoriteBean -> ToastUtil.showToast("收藏成功"));
        mViewModel.cancelFavoriteSuccess().observe(getViewLifecycleOwner(), bean -> ToastUtil.showToast("取消收藏成功"));
        // Each paged list result goes through onVideoListChanged.
        mViewModel.videoListData().observe(getViewLifecycleOwner(), this::onVideoListChanged);
        // VIP guide data from fetchVipGuide opens showVipGuideDialog.
        mViewModel.vipGuideData().observe(getViewLifecycleOwner(), this::showVipGuideDialog);
    }

    /**
     * Runs after initView. It reloads videoType from preferences, falling back to a fixed default,
     * and wires refresh and load-more.
     */
    @Override
    public void initData() {
        videoType = SpUtil.INSTANCE.getString("VIDEO_TYPE", "315873");
        //刷新加载
        mDatabind.smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //加载视频列表
                loadVideoList(true);
            }
        });
        // Load-more appends the next page through loadVideoList(false).
        mDatabind.smartRefresh.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadVideoList(false);
    }

    /**
     * Closes whichever indicator matches the request. A failed or empty result changes nothing
     * else.
     */
    private void onVideoListChanged(ListResult<VideoTypeListBean.Result.Data.Data_2> result) {
        if (isPageInvalid()) {
            return;
        }
        //关闭刷新样式
        if (result.isRefresh()) {
            mDatabind.smartRefresh.finishRefresh();
        } else {
            mDatabind.smartRefresh.finishLoadMore();
        }
        // Only a successful, non-empty result touches the list.
        if (result.isSuccess() && !result.isEmpty()) {
            if (result.isRefresh()) {
                // The list is cleared in place because the adapter holds this same object. The ad
                // counters reset so feed ads start over in the new list.
                mVideoList.clear();
                // An adIndex of 0 makes onAdLoaded skip the first row and begin at adRate.
                adIndex = 0;
                lastAdIndex = 0;
            }
            // Appended rows go after any ads already inserted.
            mVideoList.addAll(result.getData());
            // Feed ads are requested for the enlarged list; they arrive later in onAdLoaded.
            loadFeedAd();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            //开始播放
            mViewPager.postDelayed(() -> {
                // currentPosition is not reset by a refresh, so playback resumes at the same index
                // in the new list.
                startCurrentPlay();
            }, 100);

        }
    }

    /**
     * The 8000 ms finish calls close the indicator later in any case; onVideoListChanged closes it
     * as soon as a result arrives.
     */
    private void loadVideoList(boolean isRefresh) {
        if (isRefresh) {
            // A refresh resets the page counter, while load-more increments it.
            currentPage = 0;
            mDatabind.smartRefresh.finishRefresh(8000);
        } else {
            currentPage++;
            mDatabind.smartRefresh.finishLoadMore(8000);
        }
        // videoType was set in initData or in the no-arguments branch of initView before this
        // request.
        mViewModel.requestVideoList(isRefresh, videoType, "12");
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_video_play;
    }

    /**
     * For index 0, setCurrentItem would not fire onPageSelected because currentPosition is already
     * 0, so the clip is played directly. Any other index goes through onPageSelected, which plays
     * after 100 ms since hasArguments is still true.
     */
    private void restoreStartPosition() {
        if (startIndex == 0) {
            setLoadingVisible(true);
            playVideoAt(0);
        } else {
            // Jumps without animation, so no in-between pages are selected on the way.
            mViewPager.setCurrentItem(startIndex, false);
        }
        // The first feed ad goes adRate rows after the entry page. For example, startIndex 7 with
        // adRate 5 places it at 12. An adRate of 0 leaves adIndex equal to startIndex, and
        // onAdLoaded then returns without inserting.
        adIndex = startIndex + adRate;
        // Requests ads for the passed list.
        loadFeedAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Releases the player and proxy cache and cleans the player state before unregistering from
     * EventBus. It assumes initView ran, because mProxyCacheManager is used without a null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.release();
        }
        mProxyCacheManager.shutdown();
        PlayerCleaner.clean(activity);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears the open-VIP flag that the VIP guide callback set, and pauses the shared player.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppKT.instance.openVipEvent().setValue(false);
        isResumed = false;
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * The VIP flag is re-read on every resume, so a purchase made on another screen takes effect
     * on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        if (mVideoView != null) {
            mVideoView.resume();
        }
        //初始化VIP状态
        isVip = SpUtil.INSTANCE.getBoolean("IS_VIP_MAGIC_CALL_SHOW", false);
    }

    /**
     * Handles step 2 of the guide chain, and only while this page is in the foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextGuide(GuideNextEvent event) {
        if (isPageInvalid()) {
            return;
        }
        if (event != null) {
            if (event.getStep() == 2) {
                if (isResumed) {
                    showGuide2();
                }
            }
        }

    }

    /**
     * Reacts only to type 5000, the same type used by showRewardVideo and by the VIP shortcut in
     * showRewardAd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(ContinueEvent event) {
        if (event == null || event.getType() != 5000) {
            return;
        }
        // 防止重复处理
        if (isPageInvalid() || lastEventTime == 0) {
            // A zero lastEventTime means no ad request is waiting, so stray or repeated events are
            // dropped.
            return;
        }
        // Reset before any work, so a duplicate event delivered during the handling is ignored.
        lastEventTime = 0; // 重置标记，防止重复处理

        // For the call show, a VIP user with the full-ad preference sees a full-screen ad first.
        // In B mode, missing call permission opens the permission dialog instead. Otherwise the
        // flow continues with checkPermissionAndSet.
        if (event.getEventType() == EventType.CALL_SHOW) {
            if (isVip && SpUtil.INSTANCE.getBoolean("IS_VIP_SHOW_FULL_AD", false)) {
                // showFullAd sets lastEventTime again, so the ContinueAdEvent that follows the
                // full-screen ad is accepted.
                showFullAd(ContinueAdEvent.CALL_SHOW);
                return;
            }
            if (guideSwitch == 1 && !PermissionHelper.getInstance().hasCallPermission(activity)) {
                showOpenPermissDialog();
                return;
            }
            checkPermissionAndSet();
        } else if (event.getEventType() == EventType.WALLPAPER) {
            //开启全屏视频广告时先展示广告
            if (AppConfigHolder.config.isSsp_is_view()) {
                // When full-screen ads are on, the ad runs first and the ContinueAdEvent handler
                // finishes the wallpaper.
                showFullAd(ContinueAdEvent.WALLPAPER);
                return;
            }
            // With storage already granted the wallpaper is set directly; otherwise the permission
            // dialog asks first.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                setWallpaper();
            } else {
                //直接走权限申请
                requestStoragePermission();
            }

        } else if (event.getEventType() == EventType.RING) {
            //开启全屏视频广告时先展示广告
            if (AppConfigHolder.config.isSsp_is_view()) {
                // Same full-screen detour as for the wallpaper.
                showFullAd(ContinueAdEvent.RING);
                return;
            }
            // The ringtone needs both write-settings and storage. If either is missing, storage is
            // requested, and onPermissionsResult later opens the write-settings screen if that is
            // still missing.
            if (Settings.System.canWrite(activity)
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                setRingtone();
            } else {
                //直接走权限申请
                requestStoragePermission();
            }
        }
    }

    /**
     * Sets the one-shot flag. A VIP user without the full-ad preference skips the ad, and the
     * ContinueAdEvent handler is called directly. For example, a VIP asking for a wallpaper with
     * the preference off goes straight to setWallpaper.
     */
    private void showFullAd(int type) {
        lastEventTime = System.currentTimeMillis();
        if (isVip && !SpUtil.INSTANCE.getBoolean("IS_VIP_SHOW_FULL_AD", false)) {
            onContinueEvent(new ContinueAdEvent(type));
        } else {
            // Otherwise the full-screen ad is shown for this type; the ContinueAdEvent handler
            // below continues only while the flag is set.
            FullScreenVideoPresenter.getInstance(activity).showFullScreenVideo(activity, type);
        }
    }

    /**
     * Continues after a full-screen ad, or is called directly from showFullAd. It has the same
     * one-shot guard as the ContinueEvent handler but makes no ad detour.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(ContinueAdEvent event) {
        if (isPageInvalid()) {
            return;
        }
        // 防止重复处理
        if (event == null || lastEventTime == 0) {
            return;
        }
        // Reset before the work, for the same reason as in the other handler.
        lastEventTime = 0; // 重置标记，防止重复处理
        // Wallpaper continues like the ContinueEvent branch, without the ad step.
        if (event.getAdType() == ContinueAdEvent.WALLPAPER) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                setWallpaper();
            } else {
                //直接走权限申请
                requestStoragePermission();
            }
        } else if (event.getAdType() == ContinueAdEvent.RING) {
            // Ringtone again needs both write-settings and storage.
            if (Settings.System.canWrite(activity)
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                setRingtone();
            } else {
                //直接走权限申请
                requestStoragePermission();
            }
        } else if (event.getAdType() == ContinueAdEvent.CALL_SHOW) {
            //未授权电话权限时弹出开启权限弹窗
            if (guideSwitch == 1 && !PermissionHelper.getInstance().hasCallPermission(activity)) {
                // In B mode, missing call permission stops here with the permission dialog.
                showOpenPermissDialog();
                return;
            }
            // Any other case continues into the storage check and the call-show set.
            checkPermissionAndSet();
        }
    }

    /**
     * Sets the one-shot flag. A VIP user builds the ContinueEvent itself with pendingAction as its
     * event type and handles it at once, so no ad is shown. A non-VIP user gets the reward video.
     */
    private void showRewardAd() {
        if (isPageInvalid()) {
            return;
        }
        lastEventTime = System.currentTimeMillis();
        if (isVip) {
            onContinueEvent(new ContinueEvent(5000, pendingAction));
            return;
        }
        AdController rewardVideoPresenter = RewardVideoPresenter
                .getInstance(activity);
        // The reward parameters carry pendingAction, which the ContinueEvent handler switches on.
        rewardVideoPresenter.setRewardParams(pendingAction, "", "");
        // With no callback set, the only path forward in this code is the ContinueEvent
        // subscriber, which needs type 5000 and the flag set above.
        rewardVideoPresenter.setRewardCallback(null);
        rewardVideoPresenter.showRewardVideo(5000, activity);
    }

    /**
     * When call permission is already granted, the phone listener is started before the storage
     * check, whatever that check decides.
     */
    private void checkPermissionAndSet() {
        if (PermissionHelper.getInstance().hasCallPermission(activity)) {
            //已有电话权限时初始化电话监听服务
            PhoneListenerService.initSystemCallCore();
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // With storage granted, the call show is set from the cached file or after a download.
            setCallShow();
        } else {
            //直接走权限申请
            requestStoragePermission();
        }
    }

    //展开激励规则弹框
    public void showRewardTips() {
        // Returns when reward tips are switched off. The dialog is created once, its click goes on
        // to showRewardAd, and it is shown with the current pendingAction.
        if (!AdStateChecker.isRewardTipsEnabled() || isPageInvalid()) {
            return;
        }
        if (rewardTipsDialog == null) {
            rewardTipsDialog = RewardTipsDialogFragment.newInstance();
            rewardTipsDialog.setRewardTipsListener(action -> onRewardTipsClick(action));
        }
        // A visible dialog is not shown a second time.
        if (!rewardTipsDialog.isShowing()) {
            rewardTipsDialog.show(getChildFragmentManager(), logTag, pendingAction);
        }
    }

    /**
     * Not shown to VIP users. The free count from the config is copied into the bean before
     * display. The dialog cannot be dismissed by an outside touch or the back key, so the user
     * must pick one of its two actions.
     */
    private void showVipGuideDialog(VipGuideDialogBean vipBean) {
        if (isPageInvalid() || vipBean == null || isVip) {
            return;
        }
        // The bean's own free count is used when the config has no user data.
        if (AppConfigHolder.config != null && AppConfigHolder.config.getUserData() != null) {
            vipBean.setFreeNum(AppConfigHolder.config.getUserData().getFree_ldx());
        }
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new VipGuideDialog(
                        activity,
                        vipBean,
                        () -> {
                            // Sets the open-VIP event, which onPause clears again. Returning null
                            // satisfies the Kotlin function's Unit result when called from Java.
                            AppKT.instance.openVipEvent().setValue(true);
                            EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_click_hytcan");
                            return null;
                        },
                        () -> showRewardTipsAction()
                ))
                .show();
    }


    /**
     * Adapts showRewardTips to the Kotlin callback type, which expects a Unit result.
     */
    private Unit showRewardTipsAction() {
        showRewardTips();
        return null;
    }

    /**
     * Fails with a toast when there is no current video or it has no URL. Otherwise it reuses the
     * file already downloaded, or downloads it; the download's onResponse then finishes the
     * wallpaper.
     */
    private void setWallpaper() {
        if (currentVideo == null) {
            ToastUtil.showToast("设置壁纸失败！");
            return;
        }
        String pvUrl = currentVideo.getUrl();
        if (TextUtils.isEmpty(pvUrl)) {
            ToastUtil.showToast("设置壁纸失败！");
            return;
        }
        // Call show, wallpaper and ringtone all share one download folder, so one download serves
        // all three for the same clip.
        downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/jlCallShow/";
        // The file name is the text after the last slash, cut at a query string if there is one.
        // For example, /v/clip.mp4?t=1 gives clip.mp4.
        String fileName = pvUrl.substring(pvUrl.lastIndexOf("/") + 1, pvUrl.contains("?") ? pvUrl.indexOf("?") : pvUrl.length());
        filePath = downloadDir + fileName;
        // A file found here is used without downloading again.
        if (FileUtil.exists(filePath)) {
            LogUtil.debug(logTag, "fileAbsolutePath==" + filePath);
            //开始换壁纸
            setLiveWallpaper(filePath);
        } else {
            LogUtil.debug(logTag, "initData pvUrl==" + pvUrl);
            downloadVideo(pvUrl, fileName);
        }

    }

    /**
     * Starts the live-wallpaper preview only once until its result returns. It saves the pending
     * path, marks an external launch and opens the system chooser for this app's service. If
     * anything throws, all three markers are undone.
     */
    private void setLiveWallpaper(String filePath) {
        if (isSettingWallpaper) {
            ToastUtil.showToast("正在跳转到壁纸设置界面，请稍候~");
            return;
        }
        try {
            // Set before the launch, so a second tap while the chooser opens only shows the toast.
            isSettingWallpaper = true;
            // Saved as pending; wallpaperLauncher promotes it to the current key on success.
            SpUtil.INSTANCE.putString("KEY_WALLPAPER_SAVE_PATH", filePath);
            //标记外部启动
            AppContext.instance.setExternalLaunching(true);
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            // Points the chooser at LiveWallpaperService in this package.
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity.getPackageName(), LiveWallpaperService.class.getCanonicalName())
            );
            // Also passes the file path directly to the chooser intent.
            intent.putExtra("wallpaper_filepath", filePath);
            wallpaperLauncher.launch(intent);
        } catch (Exception e) {
            // On failure, the pending path, the launch flag and the in-progress flag are all
            // cleared.
            e.printStackTrace();
            SpUtil.INSTANCE.putString("KEY_WALLPAPER_SAVE_PATH", "");
            AppContext.instance.setExternalLaunching(false);
            isSettingWallpaper = false;
        }
    }

    /**
     * 处理权限结果
     */
    private void onPermissionsResult(@NonNull Map<String, Boolean> permissions) {
        // Treats the request as granted only if every entry is true. An empty map counts as
        // granted.
        boolean allPermissionsGranted = true;
        for (Boolean granted : permissions.values()) {
            if (!granted) {
                allPermissionsGranted = false;
                break;
            }
        }
        // 全部授权则继续设置，否则提示用户
        if (allPermissionsGranted) {
            // Dispatches on the action that started the request.
            if (pendingAction == EventType.CALL_SHOW) {
                setCallShow();
            } else if (pendingAction == EventType.WALLPAPER) {
                setWallpaper();
            } else if (pendingAction == EventType.RING) {
                // Storage alone is not enough for the ringtone. Without write-settings, the
                // settings screen opens, and writeSettingsLauncher's callback finishes the
                // ringtone.
                if (!Settings.System.canWrite(activity)) {
                    // no permission to write settings
                    AppContext.instance.setExternalLaunching(true);
                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
                    writeSettingsLauncher.launch(intent);
                } else {
                    setRingtone();
                }
            }

        } else {
            // Any denial only warns, with a message chosen by pendingAction.
            if (pendingAction == EventType.CALL_SHOW) {
                ToastUtil.showWarning("需要授权使用存储权限，才能设置来电秀哦");
            } else if (pendingAction == EventType.WALLPAPER) {
                ToastUtil.showWarning("需要授权使用存储权限，才能设置壁纸哦");
            } else if (pendingAction == EventType.RING) {
                ToastUtil.showWarning("需要授权使用存储权限，才能设置铃声哦");
            }
        }
    }

    /**
     * Works like setWallpaper, and on a cached file it sets the ringtone at once. The saved path
     * and name are written only when the path changed. Type 2 in the result dialog reports
     * success.
     */
    private void setRingtone() {
        if (currentVideo == null) {
            ToastUtil.showToast("设置铃声失败！");
            return;
        }
        String pvUrl = currentVideo.getUrl();
        if (TextUtils.isEmpty(pvUrl)) {
            ToastUtil.showToast("设置铃声失败！");
            return;
        }
        downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/jlCallShow/";
        String fileName = pvUrl.substring(pvUrl.lastIndexOf("/") + 1, pvUrl.contains("?") ? pvUrl.indexOf("?") : pvUrl.length());
        filePath = downloadDir + fileName;
        // A missing file starts a download, and the download's onResponse finishes the ringtone.
        if (FileUtil.exists(filePath)) {
            LogUtil.debug(logTag, "fileAbsolutePath==" + filePath);
            //保存地址
            SpUtil spUtil = SpUtil.INSTANCE;
            if (!TextUtils.equals(spUtil.getString("KEY_RING_SAVE_PATH", ""), filePath)) {
                spUtil.putString("KEY_RING_SAVE_PATH", filePath);
                spUtil.putString("SET_SOUND_NAME", currentVideo.getNm());
            }
            //设置铃声
            if (RingtoneSetter.INSTANCE.setRingtone(activity, filePath, currentVideo.getNm())) {
                showSetResultsDialog(2);
            } else {
                ToastUtil.showWarning("铃声设置失败！");
            }
        } else {
            LogUtil.debug(logTag, "initData pvUrl==" + pvUrl);
            downloadVideo(pvUrl, fileName);
        }

    }

    /**
     * Saves the call show. The remote URL is stored under the second path key before the file
     * check, so it is written even when a download is still needed.
     */
    private void setCallShow() {
        if (currentVideo == null) {
            ToastUtil.showToast("设置来电秀失败！");
            return;
        }
        String pvUrl = currentVideo.getUrl();
        if (TextUtils.isEmpty(pvUrl)) {
            ToastUtil.showToast("设置来电秀失败！");
            return;
        }
        downloadDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath() + "/jlCallShow/";
        String fileName = pvUrl.substring(pvUrl.lastIndexOf("/") + 1,
                pvUrl.contains("?") ? pvUrl.indexOf("?") : pvUrl.length());
        filePath = downloadDir + fileName;
        SpUtil spUtil = SpUtil.INSTANCE;
        spUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH2", pvUrl);
        if (FileUtil.exists(filePath)) {
            LogUtil.debug(logTag, "fileAbsolutePath==" + filePath);
            // The local path and name are written only when the saved path differs.
            if (!TextUtils.equals(spUtil.getString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", ""), filePath)) {
                spUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", filePath);
                spUtil.putString("SET_CALL_SHOW_NAME", currentVideo.getNm());
            }
            // With call permission, or in any mode other than A, the result dialog shows and
            // consumes one free chance. In mode A without permission, a toast and the permission
            // dialog appear and the chance is consumed directly. For example, guideSwitch 0
            // without permission gives the toast, the dialog and one chance used.
            if (PermissionHelper.getInstance().hasCallPermission(activity) || guideSwitch != 0) {
                showSetResultsDialog(0);
            } else {
                ToastUtil.showWarning("设置成功");
                showOpenPermissDialog();
                consumeFreeChance();
            }
        } else {
            // A missing file is downloaded, and onResponse repeats this permission branch.
            LogUtil.debug(logTag, "initData videoUrl==" + pvUrl);
            downloadVideo(pvUrl, fileName);
        }

    }

    //开启电话权限弹窗
    private void showOpenPermissDialog() {
        // Returns when the permission dialog is switched off. Confirm opens SetPermissActivity,
        // whose result goes to onSetResultActivityResult; cancel starts guide step 2. Both buttons
        // are tracked for guide videos.
        if (!AdStateChecker.isPermissAdEnabled()) {
            return;
        }
        if (mOpenPermissDialog == null) {
            mOpenPermissDialog = OpenPermissDialog.newInstance();
            // The dialog is shown when it is first created, or again when it is not showing.
            // The listener is replaced on every call.
            mOpenPermissDialog.showWithAgreement(getChildFragmentManager(), "OpenPermissDialog", null);
        } else if (!mOpenPermissDialog.isShowing()) {
            mOpenPermissDialog.showWithAgreement(getChildFragmentManager(), "OpenPermissDialog", null);
        }
        // Replacing the listener each time lets both callbacks read the current currentVideo and
        // guideSwitch.
        mOpenPermissDialog.setListener(new PermissionCallback() {
            @Override
            public void onConfirm() {
                // The permission screen's result decides what follows, in
                // onSetResultActivityResult.
                launchSetPermissActivity();
                if (currentVideo != null && currentVideo.isGuide()) {
                    LogUtil.debug("HomeGuide", "点击权限弹窗OK Guide_switch==" + AppConfigHolder.config.getGuide_switch());
                    if (guideSwitch == 0) {
                        EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_A_click_Openbutton");
                    } else if (guideSwitch == 1) {
                        EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_B_click_Openbutton");
                    }
                }
            }

            @Override
            public void onCancel() {
                Log.e("", "");
                // Cancelling still moves the guide chain on to step 2.
                showGuide2();
                if (currentVideo != null && currentVideo.isGuide()) {
                    LogUtil.debug("HomeGuide", "点击权限弹窗NO Guide_switch==" + AppConfigHolder.config.getGuide_switch());
                    if (guideSwitch == 0) {
                        EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_A_click_shut");
                    } else if (guideSwitch == 1) {
                        EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_B_click_shut");
                    }
                }
            }
        });
    }

    /**
     * 动态申请存储权限
     */
    private void requestStoragePermission() {
        // The dialog is created once. Its callback and message are set again on each call, so they
        // follow the pendingAction of the current request.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(activity);
        }
        permissionDialog.setPermissionCallback(new PermissionCallback() {
            @Override
            public void onConfirm() {
                // 如果点击确认才动态申请权限
                if (permissionLauncher != null) {
                    // The wallpaper asks for both read and write storage; the other actions ask
                    // for write only.
                    if (pendingAction == EventType.WALLPAPER) {
                        permissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE});
                    } else {
                        permissionLauncher.launch(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                }
            }

            @Override
            public void onCancel() {
                //如果点击取消 提示用户需要授权
                if (pendingAction == EventType.CALL_SHOW) {
                    // Cancelling only warns; the pending action is not retried.
                    ToastUtil.showWarning("需要授权使用存储权限，才能设置来电秀哦");
                } else if (pendingAction == EventType.WALLPAPER) {
                    ToastUtil.showWarning("需要授权使用存储权限，才能设置壁纸哦");
                } else if (pendingAction == EventType.RING) {
                    ToastUtil.showWarning("需要授权使用存储、系统设置权限，才能设置铃声哦");
                }
            }
        });
        //提示哪些权限 区分场景
        permissionDialog.setTitle("是否确认开启权限？");
        // The message names the permissions for each action; the ringtone one also mentions system
        // settings, which onPermissionsResult handles later.
        if (pendingAction == EventType.CALL_SHOW) {
            permissionDialog.setMessage("为了能正常下载来电秀视频到手机上使用，请允许使用手机的存储权限");
        } else if (pendingAction == EventType.WALLPAPER) {
            permissionDialog.setMessage("为了能正常下载壁纸到手机上使用，请允许使用手机的存储权限");
        } else if (pendingAction == EventType.RING) {
            permissionDialog.setMessage("为了能正常下载铃声并且设置到手机上使用，" +
                    "请允许使用手机的存储及系统设置权限");
        }
        // A visible dialog is not shown again.
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * 打开权限设置页面
     */
    private void launchSetPermissActivity() {
        // Sends home_guide only when a video is known; the result comes back through
        // setPermissLauncher.
        Intent intent = new Intent(activity, SetPermissActivity.class);
        // 添加引导标志
        if (currentVideo != null) {
            intent.putExtra("home_guide", currentVideo.isGuide());
        }
        setPermissLauncher.launch(intent);

    }

    /**
     * 处理设置权限后返回结果
     */
    private void onSetResultActivityResult(@NonNull ActivityResult result) {
        // 检查电话权限是否已开启
        if (!PermissionHelper.getInstance().hasCallPermission(activity)) {
            //3-权限不足
            showSetResultsDialog(3);
        } else {
            // With call permission granted, mode B continues the set flow through
            // checkPermissionAndSet. Mode A saved the call show before the permission dialog, so
            // it only shows the success result. Without permission, type 3 is shown above.
            if (guideSwitch == 1) {
                checkPermissionAndSet();
            } else if (guideSwitch == 0) {
                showSetResultsDialog(0);
            }
        }
    }

    /**
     * 展示第二步引导
     */
    private void showGuide2() {
        // Shows step 2 only once: the preference is written before the guide is displayed, so an
        // interrupted guide is not repeated. The guard also refuses while another guide is
        // showing.
        if (isPageInvalid() || mViewPager == null || isGuideShowing) {
            return;
        }

        //引导只展示一次
        SpUtil spUtil = SpUtil.INSTANCE;
        // Once the preference is set, step 2 never shows again.
        if (spUtil.getBoolean("KEY_CALL_SHOW_SET_GUIDE_2", false)) {
            return;
        }
        isGuideShowing = true;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mViewPager);
        builder.setAutoDismiss(true);
        builder.ᩒ(false);
        builder.setAlpha(180);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                // Other screens learn through GuideStateEvent when a guide is on screen.
                EventBus.getDefault().post(new GuideStateEvent(true));
            }

            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new GuideStateEvent(false));
                // Cleared before showGuide3, which returns early while the flag is still set.
                isGuideShowing = false;
                // Drags the pager a little to show that the feed can be swiped.
                fakeDragPager();
                //关闭后展示第三步引导
                showGuide3();
            }

            @Override
            public void ᖉ() {
            }

            @Override
            public void ᵄ() {

            }
        });
        GuideOverlay overlay = new GuideOverlay(activity, 0);
        builder.addComponent(overlay);
        Guide guide = builder.createGuide();
        // Written before show, so even a failed display counts as shown.
        spUtil.putBoolean("KEY_CALL_SHOW_SET_GUIDE_2", true);
        guide.show(activity);
    }

    /**
     * 模拟拖动页面
     */
    private void fakeDragPager() {
        // Begins a fake drag and moves it by 310 px. endFakeDrag is called only when fakeDragBy
        // returns true; the pager then settles from that offset.
        if (mViewPager == null || isPageInvalid()) {
            return;
        }
        mViewPager.beginFakeDrag();
        float dragOffsetPx = -310; // 滑动距离
        if (mViewPager.fakeDragBy(dragOffsetPx)) {
            mViewPager.endFakeDrag();
        }
    }

    /**
     * 展示第三步引导
     */
    private void showGuide3() {
        // Same once-only and single-guide rules as step 2, under its own preference key. Its
        // dismissal only clears the flag and broadcasts the state; no further step follows.
        if (isPageInvalid() || mViewPager == null || isGuideShowing) {
            return;
        }
        //引导只展示一次
        SpUtil spUtil = SpUtil.INSTANCE;
        if (spUtil.getBoolean("KEY_CALL_SHOW_SET_GUIDE_3", false)) {
            return;
        }
        isGuideShowing = true;
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(mViewPager);
        builder.setAutoDismiss(true);
        builder.ᩒ(true);
        builder.setAlpha(180);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {
                EventBus.getDefault().post(new GuideStateEvent(true));
            }

            @Override
            public void onDismiss() {
                // Clearing the flag lets later guide requests run.
                isGuideShowing = false;
                EventBus.getDefault().post(new GuideStateEvent(false));
            }

            @Override
            public void ᖉ() {
            }

            @Override
            public void ᵄ() {

            }
        });
        GuideOverlay overlay = new GuideOverlay(activity, 1);
        builder.addComponent(overlay);
        Guide guide = builder.createGuide();
        // As in step 2, the preference is written before the guide is shown.
        spUtil.putBoolean("KEY_CALL_SHOW_SET_GUIDE_3", true);
        guide.show(activity);
    }


    /**
     * 弹窗内容回调
     */
    private void onRewardTipsClick(int action) {
        //展示激励视频
        showRewardAd();
    }

    /*************************  信息流广告 ******************************/

    // 加载信息流广告
    private void loadFeedAd() {
        // Does nothing when feed ads are switched off. The presenter is created once, and its
        // results arrive in onAdLoaded or onAdLoadFailed.
        if(!AppConfigHolder.config.isSsp_ad_switch()){
            return;
        }
        if (mFeedAdManager == null) {
            mFeedAdManager = new FeedAdNativePresenter(activity, this);
        }
        mFeedAdManager.showFeedAd(activity,"来电秀详情界面");
    }

    /**
     * Inserts ad rows into the shared list every adRate rows, starting at adIndex. dataSize is
     * taken before any insert, so every bound is measured against the list size on entry.
     */
    @Override
    public void onAdLoaded(List<GMNativeAd> feedAds) {
        if (isPageInvalid()) {
            return;
        }
        if (mVideoList == null || mVideoList.isEmpty() || feedAds == null || feedAds.isEmpty()) {
            return;
        }
        try {
            // Example with adRate 5, adIndex 0, 12 rows and 3 ads. The first ad moves adIndex to 5
            // and is inserted there, then adIndex becomes 10. The second is inserted at 10 and
            // adIndex becomes 15. The third stops at the bound, because 15 is not less than 12.
            int dataSize = mVideoList.size();
            if (adRate == 0) {
                return;
            }
            for (GMNativeAd ad : feedAds) {
                if (adIndex >= dataSize) {
                    break;
                }
                //首个位置不插入广告
                if (adIndex == 0 && ((adIndex = adIndex + adRate) >= dataSize)) {
                    // When even the first slot, at adRate, lies beyond the list, no ad is
                    // inserted.
                    break;
                }
                // 创建广告占位数据
                VideoTypeListBean.Result.Data.Data_2 adPlaceholder = new VideoTypeListBean.Result.Data.Data_2(
                        ad, "", "", "", "", new ArrayList<>(),
                        "", "", "", "", "", new VideoTypeListBean.Result.Data.Data_2.Song(),
                        "", "", new ArrayList<>(), "", "", "", "", "",
                        false, false
                );
                // Inserted in place into the adapter's own list, followed by a single-item notify.
                mVideoList.add(adIndex, adPlaceholder);
                if (mAdapter != null) {
                    mAdapter.notifyItemInserted(adIndex);
                }
                // Moves adIndex to the next slot; because of the insert, the gap counts the new ad
                // row.
                adIndex += adRate;
            }
            // If ads ran out before the end of the list was reached, another batch is requested.
            // The next onAdLoaded call continues from the current adIndex.
            if(adIndex < dataSize){
                // 加载更多广告
                LogUtil.debug(logTag,"广告数量不足，加载更多 adIndex=="+adIndex+" ,mVideoList.size()=="+dataSize);
                loadFeedAd();
            }
        } catch (Exception e) {
            // Any failure while inserting is only printed; ads inserted before it stay in the
            // list.
            e.printStackTrace();
        }
    }

    /**
     * A failed load leaves the list unchanged and does not try again.
     */
    @Override
    public void onAdLoadFailed() {
    }


    /**
     * Shows loading, then plays the current page.
     */
    private void startCurrentPlay() {
        setLoadingVisible(true);
        playVideoAt(currentPosition);
    }

    /**
     * Plays the page at this position. The page must be among the RecyclerView's attached
     * children. If no attached holder matches, nothing changes and the loading view stays as the
     * caller set it.
     */
    private void playVideoAt(int position) {
        if (isPageInvalid()) {
            setLoadingVisible(false);
            return;
        }
        if (mVideoView == null) {
            setLoadingVisible(false);
            return;

        }
        if (mRecyclerView == null) {
            setLoadingVisible(false);
            return;
        }
        //支持视频和广告
        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = mRecyclerView.getChildAt(i);
            Object tag = childAt.getTag();
            if (tag instanceof VideoDetailsAdapter.ViewHolder) {
                VideoDetailsAdapter.ViewHolder holder = (VideoDetailsAdapter.ViewHolder) tag;
                if (holder.position == position) {
                    // The URL is read from the shared list at the same index the holder reports.
                    String videoUrl = mVideoList.get(position).getUrl();
                    // Releasing first ends the previous clip before the player is pointed at the
                    // new URL.
                    mVideoView.release();
                    // Marks the view model's playing state for this video page.
                    mViewModel.playingState().setValue(true);
                    mDatabind.voiceIcon.setImageResource(isMuted ? R.mipmap.details_icon_voice_close : R.mipmap.details_icon_voice_open);
                    // Other players are paused, so only this one plays.
                    PlayerUtil.pauseOthers(mVideoView);
                    //启动视频代理
                    String proxyUrl = mProxyCacheManager.getProxyUrl(videoUrl);
                    LogUtil.debug(logTag, "startPlay: position: " + position + "  url: " + proxyUrl);
                    mVideoView.setUrl(proxyUrl);  // 使用缓存代理
                    // 封面管理
                    mController.showCover(holder.coverView, true);
                    // Index 0 places the player beneath the container's existing children, so they
                    // draw over it.
                    holder.container.addView(mVideoView, 0);
                    // Playback starts only after the player is placed in the container.
                    mVideoView.start();
                    // 监听播放状态; set in place of the listener of the page played before, so
                    // only this page's position is marked.
                    mVideoView.setOnStateChangeListener(new VideoView.OnStateChangeListener() {
                        @Override
                        public void onPlayerStateChanged(int playerState) {
                        }

                        @Override
                        public void onPlayStateChanged(int state) {
                            // Either of these states ends loading. Only playing while resumed
                            // leads to the guide check below.
                            if (state == VideoView.STATE_PLAYING || state == VideoView.STATE_ERROR) {
                                // 隐藏loading
                                setLoadingVisible(false);
                                // 页面不可见去暂停视频播放
                                if (!isResumed && mVideoView != null) {
                                    // A clip that reaches playing while the fragment is paused is
                                    // paused at once.
                                    mVideoView.pause();
                                }
                                if (state == VideoView.STATE_PLAYING && isResumed) {
                                    //首次播放展示引导预览按钮
                                    if (!SpUtil.INSTANCE.getBoolean("KEY_CALL_SHOW_SET_GUIDE_1", false)) {
                                        // Before the first guide is completed, the playing video
                                        // is flagged as a guide video and redrawn. The guide-1
                                        // preference is not written here.
                                        if (mVideoList != null && mVideoList.size() > position
                                                && mAdapter != null) {
                                            mVideoList.get(position).setGuide(true);
                                            mAdapter.notifyItemChanged(position);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // Stops at the first matching holder.
                    return;
                }
            }
            //广告页停止播放
            else if (tag instanceof VideoDetailsAdapter.AdViewHolder) {
                // Ad pages have no clip to play.
                VideoDetailsAdapter.AdViewHolder holder = (VideoDetailsAdapter.AdViewHolder) tag;
                if (holder.position == position) {
                    if (mVideoView != null) {
                        // An ad page releases the player and marks not playing.
                        mVideoView.release();
                    }
                    // Marks the view model's playing state false for an ad page.
                    mViewModel.playingState().setValue(false);
                    setLoadingVisible(false);
                }
            }
        }
    }


    // Loading显示控制
    private void setLoadingVisible(boolean visible) {
        // Shows and animates the loading view, or hides and stops it.
        mDatabind.loadingView.setVisibility(visible ?
                View.VISIBLE : View.GONE);
        if (visible) {
            mDatabind.loadingView.start();
        } else {
            mDatabind.loadingView.stop();
        }
    }

    /**
     * 消费一次免费次数
     */
    private void consumeFreeChance() {
        // Lowers the local free count right away, so a count of 1 becomes 0 and the next
        // onItemSetClick goes to the VIP guide. The view model then reports the use.
        if (AppConfigHolder.config != null && AppConfigHolder.config.getUserData() != null) {
            int currentNum = AppConfigHolder.config.getUserData().getFree_ldx();
            AppConfigHolder.config.getUserData().setFree_ldx(currentNum - 1);
        }
        // The view model records the use separately from the local count.
        mViewModel.consumeFree();
    }


    /******************************************插屏广告**********************************/
    private void showInterstitialAd() {
        // Skipped when interstitials are switched off or the user is VIP. The manager is obtained
        // once, and its callback pauses the shared player while the ad is on screen and resumes it
        // on close.
        if (!AppConfigHolder.config.isSsp_cp_switch() || isVip) {
            return;
        }
        if (rewardAdLoader == null) {
            rewardAdLoader = InteractionAdManager.getInstance(activity);
        }
        rewardAdLoader.setAdCallback(new AdEventListener() {
            @Override
            public void onAdReward() {
            }

            @Override
            public void onAdShow() {
                if (mVideoView != null) {
                    mVideoView.pause();
                }
            }

            @Override
            public void onAdClose() {
                if (mVideoView != null) {
                    mVideoView.resume();
                }
            }
        });
        // The interstitial is shown against this activity.
        rewardAdLoader.showInteractionAd(activity, 1005);
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        // Transparent status bar with dark icons on white bars.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }

    /**
     * Flips the mute state, updates the icon and applies it to the current player.
     */
    public void toggleMute() {
        isMuted = !isMuted;
        mDatabind.voiceIcon.setImageResource(isMuted ? R.mipmap.details_icon_voice_close : R.mipmap.details_icon_voice_open);
        if (mVideoView != null) {
            mVideoView.setMute(isMuted);
        }
    }

    /**
     * A favorite sends the whole bean as JSON; a cancel sends only its id.
     */
    @Override
    public void onFavoriteChanged(boolean isFavorite, VideoTypeListBean.Result.Data.Data_2 bean) {
        if (isFavorite) {
            if (gson == null) {
                gson = new Gson();
            }
            mViewModel.favorite(gson.toJson(bean), "1");
        } else {
            mViewModel.cancelFavorite(bean.getId(), "1");
        }
    }

    /**
     * Entry point for the set buttons. A non-VIP user with no free uses left gets the VIP guide.
     * Otherwise pendingAction is set from the button (0, 1 or 2). A non-VIP user then goes through
     * the VIP guide, unless the video is a guide video in mode A, which opens the reward tips
     * directly, as a VIP user does.
     */
    @Override
    public void onItemSetClick(int from, VideoTypeListBean.Result.Data.Data_2 bean) {
        // Stored first, so every later step acts on this video.
        currentVideo = bean;
        // A free count of 0 or less means no free uses remain; when the config has no user data,
        // this check is skipped.
        if (!isVip &&
                AppConfigHolder.config != null
                && AppConfigHolder.config.getUserData() != null && AppConfigHolder.config.getUserData().getFree_ldx() <= 0) {
            //打开vip对话框
            mViewModel.fetchVipGuide();
            return;
        }
        if (from == 0) {
            //0 来电秀 1 壁纸 2 铃声
            pendingAction = EventType.CALL_SHOW;
            if (guideSwitch == 1) {
                //B方案首次点击设置的打点
                SpUtil spUtil = SpUtil.INSTANCE;
                // Only the first call-show click in mode B is tracked, and it flags the video as a
                // guide video.
                if (!spUtil.getBoolean("IS_FIRST_SET_CALL_SHOW_B",
                        false)) {
                    LogUtil.debug("HomeGuide", "点击设置来电秀 Guide_switch==" + AppConfigHolder.config.getGuide_switch());
                    spUtil.putBoolean("IS_FIRST_SET_CALL_SHOW_B", true);
                    if (currentVideo != null) {
                        currentVideo.setGuide(true);
                    }
                    EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_B_Firstclick_button");
                }
            }
        } else if (from == 1) {
            pendingAction = EventType.WALLPAPER;
        } else if (from == 2) {
            pendingAction = EventType.RING;
        }

        // Example: a non-VIP user in mode A on a guide video goes straight to showRewardTips; the
        // same user on any other video sees the VIP guide first.
        if (!isVip && (!currentVideo.isGuide() || guideSwitch == 1)) {
            //非VIP进入设置再加广告判断
            if (mViewModel != null) {
                mViewModel.fetchVipGuide();
                return;
            }
        }
        // Reached by VIP users, or by mode A guide videos; the reward tips lead to showRewardAd.
        showRewardTips();
    }

    @Override
    public void onItemDownloadChanged(boolean isDownloading, VideoTypeListBean.Result.Data.Data_2 bean) {

    }


    /**
     * 下载视频
     *
     * @param url      视频地址
     * @param fileName 文件名
     */
    public void downloadVideo(String url, String fileName) {
        // Does nothing when the page is gone or a download is already running. The download folder
        // comes from the set method that called this, and the result callback finishes whatever
        // action pendingAction names at that moment.
        if (isPageInvalid()) {
            return;
        }
        if (isDownloading) {
            return;
        }
        // downloadDir was set by the set method that called this.
        LogUtil.error(logTag, "DownPath = " + downloadDir);
        if (downloadUtil == null) {
            downloadUtil = new OkGoDownloadUtil();
        }
        // The download is written into downloadDir under fileName, so the set methods' existence
        // check finds it next time.
        downloadUtil.download(url, downloadDir, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                LogUtil.error(logTag, "downFile onBefore");
                // Set in onBefore, so the single-download guard covers the whole transfer.
                isDownloading = true;
            }

            @Override
            public void onError(String error) {
                LogUtil.error(logTag, "downFile onError" + error);
                if (isPageInvalid()) {
                    return;
                }
                // Clears the guard and warns with a message for the pending action.
                isDownloading = false;
                if (pendingAction == EventType.CALL_SHOW) {
                    ToastUtil.showWarning("来电秀设置失败！");
                } else if (pendingAction == EventType.WALLPAPER) {
                    ToastUtil.showWarning("壁纸设置失败！");
                } else if (pendingAction == EventType.RING) {
                    ToastUtil.showWarning("铃声设置失败！");
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                LogUtil.error(logTag, "downFile onProgress progress = " + progress + " totalSize = " + total);

            }

            @Override
            public void onResponse(File file) {
                LogUtil.error(logTag, "downFile onResponse file.getAbsolutePath()==" + file.getAbsolutePath());
                if (isPageInvalid()) {
                    return;
                }
                // The returned file's path is used, not the path computed by the set method.
                isDownloading = false;
                // 保存文件路径
                String fileAbsolutePath = file.getAbsolutePath();
                // Saves the call-show path and name, then uses the same permission branch as
                // setCallShow.
                if (pendingAction == EventType.CALL_SHOW) {
                    SpUtil spUtil = SpUtil.INSTANCE;
                    spUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", fileAbsolutePath);
                    if (currentVideo != null) {
                        spUtil.putString("SET_CALL_SHOW_NAME", currentVideo.getNm());
                    }
                    if (PermissionHelper.getInstance().hasCallPermission(activity) || guideSwitch != 0) {
                        showSetResultsDialog(0);
                    } else {
                        ToastUtil.showWarning("设置成功");
                        consumeFreeChance();
                        showOpenPermissDialog();
                    }
                } else if (pendingAction == EventType.WALLPAPER) {
                    // Hands the file to the live-wallpaper chooser.
                    setLiveWallpaper(fileAbsolutePath);
                } else if (pendingAction == EventType.RING) {
                    //设置铃声
                    if (RingtoneSetter.INSTANCE.setRingtone(activity, fileAbsolutePath, currentVideo.getNm())) {
                        SpUtil spUtil = SpUtil.INSTANCE;
                        spUtil.putString("KEY_RING_SAVE_PATH", fileAbsolutePath);
                        if (currentVideo != null) {
                            //保存铃声名称
                            spUtil.putString("SET_SOUND_NAME", currentVideo.getNm());
                        }
                        showSetResultsDialog(2);
                    } else {
                        ToastUtil.showWarning("铃声设置失败！");
                    }
                }
            }
        });

    }

    /**
     * Public, like toggleMute, and reachable through the binding proxy set in initView; it hands
     * the back press to the activity.
     */
    public void finishActivity() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

}
