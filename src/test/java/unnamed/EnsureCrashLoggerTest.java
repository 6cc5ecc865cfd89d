/*
 * Checks that EnsureCrashLogger.fillCrashInfo fills the given u1589 in place and returns that same
 * object. The map's keys must come in a fixed order: crash type and time, then package, OS and
 * device, then the CrashConfig object itself.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import com.apm.insight.entity.u1589;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EnsureCrashLoggerTest {

    @Test
    public void fillCrashInfoAddsBaseThenCommonThenConfigInformation() {
        CrashConfig config = new CrashConfig();
        EnsureCrashLogger logger = new EnsureCrashLogger(RuntimeEnvironment.getApplication(), config, null);
        u1589 crashData = new u1589();

        assertSame(crashData, logger.fillCrashInfo(crashData));

        Map<String, Object> data = crashData.getData();
        // Comparing keySet as an array makes the test depend on the map's iteration order.
        // Reordering the fill steps, or a map that does not keep insertion order, fails here.
        assertArrayEquals(new String[]{"crash_type", "crash_time", "package", "os_version", "device_model", "config"},
                data.keySet().toArray(new String[0]));
        assertEquals("ENSURE", data.get("crash_type"));
        assertEquals("com.garrilix.show", data.get("package"));
        // The config is stored by reference, not copied into fields.
        assertSame(config, data.get("config"));
    }
}
