/*
 * Converts dp to pixels and reads the screen width from the display metrics. initScreen and
 * setFullScreen both just hand the activity to StatusBarUtil.makeTransparent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * Screen sizes and the window of a screen.
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, which gives 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Lets the screen's content use the whole window, under the status bar.
     */
    public static void initScreen(Activity activity) {
        StatusBarUtil.makeTransparent(activity);
    }

    public static void setFullScreen(Activity activity) {
        initScreen(activity);
    }
}
