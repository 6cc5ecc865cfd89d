/*
 * A base dialog fragment that inflates one shared layout and wires its buttons. Subclasses supply
 * the title and text through texts, and the button actions through onConfirm and onCancel. Callers
 * set type through show or showAllowingStateLoss before the view is built, and texts reads it at
 * that point. Each button dismisses the dialog before its action runs.
 */
package com.garrilix.show.video.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.garrilix.show.R;

/**
 * The player's dialogs: a title, a text, cancel and confirm, for one kind of action (type).
 */
public abstract class TipsDialogFragment extends DialogFragment {

    /**
     * Not kept in the arguments, so after the system recreates the fragment it is back to 0.
     */
    protected int type;

    /** Title and text for the current type. */
    protected abstract String[] texts();

    protected abstract void onConfirm();

    protected void onCancel() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_close_call_show, container, false);
        // Index 0 is the title and index 1 the text, so an array shorter than two throws here.
        String[] texts = texts();
        ((TextView) view.findViewById(R.id.tv_title)).setText(texts[0]);
        ((TextView) view.findViewById(R.id.tv_content)).setText(texts[1]);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            onCancel();
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            onConfirm();
        });
        return view;
    }

    public boolean isShowing() {
        // Counts the dialog as showing from the moment the fragment is added, even before its
        // window appears.
        return isAdded();
    }

    /** Shows the dialog for the given type, unless it is already up. */
    public void show(FragmentManager manager, String tag, int type) {
        // type is stored even when the dialog is already up, but the open view keeps the texts it
        // was built with.
        this.type = type;
        if (!isAdded()) {
            show(manager, tag);
        }
    }

    /** As show, also after the host's state was saved. */
    public void showAllowingStateLoss(FragmentManager manager, String tag, int type) {
        this.type = type;
        if (!isAdded()) {
            // commitAllowingStateLoss does not throw after the host has saved its state, as the
            // plain show would. The cost is that the add can be lost if the host is then restored.
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        }
    }
}
