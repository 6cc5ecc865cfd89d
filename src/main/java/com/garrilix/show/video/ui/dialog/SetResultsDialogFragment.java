/*
 * A TipsDialogFragment whose title and text come from a fixed table row picked by type, and whose
 * two buttons report fixed codes to a DialogResultListener.
 */
package com.garrilix.show.video.ui.dialog;

import unnamed.DialogResultListener;

/**
 * The outcome of setting: type 0 call show, 1 wallpaper, 2 ringtone set, 3 call permission still
 * off. Confirm reports 0 (go on), cancel 1.
 */
public class SetResultsDialogFragment extends TipsDialogFragment {

    /**
     * The row index is the type, so type must lie in 0..3. Any other value makes texts throw
     * ArrayIndexOutOfBoundsException when the view is built.
     */
    private static final String[][] TEXTS = {
            {"来电秀设置成功", "来电时将播放这段视频"},
            {"壁纸设置成功", "回到桌面就能看到新壁纸"},
            {"铃声设置成功", "来电时将响起这段铃声"},
            {"电话权限未开启", "开启电话权限后，来电秀才能显示"},
    };

    private DialogResultListener listener;

    public static SetResultsDialogFragment newInstance() {
        return new SetResultsDialogFragment();
    }

    public void setResultListener(DialogResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected String[] texts() {
        return TEXTS[type];
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // TipsDialogFragment dismisses before calling onConfirm or onCancel, so the listener
            // runs while the dialog is already closing.
            listener.onResult(0);
        }
    }

    @Override
    protected void onCancel() {
        if (listener != null) {
            listener.onResult(1);
        }
    }
}
