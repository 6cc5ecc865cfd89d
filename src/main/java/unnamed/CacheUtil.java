/*
 * Empties the app's internal and external cache folders, keeping the folders themselves.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's cache: played videos and loaded images.
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    /**
     * Deletes everything in the app's cache folders.
     */
    public static void clear(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        // A missing folder, such as when external storage is unavailable, or a plain file (for
        // which listFiles gives null) ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The contents go first, because File.delete fails on a folder that is not empty.
            deleteContents(file);
            file.delete();
        }
    }
}
