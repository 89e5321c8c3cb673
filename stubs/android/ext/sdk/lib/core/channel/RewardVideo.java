/*
 * Stand-in for the channel SDK's rewarded-video ads (not served by any registry): it shows no
 * video and reports the reward at once, so what the app does on a reward runs.
 */
package ext.sdk.lib.core.channel;

import android.app.Activity;

public class RewardVideo {
    private static final RewardVideo INSTANCE = new RewardVideo();

    public static RewardVideo getInstance() {
        return INSTANCE;
    }

    /**
     * Prepares a video for the activity.
     */
    public void load(Activity activity) {
    }

    /**
     * Shows the video and reports the reward to the listener.
     */
    public void show(Activity activity, OnRewardListener listener) {
        listener.onReward(true);
    }

    public interface OnRewardListener {
        void onReward(boolean rewarded);
    }
}
