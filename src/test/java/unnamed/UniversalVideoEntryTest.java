/*
 * Checks under Robolectric that enterDetail starts DPDrawPlayActivity with the host id and name
 * from SdkSettings and the scene from the params, and that it logs the scene under the entry's own
 * tag plus an event under EventTracker. With a null host it must do neither. setUp resets the
 * shared settings and the captured logs before each test, so each log check reads from the first
 * entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.sdk.dp.DPWidgetUniversalParams;
import com.bytedance.sdk.dp.act.DPDrawPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UniversalVideoEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final DPWidgetUniversalParams params = new DPWidgetUniversalParams();

    @Before
    public void setUp() {
        params.mScene = "home_tab";
        params.mComponentPosition = 3;
        // SdkSettings is a shared singleton, so both fields are set before every test. The intent
        // extras must carry them back as 5001 and show.
        SdkSettings.getInstance().hostId = "5001";
        SdkSettings.getInstance().hostName = "show";
        ShadowLog.clear();
    }

    @Test
    public void enterDetailOpensThePlayerAndReportsTheScene() {
        new UniversalVideoEntry(new ViewHost(app), "entry", params).enterDetail();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DPDrawPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5001", intent.getStringExtra(DPDrawPlayActivity.EXTRA_HOST_ID));
        assertEquals("show", intent.getStringExtra(DPDrawPlayActivity.EXTRA_HOST_NAME));
        assertEquals("home_tab", intent.getStringExtra(DPDrawPlayActivity.EXTRA_SCENE));
        assertTrue(ShadowLog.getLogsForTag("entry").get(0).msg.contains("universal_interface scene=home_tab"));
        // Position 3 must come before the scene in the event line; startsWith accepts anything
        // after it.
        assertTrue(ShadowLog.getLogsForTag("EventTracker").get(0).msg.startsWith("video_universal_interface position=3 scene=home_tab"));
    }

    @Test
    public void enterDetailWithoutAHostDoesNothing() {
        new UniversalVideoEntry(null, "entry", params).enterDetail();

        assertNull(shadowOf(app).getNextStartedActivity());
        // Any log under any tag fails this check, so a null host must stop both the logging and
        // the event reporting.
        assertTrue(ShadowLog.getLogs().isEmpty());
    }
}
