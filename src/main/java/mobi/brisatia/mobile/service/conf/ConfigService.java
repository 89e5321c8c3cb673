package mobi.brisatia.mobile.service.conf;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its caches: on external storage unless told to use internal storage, or
 * when external storage is not mounted.
 */
public class ConfigService {
    private final Context context;
    private boolean useInternalStorage = true;

    public ConfigService(Context context) {
        this.context = context;
    }

    public void setUseInternalStorage(boolean useInternalStorage) {
        this.useInternalStorage = useInternalStorage;
    }

    /**
     * The cache folder, created when missing; never null.
     */
    public File getCacheDir() {
        File dir = useInternalStorage ? null : context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
