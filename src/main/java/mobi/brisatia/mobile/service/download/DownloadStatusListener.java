package mobi.brisatia.mobile.service.download;

/**
 * Hears every status or progress change of a download, on the main thread. The int is the
 * resource's status.
 */
public interface DownloadStatusListener {
    void onStatusChange(DownloadResource resource, int status);
}
