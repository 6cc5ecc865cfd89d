package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMAdBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * Stand-in for the ad SDK's reward video ad (the ad SDK is not rebuilt): a load succeeds; a show
 * reports shown, completed, reward verified and closed.
 */
public class GMRewardAd extends GMAdBase {

    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, GMRewardedAdLoadCallback callback) {
        startLoad();
        post(callback::onRewardVideoAdLoad, callback::onRewardVideoCached);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing plays and the reward is always verified, whereas the SDK plays its video before any
     * of these callbacks.
     */
    public void showRewardAd(Activity activity) {
        GMRewardedAdListener shown = listener;
        post(shown::onRewardedAdShow, shown::onVideoComplete,
                () -> shown.onRewardVerify(new RewardItem()), shown::onRewardedAdClosed);
    }
}
