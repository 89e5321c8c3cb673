/*
 * Shows the playback notification with previous, play-or-pause and next buttons, and keeps one
 * MediaSessionCompat in step with it. update removes all notifications while MainActivity is in
 * the foreground and lockScreen is false. Otherwise it builds a notification whose buttons
 * broadcast the MediaNotificationReceiver action strings and whose MediaStyle links to the
 * session, which sends transport controls to MediaSessionCallback. The constructor clears existing
 * notifications and creates the low-importance channel named by TAG, which the builder uses on API
 * 26 and later.
 */
package com.jaltenia.app.media;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.jaltenia.app.R;
import com.jaltenia.app.activity.MainActivity;

import java.util.Random;

import mobi.brisatia.mobile.utils.DeviceInfo;

public class Mp3Notification {

    public static final String TAG = "Mp3Notification";
    /**
     * Serves as both the notification id and the content PendingIntent's request code; while it
     * stays 0, update posts under id 0 each time, so each call replaces the same notification.
     */
    public int notifyId;
    public NotificationManager notificationManager;
    /**
     * When true, update posts the notification even while MainActivity is in the foreground.
     */
    public boolean lockScreen = false;
    /**
     * Created by the first createMediaSession call and reused by every later update on this
     * object.
     */
    public MediaSessionCompat mediaSession;

    public Mp3Notification(Context context) {
        notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted, not only the player's.
        notificationManager.cancelAll();
        createNotificationChannel();
    }

    /**
     * Builds a launcher-style intent so that tapping the notification opens MainActivity as if it
     * were started from the launcher.
     */
    private Intent createIntent(Context context) {
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return resultIntent;
    }

    /**
     * The first call creates the one active session bound to the shared Mp3Player; every call
     * sets its state, playing or paused, with an unknown position (-1).
     */
    private MediaSessionCompat.Token createMediaSession(Context context, boolean isPlaying) {
        if (mediaSession == null) {
            mediaSession = new MediaSessionCompat(context, TAG);
            mediaSession.setCallback(new MediaSessionCallback(Mp3Player.getInstance(context)));
            //设置传输控制，播放器行为
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        }
        //设置传输控制，播放器行为
        mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setActions(
                PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE |
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                        PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                        PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM).
                setState(isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, -1, 1.0f, SystemClock.elapsedRealtime()).build());
        mediaSession.setActive(true);
        // The token is the same on every call, because the session is created only once.
        return mediaSession.getSessionToken();
    }

    private MediaStyle createMediaStyle(Context context, boolean isPlaying) {
        MediaStyle mediaStyle = new MediaStyle();
        // Indexes 0, 1 and 2 are the three actions in the order update adds them (previous, play
        // or pause, next), so all three show in the collapsed view.
        mediaStyle.setShowActionsInCompactView(0, 1, 2);
        mediaStyle.setMediaSession(createMediaSession(context, isPlaying));
        return mediaStyle;
    }

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationChannel channel = notificationManager.getNotificationChannel(TAG);
            // Looking the channel up first means a second construction reuses it. TAG serves as
            // its id, name and description, and update's builder refers to the same id.
            if (channel == null) {
                channel = new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_LOW);
                channel.setDescription(TAG);
                channel.enableLights(false);
                channel.enableVibration(false);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Each button broadcasts a bare action string. The icon resource id is the request code, and
     * the action string is also the button's title.
     */
    private NotificationCompat.Action generateAction(Context context, int icon, String action) {
        Intent intent = new Intent(action);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, icon, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Action(icon, action, pendingIntent);
    }

    public boolean isLockScreen() {
        return lockScreen;
    }

    public void setLockScreen(boolean lockScreen) {
        this.lockScreen = lockScreen;
    }

    /**
     * Same as the five-argument form with a null icon.
     */
    public void update(Context context, String title, String text, boolean isPlaying) {
        update(context, title, text, isPlaying, null);
    }

    public void update(Context context, String title, String text, boolean isPlaying, Bitmap icon) {
        // While MainActivity is in front and lockScreen is false, the notification is removed
        // instead of posted; in every other state it is built and shown.
        if (DeviceInfo.isForegroundActivity(MainActivity.class.getName(), context) && !isLockScreen()) {
            notificationManager.cancelAll();
        } else {
            if (notifyId != 0) {
                notifyId = new Random().nextInt(10000);
            }
            // Because FLAG_UPDATE_CURRENT is set, a later call with the same request code updates
            // the existing PendingIntent instead of making another.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notifyId, createIntent(context),
                            PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder notificationBuilder = null;
            // From API 26 a notification needs a channel id, and TAG matches the channel made in
            // the constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationBuilder = new NotificationCompat.Builder(context, TAG);
            } else {
                notificationBuilder = new NotificationCompat.Builder(context);
            }
            notificationBuilder.addAction(generateAction(context, R.drawable.icon_prev, MediaNotificationReceiver.BUTTON_PREV));
            // The middle button follows the current state, pause while playing and play while
            // paused, so one tap toggles playback.
            if (isPlaying) {
                notificationBuilder.addAction(generateAction(context, R.drawable.icon_pause, MediaNotificationReceiver.BUTTON_PAUSE));
            } else {
                notificationBuilder.addAction(generateAction(context, R.drawable.icon_play, MediaNotificationReceiver.BUTTON_PLAY));
            }
            notificationBuilder.addAction(generateAction(context, R.drawable.icon_next, MediaNotificationReceiver.BUTTON_NEXT));
            // VISIBILITY_PUBLIC lets the full controls show on the lock screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
                notificationBuilder.setCategory(Notification.CATEGORY_SERVICE);
            }
            // PRIORITY_MAX matters only before API 26; from then on, the channel's IMPORTANCE_LOW
            // decides how the notification is shown.
            notificationBuilder.setPriority(Notification.PRIORITY_MAX);

            notificationBuilder.setSmallIcon(R.drawable.icon_small);//设置通知小ICON
            notificationBuilder.setContentTitle(title); //设置通知栏标题
            notificationBuilder.setContentText(text); //设置通知栏显示内容

            // Ongoing means the user cannot swipe the notification away.
            notificationBuilder.setOngoing(true);

            // Building the style also creates or refreshes the session state, so the system
            // controls match isPlaying.
            notificationBuilder.setStyle(createMediaStyle(context, isPlaying));

            notificationBuilder.setContentIntent(resultPendingIntent); //设置通知栏点击意图
            Notification notification = notificationBuilder.build();
            // Posting with an id already in use replaces that notification instead of adding a
            // second one.
            notificationManager.notify(notifyId, notification);
        }
    }

}
