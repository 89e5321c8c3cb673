/*
 * Turns the player notification's button broadcasts into playback commands. onReceive reads the
 * intent's action and calls prev, next, start or pause on the shared Mp3Player from
 * getInstance(context). An action other than the four constants matches no case and does nothing
 * beyond the log line.
 */
package com.jaltenia.app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mobi.brisatia.mobile.logging.Log;

public class MediaNotificationReceiver extends BroadcastReceiver {
    public static final String TAG = "MediaNotificationReceiver";
    /**
     * The actions the notification's buttons broadcast (Mp3Notification.update);
     * MediaSessionCallback handles them too.
     */
    public static final String BUTTON_NEXT = "NEXT";
    public static final String BUTTON_PREV = "PREV";
    public static final String BUTTON_PLAY = "PLAY";
    public static final String BUTTON_PAUSE = "PAUSE";

    public MediaNotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Action=" + intent.getAction());
        switch (intent.getAction()) {
            case BUTTON_PREV:
                Mp3Player.getInstance(context).prev();
                break;
            case BUTTON_NEXT:
                Mp3Player.getInstance(context).next();
                break;
            case BUTTON_PLAY:
                Mp3Player.getInstance(context).start();
                break;
            case BUTTON_PAUSE:
                Mp3Player.getInstance(context).pause();
                break;
        }
    }
}
