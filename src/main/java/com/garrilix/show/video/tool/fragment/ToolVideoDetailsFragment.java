/*
 * Shows a pager of videos, one page at a time, and lets the user turn the selected video into a
 * call-show video, a live wallpaper or a ringtone. The list comes either as JSON in the fragment
 * arguments or from the view model, whose results reach handleListResult through createObserver. A
 * single VideoView is moved into whichever page is selected and given a proxy cache URL. Each set
 * action records selectedVideo and settingType, passes the needed permission dialogs, then reuses
 * a file already in the app's download folder or downloads it, and the download callback picks the
 * action again from settingType.
 */
package com.garrilix.show.video.tool.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppContext;
import com.garrilix.common.event.EventType;
import com.garrilix.common.model.callshow.VideoTypeListBean;
import com.garrilix.mvvm.base.BaseDbFragment;
import com.garrilix.show.R;
import com.garrilix.show.databinding.ToolFragmentVideoPlayBinding;
import com.garrilix.show.video.service.LiveWallpaperService;
import com.garrilix.show.video.service.PhoneVideoService.PhoneListenerService;
import com.garrilix.show.video.tool.adapter.ToolVideoDetailsAdapter;
import com.garrilix.show.video.ui.dialog.CustomFullScreenPopup;
import com.garrilix.show.video.ui.dialog.SoundTypeDialog;
import com.garrilix.show.video.ui.dialog.ToolSetSoundTypeDialog;
import com.garrilix.show.video.util.OkGoDownloadUtil;
import com.garrilix.show.video.util.PermissionHelper;
import com.garrilix.show.video.util.PlayerUtil;
import com.garrilix.show.video.viewmodel.VideoPlayViewModel;
import com.garrilix.show.video.widget.controller.XVideoController;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import unnamed.ClickGuard;
import unnamed.DelayedTask;
import unnamed.DelayedTaskRunner;
import unnamed.FileUtil;
import unnamed.ListResult;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.PermissionCallback;
import unnamed.PermissionDialog;
import unnamed.PlayerCleaner;
import unnamed.ProxyCacheManager;
import unnamed.RenderViewFactory;
import unnamed.RingtoneSetter;
import unnamed.SpUtil;
import unnamed.ToastUtil;
import unnamed.VideoItemListener;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * Acts as the adapter's VideoItemListener, so set, collect and like taps on a page come back here
 * through onSetClick, onCollect and onLike.
 */
public class ToolVideoDetailsFragment extends BaseDbFragment<VideoPlayViewModel, ToolFragmentVideoPlayBinding>  implements VideoItemListener {

    /**
     * Tag for LogUtil output, taken from the runtime class name.
     */
    private String logTag = getClass().getSimpleName();
    private ViewPager2 viewPager;
    private RecyclerView recyclerView;
    private ToolVideoDetailsAdapter adapter;

    /**
     * Index of the page the player belongs to; onPageSelected ignores a selection equal to it, and
     * playCurrentPage replays it after a list load.
     */
    private int currentPosition;
    /**
     * Set only by the constructor; initView publishes its negation to the view model's title
     * LiveData.
     */
    private boolean fromList;
    /**
     * Page to open first: read from the arguments, or -1 when the list is fetched here, which
     * skips the posted playInitialItem call.
     */
    private int startIndex = 0;
    /**
     * Reset to 0 on refresh, incremented on load more, and read from the arguments, where -2
     * disables the refresh layout.
     */
    private int currentPage = 0; // 当前页码
    /**
     * Handed to the adapter in initViewPager; initView may replace it from the arguments before
     * that call, and later loads only clear and append to it.
     */
    private ArrayList<VideoTypeListBean.Result.Data.Data_2> videoList = new ArrayList<>();
    /**
     * Written by initData from SpUtil with a default, and by initView with that same value when no
     * arguments exist; passed to loadVideos.
     */
    private String videoType;

    /**
     * True until the first page switch has played; makes that switch wait 100 ms instead of 0.
     */
    private boolean delayPageSwitch;
    /**
     * Video the current set action applies to; written by onSetClick and read by the set methods
     * and the download callback.
     */
    private VideoTypeListBean.Result.Data.Data_2 selectedVideo;
    /**
     * Created once and reused; its callback and tip are replaced on every request so they match
     * the current settingType.
     */
    private PermissionDialog permissionDialog;
    /**
     * Registered in initView; its result goes to onPermissionResult.
     */
    private ActivityResultLauncher<String[]> permissionLauncher;
    /**
     * Opens the system write-settings screen for the ringtone path.
     */
    private ActivityResultLauncher<Intent> writeSettingsLauncher;
    /**
     * Opens the live wallpaper picker; its result decides whether the wallpaper counts as set.
     */
    private ActivityResultLauncher<Intent> wallpaperLauncher;

