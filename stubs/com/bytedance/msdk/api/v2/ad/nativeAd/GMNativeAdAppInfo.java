package com.bytedance.msdk.api.v2.ad.nativeAd;

/**
 * Stand-in for the ad SDK's app info of a download ad (the ad SDK is not rebuilt).
 */
public interface GMNativeAdAppInfo {

    String getAuthorName();

    String getVersionName();

    String getPrivacyAgreement();

    String getPermissionsUrl();
}
