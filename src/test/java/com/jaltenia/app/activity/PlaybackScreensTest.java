/*
 * Exercises the playback screens of MainActivity under Robolectric, with ServerRule supplying the
 * API server: track detail, the player tab and its queue, the play history and the downloads list.
 * start() builds the activity directly and waits for discovery. After that, each step taps a view
 * and then waits through open(), playing() or Waits.until for the screen or player state the tap
 * should lead to. idleFor advances the main looper's clock, so progress labels, refresh states and
 * download states update without real waiting. Mp3Player and PlayHistoryService are read directly
 * to check what the screens did.
 */
package com.jaltenia.app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountManager;
import app.data.db.PlayHistoryService;
import app.fragment.library.CacheFragment;
import app.fragment.library.PlayHistoryFragment;
import app.track.tabs.TrackDetailFragment;
import app.track.tabs.TrackListFragment;
import app.ui.fragment.DiscoveryFragment;
import app.ui.fragment.MainTabFragment;
import app.ui.fragment.MineFragment;
import app.ui.info.MessageDialogFragment;

import com.jaltenia.app.R;
import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.PlayFragment;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.fragment.audio.TrackSelectFragment;
import com.jaltenia.app.fragment.more.ShareFragment;
import com.jaltenia.app.media.Mp3DownloadExecutor;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.PlayHistory;
import com.jaltenia.app.model.Track;
import com.google.zxing.integration.android.IntentIntegrator;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.base.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackScreensTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    /**
     * Builds and sets up the activity and keeps it in the field that shown(), tabs() and the back
     * presses use; the wait makes sure discovery is on top before a test acts.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> shown() instanceof DiscoveryFragment);
    }

    private BaseFragment shown() {
        // The top of the activity's own fragment stack is the screen currently in view.
        return activity.getCustomFragmentManager().peek();
    }

    @SuppressWarnings("unchecked")
    private <T> T open(Class<T> screen) {
        // Waits until the top screen has the requested type, then returns it cast; that wait is
        // what makes the unchecked cast hold.
        Waits.until(() -> screen.isInstance(shown()));
        return (T) shown();
    }

    private MainTabFragment tabs() {
        // The tab bar is found by its tag "menu" in the support fragment manager.
        return (MainTabFragment) activity.getSupportFragmentManager().findFragmentByTag("menu");
    }

    private static Mp3Player player() {
        return Mp3Player.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void playing(int trackId) {
        // Both the playing flag and the current track id must match, so a wait started just after
        // a tap can't pass on the track that was playing before.
        Waits.until(() -> player().isPlaying() && player().getCurSong().getTrackId() == trackId);
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock forward by whole seconds and runs whatever became due,
        // such as progress ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void tap(RecyclerView list, int position, int id) {
        // Scrolling first makes the list bind the row, since findViewHolderForAdapterPosition
        // returns null for a position that isn't laid out.
        list.scrollToPosition(position);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        // An id of 0 clicks the whole row; any other id clicks that child view inside the row.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    private static String text(Fragment fragment, int id) {
        // The fragment must already have a view, or getView() gives nothing to search.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void confirm(Fragment screen) {
        // Confirmation dialogs go into the screen's child fragment manager under "AlertFragment",
        // and the second button is the one that confirms.
        Waits.until(() -> screen.getChildFragmentManager().findFragmentByTag("AlertFragment") != null);
        ((MessageDialogFragment) screen.getChildFragmentManager().findFragmentByTag("AlertFragment")).binding.secondButton.performClick();
    }

    private List<Track> tracks(int albumId) {
        // Fetches page 1, up to 20 tracks, of an album straight from the API with a blocking call,
        // so the test knows what the screens should show.
        return new RxApiRequest().api(app, false).getTrackList(albumId, 1, 20).toBlocking().first().getData();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void theTrackScreenPlaysTheTrackAndPagesItsAlbum() throws Exception {
        start();
        Bundle args = new Bundle();
        // The track screen is set as content of the discovery screen with trackId 3 in its
        // arguments, and opening it starts that track.
        args.putInt("trackId", 3);
        ((BaseContentFragment) shown()).setContentFragment(TrackDetailFragment.class, args);
        TrackDetailFragment detail = open(TrackDetailFragment.class);
        playing(3);
        Fragment play = detail.getChildFragmentManager().findFragmentByTag("TrackPlayFragment");
        // One second of looper time makes the progress label read 00:01; 03:21 is the duration,
        // 201 seconds.
        idleFor(1);
        assertEquals("Story Hour 1 - Part 3", text(play, R.id.title_text));
        assertEquals("303", text(play, R.id.play_times_text));
        assertEquals("00:01", text(play, R.id.current_time_text));
        assertEquals("03:21", text(play, R.id.duration_text));
        // The play button toggles: the first tap pauses and the second resumes.
        play.getView().findViewById(R.id.play_button).performClick();
        assertFalse(player().isPlaying());
        play.getView().findViewById(R.id.play_button).performClick();
        assertTrue(player().isPlaying());
        SeekBar seekBar = play.getView().findViewById(R.id.seek_bar);
        // Calls the seek bar's listener as a user drag to progress 100; one second later the label
        // reads 01:41, that is 101 seconds.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
        idleFor(1);
        assertEquals("01:41", text(play, R.id.current_time_text));

        // The detail screen's current tab is the album's track list, first loaded as one page of
        // 20 rows.
        TrackListFragment list = (TrackListFragment) detail.tabManager.getCurrentTab();
        Waits.until(() -> list.adapter != null && list.adapter.getItemCount() == 20);
        // ServerRule.failLoadMore is applied to the refresh layout before the load-more starts,
        // and the list is then expected to reach 24 rows.
        server.failLoadMore(list.binding.refreshLayout);
        list.binding.refreshLayout.autoLoadMore();
        Waits.until(() -> list.adapter.getItemCount() == 24);
        // After the control bound as btn_fav on row 4 is tapped, the next button must lead from
        // track 3 to track 5.
        tap(list.binding.recyclerView, 4, R.id.btn_fav);
        play.getView().findViewById(R.id.next_button).performClick();
        playing(5);
        assertEquals("Story Hour 1 - Part 5", text(play, R.id.title_text));
        // Tapping row 1 itself plays track 2 and marks that row selected in the adapter.
        tap(list.binding.recyclerView, 1, 0);
        playing(2);
        assertEquals("Story Hour 1 - Part 2", text(play, R.id.title_text));
        assertTrue(list.adapter.getItemSelected(1));

        // A pull to refresh brings the 24 rows back to the first page of 20. Two seconds later the
        // layout must be back in RefreshState.None, with no refresh or load still running.
        idleFor(2);
        list.binding.refreshLayout.autoRefresh();
        idleFor(1);
        Waits.until(() -> list.adapter.getItemCount() == 20);
        idleFor(2);
        assertEquals(RefreshState.None, list.binding.refreshLayout.getState());

        // The share sheet describes the track the screen was opened for, Part 3, although Part 2
        // is playing now.
        detail.share();
        Waits.until(() -> detail.getChildFragmentManager().findFragmentByTag("ShareBottomFragment") != null);
        ShareFragment share = (ShareFragment) detail.getChildFragmentManager().findFragmentByTag("ShareBottomFragment");
        assertTrue(share.getArguments().getString("desc").contains("Story Hour 1 - Part 3"));
    }

    @Test
    public void thePlayTabActsOnThePlayerAndItsQueue() {
        start();
        // The queue gets album 26's tracks, and the first of them plays before the player tab
        // opens.
        List<Track> tracks = tracks(26);
        player().addSong(tracks);
        player().play(tracks.get(0));
        tabs().binding.valueText.performClick();
        PlayFragment play = open(PlayFragment.class);
        playing(tracks.get(0).getTrackId());
        idleFor(1);
        assertEquals(tracks.get(0).getTitle(), play.binding.titleText.getText().toString());
        assertEquals("00:01", play.binding.progressText.getText().toString());
        // The duration label is minutes and seconds of the track's duration in seconds; for
        // example, 201 gives 03:21.
        assertEquals(String.format("%02d:%02d", tracks.get(0).getDuration() / 60, tracks.get(0).getDuration() % 60), play.binding.timeText.getText().toString());
        // On this screen the button bound as favoriteButton toggles pause and resume, repeatButton
        // skips to the next queued track, and moreButton goes back to the previous one.
        play.binding.favoriteButton.performClick();
        assertFalse(player().isPlaying());
        play.binding.favoriteButton.performClick();
        assertTrue(player().isPlaying());
        play.binding.repeatButton.performClick();
        playing(tracks.get(1).getTrackId());
        assertEquals(tracks.get(1).getTitle(), play.binding.titleText.getText().toString());
        play.binding.moreButton.performClick();
        playing(tracks.get(0).getTrackId());

        // The button bound as shuffleButton opens the queue sheet "SelectTrackFragment", which
        // lists three tracks with the playing first one selected.
        play.binding.shuffleButton.performClick();
        Waits.until(() -> play.getChildFragmentManager().findFragmentByTag("SelectTrackFragment") != null);
        TrackSelectFragment queue = (TrackSelectFragment) play.getChildFragmentManager().findFragmentByTag("SelectTrackFragment");
        Waits.until(() -> queue.adapter != null && queue.adapter.getItemCount() == 3);
        assertTrue(queue.adapter.getItemSelected(0));
        // Tapping item_play on the playing row removes it from the queue. Playback moves to the
        // next track, the list becomes tracks 1 and 2, and row 0 is the new playing one and stays
        // selected.
        tap(queue.binding.listView, 0, R.id.item_play);
        playing(tracks.get(1).getTrackId());
        assertEquals(tracks.subList(1, 3), player().getSongList());
        assertTrue(queue.adapter.getItemSelected(0));
        // Tapping a row plays that track and closes the queue sheet.
        tap(queue.binding.listView, 1, 0);
        playing(tracks.get(2).getTrackId());
        Waits.until(() -> play.getChildFragmentManager().findFragmentByTag("SelectTrackFragment") == null);

        // The button bound as prevButton opens the album of the playing track, here 26.
        play.binding.prevButton.performClick();
        assertEquals(26, open(AlbumFragment.class).albumId);
    }

    /**
     * Goes to discovery and opens the recommendation at the given position. It then waits until
     * that album and its track list are loaded, and starts the first track through the row control
     * bound as btn_remove.
     */
    private void playFromRecommendation(int position) {
        tabs().binding.titleText.performClick();
        DiscoveryFragment discovery = open(DiscoveryFragment.class);
        Waits.until(() -> discovery.recommendAdapter.getItemCount() > position);
        tap(discovery.binding.recyclerView, position, 0);
        AlbumFragment album = open(AlbumFragment.class);
        Waits.until(() -> album.adapter.getItemCount() > 0 && album.album.getTrackList() != null);
        tap(album.binding.recyclerView, 0, R.id.btn_remove);
        playing(album.adapter.getItem(0).getTrackId());
    }

    @Test
    public void playingFromAnAlbumKeepsItInTheHistoryNewestFirst() {
        PlayHistoryService history = new PlayHistoryService(app);
        start();
        playFromRecommendation(0);
        // History is written in the background, so each play waits for the entry count to grow.
        Waits.until(() -> history.getAll().size() == 1);
        // A gap of over 1.1 seconds keeps the two plays' times apart, so the newest-first order
        // between them is decided.
        long later = System.currentTimeMillis() + 1100;
        Waits.until(() -> System.currentTimeMillis() > later);
        playFromRecommendation(1);
        Waits.until(() -> history.getAll().size() == 2);

        PlayHistoryFragment list = openHistory();
        Waits.until(() -> list.adapter.getCount() == 2);
        assertEquals(history.getAll().get(0).getName(), list.adapter.getItem(0).getName());
        // The row control bound as item_delete opens the entry's album, whose id is the entry's
        // vid.
        int vid = list.adapter.getItem(0).getVid();
        list.binding.listView.getChildAt(0).findViewById(R.id.item_delete).performClick();
        assertEquals(vid, open(AlbumFragment.class).albumId);
        activity.onBackPressed();
        PlayHistoryFragment back = open(PlayHistoryFragment.class);
        Waits.until(() -> back.adapter.getCount() == 2);
        // After a confirm, item_play deletes that one entry, and the action bar view with id 1
        // clears them all, both in the list and in PlayHistoryService.
        back.binding.listView.getChildAt(0).findViewById(R.id.item_play).performClick();
        confirm(back);
        assertEquals(1, back.adapter.getCount());
        assertEquals(1, history.getAll().size());
        activity.getCustomActionBar().findViewById(1).performClick();
        confirm(back);
        assertEquals(0, back.adapter.getCount());
        assertTrue(history.getAll().isEmpty());
    }

    /** Taps a row of the album shown, waits for the track screen, and returns the row's title. */
    private String openTrackRow(int position) {
        AlbumFragment album = open(AlbumFragment.class);
        Waits.until(() -> album.adapter.getItemCount() > position && album.album != null);
        // The title is read before the tap so the caller can match it against the history entry.
        String title = album.adapter.getItem(position).getTitle();
        tap(album.binding.recyclerView, position, 0);
        open(TrackDetailFragment.class);
        return title;
    }

    /** Me → History. */
    private PlayHistoryFragment openHistory() {
        tabs().binding.subtitleText.performClick();
        // On the Mine screen the view bound as sizeText opens the history list.
        open(MineFragment.class).binding.sizeText.performClick();
        return open(PlayHistoryFragment.class);
    }

    private PlayHistory topOfHistory(String albumTitle) {
        PlayHistoryFragment list = openHistory();
        // The wait needs the expected album at the top, since the entry may be written after the
        // list first loads.
        Waits.until(() -> list.adapter.getCount() > 0 && albumTitle.equals(list.adapter.getItem(0).getName()));
        return list.adapter.getItem(0);
    }

    @Test
    public void tappingATrackRowPutsItsAlbumAtTheTopOfTheHistory() {
        start();
        // Hands discovery a scan result as the scanner's request code returns it, and the payload
        // "aid=5" leads to the album titled "Story Hour 5".
        Intent scan = new Intent().putExtra("SCAN_RESULT", "aid=5");
        ((DiscoveryFragment) shown()).onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, scan);
        String byId = openTrackRow(1);
        assertEquals(byId, topOfHistory("Story Hour 5").getEpisodeName());

        // The same over-one-second gap as in the history test puts the second album above the
        // first.
        long later = System.currentTimeMillis() + 1100;
        Waits.until(() -> System.currentTimeMillis() > later);
        tabs().binding.titleText.performClick();
        DiscoveryFragment discovery = open(DiscoveryFragment.class);
        Waits.until(() -> discovery.recommendAdapter.getItemCount() > 0);
        String albumTitle = discovery.recommendAdapter.getItem(0).title;
        tap(discovery.binding.recyclerView, 0, 0);
        String fromList = openTrackRow(2);
        assertEquals(fromList, topOfHistory(albumTitle).getEpisodeName());
    }

    @Test
    public void withTheHistorySwitchOffNothingIsRecorded() {
        start();
        // With "settings_history" false the first play leaves no entry. After it is set true
        // again, playing row 1 is recorded, and the top entry carries that row's title.
        activity.getSession().saveBoolean("settings_history", false);
        playFromRecommendation(0);
        activity.getSession().saveBoolean("settings_history", true);
        AlbumFragment album = open(AlbumFragment.class);
        tap(album.binding.recyclerView, 1, R.id.btn_remove);
        PlayHistoryService history = new PlayHistoryService(app);
        Waits.until(() -> !history.getAll().isEmpty());
        assertEquals(album.adapter.getItem(1).getTitle(), history.getAll().get(0).getEpisodeName());
    }

    @Test
    public void theDownloadsListShowsEachDownloadLiveAndActsOnIt() throws Exception {
        // Logs in and waits for it before the player is used.
        AccountManager.getInstance(app).autoLogin();
        Waits.until(() -> AccountManager.getInstance(app).isLoggedIn());
        Track track = tracks(26).get(0);
        Mp3DownloadExecutor downloads = Mp3DownloadExecutor.getInstance(app);
        // The server is stopped before playing, so the track's download reaches status 3. A new
        // server then starts on the same port, which keeps the base URL the app already uses
        // valid.
        server.server.stop();
        player().play(track);
        Waits.until(() -> downloads.getDownloadResource(track.getPlayUrl()).getStatus() == 3);
        server.server = ApiServer.start(URI.create(server.server.base).getPort());

        start();
        tabs().binding.subtitleText.performClick();
        open(MineFragment.class).binding.categoryText.performClick();
        CacheFragment cache = open(CacheFragment.class);
        // The wait also needs the first row's view, since ListView children exist only after
        // layout.
        Waits.until(() -> cache.adapter.getCount() == 1 && cache.binding.listView.getChildAt(0) != null);
        View row = cache.binding.listView.getChildAt(0);
        assertEquals(track.getTitle(), ((TextView) row.findViewById(R.id.cache_item_name)).getText().toString());
        TextView status = row.findViewById(R.id.cache_item_desc);
        // One looper second lets the row show the download's state, here "Failed".
        idleFor(1);
        assertEquals("Failed", status.getText().toString());
        // Tapping the status control on the failed row starts it again, and with the server back
        // the row turns to "Downloaded".
        row.findViewById(R.id.cache_item_status).performClick();
        Waits.until(() -> status.getText().toString().equals("Downloaded"));

        // On a finished download, the same control opens the track's album, 26.
        row.findViewById(R.id.cache_item_status).performClick();
        assertEquals(26, open(AlbumFragment.class).albumId);
        activity.onBackPressed();
        CacheFragment leaving = open(CacheFragment.class);
        Waits.until(() -> leaving.adapter != null && leaving.adapter.getCount() == 1);
        // Left at once, before the rows' download states are refreshed.
        activity.onBackPressed();
        idleFor(1);
        // Reopened after that quick exit, the list must still load its single download.
        open(MineFragment.class).binding.categoryText.performClick();
        CacheFragment back = open(CacheFragment.class);
        Waits.until(() -> back.adapter != null && back.adapter.getCount() == 1 && back.binding.listView.getChildAt(0) != null);
        // The file path is read before the delete so the file's absence can be checked afterwards.
        String file = downloads.getDownloadPath(back.adapter.getItem(0));
        // After a confirm, the control bound as cache_begin_action deletes the download: the list,
        // the executor's resources and the file all end empty.
        back.binding.listView.getChildAt(0).findViewById(R.id.cache_begin_action).performClick();
        confirm(back);
        assertEquals(0, back.adapter.getCount());
        assertTrue(downloads.getDownloadResource().isEmpty());
        assertFalse(new java.io.File(file).exists());
    }
}
