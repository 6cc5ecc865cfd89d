/*
 * Tracks in static flags whether the system has bound this accessibility service. The service
 * handles no events and ignores interrupts.
 */
package com.garrilix.show.video.service;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

/**
 * The app's accessibility service, which the user turns on from the permission screen.
 * isOpenFinish is set when it has just been turned on, so that screen can guide the next step.
 */
public class PermissAccessiabilityService extends AccessibilityService {

    public static boolean isOpenFinish;

    /**
     * Set on connect and cleared on unbind. Being static, it starts false in each new process
     * until the system binds again.
     */
    private static boolean connected;

    /**
     * Whether the service is on; when it is not, opens the accessibility settings.
     */
    public static boolean isOpenAccessibi(Activity activity) {
        // With a null activity it only reports the state. Otherwise an off service also sends the
        // user to the accessibility settings, and the return value is still the state from before
        // that.
        if (!connected && activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
        return connected;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        connected = true;
        isOpenFinish = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        connected = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
