/*
 * Writes one debug log line per reported scene, built from the tag, category and optional extra
 * map fixed at construction.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * Reports the events of one entry, under its tag and category, to the log.
 */
public class EventLogger {

    private final String tag;
    private final String category;
    private final Map<String, String> extra;

    public EventLogger(Context context, String tag, String category, Map<String, String> extra) {
        this.tag = tag;
        this.category = category;
        this.extra = extra;
    }

    public void reportScene(String scene) {
        // A null extra map adds nothing; otherwise the map's own toString follows after a space.
        LogUtil.debug(tag, category + " scene=" + scene + (extra == null ? "" : " " + extra));
    }
}
