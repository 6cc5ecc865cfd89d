/*
 * An abstract reward-video shower: subclasses decide how to load and show the video. Callers give
 * the reward's context through setRewardParams, the listener through setRewardCallback, and the
 * kind of result through showRewardVideo.
 */
package unnamed;

import android.app.Activity;

/**
 * Shows a reward video for a caller: what the reward is for (setRewardParams), who hears its
 * outcome (setRewardCallback) and the kind of result to post (showRewardVideo's callType).
 */
public abstract class AdController {

    public abstract void showRewardVideo(int callType, Activity context);

    public abstract void setRewardCallback(RewardCallback rewardCallback);

    public abstract void setRewardParams(int position, String taskId, String did);
}
