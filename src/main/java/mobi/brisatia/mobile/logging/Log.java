package mobi.brisatia.mobile.logging;

/**
 * Logging facade over android.util.Log. The one-argument forms use the default tag. Debug lines
 * are written only in dev mode (CoreApplication.setDevMode); errors are always written.
 */
public final class Log {
    public static final String TAG = "mobile";
    public static boolean debug = true;

    private Log() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (debug) {
            android.util.Log.d(tag, String.valueOf(msg), tr);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
