package unnamed;

import android.os.SystemClock;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;

/**
 * Whether ads can be shown now.
 */
public final class AdStateChecker {

    /** Reward videos asked for closer together than this are one tap. */
    private static final long MIN_SHOW_INTERVAL_MS = 1000;

    private static long lastShowAt = -MIN_SHOW_INTERVAL_MS;

    private AdStateChecker() {
    }

    /**
     * The ad SDK has its config, so ads load and show.
     */
    public static boolean isAdLoaded() {
        return GMMediationAdSdk.configLoadSuccess();
    }

    public static boolean isAdAvailable() {
        return isAdLoaded();
    }

    public static boolean isReady() {
        return isAdLoaded();
    }

    /**
     * False for a request that follows the last allowed one within a second; an allowed request
     * starts a new second.
     */
    public static boolean canShowAd() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastShowAt < MIN_SHOW_INTERVAL_MS) {
            return false;
        }
        lastShowAt = now;
        return true;
    }
}
