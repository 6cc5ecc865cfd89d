/*
 * Streams one HTTP response body into a file with OkHttp and relays the outcome to an update-app
 * FileCallback. download calls onBefore directly on the caller's thread, then enqueues the request
 * on the shared client. The rest runs on OkHttp's thread and is posted to the main looper. Bytes
 * go to a .part file that is renamed to the target name only after the whole body is read.
 */
package com.garrilix.show.video.util;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file into a folder on OkHttp. The callback hears onBefore first, then progress, then
 * onResponse with the file or onError, all on the main thread. The file appears only when complete.
 */
public class OkGoDownloadUtil {

    /**
     * One client for every instance, so all downloads share its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Call call;

    public void download(String url, String dirPath, String fileName, HttpManager.FileCallback callback) {
        callback.onBefore();
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // Builder.url throws IllegalArgumentException for a string that is not an http or
            // https URL. The error is posted like every other outcome instead of being thrown out
            // of download.
            main.post(() -> callback.onError("bad url: " + url));
            return;
        }
        // Only the newest call is kept, so after a second download, cancel reaches only that one.
        call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        main.post(() -> callback.onError("HTTP " + response.code()));
                        return;
                    }
                    File dir = new File(dirPath);
                    // mkdirs fails when the path is taken by a file or cannot be created; the
                    // IOException goes to the catch below and becomes onError.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dirPath);
                    }
                    File file = new File(dir, fileName);
                    // The target name appears only once every byte is written, and a download that
                    // fails midway leaves only the .part file.
                    File partial = new File(dir, fileName + ".part");
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Example: 4096 of 16384 bytes gives 0.25. When the server sends no
                            // length, contentLength is -1, so progress stays 0 and total is passed
                            // on as -1.
                            float progress = total > 0 ? (float) done / total : 0f;
                            // One message is posted per read, so a large file queues many
                            // main-thread messages.
                            main.post(() -> callback.onProgress(progress, total));
                        }
                    }
                    // renameTo reports failure by returning false rather than throwing, so the
                    // failure is turned into an IOException for the catch below.
                    if (!partial.renameTo(file)) {
                        throw new IOException("cannot write " + file);
                    }
                    main.post(() -> callback.onResponse(file));
                } catch (IOException e) {
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of handing null to the callback.
                    main.post(() -> callback.onError(String.valueOf(e.getMessage())));
                }
            }
        });
    }

    /**
     * Stops the running download; its callback hears an error.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
