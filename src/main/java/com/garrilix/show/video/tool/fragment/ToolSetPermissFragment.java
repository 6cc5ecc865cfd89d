/*
 * Runs the call-show permission setup screen. It reads five permission states from
 * PermissionHelper into a list, shows them in the recycler, and redraws a progress summary through
 * a Handler message. Taps on the one-tap button or on single items open system settings or
 * permission prompts. onResume and onRequestPermissionsResult then rebuild the list and post
 * message 3 so the counts catch up with what was granted. On Xiaomi, Redmi and vivo devices, a
 * dialog asks for extra manual permissions until a stored flag records its confirmation.
 */
package com.garrilix.show.video.tool.fragment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppContext;
import com.garrilix.common.bean.ccy.ItemStringBean;
import com.garrilix.common.widget.bar.StripeProgressBar;
import com.garrilix.show.R;
import com.garrilix.show.video.BaseVideoFragment;
import com.garrilix.show.video.service.PermissAccessiabilityService;
import com.garrilix.show.video.service.PhoneVideoService.PhoneListenerService;
import com.garrilix.show.video.ui.dialog.OpenPermissXiaoMiDialog;
import com.garrilix.show.video.util.PermissStateManager;
import com.garrilix.show.video.util.PermissionHelper;
import com.garrilix.show.video.viewmodel.VideoPlayViewModel;
import com.garrilix.show.video.widget.SetToolPermissRecycerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdStateChecker;
import unnamed.DelayedTask;
import unnamed.DelayedTaskRunner;
import unnamed.Router;
import unnamed.SpUtil;

public class ToolSetPermissFragment extends BaseVideoFragment<VideoPlayViewModel> implements View.OnClickListener, SetToolPermissRecycerView.PermissItemClickListener {

    /**
     * Built with the no-argument Handler constructor, so it delivers messages on the Looper of the
     * thread that creates the fragment.
     */
    private PermissHandler handler = new PermissHandler();


