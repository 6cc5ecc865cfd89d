/*
 * An ad kind that hands its AdSlot to BaseAd and adds nothing more.
 */
package unnamed;

public class RewardAd extends BaseAd {

    RewardAd(AdSlot adSlot) {
        super(adSlot);
    }
}
