/*
 * Reports offline as the negation of DeviceInfo's connection check, so true means no connection.
 */
package app.util;

import android.content.Context;

import mobi.brisatia.mobile.utils.DeviceInfo;

/**
 * The device's network state.
 */
public class NetworkUtils {

    public static boolean isOffline(Context context) {
        return !DeviceInfo.isConnection(context);
    }
}
