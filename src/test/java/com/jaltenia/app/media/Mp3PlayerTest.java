/*
 * Tests the player from Mp3Player.getInstance using Robolectric's ShadowMediaPlayer and the main
 * looper's simulated clock. Before each test, the queue is filled with the first page of
 * getTrackList(26, ...), fetched synchronously from the server that ServerRule runs. Tests call
 * the player, wait through playing until the expected track is current and playing, and advance
 * looper time to reach a track's end. Others check the media notification and its session, audio
 * focus, screen-lock broadcasts and the download cache, reading platform state through shadows and
 * reflection.
 */
package com.jaltenia.app.media;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.jaltenia.app.Decoder;
import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.activity.MainActivity;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.model.Cache;
import com.jaltenia.app.model.Track;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

import mobi.brisatia.mobile.CoreApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Mp3PlayerTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private Mp3Player player;
    private List<Track> tracks;

    @Before
    public void playerWithAQueue() {
        player = Mp3Player.getInstance(app);
        // toBlocking().first() waits for the single answer, so the queue is filled before any test
        // body runs.
        tracks = new RxApiRequest().api(app, false).getTrackList(26, 1, 20).toBlocking().first().getData();
        player.addSong(tracks);
    }

    private void playing(Track track) {
        // Both conditions are checked, because a track becomes current before its asynchronous
        // prepare has finished.
        Waits.until(() -> track.equals(player.getCurSong()) && player.isPlaying());
    }

    private Notification notification() {
        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Returns null when nothing is posted, so tests can assert that no notification exists.
        return manager.size() == 0 ? null : manager.getAllNotifications().get(0);
    }

    @Test
    public void playsPausesSeeksAndGoesOverTheQueue() {
        player.play(tracks.get(0));
        playing(tracks.get(0));
        // Track durations are in seconds and the player's are in milliseconds, so a 180-second
        // track reports 180000.
        assertEquals(tracks.get(0).getDuration() * 1000, player.getDuration());
        assertTrue(player.pause());
        assertFalse(player.isPlaying());
        assertTrue(player.start());
        // seekTo takes seconds, so 60 becomes a position of 60000 ms. Idling the main looper lets
        // the seek complete before the position is read.
        player.seekTo(60);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(60000, player.getCurrentPosition());

        player.next();
        playing(tracks.get(1));
        player.prev();
        playing(tracks.get(0));
        // prev from the first track wraps to the end of the queue, here index 2, and next from
        // there wraps back to index 0.
        player.prev();
        playing(tracks.get(2));
        player.next();
        playing(tracks.get(0));

        // Idling for the track's full length lets it complete, and completion moves the player to
        // the next track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(tracks.get(0).getDuration()));
        playing(tracks.get(1));

        // The listener from the player's last focus request. A transient loss pauses playback, and
        // a regained focus resumes the same track.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        playing(tracks.get(1));
    }

    @Test
    public void theNotificationShowsTheTrackAndItsButtonsActOnThePlayer() throws Exception {
        player.play(tracks.get(0));
        playing(tracks.get(0));
        Notification notification = notification();
        assertEquals(tracks.get(0).getTitle(), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Action 1 toggles play and pause, and its title follows the state; action 0 goes to the
        // previous track and action 2 to the next.
        assertEquals("PAUSE", notification.actions[1].title);

        notification.actions[1].actionIntent.send();
        Waits.until(() -> !player.isPlaying());
        // The notification is read again after each change, because the posted notification's
        // actions change with the state.
        assertEquals("PLAY", notification().actions[1].title);
        notification().actions[1].actionIntent.send();
        playing(tracks.get(0));
        notification().actions[2].actionIntent.send();
        playing(tracks.get(1));
        notification().actions[0].actionIntent.send();
        playing(tracks.get(0));
    }

    private void ends(Track track) {
        // One second past the duration, so the track's completion has surely fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(track.getDuration() + 1));
    }

    @Test
    public void aTrackPlaysAgainAfterAStopAFailedSourceOrTheEndOfAOneTrackQueue() {
        // As on a device, a call in a state that does not allow it is an error.
        shadowOf(player.mMediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        player.play(tracks.get(0));
        playing(tracks.get(0));
        player.stop();
        // After a stop, playing the same track must start it again.
        player.play(tracks.get(0));
        playing(tracks.get(0));

        player.clear();
        player.play(tracks.get(0));
        playing(tracks.get(0));
        // After clear, the replayed track is the queue's only entry, so when it ends it starts
        // again.
        ends(tracks.get(0));
        playing(tracks.get(0));

        ((CoreApplication) app).getSession().saveBoolean("settings_cache", false);
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(tracks.get(1).getPlayUrl())), new IOException("unreachable"));
        player.play(tracks.get(1));
        // A failed source leaves the player not preparing, and resetting the shadow's static state
        // removes the registered exception before the retry.
        assertFalse(player.isPreparing());
        ShadowMediaPlayer.resetStaticState();
        Decoder.durations(server.server);
        player.play(tracks.get(1));
        playing(tracks.get(1));

        // Emptied while shuffling, the queue has nothing to turn to when the track ends.
        player.setMode(Mp3Player.Mode.SHUFFLE);
        player.clear();
        ends(tracks.get(1));
        assertNull(player.getCurSong());

        // Released while a progress tick is due.
        player.play(tracks.get(2));
        playing(tracks.get(2));
        player.destroy();
        // Idling two seconds after destroy lets the due progress tick run against the released
        // player; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The notification's media session as the system holds it. */
    private MediaSession session() {
        return (MediaSession) player.getMp3Notification().mediaSession.getMediaSession();
    }

    @Test
    public void theNotificationsSessionFollowsThePlayerAndTakesTheHeadsetKeys() {
        player.play(tracks.get(0));
        playing(tracks.get(0));
        MediaSession first = session();
        // The session's playback state is private, so it is read by reflection; pausing keeps the
        // same session and sets STATE_PAUSED.
        assertEquals(PlaybackState.STATE_PLAYING, ((PlaybackState) ReflectionHelpers.getField(first, "mPlaybackState")).getState());
        assertTrue(player.pause());
        assertEquals(first, session());
        assertEquals(PlaybackState.STATE_PAUSED, ((PlaybackState) ReflectionHelpers.getField(first, "mPlaybackState")).getState());

        // The framework session keeps the player's callback inside a private holder, so two
        // reflective steps reach it to simulate a headset key press.
        MediaSession.Callback callback = ReflectionHelpers.getField(ReflectionHelpers.getField(first, "mCallback"), "mCallback");
        callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)));
        playing(tracks.get(0));

        // The lock screen's seek bar seeks in milliseconds, within the same track.
        callback.onSeekTo(30000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tracks.get(0), player.getCurSong());
        assertEquals(30000, player.getCurrentPosition());
    }

    @Test
    public void inMainActivityTheNotificationShowsOnlyWhileTheScreenIsLocked() {
        // While MainActivity is running and the screen is on, playing posts no notification.
        Robolectric.buildActivity(MainActivity.class).setup();
        player.play(tracks.get(0));
        playing(tracks.get(0));
        assertNull(notification());

        // Screen off posts the notification. Screen on followed by user present removes it again
        // once the looper has idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(tracks.get(0).getTitle(), notification().extras.getString(Notification.EXTRA_TITLE));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(notification());
    }

    @Test
    public void aPlayedTrackIsDownloadedAndThenPlaysFromItsFileUnlessTheSwitchIsOff() {
        Mp3DownloadExecutor executor = Mp3DownloadExecutor.getInstance(app);
        Cache first = new Cache(tracks.get(0).getPlayUrl(), tracks.get(0).getTitle(), tracks.get(0).getCover(), 26);
        player.play(tracks.get(0));
        // The first play starts the download, and the test waits until the executor knows the
        // file's path.
        Waits.until(() -> executor.getDownloadPath(first) != null);
        player.play(tracks.get(1));
        player.play(tracks.get(0));
        playing(tracks.get(0));
        // Replaying the track after the download makes the player open the local file instead of
        // the URL.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(new File(executor.getDownloadPath(first)))), shadowOf(player.mMediaPlayer).getDataSource());

        ((CoreApplication) app).getSession().saveBoolean("settings_cache", false);
        player.play(tracks.get(2));
        playing(tracks.get(2));
        // With the cache switch off, playing a track leaves no download resource for its URL.
        assertNull(executor.getDownloadResource(tracks.get(2).getPlayUrl()));
    }
}
