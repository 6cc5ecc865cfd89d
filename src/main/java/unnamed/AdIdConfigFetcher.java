/*
 * Wraps QdRequest.fetchAdConfig: raw success data is converted to AdIdConfigBean with
 * ApiCallback.convert and passed to this class's own Callback, and errors pass through unchanged
 * as onFailure.
 */
package unnamed;

import com.garrilix.common.bean.AdIdConfigBean;

/**
 * Fetches the ad id config from the backend.
 */
public class AdIdConfigFetcher {

    public void fetch(Callback<AdIdConfigBean> callback) {
        new QdRequest().fetchAdConfig(new QdRequest.QdCallback<Object>() {
            @Override
            public void onSuccess(Object data, int status, String message) {
                // Null data gives a null bean, which still arrives through onSuccess.
                callback.onSuccess(ApiCallback.convert(data, AdIdConfigBean.class), status, message);
            }

            @Override
            public void onError(boolean isBiz, int status, String message) {
                callback.onFailure(isBiz, status, message);
            }
        });
    }

    /**
     * Separate from ApiCallback, so the caller also receives the status code, the message and
     * whether an error came from the backend.
     */
    public interface Callback<T> {

        void onSuccess(T data, int code, String message);

        void onFailure(boolean isBiz, int code, String message);
    }
}
