package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMAdBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * Stand-in for the ad SDK's interstitial ad (the ad SDK is not rebuilt): a load succeeds; a show
 * reports shown, then closed.
 */
public class GMInterstitialAd extends GMAdBase {

    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotInterstitial adSlot, GMInterstitialAdLoadCallback callback) {
        startLoad();
        post(callback::onInterstitialLoad);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is displayed, unlike the SDK, which shows the ad over the activity.
     */
    public void showAd(Activity activity) {
        GMInterstitialAdListener shown = listener;
        post(shown::onInterstitialShow, shown::onInterstitialClosed);
    }
}
