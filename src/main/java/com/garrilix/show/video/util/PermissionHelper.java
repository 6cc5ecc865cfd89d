/*
 * A singleton that checks the call show's permissions and opens the system screen for each of
 * them. Every check queries a system service afresh, since nothing is cached. getGrantedCount and
 * getPendingCount count five checks, while hasPermission combines the phone-state permission with
 * the overlay permission. Every screen is opened through open, which falls back to the app's
 * details page when no activity takes the intent. A second group of methods forwards to the first
 * under other names.
 */
package com.garrilix.show.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.telecom.TelecomManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import unnamed.ToastUtil;

/**
 * The permissions the call show needs, whether each is granted, and the settings screen that
 * grants it.
 */
public final class PermissionHelper {

    /**
     * Created with the class and holding no fields, so each method acts only on the context or
     * fragment passed in.
     */
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The call show can work: the app may read the phone state (to hear a call ring) and draw over
     * other apps (to show its video then).
     */
    public boolean hasPermission(Activity activity) {
        // Both must hold: a granted phone-state permission with the overlay off still returns
        // false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && isOverlayGranted(activity);
    }

    public boolean hasCallPermission(Activity activity) {
        // Runs the same test as hasPermission; no separate call permission is checked.
        return hasPermission(activity);
    }

    /** "替换来电界面": the app is the default phone app. */
    public boolean isDefaultDialer(Context context) {
        TelecomManager telecom = context.getSystemService(TelecomManager.class);
        // A null TelecomManager counts as not being the default.
        return telecom != null && context.getPackageName().equals(telecom.getDefaultDialerPackage());
    }

    /** "展示来电视频": the app may draw over other apps. */
    public boolean isOverlayGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** "修改手机来电铃声": the app may change system settings. */
    public boolean isRingtoneGranted(Context context) {
        return Settings.System.canWrite(context);
    }

    /** "保持来电秀正常启动": battery optimisation does not stop the app. */
    public boolean isKeepAliveGranted(Context context) {
        PowerManager power = context.getSystemService(PowerManager.class);
        // Asks whether the app is exempt from battery optimisation; a null PowerManager counts as
        // not granted.
        return power != null && power.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** "读取来电通知": the app may read notifications. */
    public boolean isNotificationGranted(Context context) {
        // Compares package names of the enabled notification listeners with this app's, so any
        // listener service of the app counts.
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * How many of the five are granted.
     */
    public int getGrantedCount(Context context) {
        // The order has no effect, since only the count is used. Example: with dialer and overlay
        // granted and the rest off, this returns 2 and getPendingCount returns 3.
        boolean[] granted = {isDefaultDialer(context), isOverlayGranted(context), isRingtoneGranted(context),
                isKeepAliveGranted(context), isNotificationGranted(context)};
        int count = 0;
        for (boolean each : granted) {
            count += each ? 1 : 0;
        }
        return count;
    }

    public void requestNotificationAccess(Fragment fragment) {
        // This screen takes no package, so it lists every listener app and the user has to find
        // this one.
        open(fragment.requireActivity(), new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    public void requestOverlayPermission(Fragment fragment) {
        // openForApp adds a package URI so the screen opens on this app's own entry.
        openForApp(fragment.requireActivity(), Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    public void openRingtoneSettings(Activity activity) {
        openForApp(activity, Settings.ACTION_MANAGE_WRITE_SETTINGS);
    }

    public void openDefaultDialerSettings(Activity activity) {
        // The extra names this app as the phone app to switch to.
        open(activity, new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName()));
    }

    public void openKeepAliveSettings(Activity activity) {
        // With the package URI this asks about this app alone instead of listing every app.
        openForApp(activity, Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
    }

    public void requestKeepAlive(Fragment fragment) {
        openKeepAliveSettings(fragment.requireActivity());
    }

    public void openAppDetailSettings(Activity activity) {
        openForApp(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    /**
     * Tells the user where to tap on the settings screen just opened, once a visit of the
     * permission screen. The two numbers pick the guide's picture, which this build does not have.
     */
    public void showGuide(Activity activity, String text, int startStep, int endStep) {
        // A null activity skips the call without recording the text. Otherwise firstShow records
        // it, so the same text toasts once until PermissStateManager.reset. startStep and endStep
        // are not read.
        if (activity != null && PermissStateManager.INSTANCE.firstShow(text)) {
            ToastUtil.showLong(text);
        }
    }

    /**
     * A refused runtime permission is granted on the app's settings screen: the user is told so.
     */
    public void handlePermissionResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // Stops at the first refused result with a single toast. An empty grantResults, as Android
        // delivers when a request is interrupted, shows nothing. requestCode and permissions are
        // not read.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("请在设置中开启所需权限");
                return;
            }
        }
    }

    private static void openForApp(Activity activity, String action) {
        // The package URI ties the chosen settings action to this app.
        open(activity, new Intent(action, Uri.parse("package:" + activity.getPackageName())));
    }

    private static void open(Activity activity, Intent intent) {
        try {
            // When no activity handles the intent, ActivityNotFoundException sends the user to the
            // app's details screen instead. That second start sits outside the try.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }

    // The full edition's names for the same checks and screens.

    public boolean isCallUiPermissGranted(Context context) {
        return isDefaultDialer(context);
    }

    public boolean isVideoPermissGranted(Context context) {
        return isOverlayGranted(context);
    }

    public boolean isKeepBootGranted(Context context) {
        return isKeepAliveGranted(context);
    }

    public boolean isNotifyGranted(Context context) {
        return isNotificationGranted(context);
    }

    /**
     * How many of the five are still to open.
     */
    public int getPendingCount(Context context) {
        // Five is the number of checks in getGrantedCount, so this constant must change along with
        // that array.
        return 5 - getGrantedCount(context);
    }

    public void prepareNotifyPermiss(Fragment fragment) {
        requestNotificationAccess(fragment);
    }

    public void prepareFloatPermiss(Fragment fragment) {
        requestOverlayPermission(fragment);
    }

    public void openRingtoneSetting(Activity activity) {
        openRingtoneSettings(activity);
    }

    public void openPermissSetting(Activity activity) {
        openDefaultDialerSettings(activity);
    }

    public void openAppDetailSetting(Activity activity) {
        openAppDetailSettings(activity);
    }

    /**
     * The app's notification settings, where it is let run and notify in the background.
     */
    public void openNotifySetting(Fragment fragment) {
        Activity activity = fragment.requireActivity();
        // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens this app's notification
        // page from API 26 on; when nothing handles it, open falls back to the details screen.
        open(activity, new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()));
    }

    /**
     * MIUI's permission editor for the app (background pop-ups, lock screen, contacts); the app's
     * settings elsewhere.
     */
    public void openXiaoMiSetting(Activity activity) {
        // extra_pkgname tells the editor which app to show.
        open(activity, new Intent("miui.intent.action.APP_PERM_EDITOR")
                .putExtra("extra_pkgname", activity.getPackageName()));
    }

    public void showPermissTip(Activity activity, String text, int startStep, int endStep) {
        // Follows the same once-a-visit rule as showGuide.
        showGuide(activity, text, startStep, endStep);
    }

    public void handlePermissResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(fragment, requestCode, permissions, grantResults);
    }
}
