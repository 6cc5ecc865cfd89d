/*
 * Resolves a named subfolder under the app's external Downloads files directory, creating it when
 * needed, and returns its path.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders for downloaded files.
 */
public final class FileDirHelper {

    private FileDirHelper() {
    }

    /**
     * The folder of that name among the app's downloads, made when missing.
     */
    public static String getDirPath(Context context, String name) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        // mkdirs also returns false when the folder already exists; its result is not checked
        // either way.
        dir.mkdirs();
        return dir.getPath();
    }
}