    /**
     * One player shared by all pages; playVideoAt releases it and adds it to the chosen page's
     * container.
     */
    private VideoView videoView;
    private XVideoController videoController;
    /**
     * Kept across pages so the volume icon matches after each switch.
     */
    private boolean muted;
    private Activity activity;
    /**
     * Set by every set method before its file check; downloadVideo saves into saveDir.
     */
    private String saveDir, filePath;
    private OkGoDownloadUtil downloadUtil;
    /**
     * Blocks a second download while one is in flight; set in onBefore, cleared in onError and
     * onResponse.
     */
    private boolean downloading;
    /**
     * Action in progress (call show, wallpaper or ringtone); permission, cancel and download
     * callbacks read it when they fire, not when they were created.
     */
    private int settingType;
    /**
     * Chosen in the sound type dialog: when true, a successful call-show setting also sets the
     * same file as ringtone.
     */
    private boolean ringtoneSelected;
    /**
     * Built once in showLoadingDialog and reused by each new loading dialog.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Toast layout inflated once and refilled for each tip.
     */
    private View resultView;
    private LoadingDialog loadingDialog;
    /**
     * Guards setLiveWallpaper against launching the picker twice; cleared by the picker result or
     * on a launch error.
     */
    private boolean settingWallpaper;
    private SoundTypeDialog soundTypeDialog;
    /**
     * Created lazily wherever JSON is needed.
     */
    private Gson gson;
    private ProxyCacheManager proxyCacheManager;

    /**
     * No-argument constructor, as fragment recreation requires; delegates with fromList false.
     */
    public ToolVideoDetailsFragment() {
        this(false);
    }

