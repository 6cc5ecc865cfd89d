/*
 * Tells whether a path names a regular file with at least one byte.
 */
package unnamed;

import java.io.File;

/**
 * Files on the device.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * Whether a file with content is at the path.
     */
    public static boolean exists(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        // A directory gives false, and so does a zero-length file.
        return file.isFile() && file.length() > 0;
    }
}
