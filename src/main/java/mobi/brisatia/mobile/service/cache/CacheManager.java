/*
 * Measures and empties the app's file caches. It gathers the top-level entries of the internal
 * cache folder, of the external one when there is one, and of the folder ConfigService names,
 * leaving out any entry called "http". It then sums their sizes or deletes them. The list is built
 * again on each call.
 */
package mobi.brisatia.mobile.service.cache;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import mobi.brisatia.mobile.service.conf.ConfigService;
import mobi.brisatia.mobile.utils.FileUtils;

/**
 * The app's file caches: everything in its internal and external cache folders, except the HTTP
 * cache folder "http", which the HTTP client owns and clears itself.
 */
public class CacheManager {
    public static final String HTTP_CACHE = "http";
    private final Context context;
    private final ConfigService configService;

    public CacheManager(Context context, ConfigService configService) {
        this.context = context;
        this.configService = configService;
    }

    private Set<File> entries() {
        Set<File> dirs = new LinkedHashSet<>();
        dirs.add(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            dirs.add(context.getExternalCacheDir());
        }
        // ConfigService returns one of the two folders above and creates it, so the set drops the
        // repeat and no folder is counted or cleared twice.
        dirs.add(configService.getCacheDir());
        Set<File> entries = new LinkedHashSet<>();
        for (File dir : dirs) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!HTTP_CACHE.equals(child.getName())) {
                        entries.add(child);
                    }
                }
            }
        }
        return entries;
    }

    public long size() {
        long total = 0;
        for (File file : entries()) {
            total += FileUtils.size(file);
        }
        return total;
    }

    public void clearCache() {
        for (File file : entries()) {
            FileUtils.delete(file);
        }
    }
}
