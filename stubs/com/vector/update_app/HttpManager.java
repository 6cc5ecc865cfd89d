package com.vector.update_app;

import java.io.File;

/**
 * Stand-in for the update library's download interface (the library is not served): the callback
 * of a file download.
 */
public interface HttpManager {

    /**
     * Only this callback is declared here; the library's HttpManager also declares asyncGet,
     * asyncPost and download.
     */
    interface FileCallback {

        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
