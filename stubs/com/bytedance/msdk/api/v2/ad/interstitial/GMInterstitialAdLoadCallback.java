package com.bytedance.msdk.api.v2.ad.interstitial;

import com.bytedance.msdk.api.AdError;

/**
 * Stand-in for the ad SDK's interstitial load listener (the ad SDK is not rebuilt).
 */
public interface GMInterstitialAdLoadCallback {

    void onInterstitialLoad();

    void onInterstitialLoadFail(AdError adError);
}
