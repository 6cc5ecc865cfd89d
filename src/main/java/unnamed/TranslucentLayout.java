/*
 * Sets a view's layout height in pixels. The view must already have layout params, from a parent
 * or set earlier, or the call fails.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * The space a screen keeps free under a translucent status bar.
 */
public final class TranslucentLayout {

    private TranslucentLayout() {
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
