/*
 * The constructor is package-private, so only code in this package, such as an AdCreator, can
 * create one.
 */
package unnamed;

public class ContentAd extends BaseAd {

    ContentAd(AdSlot adSlot) {
        super(adSlot);
    }
}
