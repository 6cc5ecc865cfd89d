/*
 * Posts DelayedTask work to the main thread's Looper through one shared Handler after the given
 * delay.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs delayed tasks on the main thread.
 */
public final class DelayedTaskRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DelayedTaskRunner() {
    }

    public static void postDelayed(DelayedTask task, long delayMillis) {
        // Each call wraps the task in a new Runnable and keeps no reference to it.
        MAIN.postDelayed(task::run, delayMillis);
    }
}
