package com.garrilix.show.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * The permissions the call show needs.
 */
public final class PermissionHelper {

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
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && Settings.canDrawOverlays(activity);
    }
}
