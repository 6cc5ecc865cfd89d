/*
 * Throttles actions by kind: allow keeps the last let-through time for each kind and refuses any
 * call of that kind within a second of it.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets through one tap of a kind per second.
 */
public final class ClickGuard {

    private static final long INTERVAL_MS = 1000;
    /**
     * A plain HashMap, so every access goes through the synchronized allow.
     */
    private static final Map<String, Long> LAST = new HashMap<>();

    private ClickGuard() {
    }

    /**
     * Whether a popup may be shown now.
     */
    public static boolean canShow() {
        return allow("popup");
    }

    /**
     * False within a second of the last tap of this kind that was let through.
     */
    static synchronized boolean allow(String kind) {
        // elapsedRealtime counts from boot and is not affected by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        Long last = LAST.get(kind);
        // With the last let-through at 5000 ms, a call at 5999 ms is refused and one at 6000 ms is
        // let through.
        if (last != null && now - last < INTERVAL_MS) {
            return false;
        }
        LAST.put(kind, now);
        return true;
    }
}
