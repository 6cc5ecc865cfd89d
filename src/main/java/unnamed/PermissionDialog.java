/*
 * Inflates dialog_permission and keeps its message and tip views. Confirm and cancel each dismiss
 * the dialog and then call the held PermissionCallback. The field titled records whether setTitle
 * has run, which decides where setMessage writes. setCallback and setPermissionCallback set the
 * same field.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.garrilix.show.R;

/**
 * Asks whether to go on and request a permission: a headline (setTitle, or setMessage when no title
 * is given), why it is needed (setTip, or setMessage after a title), and confirm or cancel.
 */
public class PermissionDialog extends Dialog {

    private PermissionCallback callback;
    private boolean titled;
    private final TextView messageView;
    private final TextView tipView;

    public PermissionDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_permission);
        messageView = findViewById(R.id.tvPermissionMessage);
        tipView = findViewById(R.id.tvPermissionTip);
        // dismiss runs before the callback, so the dialog is already closed when the callback
        // runs; with no callback, a click only closes it.
        findViewById(R.id.tvPermissionConfirm).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        findViewById(R.id.tvPermissionCancel).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void setPermissionCallback(PermissionCallback callback) {
        setCallback(callback);
    }

    /**
     * The headline; once one is given, setMessage gives the reason instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        // titled is never reset, so once a dialog has had a title, every later setMessage goes to
        // the tip view.
        titled = true;
        messageView.setText(title);
    }

    public void setMessage(String message) {
        if (titled) {
            setTip(message);
        } else {
            messageView.setText(message);
        }
    }

    public void setContent(String content) {
        setTip(content);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }
}
