package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.helper.GalleryUtils;
import mobi.brisatia.mobile.logging.Log;

/**
 * Targets of the daily score actions, the share links with their ids, and sharing.
 */
public class CheckinUtils {
    public static final String TAG = "CheckinUtils";

    /**
     * Today as a day number (days since 1970-01-01).
     */
    public static int getCheckinKey() {
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
    }

    /**
     * Today as yyyyMMdd, the target of a check-in.
     */
    public static int getCheckinValue() {
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    /**
     * The share link of an album: the site's share page with "aid=" and the id.
     */
    public static String buildUrl(String baseUrl, String id) {
        return baseUrl + "share?aid=" + id;
    }

    /**
     * The digits after "aid=" or "tid=" in a share link; "" when there are none.
     */
    public static String extractId(String url) {
        int at = url.contains("aid=") ? url.indexOf("aid=") : url.indexOf("tid=");
        if (at < 0) {
            return "";
        }
        int start = at + 4;
        int end = start;
        while (end < url.length() && Character.isDigit(url.charAt(end))) {
            end++;
        }
        return url.substring(start, end);
    }

    /**
     * Shares the text through the system's share sheet; every channel goes through it.
     */
    public static void shareText(Activity activity, int channel, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shares the picture through the system's share sheet, as a file in the app's cache handed on
     * by the app's FileProvider.
     */
    public static void shareImage(Activity activity, int channel, Bitmap bitmap) {
        String path = GalleryUtils.saveBitmapToFile(activity, bitmap);
        if (path == null) {
            Log.e(TAG, "cannot save the picture to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
