/*
 * Shows which of five call-screen permissions the app holds, splits them into a granted list and a
 * pending list, and opens the matching system settings page when a row or the one-tap open button
 * is pressed. refreshPermissLists rebuilds both lists from PermissionHelper checks and returns the
 * pending list. PermissHandler message 3 uses that list to switch between the pending-count view
 * and the all-granted view. onResume and onRequestPermissionsResult both refresh and post message
 * 3; once keep-boot is granted they pick the lock image from a stored flag that the dialog's
 * confirm writes, and onResume may show that dialog first. Delayed tasks re-check isPageInvalid
 * before touching the screen.
 */
package com.garrilix.show.video.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garrilix.common.app.AppContext;
import com.garrilix.common.bean.ccy.ItemStringBean;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.common.widget.bar.StripeProgressBar;
import com.garrilix.show.R;
import com.garrilix.show.video.BaseVideoFragment;
import com.garrilix.show.video.service.PermissAccessiabilityService;
import com.garrilix.show.video.service.PhoneVideoService.PhoneListenerService;
import com.garrilix.show.video.ui.activity.SettingGuideActivity;
import com.garrilix.show.video.ui.dialog.OpenPermissXiaoMiDialog;
import com.garrilix.show.video.util.PermissStateManager;
import com.garrilix.show.video.util.PermissionHelper;
import com.garrilix.show.video.viewmodel.UserViewModel;
import com.garrilix.show.video.widget.SetPermissRecycerView;
import com.garrilix.show.video.widget.SetPermissRecycerViewNo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdStateChecker;
import unnamed.AppConfigHolder;
import unnamed.DelayedTask;
import unnamed.DelayedTaskRunner;
import unnamed.EventTracker;
import unnamed.LogUtil;
import unnamed.Router;
import unnamed.SpUtil;

/**
 * Acts as the click listener for its own buttons and for the rows of both permission list widgets;
 * the views it holds are only bound after initViews has run from initView.
 */
public class SetPermissFragment extends BaseVideoFragment<UserViewModel> implements View.OnClickListener, SetPermissRecycerView.PermissClickListener, SetPermissRecycerViewNo.PermissClickListenerNo {
    ImageView backButton;
    RelativeLayout permissLayout;
    RelativeLayout openLayout;
    SetPermissRecycerView permissList;
    SetPermissRecycerViewNo permissListNo;
    TextView permissCountText;
    TextView successText;
    TextView successButton;
    StripeProgressBar progressBar;
    ImageView lockImage;
    TextView tipText;
    TextView openButton;
    ImageView questionButton;
    /**
     * These labels are shown in the list rows and also matched case-insensitively in
     * onPermissItemClick, so changing one text changes which branch a row click takes.
     */
    static String ringtonePermiss = "修改手机来电铃声";
    static String keepBootPermiss = "保持来电秀正常启动";
    static String notifyPermiss = "读取来电通知";
    static String showVideoPermiss = "展示来电视频";
    static String replaceCallUiPermiss = "替换来电界面";
    private Activity activity;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that creates the fragment.
     */
    private PermissHandler handler = new PermissHandler();
    /**
     * Kept across calls so showXiaoMiDialog reuses one dialog instead of building a new one each
     * time.
     */
    private OpenPermissXiaoMiDialog xiaoMiDialog;

