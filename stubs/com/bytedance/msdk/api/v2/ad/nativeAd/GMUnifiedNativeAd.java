package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.GMAdBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's native ad loader (the ad SDK is not rebuilt): a load brings as many
 * native ads as the slot asks for.
 */
public class GMUnifiedNativeAd extends GMAdBase {

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        List<GMNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < adSlot.getAdCount(); i++) {
            ads.add(new GMNativeAd(adUnitId));
        }
        post(() -> callback.onAdLoaded(ads));
    }
}
