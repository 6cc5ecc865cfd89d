/*
 * Adjusts a screen's status bar through window flags and the decor view's system UI flags.
 * makeTransparent clears the bar's color and lays the content out beneath it, and setTranslucent,
 * setup and setupStatusBar all call it. setLightStatusBar and setDarkStatusBar flip only the
 * light-status-bar bit and leave every other flag as it was. Both paths return quietly for a null
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of a screen: drawn over the content, with light or dark icons.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * The status bar's height in pixels.
     */
    public static int getHeight(Context context) {
        // Looks the height up by name among the platform's own dimen resources. An id of 0 means
        // there is no such resource, and the method then returns 0 instead of throwing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /**
     * Lets the content run under a transparent status bar.
     */
    public static void makeTransparent(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The transparent color set next is only drawn while this flag is on.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // ORs into the existing flags, so earlier settings such as dark icons survive.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTranslucent(Activity activity) {
        makeTransparent(activity);
    }

    public static void setup(Activity activity) {
        makeTransparent(activity);
    }

    public static void setupStatusBar(Activity activity) {
        makeTransparent(activity);
    }

    /**
     * Light icons, for a dark screen.
     */
    public static void setLightStatusBar(Activity activity) {
        setDarkIcons(activity, false);
    }

    /**
     * Dark icons, for a light screen.
     */
    public static void setDarkStatusBar(Activity activity) {
        setDarkIcons(activity, true);
    }

    private static void setDarkIcons(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // The platform's LIGHT_STATUS_BAR bit is what gives dark icons, so dark=true sets that bit
        // and false masks it out, keeping every other bit.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
