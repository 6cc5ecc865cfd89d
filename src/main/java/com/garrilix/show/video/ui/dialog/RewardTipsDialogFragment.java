/*
 * A TipsDialogFragment with a fixed title and text whose confirm passes the type on to a
 * RewardTipsListener, while cancel only closes the dialog.
 */
package com.garrilix.show.video.ui.dialog;

/**
 * Offers a reward video before setting (type 0 call show, 1 wallpaper, 2 ringtone); confirm hands
 * the type to the listener.
 */
public class RewardTipsDialogFragment extends TipsDialogFragment {

    private RewardTipsListener listener;

    public static RewardTipsDialogFragment newInstance() {
        return new RewardTipsDialogFragment();
    }

    public void setRewardTipsListener(RewardTipsListener listener) {
        this.listener = listener;
    }

    @Override
    protected String[] texts() {
        return new String[]{"看视频免费设置", "观看一段视频后即可免费使用"};
    }

    @Override
    protected void onConfirm() {
        if (listener != null) {
            // type holds the value last given to show or showAllowingStateLoss, so the listener
            // learns which action the reward was offered for.
            listener.onRewardTips(type);
        }
    }

    public interface RewardTipsListener {

        void onRewardTips(int action);
    }
}
