package com.bytedance.msdk.api.v2.ad.nativeAd;

/**
 * Stand-in for the ad SDK's native ad listener (the ad SDK is not rebuilt).
 */
public interface GMNativeAdListener {

    void onAdShow();

    void onAdClick();
}