    /**
     * Reuses a file already in the download folder or downloads it; in both cases the work
     * continues in setLiveWallpaper, since settingType is WALLPAPER. A missing selection or empty
     * URL ends with a failure tip.
     */
    private void setWallpaper() {
        if (selectedVideo == null) {
            showResultTip("壁纸设置失败", false);
            return;
        }
        String videoUrl = selectedVideo.getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            showResultTip("壁纸设置失败", false);
            return;
        }
        showLoadingDialog(0);
        // App-specific external downloads folder plus a fixed subfolder; all three set actions
        // build the same path, so a file downloaded for one action is reused by the others.
        saveDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + "jlCallShow" + "/";
        int queryIndex = videoUrl.indexOf("?");
        String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, queryIndex < 0 ? videoUrl.length() : queryIndex);
        filePath = saveDir + fileName;
        boolean exists = FileUtil.exists(filePath);// 是否存在文件
        if (exists) {
            LogUtil.debug(logTag, "fileAbsolutePath==" + filePath);
            setLiveWallpaper(filePath);
        } else {
            LogUtil.debug(logTag, "initData pvUrl==" + videoUrl);
            downloadVideo(videoUrl, fileName);
        }
    }

    /**
     * Same lookup as setWallpaper, but the call show is recorded in SpUtil rather than applied
     * through the system. A cached file gives success at once; otherwise the download callback
     * finishes the job.
     */
    private void setCallShow() {
        if (selectedVideo == null) {
            showResultTip("来电秀设置失败", false);
            return;
        }
        String videoUrl = selectedVideo.getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            showResultTip("来电秀设置失败", false);
            return;
        }
        showLoadingDialog(0);
        saveDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + "jlCallShow" + "/";
        int queryIndex = videoUrl.indexOf("?");
        String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, queryIndex < 0 ? videoUrl.length() : queryIndex);
        filePath = saveDir + fileName;
        SpUtil spUtil = SpUtil.INSTANCE;
        // Written before the file check, so it holds the latest selection even if the download
        // later fails.
        spUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH2",videoUrl);
        boolean exists = FileUtil.exists(filePath);// 是否存在文件
        if (exists) {
            LogUtil.debug(logTag, "fileAbsolutePath==" + filePath);
            // Rewrites path and name only when a different file was stored before.
            if (!TextUtils.equals(spUtil.getString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", ""), filePath)) {
                spUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", filePath);
                spUtil.putString("SET_CALL_SHOW_NAME",selectedVideo.getNm());
            }
            showResultTip("来电秀设置成功", true);
            // The ringtone outcome is not reported; only the call-show success tip is shown.
            if (ringtoneSelected) {
                RingtoneSetter.INSTANCE.setRingtone(activity,filePath,selectedVideo.getNm());
            }
        } else {
            LogUtil.debug(logTag, "initData videoUrl==" + videoUrl);
            downloadVideo(videoUrl, fileName);
        }
    }

    /**
     * Shows an explanation dialog before the system prompt; confirming launches
     * permissionLauncher, whose result returns to onPermissionResult, and cancelling shows a toast
     * for the current settingType.
     */
    private void requestStoragePermission() {
        if(permissionDialog == null){
            permissionDialog = new PermissionDialog(activity);
        }
        permissionDialog.setCallback(new PermissionCallback() {
            @Override
            public void onConfirm() {
                if (permissionLauncher != null) {
                    // Wallpaper asks for read and write, matching the check in onSetClick; the
                    // other actions ask for write only.
                    if(settingType == EventType.WALLPAPER){
                        permissionLauncher.launch(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        });
                    }else {
                        permissionLauncher.launch(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        });
                    }
                }
            }

            @Override
            public void onCancel() {
                if(settingType == EventType.CALL_SHOW){
                    ToastUtil.showToast("需要授权使用存储权限，才能设置来电秀哦");
                }else if(settingType == EventType.WALLPAPER){
                    ToastUtil.showToast("需要授权使用存储权限，才能设置壁纸哦");
                }else if(settingType == EventType.RINGTONE){
                    ToastUtil.showToast("需要授权使用存储、系统设置权限，才能设置铃声哦");
                }
            }
        });
        permissionDialog.setMessage("是否确认开启权限？");
        if(settingType == EventType.CALL_SHOW){
            permissionDialog.setTip("为了能正常下载来电秀视频到手机上使用，请允许使用手机的存储权限");
        }else if(settingType == EventType.WALLPAPER){
            permissionDialog.setTip("为了能正常下载壁纸到手机上使用，请允许使用手机的存储权限");
        }else if(settingType == EventType.RINGTONE){
            permissionDialog.setTip("为了能正常下载铃声并且设置到手机上使用，请允许使用手机的存储及系统设置权限");
        }
        // Avoids showing a dialog that is already visible when a request repeats.
        if(!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    /**
     * Nulling the field lets later calls and the delayed dismiss in showLoadingDialog skip a
     * dialog that is already gone.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Ends the refresh or load-more indicator that loadVideoList started, then on success replaces
     * (refresh) or extends (load more) the list, redraws all pages and plays currentPosition. A
     * failed or error result only stops the indicator.
     */
    private void handleListResult(ListResult<VideoTypeListBean.Result.Data.Data_2> result) {
        if (isPageInvalid()) return;
        if(result.isRefresh()){
            mDatabind.refreshLayout.finishRefresh();
        }else {
            mDatabind.refreshLayout.finishLoadMore();
        }
        if(result.isSuccess() && !result.isError()){
            if( result.isRefresh()){
                videoList.clear();
            }
            videoList.addAll(result.getData());
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
            // Posted with a delay so the new items are bound before playVideoAt searches the
            // pager's children for the page's holder.
            viewPager.postDelayed(()->{
                playCurrentPage();
            },100);
        }
    }

    /**
     * Callback for ToolSetSoundTypeDialog; restarts the ringtone permission check and returns null
     * as its Kotlin Unit result.
     */
    private Unit retryAfterPermission() {
        checkRingtonePermission();
        return null;
    }

    /**
     * Checks in order: the PermissionHelper permissions (if missing, only the full-screen popup is
     * shown), then write storage, then setCallShow; a missing storage permission goes through
     * requestStoragePermission and resumes in onPermissionResult.
     */
    private void trySetCallShow() {
        if(!PermissionHelper.getInstance().hasPermission(activity)){
            showFullScreenPopup();
        }else {
            PhoneListenerService.initSystemCallCore();
            if (ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setCallShow();
            } else {
                requestStoragePermission();
            }
        }
    }

    /**
     * Both buttons continue to trySetCallShow and differ only in ringtoneSelected; confirm also
     * stores the sound type as ringtone, with notification and alarm false.
     */
    private void showSoundTypeDialog() {
        if(isPageInvalid()) return;
        // Built once; later calls show it again with the same callback.
        if(soundTypeDialog == null){
            soundTypeDialog = new SoundTypeDialog(activity);
            soundTypeDialog.setCanceledOnTouchOutside(true);
            soundTypeDialog.setCallback(new PermissionCallback() {
                @Override
                public void onConfirm() {
                    SpUtil spUtil = SpUtil.INSTANCE;
                    spUtil.putBoolean("IS_SOUND_TYPE_RINGTONE", true);
                    spUtil.putBoolean("IS_SOUND_TYPE_NOTIFICATION", false);
                    spUtil.putBoolean("IS_SOUND_TYPE_TYPE_ALARM", false);
                    ringtoneSelected = true;
                    trySetCallShow();
                }

                @Override
                public void onCancel() {
                    ringtoneSelected = false;
                    trySetCallShow();
                }
            });
        }
        if(!soundTypeDialog.isShowing()){
            soundTypeDialog.show();
        }
    }

    /**
     * The d_type codes match the second argument of collectVideo and cancelCollect: "1" comes from
     * onCollect, "2" from onLike.
     */
    @Override
    public void createObserver() {
        mViewModel.getCollectLiveData().observe(getViewLifecycleOwner(),bean->{
            if(TextUtils.equals("1",bean.getD_type())){
                ToastUtil.showResultToast("收藏成功");
            }else if(TextUtils.equals("2",bean.getD_type())){
                ToastUtil.showResultToast("点赞成功");
            }
        });
        mViewModel.getCancelCollectLiveData().observe(getViewLifecycleOwner(),bean->{
            if(TextUtils.equals("1",bean.getD_type())){
                ToastUtil.showResultToast("取消收藏成功");
            }else if(TextUtils.equals("2",bean.getD_type())){
                ToastUtil.showResultToast("取消点赞成功");
            }
        });
        mViewModel.getVideoListLiveData().observe(getViewLifecycleOwner(), new Observer<ListResult<VideoTypeListBean.Result.Data.Data_2>>() {
            @Override
            public void onChanged(ListResult<VideoTypeListBean.Result.Data.Data_2> result) {
                handleListResult(result);
            }
        });
    }

    /**
     * Starts a refresh or load-more request; the view model receives only isRefresh, videoType and
     * the fixed "12".
     */
    private void loadVideoList(boolean isRefresh){
        if(isRefresh){
            currentPage = 0;
            // Asks the layout to end this refresh after 10000 ms as unsuccessful, so the header
            // stops even without a response; handleListResult calls finishRefresh when a result
            // arrives.
            mDatabind.refreshLayout.finishRefresh(10000,false,null);
        }else {
            currentPage++;
            mDatabind.refreshLayout.finishLoadMore(10000, false, false);
        }
        mViewModel.loadVideos(isRefresh, videoType, "12");
    }

    /**
     * Closes any loading dialog first, so each action ends with it gone, then shows the reused
     * layout as a centred custom toast with a success or fail icon left of the text.
     */
    private void showResultTip(String tip, boolean isSuccess) {
        if(isPageInvalid()) return;
        dismissLoading();
        if(resultView == null){
            resultView = View.inflate(activity, R.layout.dialog_set_results_tool,null);
        }
        TextView tipsTv = resultView.findViewById(R.id.tipsTv);
        tipsTv.setText(tip);
        tipsTv.setCompoundDrawablesWithIntrinsicBounds(isSuccess ? R.mipmap.tool_icon_result_succeed : R.mipmap.tool_icon_result_fail, 0, 0, 0);
        ToastUtil.setView(resultView);
        ToastUtil.setGravity(Gravity.CENTER, 0, 0);
        ToastUtil.show();
    }

    /**
     * State 0 shows a spinning view that stays until dismissed; any other state shows a success
     * view, and state 1 closes itself after 1500 ms. Every caller here passes 0. A previous dialog
     * is closed first, so the field tracks only the newest one.
     */
    private void showLoadingDialog(int state) {
        if(isPageInvalid()) return;
        dismissLoading();
        if (rotateAnimation == null) {
            // One full turn about the view's centre every 800 ms, linear and repeating
            // indefinitely.
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setFillAfter(true);
        }
        loadingDialog = new LoadingDialog(activity, true);
        loadingDialog.setCanceledOnTouchOutside(true);
        View loadingView = View.inflate(activity,R.layout.dialog_set_loading_tool,null);
        ImageView imageIv = loadingView.findViewById(R.id.imageIv);
        TextView tipsTv = loadingView.findViewById(R.id.tipsTv);
        if (state == 0) {
            tipsTv.setText("正在设置");
            imageIv.setImageResource(R.mipmap.tool_icon_set_loading);
            imageIv.startAnimation(rotateAnimation);
        } else {
            tipsTv.setText("设置成功");
            imageIv.setImageResource(R.mipmap.tool_icon_set_succeed);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setLoadingView(loadingView);
            loadingDialog.show();
            if (state == 1) {
                // Dismisses whatever dialog loadingDialog refers to after 1500 ms, as long as the
                // page is still valid.
                DelayedTaskRunner.postDelayed(new DelayedTask() {
                    @Override
                    public void run() {
                        if(isPageInvalid()) return;
                        if(loadingDialog != null){
                            loadingDialog.dismiss();
                        }
                    }
                },1500);
            }
        }
    }

    /**
     * Reads the video category from SpUtil and connects pull-to-refresh and load-more to
     * loadVideoList.
     */
    @Override
    public void initData() {
        videoType = SpUtil.INSTANCE.getString("VIDEO_TYPE","315873");
        mDatabind.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadVideoList(true);
            }
        });
        mDatabind.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadVideoList(false);
            }
        });
    }

    /**
     * Binds the layout, registers the three result launchers, builds the list from the arguments
     * or starts a fetch, then sets up the pager and player; a non-negative startIndex posts
     * playInitialItem.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mDatabind.setClick(this);
        mDatabind.setVm(mViewModel);
        activity = getActivity();
        initStatusBar();
        // Registered during setup, since the Activity Result API allows registration only before
        // the fragment is started.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionResult
        );
        writeSettingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // The result code is not consulted; canWrite is checked again after the
                    // settings screen closes.
                    if (!android.provider.Settings.System.canWrite(activity)) {
                        ToastUtil.showToast("需要授权系统设置权限，才能设置铃声哦");
                    }else {
                        setRingtone();
                    }
                }
        );
        wallpaperLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Runs for any picker result: clears the re-entry guard, the loading
                        // dialog and the app-wide live wallpaper flag before judging success.
                        settingWallpaper = false;
                        dismissLoading();
                        AppContext.instance.setLiveWallpaperActive(false);
                        // Counts as set only when the picker returned RESULT_OK and the service is
                        // running; then the pending path from setLiveWallpaper becomes the current
                        // path.
                        if(LiveWallpaperService.isLiveWallpaperRunning(activity, activity.getPackageName())
                                && result.getResultCode() == Activity.RESULT_OK){
                            SpUtil spUtil = SpUtil.INSTANCE;
                            spUtil.putString("KEY_WALLPAPER_SAVE_PATH_CURRENT",spUtil.getString("KEY_WALLPAPER_SAVE_PATH",""));
                            showResultTip("壁纸设置成功", true);
                        } else {
                            showResultTip("壁纸还没设置成功哦~", false);
                        }
                    }
                }
        );

        Bundle bundle = getArguments();
        if(bundle != null){
            // Both branches delay the first page switch.
            delayPageSwitch = true;
            currentPage = bundle.getInt("currentPage", 0);
            startIndex = bundle.getInt("index", 0);
            String videoBean = bundle.getString("bean");
            if(!TextUtils.isEmpty(videoBean)){
                if(gson == null){
                    gson = new Gson();
                }
                // Replaces the list with the one passed in, before initViewPager hands it to the
                // adapter.
                videoList = gson.fromJson(videoBean,new TypeToken<List<VideoTypeListBean.Result.Data.Data_2>>(){}.getType());
            }
            // A currentPage of -2 in the arguments disables the refresh layout.
            if(currentPage == -2){
                mDatabind.refreshLayout.setEnabled(false);
            }
        }else {
            delayPageSwitch = true;
            // -1 skips playInitialItem; handleListResult plays once the first load arrives.
            startIndex = -1;
            videoType = "315873";
            loadVideoList(true);
        }
        initViewPager();
        initPlayer();
        proxyCacheManager = ProxyCacheManager.getInstance(activity);
        if(startIndex >=0 ){
            // Posted so the pager has laid out its children before the first play or jump.
            viewPager.post(() -> playInitialItem());
        }
        mViewModel.getTitleLiveData().setValue(!fromList);
    }

    /**
     * Creates the single looping VideoView with its render view factory and controller;
     * playVideoAt later attaches it to pages.
     */
    private void initPlayer() {
        videoView = new VideoView(activity);
        videoView.setLooping(true);// 循环播放
        videoView.setRenderViewFactory(RenderViewFactory.create());
        videoController = new XVideoController(activity);
        videoView.setVideoController(videoController);
    }

    /**
     * setRingtone needs both write-settings access and write storage; if write settings is
     * missing, the storage request comes first and onPermissionResult then opens the
     * write-settings screen.
     */
    private void checkRingtonePermission() {
        // 检查是否可以写系统设置
        if (!android.provider.Settings.System.canWrite(activity)) {
            requestStoragePermission();
        }else {
            if (ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setRingtone();
            } else {
                requestStoragePermission();
            }
        }
    }

    /**
     * A cached file is set directly, storing path and name only when the path changed, and
     * RingtoneSetter's result decides the tip; otherwise the file is downloaded and onResponse
     * sets it.
     */
    private void setRingtone() {
        if (selectedVideo == null) {
            showResultTip("铃声设置失败", false);
            return;
        }
        String videoUrl = selectedVideo.getUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            showResultTip("铃声设置失败", false);
            return;
        }
        showLoadingDialog(0);
        saveDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + "jlCallShow" + "/";
        int queryIndex = videoUrl.indexOf("?");
        String fileName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, queryIndex < 0 ? videoUrl.length() : queryIndex);
        filePath = saveDir + fileName;
        boolean exists = FileUtil.exists(filePath);// 是否存在文件
        if (exists) {
            LogUtil.debug(logTag, "fileAbsolutePath==" + filePath);
            SpUtil spUtil = SpUtil.INSTANCE;
            if (!TextUtils.equals(spUtil.getString("KEY_RING_SAVE_PATH", ""), filePath)) {
                spUtil.putString("KEY_RING_SAVE_PATH", filePath);
                spUtil.putString("SET_SOUND_NAME", selectedVideo.getNm());
            }
            dismissLoading();
            if (RingtoneSetter.INSTANCE.setRingtone(activity, filePath, selectedVideo.getNm())) {
                showResultTip("铃声设置成功", true);
            } else {
                showResultTip("铃声设置失败", false);
            }
        } else {
            LogUtil.debug(logTag, "initData pvUrl==" + videoUrl);
            downloadVideo(videoUrl, fileName);
        }
    }

    /**
     * Shown when PermissionHelper reports a missing permission; ClickGuard.canShow decides whether
     * it appears now.
     */
    private void showFullScreenPopup() {
        if (ClickGuard.canShow()) {
            new XPopup.Builder(getContext())
                    .ᨹ(true)
                    .ᾦ(true)
                    .asCustom(new CustomFullScreenPopup(getContext()))
                    .show();
        }
    }

    /**
     * Ringtone entry point: the dialog calls retryAfterPermission, which restarts
     * checkRingtonePermission.
     */
    private void showSetTypeDialog() {
        if(isPageInvalid()) return;
        new XPopup.Builder(getContext())
                .asCustom(new ToolSetSoundTypeDialog(activity, this::retryAfterPermission))
                .show();
    }

    @Override
    public int layoutId() {
        return R.layout.tool_fragment_video_play;
    }

    /**
     * Resets the shared flag 500 ms after creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标记没打开其他页面(打开返回播放页面)
        DelayedTaskRunner.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                SpUtil.INSTANCE.putBoolean("打开返回播放页面",false);
            }
        },500);
    }

    private void initViewPager() {
        viewPager = mDatabind.viewPager;
        // Keeps up to four pages on each side bound, so neighbouring pages already have holders
        // when selected.
        viewPager.setOffscreenPageLimit(4);
        adapter = new ToolVideoDetailsAdapter(videoList, this);
        viewPager.setAdapter(adapter);
        // 禁用ViewPager2的过度滚动
        viewPager.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            private int scrollPosition;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == scrollPosition) {
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Ignores re-selection of the playing page; the null check covers callbacks after
                // the pager is gone.
                if(position == currentPosition) return;
                if(viewPager == null) return;
                currentPosition = position;
                // The first switch waits 100 ms while delayPageSwitch is set; later switches are
                // only posted.
                viewPager.postDelayed(()->{
                    playSelected();
                },delayPageSwitch ? 100 : 0);
            }

            private void playSelected() {
                delayPageSwitch = false;
                playVideoAt(currentPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // 获取RecyclerView并优化
        recyclerView = (RecyclerView) viewPager.getChildAt(0);
        // ViewPager2's first child is its internal RecyclerView; without an item animator,
        // notifyDataSetChanged redraws pages without change animations.
        recyclerView.setItemAnimator(null);
    }

    /**
     * Index 0 is played directly because currentPosition already starts at 0, so onPageSelected
     * would drop it; any other index is reached by a jump without animation, whose selection
     * callback then plays it.
     */
    private void playInitialItem() {
        if(startIndex == 0){
            playVideoAt(0);
        }else {
            viewPager.setCurrentItem(startIndex,false);
        }
    }

    /**
     * Searches the pager's attached child views for the holder bound to position, read from each
     * view's tag; if none matches, nothing plays. When found, it releases and prepares the player,
     * sets the proxy URL of that list item, links the controller to the page's cover and inserts
     * the player at index 0 of the page container, beneath its other children, then starts.
     */
    private void playVideoAt(int position) {
        if (isPageInvalid() || videoView == null || recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            ToolVideoDetailsAdapter.ViewHolder holder =
                    ( ToolVideoDetailsAdapter.ViewHolder) child.getTag();
            if (holder.position == position) {
                // Marks playback as active in the view model.
                mViewModel.getPlayingLiveData().setValue(true);
                mDatabind.volumeIcon.setImageResource(muted ? R.mipmap.details_icon_voice_close : R.mipmap.details_icon_voice_open);
                videoView.release();
                PlayerUtil.prepare(videoView);
                String proxyUrl = proxyCacheManager.getProxyUrl(videoList.get(position).getUrl());
                LogUtil.debug(logTag,"startPlay: position: "+position+"  url: "+proxyUrl);
                videoView.setUrl(proxyUrl);
                videoController.setCover(holder.coverView, true);
                holder.playerContainer.addView(videoView, 0);
                videoView.start();
                currentPosition = position;
                return;
            }
        }
    }

    /**
     * Replays the remembered page; used after list loads.
     */
    private void playCurrentPage() {
        playVideoAt(currentPosition);
    }

    /**
     * Stores the file as the pending wallpaper path, raises the app-wide live wallpaper flag and
     * launches the system live wallpaper picker for LiveWallpaperService, with the file as an
     * extra. The outcome is handled in wallpaperLauncher's callback; a launch failure rolls back
     * path, flag and guard.
     */
    private void setLiveWallpaper(String fileAbsolutePath) {
        // A second request while the picker is pending only reopens the spinner.
        if(settingWallpaper){
            showLoadingDialog(0);
            return;
        }
        try {
            settingWallpaper = true;
            SpUtil spUtil = SpUtil.INSTANCE;
            spUtil.putString("KEY_WALLPAPER_SAVE_PATH", fileAbsolutePath);
            AppContext.instance.setLiveWallpaperActive(true);
            Intent intent = new Intent();
            intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,new ComponentName(activity.getPackageName(), LiveWallpaperService.class.getCanonicalName()));
            intent.putExtra("wallpaper_filepath",fileAbsolutePath);
            wallpaperLauncher.launch(intent);
            dismissLoading();
        }catch (Exception e){
            e.printStackTrace();
            SpUtil.INSTANCE.putString("KEY_WALLPAPER_SAVE_PATH", "");
            AppContext.instance.setLiveWallpaperActive(false);
            dismissLoading();
            settingWallpaper = false;
            dismissLoading();
        }

    }

    /**
     * Releases the shared player, shuts down the proxy cache manager obtained in initView and runs
     * PlayerCleaner.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(videoView != null){
            videoView.release();
        }
        proxyCacheManager.shutdown();
        PlayerCleaner.clean(activity);
    }

    /**
     * Pauses the shared player with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(videoView != null){
            videoView.pause();
        }
    }

    /**
     * Resumes the shared player with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(videoView != null){
            videoView.resume();
        }
    }

    /**
     * Type 0 is call show, 1 wallpaper, 2 ringtone; other values only record the video.
     * settingType is stored first because every later callback branches on it.
     */
    @Override
    public void onSetClick(int type, VideoTypeListBean.Result.Data.Data_2 video) {
        selectedVideo = video;
        if(type == 0){
            settingType = EventType.CALL_SHOW;
            showSoundTypeDialog();
        }else if(type == 1){
            settingType = EventType.WALLPAPER;
            // Wallpaper needs both read and write storage before setWallpaper.
            if (ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                setWallpaper();
            } else {
                requestStoragePermission();
            }
        }else if(type == 2){
            settingType = EventType.RINGTONE;
            showSetTypeDialog();
        }
    }

    /**
     * Every entry must be granted, and an empty map counts as granted. On success it continues the
     * action in settingType; a ringtone still lacking write-settings access goes to that system
     * screen, which resumes in writeSettingsLauncher.
     */
    private void onPermissionResult(Map<String, Boolean> result) {
        boolean allGranted = true;
        // 遍历所有权限的授权结果
        for (Boolean granted : result.values()) {
            if (!granted) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            if(settingType == EventType.CALL_SHOW){
                setCallShow();
            }else if(settingType == EventType.WALLPAPER){
                setWallpaper();
            }else if(settingType == EventType.RINGTONE){
                if (!android.provider.Settings.System.canWrite(activity)) {
                    // 引导用户进入设置页面授权
                    Uri packageUri = Uri.parse("package:" + activity.getPackageName());
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
                    writeSettingsLauncher.launch(intent);
                } else {
                    setRingtone();
                }
            }
        } else {
            if(settingType == EventType.CALL_SHOW){
                ToastUtil.showToast("需要授权使用存储权限，才能设置来电秀哦");
            }else if(settingType == EventType.WALLPAPER){
                ToastUtil.showToast("需要授权使用存储权限，才能设置壁纸哦");
            }else if(settingType == EventType.RINGTONE){
                ToastUtil.showToast("需要授权使用存储权限，才能设置铃声哦");
            }
        }
    }

    /**
     * Flips the shared mute flag, updates the icon and applies it to the player if one exists.
     */
    public void toggleMute() {
        muted = !muted;
        mDatabind.volumeIcon.setImageResource(muted ? R.mipmap.details_icon_voice_close : R.mipmap.details_icon_voice_open);
        if (videoView != null) {
            videoView.setMute(muted);
        }
    }

    /**
     * Downloads into saveDir, which the calling set method has just set. The callback finishes the
     * action in settingType as it stands when the download ends; callbacks after the page became
     * invalid are dropped.
     */
    public void downloadVideo(String videoUrl, String fileName) {
        if(isPageInvalid()) return;
        if (downloading) return;
        LogUtil.error(logTag, "DownPath = " + saveDir);
        if (downloadUtil == null) {
            downloadUtil = new OkGoDownloadUtil();
        }
        downloadUtil.download(videoUrl, saveDir, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                LogUtil.error(logTag, "downFile onBefore");
                downloading = true;
            }

            @Override
            public void onProgress(float progress, long max) {
                LogUtil.error(logTag, "downFile onProgress progress = " + progress + " totalSize = " + max);
            }

            @Override
            public void onError(String error) {
                LogUtil.error(logTag, "downFile onError" + error);
                if(isPageInvalid()) return;
                ToastUtil.showToast("来电秀设置失败！");
                downloading = false;
                dismissLoading();
                if(settingType == EventType.CALL_SHOW){
                    showResultTip("来电秀设置失败", false);
                }else if(settingType == EventType.WALLPAPER){
                    showResultTip("壁纸设置失败", false);
                }else if(settingType == EventType.RINGTONE){
                    showResultTip("铃声设置失败", false);
                }
            }

            @Override
            public void onResponse(File file) {
                LogUtil.error(logTag, "downFile onResponse file.getAbsolutePath()==" + file.getAbsolutePath());
                if(isPageInvalid()) return;
                downloading = false;
                String fileAbsolutePath = file.getAbsolutePath();
                // Mirrors setCallShow for a fresh file, but always stores the path.
                if (settingType == EventType.CALL_SHOW) {
                    SpUtil spUtil = SpUtil.INSTANCE;
                    spUtil.putString("KEY_CALL_SHOW_VIDEO_SAVE_PATH", fileAbsolutePath);
                    if(selectedVideo != null){
                        spUtil.putString("SET_CALL_SHOW_NAME",selectedVideo.getNm());
                    }
                    showResultTip("来电秀设置成功", true);
                    if (ringtoneSelected) {
                        RingtoneSetter.INSTANCE.setRingtone(activity,fileAbsolutePath,selectedVideo.getNm());
                    }
                } else if (settingType == EventType.WALLPAPER) {
                    setLiveWallpaper(fileAbsolutePath);
                } else if (settingType == EventType.RINGTONE) {
                    // Ringtone path and name are stored only after RingtoneSetter succeeds.
                    if(RingtoneSetter.INSTANCE.setRingtone(activity,fileAbsolutePath,selectedVideo.getNm())){
                        SpUtil spUtil = SpUtil.INSTANCE;
                        spUtil.putString("KEY_RING_SAVE_PATH", fileAbsolutePath);
                        if(selectedVideo != null){
                            spUtil.putString("SET_SOUND_NAME",selectedVideo.getNm());
                        }
                        showResultTip("铃声设置成功", true);
                    }else {
                        showResultTip("铃声设置失败", false);
                    }
                }
            }
        });
    }

    /**
     * Transparent status bar with dark icons, white status and navigation bar colours.
     */
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }

    /**
     * Collect sends the whole item as JSON with code "1"; un-collect sends only its id. The toasts
     * come from createObserver.
     */
    @Override
    public void onCollect(boolean isCollect, VideoTypeListBean.Result.Data.Data_2 item) {
        if(isCollect){
            if(gson == null){
                gson = new Gson();
            }
            mViewModel.collectVideo(gson.toJson(item),"1");
        }else {
            mViewModel.cancelCollect(item.getId(),"1");
        }
    }

    /**
     * Same as onCollect with code "2".
     */
    @Override
    public void onLike(boolean isLike, VideoTypeListBean.Result.Data.Data_2 item) {
        if(isLike){
            if(gson == null){
                gson = new Gson();
            }
            mViewModel.collectVideo(gson.toJson(item),"2");
        }else {
            mViewModel.cancelCollect(item.getId(),"2");
        }
    }

    /**
     * Forwards to the host activity's back handling; does nothing before initView has stored the
     * activity.
     */
    public void goBack() {
        if(activity != null){
            activity.onBackPressed();
        }
    }

    /**
     * fromList sets the title LiveData value in initView.
     */
    public ToolVideoDetailsFragment(boolean fromList) {
        this.fromList = fromList;
    }
}
