/*
 * Holds the download executors by name. Adding one attaches it first, so its folder and saved list
 * are ready, and a later executor with the same name replaces it.
 */
package mobi.brisatia.mobile.service.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's download executors by name.
 */
public class DownloadManager {
    private final Context context;
    private final Map<String, DownloadExecutor<?>> executors = new HashMap<>();

    public DownloadManager(Context context) {
        this.context = context;
    }

    public void addDownloadExecutor(DownloadExecutor<?> executor) {
        executor.attach(context);
        executors.put(executor.getName(), executor);
    }

    public DownloadExecutor<?> getDownloadExecutor(String name) {
        return executors.get(name);
    }
}
