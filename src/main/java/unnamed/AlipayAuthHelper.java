/*
 * auth makes up a user id, an open id and a code from random UUIDs, each with its own prefix, and
 * posts them together as an ALiAccessTokenModel on AppStore's aliAccessToken. Whatever observes
 * that LiveData carries the ids on to the backend.
 */
package unnamed;

import com.garrilix.common.app.AppStore;
import com.garrilix.common.model.callshow.ALiAccessTokenModel;

import java.util.UUID;

/**
 * Stand-in for the Alipay auth SDK (sign-in is not rebuilt): an auth succeeds at once and hands
 * back the user's ids and auth code through AppStore.aliAccessToken; the backend binds them.
 */
public final class AlipayAuthHelper {

    private AlipayAuthHelper() {
    }

    public static void auth() {
        ALiAccessTokenModel token = new ALiAccessTokenModel("ali-user-" + UUID.randomUUID(), "ali-open-" + UUID.randomUUID(),
                "ali-code-" + UUID.randomUUID());
        // postValue works from any thread; observers receive the token later on the main thread,
        // not during this call.
        AppStore.INSTANCE.getAliAccessToken().postValue(token);
    }
}
