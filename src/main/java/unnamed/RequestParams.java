/*
 * Builds the header map and the query-parameter maps for backend calls. Every parameter map comes
 * from with(), which starts from baseParams() so it carries a fresh millisecond timestamp under
 * "ts". It then adds the given key/value pairs and drops any pair whose value is null. The public
 * factories only choose the keys, and each call returns a new mutable HashMap the caller may
 * extend. headers() stands apart, and its two flags switch its optional parts on.
 */
package unnamed;

import android.os.Build;

import com.garrilix.common.app.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers and the query parameters of the backend calls. Every parameter map starts from
 * baseParams.
 */
public final class RequestParams {

    private RequestParams() {
    }

    /**
     * @param withApp    adds the app's package and version
     * @param withDevice adds the device model and Android version
     */
    public static Map<String, String> headers(boolean withApp, boolean withDevice) {
        // A new map per call; with both flags false it comes back empty.
        Map<String, String> headers = new HashMap<>();
        if (withApp) {
            // Reads the package name through the application context, so AppContext.instance has
            // to be set up before any header is built.
            headers.put("X-App-Package", AppContext.instance.getPackageName());
            headers.put("X-App-Platform", "android");
        }
        if (withDevice) {
            headers.put("X-Device-Model", Build.MODEL);
            headers.put("X-Os-Version", Build.VERSION.RELEASE);
        }
        return headers;
    }

    public static Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        // The time is taken when the map is built, so a map reused for a second request keeps the
        // first request's time. Build one per request.
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    /**
     * Takes keys and values alternately, so the argument count must be even; an odd count fails on
     * the last key with ArrayIndexOutOfBoundsException. A null value leaves its key out entirely
     * rather than sending it empty: with("id", "7", "value", null) gives {ts=…, id=7}.
     */
    private static Map<String, String> with(String... keysAndValues) {
        Map<String, String> params = baseParams();
        // Stepping by two keeps i on a key and i + 1 on its value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    public static Map<String, String> tagParams(String tag) {
        return with("tag", tag);
    }

    /**
     * A page of a list: the key (a category id or a search keyword), the page number counted from
     * 0, and the page size.
     */
    public static Map<String, String> listParams(String key, String page, String size) {
        // A null key, page or size is left out of the map, not sent as an empty value.
        return with("key", key, "page", page, "size", size);
    }

    public static Map<String, String> relatedParams(String id, String cursor, String uid, int count) {
        // count is an int, so it is always sent, even as 0; the string arguments are dropped when
        // null.
        return with("id", id, "cursor", cursor, "uid", uid, "count", String.valueOf(count));
    }

    public static Map<String, String> stringParams(String title, String uid, String content) {
        return with("title", title, "uid", uid, "content", content);
    }

    public static Map<String, String> pairParams(String id, String value) {
        return with("id", id, "value", value);
    }

    public static Map<String, String> followParams(String page, String uid) {
        return with("page", page, "uid", uid);
    }

    public static Map<String, String> commentParams(String cid, String filter) {
        return with("cid", cid, "filter", filter);
    }

    public static Map<String, String> pageParams(String category, String page, String size) {
        return with("category", category, "page", page, "size", size);
    }

    public static Map<String, String> idParams(String id) {
        return with("id", id);
    }

    public static Map<String, String> launchParams() {
        // launchParams and startupParams differ only in the scene value; both always carry ts and
        // scene.
        return with("scene", "launch");
    }

    public static Map<String, String> startupParams() {
        return with("scene", "startup");
    }

    public static Map<String, String> eventParams(String event, String label, String value, String extra,
                                                  String extraJson, String type, String completionRate) {
        // Seven optional fields, and only the non-null ones reach the map, so an event with only a
        // name sends just ts and event.
        return with("event", event, "label", label, "value", value, "extra", extra,
                "extra_json", extraJson, "type", type, "completion_rate", completionRate);
    }

    public static Map<String, String> videoParams(String vid) {
        return with("vid", vid);
    }

    public static Map<String, String> uploadParams(String id, String action, String extra) {
        return with("id", id, "action", action, "extra", extra);
    }

    public static Map<String, String> playlistParams(String playlistId) {
        return with("playlist_id", playlistId);
    }

    public static Map<String, String> itemParams(String id, String type) {
        return with("id", id, "type", type);
    }

    public static Map<String, String> goldParams(String userId, String did, String taskId) {
        // userId goes under "uid", the same key that relatedParams, stringParams and followParams
        // use.
        return with("uid", userId, "did", did, "task_id", taskId);
    }

    public static Map<String, String> adParams(String ritId, String platform, String adType, String action, String ecpm,
                                               String page, String requestId, String btnType, String multiple) {
        // Every ad field arrives as text the caller has already formatted, ecpm and multiple
        // included; missing ones are left out.
        return with("rit_id", ritId, "platform", platform, "ad_type", adType, "action", action, "ecpm", ecpm,
                "page", page, "request_id", requestId, "btn_type", btnType, "multiple", multiple);
    }

    public static Map<String, String> versionParams(String versionCode) {
        return with("version", versionCode);
    }

    public static Map<String, String> bindParams(String type, String userId, String authCode) {
        // authCode is sent under the short key "code".
        return with("type", type, "uid", userId, "code", authCode);
    }

    public static Map<String, String> withdrawParams(String type, String id, String channel, String stage) {
        return with("type", type, "id", id, "channel", channel, "stage", stage);
    }

    public static Map<String, String> typeParams(String type) {
        return with("type", type);
    }
}
