package app.base.account.config;

import android.content.Context;

import mobi.brisatia.mobile.utils.DeviceInfo;

/**
 * Where the app's API server is: the manifest meta-data API_URL.
 */
public class AccountHelper {

    public static String getConfig(Context context) {
        return DeviceInfo.getAppStringMetaData(context, "API_URL");
    }
}
