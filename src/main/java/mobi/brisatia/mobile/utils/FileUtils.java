package mobi.brisatia.mobile.utils;

import java.io.File;

/**
 * Folder and file-size helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static String formatSize(long bytes) {
        return StringUtils.formatSize(bytes);
    }

    /**
     * Creates the folder and its parents when missing; returns it.
     */
    public static File newFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Total bytes of a file or of everything below a folder.
     */
    public static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
