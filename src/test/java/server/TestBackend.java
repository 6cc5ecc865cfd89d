package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zzxy.httplibrary.RetrofitManager;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the backend stand-in on a free port and points the app at it; waits for callbacks that
 * come back on the main thread.
 */
public final class TestBackend {

    private TestBackend() {
    }

    public static BackendServer start() throws IOException {
        BackendServer server = BackendServer.start(0);
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, "http://localhost:" + server.port() + "/");
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void awaitMain(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out waiting on the main thread", condition.getAsBoolean());
    }
}
