/*
 * Builds its content in code: a vertical layout with a ProgressBar above a white message line, set
 * as the dialog's view. The window background is made transparent so only the padded layout shows.
 * The dimming behind the dialog can be switched off. dismissSafely only dismisses while the dialog
 * shows and its activity is neither finishing nor destroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while an ad loads.
 */
public class LoadingDialog2 extends Dialog {

    private final Activity activity;

    /**
     * @param cancelable  whether back closes it
     * @param dimBehind   whether the screen behind is dimmed
     */
    public LoadingDialog2(Activity activity, String message, boolean cancelable, boolean dimBehind) {
        super(activity);
        this.activity = activity;
        setCancelable(cancelable);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 20 dp converted to pixels for this device, used on all four sides.
        int padding = ScreenUtil.dp2px(activity, 20);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.parseColor("#CC000000"));
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        content.addView(text);
        setContentView(content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dimBehind) {
            // A dim amount of 0 leaves the screen behind at full brightness.
            getWindow().setDimAmount(0f);
        }
    }

    /**
     * Dismisses it if it shows and its screen is still there.
     */
    public void dismissSafely() {
        // Dismissing after the activity's window is gone can throw, so the activity state is
        // checked first.
        if (isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dismiss();
        }
    }
}
