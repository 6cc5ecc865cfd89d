/*
 * Shares one tracker whose report, onEvent and trackEvent each send an event through
 * QdRequest.reportEvent with a single shared ReportCallback. onEvent and trackEvent both make the
 * same call with an empty label. The static track sends nothing to the backend; it only writes a
 * debug log line.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Tracks the app's events: each goes to the backend's event log.
 */
public class EventTracker {

    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    private final ReportCallback callback = new ReportCallback(TAG);

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public static void track(String event, int componentPosition, String scene, Context host, Map<String, String> extra) {
        LogUtil.debug(TAG, event + " position=" + componentPosition + " scene=" + scene
                + " host=" + host.getPackageName() + (extra == null ? "" : " " + extra));
    }

    /**
     * Sends the event with its label, such as "old" or "new" for the user.
     */
    public void report(Context context, String eventId, String label) {
        // Only the event id and the label are filled in; the five remaining string arguments are
        // always empty.
        new QdRequest().reportEvent(eventId, label, "", "", "", "", "", callback);
    }

    public void onEvent(Context context, String eventId) {
        report(context, eventId, "");
    }

    public void trackEvent(Context context, String eventId) {
        report(context, eventId, "");
    }
}
