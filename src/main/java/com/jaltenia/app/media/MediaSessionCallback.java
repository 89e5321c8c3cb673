/*
 * Sends media-session controls to the one Mp3Player given at construction, each callback calling
 * the matching player method. onMediaButtonEvent also takes the notification's four action strings
 * and routes them through onSkipToPrevious, onSkipToNext, onPlay and onPause, so a notification
 * button and a system transport control end in the same code. Any other action goes to the default
 * session handling.
 */
package com.jaltenia.app.media;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;

import mobi.brisatia.mobile.logging.Log;

public class MediaSessionCallback extends MediaSessionCompat.Callback {
    public static final String TAG = " MediaSession";
    public Mp3Player mp3Player;

    public MediaSessionCallback(Mp3Player mp3Player) {
        this.mp3Player = mp3Player;
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        Log.d(TAG, "Action=" + mediaButtonEvent.getAction());
        switch (mediaButtonEvent.getAction()) {
            case MediaNotificationReceiver.BUTTON_PREV:
                onSkipToPrevious();
                break;
            case MediaNotificationReceiver.BUTTON_NEXT:
                onSkipToNext();
                break;
            case MediaNotificationReceiver.BUTTON_PLAY:
                onPlay();
                break;
            case MediaNotificationReceiver.BUTTON_PAUSE:
                onPause();
                break;
            default:
                // A headset or other media key comes as the standard media button action, which
                // the session's own handling turns into onPlay, onPause and the rest.
                return super.onMediaButtonEvent(mediaButtonEvent);
        }
        // Returning true tells the session the event was handled here, so it is not processed
        // again.
        return true;
    }

    @Override
    public void onSkipToQueueItem(long id) {

    }

    @Override
    public void onSeekTo(long pos) {
        // Example: a position of 61500 ms becomes 61 seconds, because integer division drops the
        // 500 ms remainder.
        Log.d(TAG, "onSeekTo " + pos);
        // The session gives the position in milliseconds; Mp3Player.seekTo takes seconds.
        mp3Player.seekTo((int) (pos / 1000));
    }

    @Override
    public void onPlay() {
        Log.d(TAG, "onPlay");
        mp3Player.start();

    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        mp3Player.pause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        mp3Player.stop();
    }

    @Override
    public void onSkipToNext() {
        Log.d(TAG, "onSkipToNext");
        mp3Player.next();
    }

    @Override
    public void onSkipToPrevious() {
        Log.d(TAG, "onSkipToPrevious");
        mp3Player.prev();
    }
}
