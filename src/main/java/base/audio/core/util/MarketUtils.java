/*
 * Checks for an app market by asking whether any activity resolves this app's market details link;
 * a null resolution means none does.
 */
package base.audio.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Whether the device has an app market.
 */
public class MarketUtils {

    public static boolean hasMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