    /**
     * Handles three message codes. Codes 1 and 2 swap between the permission layout and the opened
     * layout and store the dialog-type flag as "true" or "false". Code 3 redraws the progress
     * summary from a fresh permission list. Each case returns early when its views are missing or
     * the activity is gone.
     */
    class PermissHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (permissLayout == null || openLayout == null || isActivityGone()) {
                        return;
                    }
                    PermissAccessiabilityService.isOpenAccessibi(getActivity());
                    SpUtil.INSTANCE.putString("PermissDialogType", "true");
                    int count = PermissionHelper.getInstance().getGrantedCount(activity);
                    // The opened layout replaces the permission layout once at least one
                    // permission is granted; with zero granted, case 1 leaves both layouts as they
                    // were.
                    if (count > 0) {
                        permissLayout.setVisibility(View.GONE);
                        openLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (permissLayout == null || openLayout == null || isActivityGone()) {
                        return;
                    }
                    SpUtil.INSTANCE.putString("PermissDialogType", "false");
                    permissLayout.setVisibility(View.VISIBLE);
                    openLayout.setVisibility(View.GONE);
                    break;

                case 3:
                    if (permissRecycler == null || progressBar == null || tipText == null || successButton == null || successText == null || permissCountText == null) return;
                    if (isActivityGone()) return;

                    // Rebuilding here also refreshes the recycler, so the list and the summary
                    // show the same states.
                    permissList = buildPermissList();  //获取权限列表

                    // The maximum matches the five entries buildPermissList returns.
                    progressBar.setMax(5);  //总权限数
                    progressBar.setProgress(permissList.size());  //总权限数
                    int grantCount = 0;
                    for (ItemStringBean b : permissList) {
                        // States are the "true"/"false" strings written by buildPermissList, so
                        // plain string equality counts grants; each grant moves the progress to
                        // the running count.
                        if (b.getPermissStats().equals("true")) {  //已授权数量
                            progressBar.setProgress(++grantCount);
                        }
                    }
                    // With 3 of 5 granted, rest is 2: the counter shows "2" with the pending
                    // subtitle. With all 5 granted, rest is 0: the counter and in-progress text
                    // are hidden and the subtitle reads all enabled.
                    int rest = permissList.size() - grantCount;
                    permissCountText.setText(rest + "");  //剩余未授权权限数
                    openButton.setVisibility(View.GONE);  //开通按钮
                    permissCountText.setVisibility(rest == 0 ? View.GONE : View.VISIBLE);  //剩余未授权权限数
                    successText.setText(rest == 0 ? "已开启全部权限" : "项权限待开启"); //授权成功 副标题
                    successButton.setVisibility(View.GONE);  //授权成功 完成按钮

                    progressBar.setVisibility(View.GONE);  //进度条
                    tipText.setVisibility(View.GONE);  //提示文字
                    permissingText.setVisibility(rest == 0 ? View.GONE : View.VISIBLE);  //权限开通中
                    break;
            }
        }
    }


    private Activity activity;
    ImageView backButton, lockImage;
    RelativeLayout permissLayout, openLayout;  //权限布局 开启布局
    TextView permissCountText, permissingText, successText, successButton, tipText, openButton;  //剩余数量 授权中 授权成功 授权成功完成按钮
    StripeProgressBar progressBar;
    SetToolPermissRecycerView permissRecycler;


    /**
     * Replaced by handler message 3 with the latest states and read only there.
     */
    List<ItemStringBean> permissList;

    @Override
    public void initData() {
        // Fills the recycler; the returned list is dropped, and message 3 stores its own copy
        // later.
        buildPermissList();
    }


    /**
     * Queries each permission's current state and wraps the results in five items in a fixed
     * order. The item titles are the static keys that onPermissClick matches against. It pushes
     * the list into the recycler, so initView must already have found permissRecycler. Each call
     * returns a new list.
     */
    private List<ItemStringBean> buildPermissList() {
        String phonePermiss = PermissionHelper.getInstance().isDefaultDialer(activity) ? "true" : "false";
        String overlayPermiss = PermissionHelper.getInstance().isOverlayGranted(activity) ? "true" : "false";
        String ringtonePermiss = PermissionHelper.getInstance().isRingtoneGranted(activity) ? "true" : "false";
        String keepAlivePermiss = PermissionHelper.getInstance().isKeepAliveGranted(activity) ? "true" : "false";
        String notificationPermiss = PermissionHelper.getInstance().isNotificationGranted(activity) ? "true" : "false";

        List<ItemStringBean> permissList = new ArrayList<>();
        permissList.add(new ItemStringBean(R.mipmap.icon_tihuan1, replaceDialerKey, phonePermiss));
        permissList.add(new ItemStringBean(R.mipmap.icon_zsldsp1, overlayKey, overlayPermiss));
        permissList.add(new ItemStringBean(R.mipmap.icon_lingsheng2, ringtoneKey, ringtonePermiss));
        permissList.add(new ItemStringBean(R.mipmap.icon_baochiqidong, keepAliveKey, keepAlivePermiss));
        permissList.add(new ItemStringBean(R.mipmap.icon_tongzhi1, notificationKey, notificationPermiss));

        permissRecycler.setData(permissList, "权限手动开启");
        permissRecycler.refresh();

        return permissList;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        activity = getActivity();

        //找到所有控件
        backButton = findView(R.id.permiss_back);
        permissLayout = findView(R.id.permiss_layout);
        permissCountText = findView(R.id.set_permiss_numstr);
        successText = findView(R.id.set_permiss_success);
        successButton = findView(R.id.set_permiss_success_btn);
        lockImage = findView(R.id.set_permiss_lock);

        tipText = findView(R.id.permission_tip2);
        openLayout = findView(R.id.permiss_layout_open);
        permissingText = findView(R.id.set_permissing);
        progressBar = findView(R.id.set_permiss_progress);
        permissRecycler = findView(R.id.perimiss_recycler);
        // Item taps come back through onPermissClick.
        permissRecycler.setOnClickItemPermissListen(this);
        openButton = findView(R.id.perimiss_one_open);

        openButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        successButton.setOnClickListener(this);


        // This replaces the process-wide default handler, not just this screen's. Uncaught
        // exceptions on threads without their own handler are logged, then handed to the handler
        // that was in place before, which ends the process as usual.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        setupStatusBar();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_tool_set_permiss;
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Fires every request in turn without waiting for any result, skipping the dialer screen
        // when the app already holds that role. Each call may open its own prompt or settings
        // page.
        if (viewId == R.id.perimiss_one_open) {  //一键开通

            //通知权限
            PermissionHelper.getInstance().requestNotificationAccess(ToolSetPermissFragment.this);

            // 悬浮窗
            PermissionHelper.getInstance().requestOverlayPermission(ToolSetPermissFragment.this);

            //铃声权限
            PermissionHelper.getInstance().openRingtoneSettings(activity);

            //替换默认电话权限
            if (!PermissionHelper.getInstance().isDefaultDialer(activity)) {
                PermissionHelper.getInstance().openDefaultDialerSettings(activity);
            }

            //保持启动权限
            PermissionHelper.getInstance().openKeepAliveSettings(activity);

            // The list built here has five entries, so the guide appears after every one-tap
            // request.
            List<ItemStringBean> beans = buildPermissList();

            if (beans.size() > 1) {
                PermissionHelper.getInstance().showGuide(activity, "找到【" + getString(R.string.app_name) + "】，开启权限", 3, 7);
            }


        }


        // The three ids differ, so one click matches at most one of these branches.
        if (viewId == R.id.permiss_back) {  //点击返回
            if (activity != null)
                activity.finish();
        }

        if (viewId == R.id.set_permiss_success_btn) {
            if (activity == null) return;
            // Stores the main-screen type and then routes to the main activity; this activity is
            // not finished here.
            SpUtil.INSTANCE.putString("SWITCH_MAIN_TYPE", "MAIN_TYPE_VIDEO");
            Router.INSTANCE.navigate("/library_mvvm/ToolMainActivity");
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Returns before any refresh when the page is invalid or its views have not been found
        // yet.
        if (isPageInvalid()) return;
        if (lockImage == null || handler == null || permissRecycler == null) return;

        buildPermissList();

        // Message 3 is queued on the handler, so the summary redraw runs after this resume has
        // returned.
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessage(message);

        // Call handling is started only when keep-alive is granted.
        if (PermissionHelper.getInstance().isKeepAliveGranted(activity)) {
            //在允许状态下
            PhoneListenerService.initSystemCallCore();
        }

        // Paired with onDestroy, which sets the flag back to false.
        AppContext.instance.setInForeground(true);

        if (PermissionHelper.getInstance().isKeepAliveGranted(activity)) {
            // Manufacturer is lower-cased so values like "Xiaomi" or "Redmi" match the substring
            // checks.
            String brand = Build.MANUFACTURER.toLowerCase();
            if (brand.contains("xiaomi") || brand.contains("redmi")) {
                // Until the dialog has been confirmed once, the dialog is shown and the lock image
                // stays as it is. After confirmation, the image switches to the all-enabled one
                // only when no permission is pending.
                if (!SpUtil.INSTANCE.getBoolean("小米红米", false)) {
                    showXiaoMiDialog("小米、红米手机需要手动\n打开[后台弹出界面][锁屏显示][联系人]权限");
                } else {
                    if (PermissionHelper.getInstance().getPendingCount(activity) <= 0) {
                        lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                    }
                }
            } else if (brand.contains("vivo")) {   //vivo

                // The vivo branch reads the same stored flag as Xiaomi and Redmi, so a
                // confirmation on either brand marks it done.
                if (!SpUtil.INSTANCE.getBoolean("小米红米", false)) {
                    showXiaoMiDialog("部分Vivo手机需要手动\n打开【读取联系人】权限");
                } else {
                    if (PermissionHelper.getInstance().getPendingCount(activity) <= 0) {
                        lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                    }
                }

            } else {
                // Other brands get no extra dialog and go straight to the pending check.
                if (PermissionHelper.getInstance().getPendingCount(activity) <= 0) {
                    lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                }
            }
        }

        showAccessibilityTip();
    }

    /**
     * Shows the accessibility guide once after returning from accessibility settings, then clears
     * the static flag so later resumes skip it.
     */
    private void showAccessibilityTip() {
        if (PermissAccessiabilityService.isOpenFinish) {  //点击开启无障碍权限返回
            if (activity == null) return;
            PermissionHelper.getInstance().showGuide(activity, "以下权限需要手动开启，\n找到【去开启】点击开启", 15, 18);
            PermissAccessiabilityService.isOpenFinish = false;
        }
    }


    /**
     * Shows the manual-permission dialog 200 ms later, only when AdStateChecker allows it and the
     * app is in the foreground at that moment. One dialog instance is kept and reused, and it is
     * not shown again while it is already visible.
     */
    private void showXiaoMiDialog(String message) {
        if (AdStateChecker.canShowPermissDialog()) {
            if (isPageInvalid()) return;
            long delay = 200L;
            DelayedTaskRunner.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    // The screen may have been left within the delay.
                    if (isPageInvalid()) return;
                    if (AdStateChecker.isForeground()) {
                        if (xiaoMiDialog == null) {
                            xiaoMiDialog = OpenPermissXiaoMiDialog.newInstance();
                            xiaoMiDialog.show(getChildFragmentManager(), message, null);
                        } else if (!xiaoMiDialog.isShowing()) {
                            xiaoMiDialog.show(getChildFragmentManager(), message, null);
                        }
                        // The listener is attached again on every run, after showing or skipping
                        // the show.
                        xiaoMiDialog.setListener(new OpenPermissXiaoMiDialog.XiaoMiDialogListener() {
                            @Override
                            public void onConfirm(Boolean type) {
                                super.onConfirm(type);
                                // Confirming stores the flag that onResume and
                                // onRequestPermissionsResult read, so later resumes skip the
                                // dialog and can update the lock image.
                                SpUtil.INSTANCE.putBoolean("小米红米", true);
                            }

                            @Override
                            public void onSettingsClick() {
                                Log.e("", "");
                                PermissionHelper.getInstance().openAppDetailSettings(activity);
                            }
                        });
                    }
                }
            }, delay);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        Log.e("onDestroy", "onDestroy==");

        // Undoes the foreground flag set in onResume and resets the state held by
        // PermissStateManager.
        AppContext.instance.setInForeground(false);
        PermissStateManager.INSTANCE.reset();
    }

    /**
     * A missing, finishing or destroyed activity counts as gone, so handler cases leave the views
     * of a closing screen alone.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }


    private OpenPermissXiaoMiDialog xiaoMiDialog;

    /**
     * Delegates to PermissionHelper once per item tap, guarded by needsPermissResult. When the
     * page is still valid, it rebuilds the list, posts message 3 and updates the lock image by the
     * same brand rules as onResume, but shows no brand dialog here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (needsPermissResult) {
            PermissionHelper.getInstance().handlePermissionResult(this, requestCode, permissions, grantResults);
            needsPermissResult = false;
        }


        if (permissRecycler == null || isPageInvalid()) return;
        buildPermissList();

        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessage(message);

        if (PermissionHelper.getInstance().isKeepAliveGranted(activity)) {
            String brand = Build.MANUFACTURER.toLowerCase();
            if (brand.contains("xiaomi") || brand.contains("redmi")) {

                // As in onResume, the flag is set only once the dialog reported a result.
                boolean isNeedXiaoMi = SpUtil.INSTANCE.getBoolean("小米红米", false);

                if (isNeedXiaoMi) {
                    if (PermissionHelper.getInstance().getPendingCount(activity) <= 0) {
                        lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                    }
                }
            } else if (brand.contains("vivo")) { //vivo

                if (SpUtil.INSTANCE.getBoolean("小米红米", false)) {
                    if (PermissionHelper.getInstance().getPendingCount(activity) <= 0) {
                        lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                    }
                }

            } else {
                if (PermissionHelper.getInstance().getPendingCount(activity) <= 0) {
                    lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                }
            }
        }
    }

    public void openKeepAliveSetting() {
        PermissionHelper.getInstance().requestKeepAlive(this);
    }

    /**
     * Starts true so the first result is handled, is cleared after handling, and is set again by
     * each item tap; the one-tap button does not set it.
     */
    boolean needsPermissResult = true;


    @Override
    public void onPermissClick(String type) {
        needsPermissResult = true;

        // Item titles are matched case-insensitively against the static keys; a title that matches
        // none falls through to the app detail settings.
        if (type.equalsIgnoreCase(ringtoneKey)) {  //打开铃声权限

            PermissionHelper.getInstance().openRingtoneSettings(activity);


        } else if (type.equalsIgnoreCase(replaceDialerKey)) {  //打开默认电话app权限

            if (Build.MANUFACTURER.toLowerCase().contains("oppo")) {
                // On OPPO with API 29 (Android 10) or later, a guide is shown next to the dialer
                // settings; on other devices the settings simply open.
                if (Build.VERSION.SDK_INT >= 29) {  //Android 10 OPPO
                    PermissionHelper.getInstance().openDefaultDialerSettings(activity);
                    PermissionHelper.getInstance().showGuide(activity, "找到电话应用，选择【" + getString(R.string.app_name) + "】为默认应用", 2, 5);
                } else {
                    PermissionHelper.getInstance().openDefaultDialerSettings(activity);
                }

            } else {
                PermissionHelper.getInstance().openDefaultDialerSettings(activity);
            }

        } else if (type.equalsIgnoreCase(overlayKey)) {  //打开悬浮窗权限

            PermissionHelper.getInstance().requestOverlayPermission(ToolSetPermissFragment.this);
            PermissionHelper.getInstance().showGuide(activity, "找到【找到允许在其他应用上层显示】", 3, 16);

        } else if (type.equalsIgnoreCase(keepAliveKey)) {  //打开保持启动权限

            openKeepAliveSetting();

        } else if (type.equalsIgnoreCase(notificationKey)) {  //打开通知权限

            PermissionHelper.getInstance().requestNotificationAccess(ToolSetPermissFragment.this);

            PermissionHelper.getInstance().showGuide(activity, "找到【" + getString(R.string.app_name) + "】，开启通知权限", 3, 8);

        } else {
            if (activity == null) return;
            PermissionHelper.getInstance().openAppDetailSettings(activity);
            PermissionHelper.getInstance().showGuide(activity, "找到【" + getString(R.string.app_name) + "】，开启应用后台弹窗、联系人权限", 3, 8);
        }
    }

    /**
     * These labels serve both as item titles and as the keys onPermissClick compares, so changing
     * one string changes both the shown text and the match.
     */
    static String overlayKey = "展示来电视频";
    static String notificationKey = "读取来电通知";
    static String ringtoneKey = "修改手机来电铃声";
    static String keepAliveKey = "保持来电秀正常启动";
    static String replaceDialerKey = "替换来电界面";


    /**
     * Captures the default handler present when it is constructed. initView creates it before
     * installing it, so previous is the handler it replaces.
     */
    public static class CrashHandler implements Thread.UncaughtExceptionHandler {

        private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // 在这里处理未捕获的异常
            Log.e("MyCrashHandler", String.valueOf(throwable.getMessage()));
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        }
    }


    /**
     * Applies white status and navigation bar colors with dark status bar icons through
     * ImmersionBar.
     */
    protected void setupStatusBar() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }
}
