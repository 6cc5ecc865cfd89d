package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.GMAdBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/**
 * Stand-in for the ad SDK's full-screen video ad (the ad SDK is not rebuilt): a load succeeds; a
 * show reports shown, completed, reward verified and closed.
 */
public class GMFullVideoAd extends GMAdBase {

    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadAd(GMAdSlotFullVideo adSlot, GMFullVideoAdLoadCallback callback) {
        startLoad();
        post(callback::onFullVideoAdLoad, callback::onFullVideoCached);
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is displayed and only the callbacks run, whereas the SDK opens its own full-screen
     * player.
     */
    public void showFullAd(Activity activity) {
        GMFullVideoAdListener shown = listener;
        post(shown::onFullVideoAdShow, shown::onVideoComplete,
                () -> shown.onRewardVerify(new RewardItem()), shown::onFullVideoAdClosed);
    }
}
