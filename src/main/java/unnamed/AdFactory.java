/*
 * Maps a feed flag and an ad type number to a new ad object built from the slot, returning null
 * for any pair it does not map.
 */
package unnamed;

import com.bytedance.sdk.dp.IDPAdListener;

public class AdFactory implements AdCreator {

    @Override
    public BaseAd createAd(boolean feed, int adType, AdSlot adSlot, IDPAdListener adListener) {
        // Non-feed types run 1 to 5, and feed types are 1, 2, 4 and 6. The same number gives a
        // different class per branch: type 1 is ExpressBannerAd here but FullScreenAd when feed is
        // true.
        if (!feed) {
            if (adType == 1) {
                return new ExpressBannerAd(adSlot);
            } else if (adType == 2) {
                return new FeedAd(adSlot);
            } else if (adType == 3) {
                return new DrawAd(adSlot);
            } else if (adType == 4) {
                return new SplashAd(adSlot);
            } else if (adType == 5) {
                return new RewardAd(adSlot);
            } else {
                return null;
            }
        } else {
            if (adType == 1) {
                return new FullScreenAd(adSlot);
            } else if (adType == 4) {
                return new NativeAd(adSlot);
            } else if (adType == 2) {
                return new ContentAd(adSlot);
            } else if (adType == 6) {
                return new PreloadAd(adSlot);
            } else {
                return null;
            }
        }
    }

}
