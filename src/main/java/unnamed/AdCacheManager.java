/*
 * A single shared instance whose clear empties Glide's in-memory image cache for the app context;
 * the disk cache is not touched.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.garrilix.common.app.AppContext;

/**
 * Frees the memory held by the images of ads already shown, before a full-screen ad needs it.
 */
public final class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(AppContext.instance).clearMemory();
    }

    /**
     * Does exactly what clear does.
     */
    public void clearCache() {
        clear();
    }
}
