/*
 * Loads the ad id configuration through an AdIdConfigFetcher and acts as its callback. A non-null
 * result is saved with AdConfig.saveAdIdConfig before the listener gets onSuccess.
 */
package unnamed;

import com.garrilix.common.bean.AdIdConfigBean;

public class AdIdConfigLoader implements AdIdConfigFetcher.Callback<AdIdConfigBean> {

    private AdIdConfigFetcher loader;
    private AdIdConfigListener listener;

    public AdIdConfigLoader(AdIdConfigListener listener){
        this.listener = listener;
        loader = new AdIdConfigFetcher();
    }

    public void load(){
        if (loader != null){
            loader.fetch(this);
        }
    }

    @Override
    public void onFailure(boolean isBiz, int code, String message) {
        if (listener == null)
            return;
        // Only the message reaches the listener; isBiz and code are dropped here.
        listener.onError(message);
    }

    /**
     * When data is null, the method returns before saving, so the listener hears neither success
     * nor error.
     */
    @Override
    public void onSuccess(AdIdConfigBean data, int code, String message) {
        // success config object not be null
        if (data == null)
            return;
        // save the ad id config
        AdConfig.saveAdIdConfig(data);
        if (listener == null)
            return;
        listener.onSuccess(code,message);
    }
}
