/*
 * A Dialog with a transparent window background whose content is whatever view setLoadingView is
 * given.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * A dialog that shows the loading view it is given.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity, boolean cancelable) {
        super(activity);
        setCancelable(cancelable);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Replaces any earlier content; until the first call, the dialog has no content view.
     */
    public void setLoadingView(View view) {
        setContentView(view);
    }
}
