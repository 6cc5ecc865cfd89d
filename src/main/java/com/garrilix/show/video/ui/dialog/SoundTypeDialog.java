/*
 * A plain Dialog on an Activity that maps its two buttons and every kind of cancellation onto a
 * PermissionCallback set after construction.
 */
package com.garrilix.show.video.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.garrilix.show.R;

import unnamed.PermissionCallback;

/**
 * Asks, when a call show is set, whether the video's sound becomes the ringtone too: confirm says
 * yes; cancel, back or a tap outside says no.
 */
public class SoundTypeDialog extends Dialog {

    private PermissionCallback callback;

    public SoundTypeDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_sound_type);
        // The cancel button calls cancel(), so it, the back key and an outside tap all report
        // onCancel from this one listener.
        setOnCancelListener(dialog -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
        findViewById(R.id.tvSoundTypeConfirm).setOnClickListener(v -> {
            // dismiss does not fire the cancel listener, so confirm never also reports onCancel.
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        findViewById(R.id.tvSoundTypeCancel).setOnClickListener(v -> cancel());
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }
}
