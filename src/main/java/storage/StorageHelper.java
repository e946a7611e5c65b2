/*
 * Returns the video folder, preferring app-specific external storage and falling back to internal
 * files when getExternalFilesDir returns null; creates the folder if absent.
 */
package storage;

import android.content.Context;

import java.io.File;

/** Where the game's recorded videos go. */
public class StorageHelper {
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
