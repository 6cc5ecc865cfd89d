package com.bytedance.msdk.api.v2;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's entry (the ad SDK is not rebuilt): its config is ready at once.
 */
public final class GMMediationAdSdk {

    private GMMediationAdSdk() {
    }

    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::configLoad);
    }
}
