/*
 * Stand-in for the tracking SDK (not served by any registry): it is called where the app reports
 * screens and logins, and records nothing.
 */
package ext.sdk.lib.core.stats;

import android.app.Activity;
import android.content.Context;

public class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    public static void init(Context context) {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onLogin(String userId) {
    }

    public void onLogout() {
    }
}
