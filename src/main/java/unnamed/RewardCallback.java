/*
 * Receives either the gold earned and its type, or an error message.
 */
package unnamed;

/**
 * Hears the gold a reward video earned, or why it earned none.
 */
public interface RewardCallback {

    void onReward(float gold, String type);

    void onError(String message);
}
