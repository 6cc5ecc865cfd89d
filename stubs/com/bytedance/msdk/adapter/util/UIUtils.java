package com.bytedance.msdk.adapter.util;

import android.content.Context;

/**
 * Stand-in for the ad SDK's screen helper (the ad SDK is not rebuilt).
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
