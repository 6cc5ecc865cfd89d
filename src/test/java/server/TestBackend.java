/*
 * A JUnit rule that gives each test its own BackendServer. before starts the server on port 0,
 * puts its port into RetrofitManager's base-URL system property, and gives every ShadowMediaPlayer
 * source fixed media info. after stops the server and empties ClickGuard's static LAST map. The
 * static helpers work without the rule: players collects players made later,
 * grantTheFiveRepairPermissions sets the device state, and awaitMain drives the main looper until
 * a condition holds.
 */
package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telecom.TelecomManager;

import com.zzxy.httplibrary.RetrofitManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

import unnamed.ClickGuard;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A test rule: runs the backend stand-in on a free port, with the app pointed at it, for each
 * test, and lets the device's media player play what it serves. Also waits for callbacks that
 * come back on the main thread.
 */
public final class TestBackend extends ExternalResource {

    /**
     * Replaced in before for every test, so each test gets its own server and data.
     */
    private BackendServer server;

    @Override
    protected void before() throws IOException {
        server = BackendServer.start(0);
        // Built from the port the server actually got, so the base URL always matches this test's
        // server.
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://localhost:" + server.port() + "/");
        // MediaInfo takes a duration and a preparation delay in milliseconds: 600,000 ms is ten
        // minutes, and prepare completes with no delay. Every data source gets this info.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /**
     * Also forgets the taps that the tap guard let through: it remembers the test's clock, which
     * the next test starts again.
     */
    @Override
    protected void after() {
        server.stop();
        try {
            // Looked up by name with access forced. get(null) reads it as a static field, and the
            // cast expects a Map.
            Field last = ClickGuard.class.getDeclaredField("LAST");
            last.setAccessible(true);
            ((Map<?, ?>) last.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // If the field is renamed or changes type, teardown fails loudly instead of leaving
            // old taps in the guard.
            throw new AssertionError(e);
        }
    }

    public BackendServer server() {
        return server;
    }

    /**
     * The media players made from now on, as their shadows; the list grows as players are made.
     */
    public static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        // Setting the listener replaces any earlier one, so only the list from the latest call
        // keeps growing. Call this before the players are made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
        return made;
    }

    /**
     * Grants the app the five permissions the permission-repair screens list.
     */
    public static void grantTheFiveRepairPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Registers the listener under the app's package as "<package>/.Listener" in the secure
        // setting that lists notification listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/.Listener");
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; fails after ten
     * seconds.
     */
    public static void awaitMain(BooleanSupplier condition) {
        // The deadline uses wall-clock time, while the looper's own clock also moves on 10 ms each
        // pass.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Moves the main looper's clock on 10 ms and runs every task due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The short real sleep gives background threads, such as HTTP calls, time to post
                // their results.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Returns with the interrupt flag restored and skips the final assertion.
                return;
            }
        }
        // The condition is checked once more so that one which came true on the last pass still
        // passes. Otherwise the test fails with this message.
        assertTrue("timed out waiting on the main thread", condition.getAsBoolean());
    }
}
