package unnamed;

import android.view.View;

/**
 * How a popup's content appears: it fades in.
 */
public class u10da {

    private final View target;

    public u10da(View target) {
        this.target = target;
    }

    public void animateShow() {
        target.setAlpha(0f);
        target.animate().alpha(1f).setDuration(200).start();
    }
}
