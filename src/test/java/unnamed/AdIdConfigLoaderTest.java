/*
 * Runs AdIdConfigLoader.load against the TestBackend server. It checks that the loader passes the
 * server's code and message to its listener and saves the five slot ids and the old-user flag,
 * read back through AdConfig's static getters.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AdIdConfigLoaderTest {

    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void loadSavesTheServersIdsAndTellsTheListener() {
        // Both callbacks write to the same list, so an error shows up as a failed first assertion
        // rather than as a timeout.
        List<String> heard = new ArrayList<>();
        new AdIdConfigLoader(new AdIdConfigListener() {
            @Override
            public void onSuccess(int code, String message) {
                heard.add(code + " " + message);
            }

            @Override
            public void onError(String message) {
                heard.add("error " + message);
            }
        }).load();
        TestBackend.awaitMain(() -> !heard.isEmpty());

        assertEquals("200 ok", heard.get(0));
        // Each getter has to return its own id, so ids that get swapped between slots fail here.
        assertEquals("reward-101", AdConfig.getRewardSlotId());
        assertEquals("full-102", AdConfig.getFullVideoSlotId());
        assertEquals("interaction-103", AdConfig.getSlotId());
        assertEquals("feed-104", AdConfig.getFeedAdId());
        assertEquals("native-105", AdConfig.getNativeAdId());
        assertTrue(AdConfig.isOldUser());
    }
}
