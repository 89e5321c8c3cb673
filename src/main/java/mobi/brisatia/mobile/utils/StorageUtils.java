package mobi.brisatia.mobile.utils;

import android.content.Context;

import java.io.File;

/**
 * App folders on external storage, falling back to internal storage when it is not mounted.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getExternalFileDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        dir.mkdirs();
        return dir;
    }
}
