/*
 * Looks up string resources through the application context, so callers need no Context of their
 * own.
 */
package unnamed;

import com.garrilix.common.app.AppContext;

/**
 * The app's resources, read from anywhere.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    public static String getString(int resId) {
        return AppContext.instance.getString(resId);
    }
}
