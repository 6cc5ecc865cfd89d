/*
 * Sends one gold reward request through QdRequest and turns each outcome into a GoldCallback call.
 * On success the data is converted to a GoldBean. A business error becomes a zero GoldBean that
 * carries the message, and any other error goes to onFailure.
 */
package unnamed;

import com.garrilix.common.bean.GoldBean;

/**
 * Asks the backend for the gold a finished task earns.
 */
public class GoldRequest {

    private final GoldCallback<GoldBean> callback;

    public GoldRequest(GoldCallback<GoldBean> callback) {
        this.callback = callback;
    }

    public void request(String userId, String did, String taskId) {
        new QdRequest().fetchGoldReward(userId, did, taskId, new QdRequest.QdCallback<Object>() {
            @Override
            public void onSuccess(Object data, int status, String message) {
                callback.onResult(ApiCallback.convert(data, GoldBean.class), status);
            }

            @Override
            public void onError(boolean isBiz, int status, String message) {
                if (isBiz) {
                    // Business errors still arrive through onResult, so callers must check the
                    // status rather than wait for onFailure.
                    callback.onResult(new GoldBean(0f, message), status);
                } else {
                    callback.onFailure(message, status);
                }
            }
        });
    }
}
