package mobi.brisatia.mobile.service.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.service.download.DownloadResource;
import mobi.brisatia.mobile.utils.StorageUtils;

/**
 * Fetches a new version of the app and hands it to the package installer.
 */
public class UpgradeService {
    public static final String TAG = "UpgradeService";
    private final Context context;
    private DownloadResource current;

    public UpgradeService(Context context) {
        this.context = context;
    }

    /**
     * Downloads url to "title.apk" in the app's "upgrade" folder on a worker thread; when it is
     * complete and install is true, opens the installer on it. A second call while one runs is
     * ignored.
     */
    public synchronized void upgrade(String title, String url, final boolean install) {
        if (current != null && current.getStatus() <= DownloadResource.RUNNING) {
            return;
        }
        File dir = StorageUtils.getExternalFileDir(context, "upgrade");
        final DownloadResource resource = new DownloadResource(dir.getAbsolutePath(), url, title + ".apk");
        resource.status = DownloadResource.WAITING;
        current = resource;
        new Thread(() -> {
            resource.download(null);
            Log.d(TAG, "upgrade " + resource.getFileName() + " status=" + resource.getStatus());
            if (install && resource.getStatus() == DownloadResource.FINISHED) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(resource.getSourceFile())), "application/vnd.android.package-archive");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                });
            }
        }, TAG).start();
    }
}
