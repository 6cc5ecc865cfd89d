package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Tracks the app's events.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";

    public static void track(String event, int componentPosition, String scene, Context host, Map<String, String> extra) {
        LogUtil.debug(TAG, event + " position=" + componentPosition + " scene=" + scene
                + " host=" + host.getPackageName() + (extra == null ? "" : " " + extra));
    }
}
