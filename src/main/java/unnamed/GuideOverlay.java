/*
 * Builds a guide Component whose view is a single white TextView; the step value chooses both its
 * text and its position.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.binioter.guideview.Component;
import com.garrilix.show.R;

/**
 * The player guide's hint: step 0 points at the set buttons, step 1 at swiping to the next video.
 */
public class GuideOverlay implements Component {

    private final Activity activity;
    private final int step;

    public GuideOverlay(Activity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The view is built in code with the activity as its context.
        TextView hint = new TextView(activity);
        // Any step other than 0 gets the swipe text and is centred, so step 2 looks exactly like
        // step 1.
        hint.setText(step == 0 ? R.string.guide_set_call_show : R.string.guide_swipe_up);
        hint.setTextColor(Color.WHITE);
        // A bare number here is in scaled pixels, so the size follows the user's font setting.
        hint.setTextSize(18);
        hint.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, step == 0 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER));
        return hint;
    }
}
