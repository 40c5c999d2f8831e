/*
 * Prepares cache files from font data. getTempFile reserves a new name, and copyStreamToFile or
 * copyResourceToFile then fills that file, overwriting it. Each helper reports failure by
 * returning null or false rather than by throwing.
 */
package files;

import android.content.Context;
import android.content.res.Resources;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Temporary-file helpers for building typefaces from streams and raw resources.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A new, not yet existing file in the cache directory, or null when none can be made. */
    public static File getTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The process and thread ids in the prefix keep concurrent callers from competing for the
        // same names; up to 100 numbered names are tried.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile is atomic and returns false when the name exists, so a file
                // returned here was created by this call.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        // Null when all 100 names are taken or fail, as well as when there is no cache directory.
        return null;
    }

    public static boolean copyStreamToFile(InputStream in, File file) {
        // false opens the file for truncation rather than appending; the input stream is left
        // open, and the caller closes it.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            // A partly written file may remain after a failure; only the false result marks it as
            // incomplete.
            return false;
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int resourceId) {
        InputStream in = null;
        try {
            in = resources.openRawResource(resourceId);
            return copyStreamToFile(in, file);
        } finally {
            // Runs even if openRawResource or the copy throws, and closeQuietly accepts the null
            // left behind when opening failed.
            closeQuietly(in);
        }
    }
}
