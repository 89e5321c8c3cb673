/*
 * Chooses share and site links from the CHANNEL_ID manifest metadata: for the channel "google" the
 * share link is a market details link for this package, otherwise a web download link carrying the
 * package name.
 */
package app.helper;

import android.content.Context;
import android.text.TextUtils;

import mobi.brisatia.mobile.utils.DeviceInfo;

public class ShareUtils {

    public static String getShareUrl(Context context) {
        String result = "";
        // The metadata value must be present, as trim is called on it; matching is case-sensitive,
        // so "Google" gets the web link.
        String channelId = DeviceInfo.getAppStringMetaData(context, "CHANNEL_ID").trim();
        if (TextUtils.equals(channelId, "google")) {
            result = "market://details?id=" + context.getPackageName();
        } else {
            result = "https://www.vendor.example//api/app/download?platform=android&appId=" + context.getPackageName();
        }
        return result;
    }

    public static boolean isGoogleChannel(Context context) {
        String channelId = DeviceInfo.getAppStringMetaData(context, "CHANNEL_ID").trim();
        if (TextUtils.equals(channelId, "google")) {
            return true;
        } else {
            return false;
        }
    }

    public static String getPlaceholderKey(Context context){
        return "abcdef";
    }

    public static String getWebsiteUrl(Context context) {
        return "https://www.vendor.example/";
    }
}
