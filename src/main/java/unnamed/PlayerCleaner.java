/*
 * Clears the keep-screen-on flag from the activity's window; a null activity is ignored.
 */
package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Undoes what playing did to a screen when its player goes: the screen may turn off again.
 */
public final class PlayerCleaner {

    private PlayerCleaner() {
    }

    public static void clean(Activity activity) {
        if (activity != null) {
            // Clearing a flag that is not set has no effect, so this may be called more than once.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
