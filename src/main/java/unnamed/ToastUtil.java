/*
 * Shows toasts from the application context. Every text method ends in a short or long
 * Toast.makeText, and the many named variants all just call show. The custom path keeps static
 * state: setView and setGravity store a view and a placement that every later show() reuses until
 * they are changed.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.garrilix.common.app.AppContext;

/**
 * Short messages at the bottom of the screen, and a custom toast view set up with setView and
 * setGravity and shown with show().
 */
public final class ToastUtil {

    private static View customView;
    /**
     * -1 means no placement was set, so show() keeps the default position until setGravity is
     * called.
     */
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    private ToastUtil() {
    }

    public static void show(CharSequence text) {
        Toast.makeText(AppContext.instance, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(AppContext.instance, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int resId) {
        // getText keeps any styling in the resource string, unlike getString.
        show(AppContext.instance.getText(resId));
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showShort(CharSequence text) {
        show(text);
    }

    public static void showWarning(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showErrorToast(CharSequence text) {
        show(text);
    }

    public static void showResultToast(CharSequence text) {
        show(text);
    }

    public static void setView(View view) {
        customView = view;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtil.gravity = gravity;
        ToastUtil.xOffset = xOffset;
        ToastUtil.yOffset = yOffset;
    }

    /**
     * Shows the view given to setView, where setGravity placed it.
     */
    public static void show() {
        // With no setView call yet, nothing is shown and no error is raised.
        if (customView == null) {
            return;
        }
        Toast toast = new Toast(AppContext.instance);
        toast.setView(customView);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
