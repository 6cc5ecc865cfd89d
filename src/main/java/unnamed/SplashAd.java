/*
 * An ad kind that hands its AdSlot to BaseAd and adds nothing more.
 */
package unnamed;

public class SplashAd extends BaseAd {

    SplashAd(AdSlot adSlot) {
        super(adSlot);
    }
}
