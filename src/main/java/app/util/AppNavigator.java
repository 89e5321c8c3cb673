package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import mobi.brisatia.mobile.logging.Log;

/**
 * Opens other apps and system screens.
 */
public class AppNavigator {
    public static final String TAG = "AppNavigator";

    /**
     * Opens the link in the app that handles it; nothing happens when no app does.
     */
    public static void openUrl(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * This app's page in the app market.
     */
    public static void toMarket(Activity activity) {
        openUrl(activity, "market://details?id=" + activity.getPackageName());
    }

    public static void openNetworkSettings(Activity activity) {
        start(activity, new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Starts the app when it is installed, else opens its page in the app market.
     */
    public static void openApp(Activity activity, String appId) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(appId);
        if (launch != null) {
            start(activity, launch);
        } else {
            openUrl(activity, "market://details?id=" + appId);
        }
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no app for " + intent, e);
        }
    }
}
