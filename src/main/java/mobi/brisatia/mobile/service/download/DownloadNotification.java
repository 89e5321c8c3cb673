package mobi.brisatia.mobile.service.download;

/**
 * A notification that follows one download; an executor may give none.
 */
public abstract class DownloadNotification {
    public abstract void update(DownloadResource resource);
}
