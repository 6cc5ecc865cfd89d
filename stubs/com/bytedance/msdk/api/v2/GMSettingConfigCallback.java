package com.bytedance.msdk.api.v2;

/**
 * Stand-in for the ad SDK's config listener (the ad SDK is not rebuilt).
 */
public interface GMSettingConfigCallback {

    void configLoad();
}
