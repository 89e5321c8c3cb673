/*
 * Keeps one named queue of DownloadResource entries, stores it as a JSON array in its download
 * folder, and runs the downloads one after another on a single worker thread. attach must run
 * first, since it sets the context and folder that saving and notifications use. Each status
 * change a resource reports comes back through onStatusChange, which saves the list when needed
 * and then, on the main thread, updates the notification and tells each registered listener.
 */
package mobi.brisatia.mobile.service.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.parser.JSONParserException;
import mobi.brisatia.mobile.parser.JsonUtils;
import mobi.brisatia.mobile.utils.StorageUtils;

/**
 * A named download queue for one kind of model. Downloads run one at a time on a worker thread;
 * listeners hear of each change on the main thread. The list of downloads is kept in
 * "downloads.json" in the download folder, so it survives a restart (a running download comes back
 * stopped).
 */
public abstract class DownloadExecutor<T> implements DownloadStatusListener {
    public static final String INDEX_FILE = "downloads.json";
    private final String name;
    private final List<DownloadResource> resources = new CopyOnWriteArrayList<>();
    private final List<DownloadStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so queued downloads run in the order they were started and never two at once.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Context context;
    private File downloadDir;

    public DownloadExecutor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract DownloadResource getDownloadResource(T model);

    public abstract T getDownloadModel(DownloadResource resource);

    public abstract DownloadNotification notification(Context context, DownloadResource resource);

    /**
     * Called by the DownloadManager when the executor is registered: sets its folder and reads
     * back the saved list.
     */
    void attach(Context context) {
        this.context = context;
        downloadDir = StorageUtils.getExternalFileDir(context, name);
        File index = new File(downloadDir, INDEX_FILE);
        if (index.exists()) {
            try {
                String text = new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8);
                for (DownloadResource r : JsonUtils.parserToList(DownloadResource.class, new JSONArray(text), false)) {
                    // No worker runs after a restart, so any entry saved as waiting, running or
                    // failed comes back stopped.
                    if (r.status != DownloadResource.FINISHED) {
                        r.status = DownloadResource.STOPPED;
                    }
                    resources.add(r);
                }
            } catch (IOException | JSONException | JSONParserException e) {
                // Every step that throws comes before the loop, so on failure the list stays
                // empty.
                Log.e(name, "cannot read " + index, e);
            }
        }
    }

    public File getDownloadDir() {
        return downloadDir;
    }

    public DownloadResource getDownloadResource(String url) {
        for (DownloadResource r : resources) {
            // Entries with no url are skipped, and the first match wins.
            if (r.url != null && r.url.equals(url)) {
                return r;
            }
        }
        return null;
    }

    public List<DownloadResource> getDownloadResource() {
        return new ArrayList<>(resources);
    }

    /**
     * Keeps the resource in the list (once) and starts it unless it has finished.
     */
    public void add(DownloadResource resource) {
        // DownloadResource has no equals of its own, so only the same object counts as already
        // present.
        if (!resources.contains(resource)) {
            resources.add(resource);
        }
        if (resource.status == DownloadResource.FINISHED) {
            // start would set a finished resource waiting and fetch it again, so here it is only
            // saved.
            save();
        } else {
            start(resource);
        }
    }

    public void start(final DownloadResource resource) {
        // Already queued or running, and queuing it again would fetch it twice.
        if (resource.status == DownloadResource.WAITING || resource.status == DownloadResource.RUNNING) {
            return;
        }
        resource.setStatus(DownloadResource.WAITING, this);
        worker.execute(() -> {
            // Checked again when the task runs, so a resource stopped or removed while it waited
            // is skipped.
            if (resource.status == DownloadResource.WAITING && resources.contains(resource)) {
                resource.download(this);
            }
        });
    }

    public void stop(DownloadResource resource) {
        resource.stop();
        // A running download sees the flag and reports STOPPED itself, but a waiting one has no
        // loop yet, so its status is set here.
        if (resource.status == DownloadResource.WAITING) {
            resource.setStatus(DownloadResource.STOPPED, this);
        }
    }

    /**
     * Stops the download, forgets it and deletes its file.
     */
    public void remove(DownloadResource resource) {
        resource.stop();
        // Taken off the list before its files go, so a task still queued for it does nothing.
        resources.remove(resource);
        new File(resource.dir, resource.fileName).delete();
        new File(resource.dir, resource.fileName + DownloadResource.SUFFIX_TMP).delete();
        save();
    }

    public void registerDownloadStatusListener(DownloadStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterDownloadStatusListener(DownloadStatusListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onStatusChange(final DownloadResource resource, final int status) {
        // RUNNING is saved only while progress reads 0, so progress ticks, such as a change from
        // 41 to 42 percent, do not rewrite the file, while every other status is saved.
        if (status != DownloadResource.RUNNING || resource.getProgress() == 0) {
            save();
        }
        handler.post(() -> {
            // Before attach there is no context, so only the listeners are told.
            DownloadNotification notification = context == null ? null : notification(context, resource);
            if (notification != null) {
                notification.update(resource);
            }
            for (DownloadStatusListener listener : listeners) {
                listener.onStatusChange(resource, status);
            }
        });
    }

    /**
     * Runs on the worker thread through onStatusChange and on callers' threads through add and
     * remove, so writes never overlap.
     */
    private synchronized void save() {
        if (downloadDir == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (DownloadResource r : resources) {
            array.put(JsonUtils.toJSONObject(r, false));
        }
        try (FileOutputStream out = new FileOutputStream(new File(downloadDir, INDEX_FILE))) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(name, "cannot save the download list", e);
        }
    }
}
