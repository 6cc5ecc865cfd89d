/*
 * Checks AdFactory.createAd's two tables of type numbers, one for each value of its first
 * argument. Each type from -1 to 7 must give exactly the listed class, or null where the table has
 * none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AdFactoryTest {

    private final AdFactory factory = new AdFactory();
    private final AdSlot slot = new AdSlot();

    @Test
    public void eachTableMapsItsTypeNumbersAndNothingElse() {
        Class<?>[] plain = {null, ExpressBannerAd.class, FeedAd.class, DrawAd.class, SplashAd.class, RewardAd.class, null, null};
        Class<?>[] feed = {null, FullScreenAd.class, ContentAd.class, null, NativeAd.class, null, PreloadAd.class, null};
        // Starting at -1 checks that a negative type gives null. Index 0 and any entry marked null
        // must also give no ad.
        for (int type = -1; type < plain.length; type++) {
            assertEquals("plain " + type, type < 0 ? null : plain[type], classOf(factory.createAd(false, type, slot, null)));
            assertEquals("feed " + type, type < 0 ? null : feed[type], classOf(factory.createAd(true, type, slot, null)));
        }
    }

    @Test
    public void theAdKeepsItsSlot() {
        // With true as the first argument, type 6 gives a PreloadAd that keeps the slot it was
        // given, while type 5 gives no ad.
        BaseAd ad = factory.createAd(true, 6, slot, null);
        assertEquals(slot, ad.adSlot);
        assertNull(factory.createAd(true, 5, slot, null));
    }

    private static Class<?> classOf(BaseAd ad) {
        return ad == null ? null : ad.getClass();
    }
}
