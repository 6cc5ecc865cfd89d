/*
 * Maps a video url to a file in the app cache's video-cache folder, named from the url's hash.
 * getProxyUrl returns that file when FileUtil finds it non-empty. Otherwise it returns the url and
 * starts an OkGoDownloadUtil download into that file. Running downloads are kept in a synchronized
 * list so that shutdown can cancel them, and each one removes itself when it ends with a response
 * or an error.
 */
package unnamed;

import android.content.Context;

import com.garrilix.show.video.util.OkGoDownloadUtil;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Caches played videos on the device: a video is played from its cached copy once one exists,
 * and is cached the first time it is played from the network.
 */
public final class ProxyCacheManager {

    private static ProxyCacheManager instance;

    private final File cacheDir;
    private final List<OkGoDownloadUtil> downloads = new ArrayList<>();

    private ProxyCacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public static synchronized ProxyCacheManager getInstance(Context context) {
        if (instance == null) {
            // Later calls ignore their context, because the first caller's application context
            // fixes cacheDir; using the application context keeps the singleton from holding an
            // activity.
            instance = new ProxyCacheManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The cached copy's path when there is one; otherwise the url itself, and caching starts.
     */
    public String getProxyUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        // Example: a url whose hashCode is 255 maps to ff.mp4, and a hashCode of -1 maps to
        // ffffffff.mp4.
        File cached = new File(cacheDir, Integer.toHexString(url.hashCode()) + ".mp4");
        if (FileUtil.exists(cached.getPath())) {
            return cached.getPath();
        }
        OkGoDownloadUtil download = new OkGoDownloadUtil();
        synchronized (downloads) {
            downloads.add(download);
        }
        download.download(url, cacheDir.getPath(), cached.getName(), new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onError(String error) {
                finished(download);
            }

            @Override
            public void onResponse(File file) {
                finished(download);
            }
        });
        // On this call the caller plays from the network; only a later call, after the download
        // has finished, gets the cached path.
        return url;
    }

    private void finished(OkGoDownloadUtil download) {
        synchronized (downloads) {
            downloads.remove(download);
        }
    }

    /**
     * Stops the caching still running.
     */
    public void shutdown() {
        synchronized (downloads) {
            for (OkGoDownloadUtil download : downloads) {
                download.cancel();
            }
            // Cleared under the same lock as add and remove, so a callback arriving afterwards
            // finds nothing to remove.
            downloads.clear();
        }
    }
}
