/*
 * A TipsDialogFragment that supplies its title and message through texts(). It forwards confirm
 * and cancel to an optional PermissionCallback, so with no callback set, neither button does
 * anything here.
 */
package com.garrilix.show.video.ui.dialog;

import androidx.fragment.app.FragmentManager;

import unnamed.PermissionCallback;

/**
 * Asks to turn on the call permission that the call show needs.
 */
public class OpenPermissDialog extends TipsDialogFragment {

    private PermissionCallback listener;

    /**
     * No arguments are taken, so the callback must be set with setListener after creation.
     */
    public static OpenPermissDialog newInstance() {
        return new OpenPermissDialog();
    }

    public void showWithAgreement(FragmentManager manager, String tag, Object agreement) {
        show(manager, tag, 0);
    }

    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    @Override
    protected String[] texts() {
        return new String[]{"开启电话权限", "来电时显示来电秀需要电话权限"};
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }
}
