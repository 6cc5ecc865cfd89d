/*
 * One factory method that turns a feed flag, a type number and a slot into a BaseAd, wired to the
 * SDK listener for its events.
 */
package unnamed;

import com.bytedance.sdk.dp.IDPAdListener;

/**
 * Creates the ad of a type number for a slot.
 */
public interface AdCreator {

    BaseAd createAd(boolean feed, int adType, AdSlot adSlot, IDPAdListener adListener);
}
