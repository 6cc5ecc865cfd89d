package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.garrilix.show.R;

/**
 * Asks whether to go on and request a permission: a headline (setMessage), why it is needed
 * (setTip), and confirm or cancel.
 */
public class PermissionDialog extends Dialog {

    private PermissionCallback callback;
    private final TextView messageView;
    private final TextView tipView;

    public PermissionDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_permission);
        messageView = findViewById(R.id.tvPermissionMessage);
        tipView = findViewById(R.id.tvPermissionTip);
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

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }
}
