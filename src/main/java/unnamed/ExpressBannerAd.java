/*
 * Adds nothing to BaseAd; its package-private constructor passes the AdSlot straight to BaseAd, so
 * only this package can create one.
 */
package unnamed;

public class ExpressBannerAd extends BaseAd {

    ExpressBannerAd(AdSlot adSlot) {
        super(adSlot);
    }
}