    /**
     * 适配部分机型显示小米系统红米对应权限
     */
    private void showXiaoMiDialog(String message) {
        // Nothing is shown when ads are disabled or the page is no longer usable; whether an ad is
        // loaded is checked later, inside the delayed task.
        if (!AdStateChecker.isAdEnabled() || isPageInvalid()) {
            return;
        }

        // The ad-loaded check and the dialog wait 200 ms.
        DelayedTaskRunner.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                // The screen may have been left within the delay.
                if (isPageInvalid()) {
                    return;
                }
                // If no ad is loaded at that moment, the dialog is skipped for this call; a later
                // onResume can try again while the flag is still unset.
                if (AdStateChecker.isAdLoaded()) {
                    // The first call builds the dialog; later calls show the same instance only if
                    // it is not already visible.
                    if (xiaoMiDialog == null) {
                        xiaoMiDialog = OpenPermissXiaoMiDialog.newInstance();
                        xiaoMiDialog.show(getChildFragmentManager(), message, null);
                    } else {
                        if (!xiaoMiDialog.isShowing()) {
                            xiaoMiDialog.show(getChildFragmentManager(), message, null);
                        }
                    }

                    // The listener is set on every call, after show, and replaces the previous
                    // one.
                    xiaoMiDialog.setListener(new OpenPermissXiaoMiDialog.XiaoMiDialogListener() {
                        @Override
                        public void onConfirm(Boolean type) {
                            super.onConfirm(type);
                            // Once this flag is stored, onResume stops asking and shows the
                            // all-granted lock image on its next keep-boot check.
                            SpUtil.INSTANCE.putBoolean("小米红米", true);
                        }

                        @Override
                        public void onSettingsClick() {
                            Log.e("", "");

                            // "去设置" sends the user to the system setting page directly.
                            PermissionHelper.getInstance().openXiaoMiSetting(activity);
                        }
                    });
                }
            }
        }, 200);
    }

    @Override
    public void initData() {
        // Loads the view-model data, then fills both lists straight away from the current grant
        // state.
        mViewModel.loadPermissData();

        refreshPermissLists();
    }

    /**
     * Builds the granted and pending lists in a fixed order: replace call UI, show video,
     * ringtone, keep boot, notify. Each check runs once to pick the list and again for the
     * "true"/"false" status string. Example: if only ringtone and notify are granted, the granted
     * list holds those two and the pending list holds the other three. Returns the pending list,
     * whose size the handler shows as the count still to open.
     */
    private List<ItemStringBean> refreshPermissLists() {
        List<ItemStringBean> permissDataList = new ArrayList<>();
        List<ItemStringBean> permissDataListNo = new ArrayList<>();

        boolean replaceCallUiGrant = PermissionHelper.getInstance().isCallUiPermissGranted(activity);
        if (replaceCallUiGrant) {
            permissDataList.add(
                    new ItemStringBean(R.mipmap.icon_tihuan, replaceCallUiPermiss, PermissionHelper.getInstance().isCallUiPermissGranted(activity) ? "true" : "false")
            );
        } else {
            permissDataListNo.add(
                    new ItemStringBean(R.mipmap.icon_tihuan, replaceCallUiPermiss, PermissionHelper.getInstance().isCallUiPermissGranted(activity) ? "true" : "false")
            );
        }

        boolean videoGrant = PermissionHelper.getInstance().isVideoPermissGranted(activity);
        if (videoGrant) {
            permissDataList.add(
                    new ItemStringBean(R.mipmap.icon_zsldsp, showVideoPermiss, PermissionHelper.getInstance().isVideoPermissGranted(activity) ? "true" : "false")
            );
        } else {
            permissDataListNo.add(
                    new ItemStringBean(R.mipmap.icon_zsldsp, showVideoPermiss, PermissionHelper.getInstance().isVideoPermissGranted(activity) ? "true" : "false")
            );
        }

        boolean ringtoneGranted = PermissionHelper.getInstance().isRingtoneGranted(activity);
        if (ringtoneGranted) {
            permissDataList.add(
                    new ItemStringBean(R.mipmap.icon_lingsheng, ringtonePermiss, PermissionHelper.getInstance().isRingtoneGranted(activity) ? "true" : "false")
            );
        } else {
            permissDataListNo.add(
                    new ItemStringBean(R.mipmap.icon_lingsheng, ringtonePermiss, PermissionHelper.getInstance().isRingtoneGranted(activity) ? "true" : "false")
            );
        }

        boolean keepBootGranted = PermissionHelper.getInstance().isKeepBootGranted(activity);
        if (keepBootGranted) {
            permissDataList.add(
                    new ItemStringBean(R.mipmap.icon_baochiqidong, keepBootPermiss, PermissionHelper.getInstance().isKeepBootGranted(activity) ? "true" : "false")
            );
        } else {
            permissDataListNo.add(
                    new ItemStringBean(R.mipmap.icon_baochiqidong, keepBootPermiss, PermissionHelper.getInstance().isKeepBootGranted(activity) ? "true" : "false")
            );
        }


        boolean notifyGranted = PermissionHelper.getInstance().isNotifyGranted(activity);
        if (notifyGranted) {
            permissDataList.add(
                    new ItemStringBean(R.mipmap.icon_tongzhi, notifyPermiss, PermissionHelper.getInstance().isNotifyGranted(activity) ? "true" : "false")
            );
        } else {
            permissDataListNo.add(
                    new ItemStringBean(R.mipmap.icon_tongzhi, notifyPermiss, PermissionHelper.getInstance().isNotifyGranted(activity) ? "true" : "false")
            );
        }

        permissList.setData(permissDataList, "权限手动开启");
        permissList.refresh();
        // Each list's header text is hidden when its list is empty, so with all five granted only
        // the granted header shows.
        findView(R.id.perimiss_recycler_str).setVisibility(permissDataList.size() > 0 ? View.VISIBLE : View.GONE);
        findView(R.id.perimiss_recycler_no_str).setVisibility(permissDataListNo.size() > 0 ? View.VISIBLE : View.GONE);
        permissListNo.setData(permissDataListNo, "权限手动开启");
        permissListNo.refresh();

        // The caller gets the same list that was passed to permissListNo.
        return permissDataListNo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The activity is cached here; most other methods read this field and return early or skip
        // work when it is null.
        activity = getActivity();

        initViews();
        // This sets the process-wide default handler for uncaught exceptions. It is installed
        // again each time the view is initialized. CrashHandler logs the message, then hands the
        // exception to the earlier default, which ends the process as usual.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // Tracking runs only when the fragment was opened with home_guide set to true; guide
        // switch 0 and 1 send different events, and any other value sends none.
        if (null != getArguments() && getArguments().getBoolean("home_guide", false)) {
            LogUtil.debug("HomeGuide", "SetPermissFragment 界面 Guide_switch==" + AppConfigHolder.INSTANCE.getGuide_switch());

            if (AppConfigHolder.INSTANCE.getGuide_switch() == 0) {
                EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_A_into_repair");
            } else if (AppConfigHolder.INSTANCE.getGuide_switch() == 1) {
                EventTracker.getInstance().trackEvent(AppContext.instance, "mfld_B_into_repair");
            }
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_set_permiss;
    }

    @Override
    public void onClick(View v) {
        // The checks below are separate ifs, but each compares a different id, so one click runs
        // at most one branch.
        int id = v.getId();
        if (id == R.id.permiss_question) {
            showFaq();
        }

        // One-tap open asks for notify and overlay permission, opens the ringtone page, opens the
        // call-UI page only when that permission is missing, then opens the app details page, and
        // finally queues the guide screen 500 ms later.
        if (id == R.id.perimiss_one_open) {
            PermissionHelper.getInstance().prepareNotifyPermiss(this);
            PermissionHelper.getInstance().prepareFloatPermiss(this);
            PermissionHelper.getInstance().openRingtoneSetting(activity);

            boolean replaceCallUiGrant = PermissionHelper.getInstance().isCallUiPermissGranted(activity);
            if (!replaceCallUiGrant) {
                PermissionHelper.getInstance().openPermissSetting(activity);
            }

            PermissionHelper.getInstance().openAppDetailSetting(activity);
            showPermissGuide("找到【" + getString(R.string.app_name) + "】，开启权限");
        }

        if (id == R.id.permiss_back) {
            if (activity != null) {
                activity.finish();
            }
        }

        if (id == R.id.set_permiss_success_btn) {
            //“返回主页面”
            if (activity != null) {
                // The main type is written to shared storage before navigating.
                SpUtil.INSTANCE.putString("SWITCH_MAIN_TYPE", "MAIN_TYPE_VIDEO");
                Router.INSTANCE.navigate("/library_mvvm/MainActivity");
            }
        }
    }

    /**
     * Message 1 stores "true" under PermissDialogType and swaps to the open layout when
     * PermissionHelper reports pending items. Message 2 stores "false" and restores the permission
     * layout. Message 3 refreshes the lists and the summary. Each branch returns quietly when the
     * views it uses are unbound or the activity is gone.
     */
    class PermissHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (permissLayout == null || openLayout == null || isActivityGone()) {
                    return;
                }
                // The accessibility check runs for the current activity before the layout switch.
                PermissAccessiabilityService.isOpenAccessibi(getActivity());
                SpUtil.INSTANCE.putString("PermissDialogType", "true");
                if (PermissionHelper.getInstance().getPendingCount(activity) > 0) {
                    permissLayout.setVisibility(View.GONE);
                    openLayout.setVisibility(View.VISIBLE);
                }
            } else if (msg.what == 2) {
                if (permissLayout == null || openLayout == null || isActivityGone()) {
                    return;
                }

                SpUtil.INSTANCE.putString("PermissDialogType", "false");
                permissLayout.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.GONE);
            } else if (msg.what == 3) {
                if (permissList == null) {
                    return;
                }

                if (progressBar == null) {
                    return;
                }

                if (tipText == null) {
                    return;
                }

                if (successButton == null) {
                    return;
                }

                if (successText == null) {
                    return;
                }

                if (permissCountText == null) {
                    return;
                }

                if (isActivityGone()) {
                    return;
                }

                // The refresh inside this branch recomputes both lists, so message 3 shows the
                // grant state at the time it runs, not at the time it was posted.
                List<ItemStringBean> permissDataListNo = refreshPermissLists();
                // The maximum is five, one step for each permission in refreshPermissLists.
                progressBar.setMax(5);
                progressBar.setProgress(permissDataListNo.size());

                int count = 0;
                for (ItemStringBean itemStringBean : permissDataListNo) {
                    if (itemStringBean.getPermissStats().equals("true")) {
                        progressBar.setProgress(++count);
                    }
                }
                // Example: with two permissions pending, the count reads "2", the open button,
                // count and tip are shown, and the success button is hidden. With none pending,
                // the count, open button and tip hide, and the success button shows with the
                // all-granted text.
                int size = permissDataListNo.size();
                permissCountText.setText(size + "");
                openButton.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
                permissCountText.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
                successText.setText(size == 0 ? "已开启全部权限" : "项权限待开启");
                successButton.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
                // The bar is hidden whatever the count.
                progressBar.setVisibility(View.GONE);
                tipText.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy", "onDestroy==");
        // Pairs with onResume, which sets the app-visible flag back to true each time the page
        // returns.
        AppContext.instance.setAppVisible(false);
        // The shared permission state is cleared when the page is destroyed.
        PermissStateManager.INSTANCE.reset();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper handles the result first, so the grant checks below read the updated state.
        PermissionHelper.getInstance().handlePermissResult(this, requestCode, permissions, grantResults);
        // Skipped when the views were never bound or the page is no longer usable.
        if (permissList != null) {
            if (isPageInvalid()) {
                return;
            }
            refreshPermissLists();

            Message message = handler.obtainMessage();
            message.what = 3;
            handler.sendMessage(message);

            // Unlike onResume, this path never opens the manufacturer dialog; without the stored
            // flag it leaves the lock image unchanged.
            if (PermissionHelper.getInstance().isKeepBootGranted(activity)) {
                String manufacturer = Build.MANUFACTURER.toLowerCase();
                if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
                    // As in onResume, Xiaomi/Redmi and vivo need the flag set. Other makers
                    // always get the image once keep-boot is granted.
                    if (SpUtil.INSTANCE.getBoolean("小米红米", false))
                        lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                } else if (manufacturer.contains("vivo")) {
                    if (SpUtil.INSTANCE.getBoolean("小米红米", false))
                        lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                } else {
                    lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each guard returns before the app is marked visible, so an early return leaves that flag
        // as it was.
        if (isPageInvalid()) {
            return;
        }

        if (lockImage == null) {
            return;
        }

        if (handler == null) {
            return;
        }

        if (permissList == null) {
            return;
        }

        refreshPermissLists();

        Message message1 = handler.obtainMessage();
        message1.what = 3;
        handler.sendMessage(message1);

        // The call service core is started only once keep-boot is granted, and again on each
        // resume while it stays granted.
        if (PermissionHelper.getInstance().isKeepBootGranted(activity)) {
            PhoneListenerService.initSystemCallCore();
        }
        AppContext.instance.setAppVisible(true);
        if (PermissionHelper.getInstance().isKeepBootGranted(activity)) {
            // 适配小米需要锁屏显示权限
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            // The first two branches show the dialog until its confirm stores the flag, and only
            // after that switch the lock image; any other manufacturer gets the image at once.
            if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
                if (!SpUtil.INSTANCE.getBoolean("小米红米", false)) {
                    showXiaoMiDialog("小米、红米手机需要手动\n打开[后台弹出界面][锁屏显示][联系人]权限");
                } else {
                    lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                }
            } else if (manufacturer.contains("vivo")) {
                if (!SpUtil.INSTANCE.getBoolean("小米红米", false)) {
                    showXiaoMiDialog("部分Vivo手机需要手动\n打开【读取联系人】权限");
                } else {
                    lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
                }
            } else {
                lockImage.setImageResource(R.mipmap.img_quanbukaiqi);
            }
        }
    }

    private boolean isActivityGone() {
        // True when no activity is held, or when the held activity is finishing or already
        // destroyed.
        return (activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * Logs the exception message, then passes the exception on to the handler that was the default
     * when this instance was built.
     */
    public static class CrashHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Read when the instance is constructed, which in initView happens before
         * setDefaultUncaughtExceptionHandler runs, so it holds the handler being replaced; that
         * may be an earlier CrashHandler.
         */
        private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void uncaughtException(@NonNull final Thread t, @NonNull Throwable e) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.e("MyCrashHandler", String.valueOf(e.getMessage()));
            // When there was no earlier handler, the exception is only logged here.
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        }
    }

    /**
     * Used by the keep-boot row; passes the fragment itself to the helper.
     */
    public void openNotifyPermissSetting() {
        PermissionHelper.getInstance().openNotifySetting(this);
    }

    private void initViews() {
        backButton = findView(R.id.permiss_back);
        permissLayout = findView(R.id.permiss_layout);
        permissCountText = findView(R.id.set_permiss_numstr);
        successText = findView(R.id.set_permiss_success);
        successButton = findView(R.id.set_permiss_success_btn);
        lockImage = findView(R.id.set_permiss_lock);
        ImageView lockImage2 = findView(R.id.set_permiss_lock2);
        tipText = findView(R.id.permission_tip2);
        openLayout = findView(R.id.permiss_layout_open);
        progressBar = findView(R.id.set_permiss_progress);
        questionButton = findView(R.id.permiss_question);

        // Both list widgets report row clicks back to this fragment.
        permissList = findView(R.id.perimiss_recycler);
        permissList.setOnClickItemPermissListen(this);
        permissListNo = findView(R.id.perimiss_recycler_no);
        permissListNo.setOnClickItemPermissListen(this);

        questionButton.setOnClickListener(this);
        openButton = findView(R.id.perimiss_one_open);
        openButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        successButton.setOnClickListener(this);
    }

    public void showFaq() {
        if (activity != null) {
            // The FAQ address is read from shared storage; when it is empty, openWebPage returns
            // and nothing opens.
            openWebPage(SpUtil.INSTANCE.getString("常见问题", ""), "常见问题");
        }
    }

    private void openWebPage(String url, String title) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, WebViewActivity.class);
        Bundle bundle = new Bundle();

        // An empty or null url ends the call here, before any activity starts.
        if (TextUtils.isEmpty(url))
            return;

        // WebViewActivity receives the url, a fixed task value and the title through these extras.
        bundle.putString("Url", url);//网址
        bundle.putString("Task", "Login");//页面功能
        bundle.putString("Title", title);//标题
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void onPermissItemClick(String permissName) {
        // Any exception from a settings launch is caught and printed, so a failing page does not
        // end the fragment.
        try {
            if (permissName.equalsIgnoreCase(ringtonePermiss)) {
                /**
                 * 修改手机来电铃声权限
                 */
                PermissionHelper.getInstance().openRingtoneSetting(activity);
            } else if (permissName.equalsIgnoreCase(replaceCallUiPermiss)) {
                // Only on that manufacturer with Android 10 (Q) or later is a tip added after the
                // settings page; every other case opens the same page with no tip.
                boolean isOppo = Build.MANUFACTURER.toLowerCase().contains("oppo");
                if (isOppo) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        PermissionHelper.getInstance().openPermissSetting(activity);
                        PermissionHelper.getInstance().showPermissTip(activity, "找到电话应用，选择【" + getString(R.string.app_name) + "】为默认应用", 9, 16);
                    } else {
                        PermissionHelper.getInstance().openPermissSetting(activity);
                    }
                } else {
                    PermissionHelper.getInstance().openPermissSetting(activity);
                }
            } else if (permissName.equalsIgnoreCase(showVideoPermiss)) {
                /**
                 * 展示来电视频 -》 显示悬浮窗
                 */
                PermissionHelper.getInstance().prepareFloatPermiss(this);
                PermissionHelper.getInstance().showPermissTip(activity, "找到【" + getString(R.string.app_name) + "】，开启悬浮窗权限", 2, 9);
            } else if (permissName.equalsIgnoreCase(keepBootPermiss)) {
                /**
                 * 保持来电秀正常启动 -》 开启系统通知权限
                 */
                openNotifyPermissSetting();
            } else if (permissName.equalsIgnoreCase(notifyPermiss)) {
                // The notify row asks for the permission through the helper, then shows the tip.
                PermissionHelper.getInstance().prepareNotifyPermiss(this);

                PermissionHelper.getInstance().showPermissTip(activity, "找到【" + getString(R.string.app_name) + "】，开启通知权限", 2, 9);
            } else {
                /**
                 * 打开引导
                 */
                if (activity != null) {
                    // A name that matches none of the five labels falls through to the background
                    // pop-up settings page and its tip, and only while an activity is held.
                    PermissionHelper.getInstance().openXiaoMiSetting(activity);
                    PermissionHelper.getInstance().showPermissTip(activity, "找到【" + getString(R.string.app_name) + "】，开启应用后台弹窗、联系人权限", 2, 9);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissItemClickNo(String permissName) {
        // Rows in the pending list behave exactly like rows in the granted list.
        onPermissItemClick(permissName);
    }

    private void showPermissGuide(String msg) {
        // The null check is repeated inside isActivityGone.
        if (activity != null && !isActivityGone()) {
            DelayedTaskRunner.postDelayed(new DelayedTask() {
                @Override
                public void run() {
                    if (isPageInvalid()) {
                        return;
                    }

                    // The message is stored under this key before SettingGuideActivity is started.
                    SpUtil.INSTANCE.putString("权限说明", msg);
                    Intent startIntent = new Intent(activity, SettingGuideActivity.class);
                    // NEW_TASK starts the guide screen in its own task.
                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startIntent);
                }
            }, 500);
        }
    }
}
