/*
 * Stand-in for the distribution channel's SDK (not served by any registry): the app starts it
 * with its channel and its main activity; it adds no feature.
 */
package ext.sdk.lib.core.channel;

import android.app.Activity;
import android.content.Context;

public class ChannelFeatures {
    private static final ChannelFeatures INSTANCE = new ChannelFeatures();

    public static void init(Context context, boolean googleChannel) {
    }

    public static ChannelFeatures getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
    }
}
