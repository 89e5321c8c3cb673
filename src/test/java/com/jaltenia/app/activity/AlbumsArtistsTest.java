/*
 * Drives the album, artist, favorites, follows, share and scan screens end to end against the stub
 * API server that ServerRule starts for each test. A test first calls server.startMain(), since
 * open, shown and back all go through the activity it creates. open puts a screen on top with one
 * int argument, and Waits.until pumps the main looper until the server's answers have reached the
 * views. Some tests seed or check server state directly, through api() or server.server.data.
 * Tests that need a signed-in user call logIn after startMain. Keys in the favorites and follows
 * maps are built as uid, then the number passed as the first argument of favorite or follow, then
 * the item id.
 */
package com.jaltenia.app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.account.AccountManager;
import app.fragment.library.ArtistFollowFragment;
import app.fragment.library.FavoriteFragment;
import app.track.tabs.TrackDetailFragment;
import app.ui.fragment.DiscoveryFragment;
import app.ui.fragment.MainTabFragment;
import app.ui.fragment.MineFragment;
import app.ui.info.ImagePreviewDialog;
import app.ui.info.MessageDialogFragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.jaltenia.app.R;
import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.api.ApiService;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.fragment.audio.ArtistFragment;
import com.jaltenia.app.fragment.more.ShareFragment;
import com.jaltenia.app.fragment.user.UserLoginFragment;
import com.jaltenia.app.media.Mp3Player;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.utils.StorageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumsArtistsTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The screen is shown under its simple class name as tag, then the method waits until it is
     * the top screen and returns that instance. The bundle carries only the given key, so screens
     * that ignore it can be passed any key, as MineFragment is with "unused".
     */
    private <T extends BaseFragment> T open(Class<T> screen, String key, int id) {
        Bundle args = new Bundle();
        args.putInt(key, id);
        server.main.get().setContentFragment(screen, screen.getSimpleName(), args);
        Waits.until(() -> screen.isInstance(server.shown()));
        return screen.cast(server.shown());
    }

    private AccountManager account() {
        return AccountManager.getInstance(app);
    }

    /**
     * Returns the signed-in user's id, which the tests use to build keys such as uid + ":3:5" in
     * the server's favorites map.
     */
    private int logIn() {
        account().autoLogin();
        Waits.until(() -> account().isLoggedIn());
        return account().getUserId();
    }

    /**
     * A separate request object, used to change server state directly rather than through the
     * screens, so a screen opened afterwards loads that state.
     */
    private ApiService api() {
        return new RxApiRequest().api(app, false);
    }

    @Test
    public void anAlbumOpenedByIdShowsItsDetailsAndPagesItsTracks() throws Exception {
        server.startMain();
        AlbumFragment album = open(AlbumFragment.class, "albumId", 1);
        Waits.until(() -> album.adapter.getItemCount() == 20 && "Mira Vale".contentEquals(album.binding.artistName.getText()));
        assertEquals("Story Hour 1", album.binding.albumTitle.getText().toString());
        assertEquals("story,kids", album.binding.albumTags.getText().toString());
        // failLoadMore leaves the list idle after a failed page request and restarts the server
        // with the same data. The following autoLoadMore must therefore still fetch page two, and
        // getting 24 shows the failure neither skipped nor duplicated a page.
        server.failLoadMore(album.binding.refreshLayout);
        album.binding.refreshLayout.autoLoadMore();
        Waits.until(() -> album.adapter.getItemCount() == 24 && album.binding.refreshLayout.getState() == RefreshState.None);
        album.binding.refreshLayout.autoRefresh();
        Waits.until(() -> !album.binding.refreshLayout.isRefreshing() && album.adapter.getItemCount() == 20);

        // Row 2's btn_remove view is expected to make that row's track the player's current song.
        // addAllLayout is then expected to queue all 20 loaded tracks.
        album.binding.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_remove).performClick();
        assertEquals(album.adapter.getItem(2), Mp3Player.getInstance(app).getCurSong());
        album.binding.addAllLayout.performClick();
        assertEquals(20, Mp3Player.getInstance(app).getSongList().size());

        // The cover opens the preview dialog under the tag "BigImageFragment". It is dismissed so
        // that a later tag lookup does not find a stale dialog.
        album.binding.albumCover.performClick();
        Waits.until(() -> server.main.get().getSupportFragmentManager().findFragmentByTag("BigImageFragment") instanceof ImagePreviewDialog);
        ((ImagePreviewDialog) server.main.get().getSupportFragmentManager().findFragmentByTag("BigImageFragment")).dismiss();

        // With its second page loaded, the album comes back from a track with all its tracks.
        album.binding.refreshLayout.autoLoadMore();
        Waits.until(() -> album.adapter.getItemCount() == 24);
        album.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> server.shown() instanceof TrackDetailFragment);
        server.back();
        // After back, the album is taken to be reloaded only once its data is present and the
        // adapter is back to 20 rows. Its first row must still be track 1, so the order is
        // unchanged.
        Waits.until(() -> server.shown() instanceof AlbumFragment && ((AlbumFragment) server.shown()).album != null
                && ((AlbumFragment) server.shown()).adapter.getItemCount() == 20);
        assertEquals(1, ((AlbumFragment) server.shown()).adapter.getItem(0).getTrackId());
        ((AlbumFragment) server.shown()).binding.artistLayout.performClick();
        Waits.until(() -> server.shown() instanceof ArtistFragment);
    }

    @Test
    public void aGuestIsSentToLogInAndAUserFavoritesAndUnfavorites() {
        MainActivity activity = server.startMain();
        Waits.until(() -> account().isLoggedIn());
        account().logout();
        AlbumFragment guest = open(AlbumFragment.class, "albumId", 5);
        Waits.until(() -> guest.album != null);
        guest.binding.favoriteLayout.performClick();
        assertEquals(UserLoginFragment.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("class"));

        int uid = logIn();
        int score = account().getUser().getScore();
        server.back();
        AlbumFragment album = open(AlbumFragment.class, "albumId", 5);
        Waits.until(() -> album.album != null);
        album.binding.favoriteLayout.performClick();
        // One favorite is expected to raise the user's score by exactly 2 and to select the icon.
        // The test waits for both, because the score arrives in a separate update.
        Waits.until(() -> album.binding.favoriteIcon.isSelected() && account().getUser().getScore() == score + 2);
        assertEquals(app.getString(R.string.favorited), album.binding.favoriteText.getText().toString());
        assertTrue(server.server.data.favorites.containsKey(uid + ":3:5"));
        server.back();
        // A newly opened copy of album 5 must read the favorite back from the server as already
        // selected, and a second tap removes the key again.
        AlbumFragment again = open(AlbumFragment.class, "albumId", 5);
        Waits.until(() -> again.binding.favoriteIcon.isSelected());
        again.binding.favoriteLayout.performClick();
        Waits.until(() -> !again.binding.favoriteIcon.isSelected());
        assertFalse(server.server.data.favorites.containsKey(uid + ":3:5"));
    }

    @Test
    public void theFavoritesListRemovesAfterConfirmingAndOpensAlbums() {
        server.startMain();
        int uid = logIn();
        api().favorite(3, uid, 2, true).toBlocking().first();
        api().favorite(3, uid, 7, true).toBlocking().first();
        MineFragment mine = open(MineFragment.class, "unused", 0);
        assertEquals(View.GONE, mine.binding.footerText.getVisibility());
        mine.binding.footerText.performClick();
        Waits.until(() -> server.shown() instanceof FavoriteFragment && ((FavoriteFragment) server.shown()).adapter.getCount() == 2);
        FavoriteFragment favorites = (FavoriteFragment) server.shown();
        ListView rows = favorites.binding.listView;
        // getView builds a new row from the adapter with its listeners set, so the click works
        // without the ListView having laid out its children. Row 0 is album 7: confirming with
        // secondButton removes its key and leaves 1 row.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_play).performClick();
        Waits.until(() -> favorites.getChildFragmentManager().findFragmentByTag("AlertFragment") instanceof MessageDialogFragment);
        MessageDialogFragment ask = (MessageDialogFragment) favorites.getChildFragmentManager().findFragmentByTag("AlertFragment");
        Waits.until(() -> ask.binding != null);
        ask.binding.secondButton.performClick();
        Waits.until(() -> favorites.adapter.getCount() == 1 && server.server.data.favorites.size() == 1);
        assertFalse(server.server.data.favorites.containsKey(uid + ":3:7"));
        // Once album 7 is gone, row 0 is album 2, and its item_delete view is expected to open
        // that album rather than remove it.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_delete).performClick();
        Waits.until(() -> server.shown() instanceof AlbumFragment && ((AlbumFragment) server.shown()).album != null);
        assertEquals(2, ((AlbumFragment) server.shown()).album.getAlbumId());
    }

    @Test
    public void anArtistShowsItsAlbumsAndIsFollowedThenUnfollowed() {
        server.startMain();
        int uid = logIn();
        ArtistFragment artist = open(ArtistFragment.class, "aid", 1);
        Waits.until(() -> artist.albumAdapter.getItemCount() == 13 && "Mira Vale".contentEquals(artist.binding.countText.getText()));
        assertEquals("OntarioToronto Canada", artist.binding.statusText.getText().toString());
        artist.binding.rootRefreshLayout.autoRefresh();
        Waits.until(() -> !artist.binding.rootRefreshLayout.isRefreshing());

        // Each tap on subtitleText toggles the follow. The test waits for both the server key
        // uid:5:1 and the selected state, since the view changes only after the request returns.
        artist.binding.subtitleText.performClick();
        Waits.until(() -> artist.binding.subtitleText.isSelected() && server.server.data.follows.containsKey(uid + ":5:1"));
        assertEquals(app.getString(R.string.text_unfollow), artist.binding.subtitleText.getText().toString());
        artist.binding.subtitleText.performClick();
        Waits.until(() -> !server.server.data.follows.containsKey(uid + ":5:1") && !artist.binding.subtitleText.isSelected());
    }

    @Test
    public void anArtistsAlbumsPageOnAfterAFailureAndComeBackWholeFromAnAlbum() throws Exception {
        for (int i = 0; i < 10; i++) {
            Map<String, Object> more = new LinkedHashMap<>(server.server.data.albums.get(0));
            more.put("albumId", 100 + i);
            server.server.data.albums.add(more);
        }
        server.startMain();
        ArtistFragment artist = open(ArtistFragment.class, "aid", 1);
        Waits.until(() -> artist.albumAdapter.getItemCount() == 20);
        int first = artist.albumAdapter.getItem(0).getAlbumId();
        // After the failed request and restart, the next load-more must still bring 20 + 3 = 23
        // albums.
        server.failLoadMore(artist.binding.rootRefreshLayout);
        artist.binding.rootRefreshLayout.autoLoadMore();
        Waits.until(() -> artist.albumAdapter.getItemCount() == 23);

        artist.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> server.shown() instanceof AlbumFragment);
        server.back();
        // Coming back from an album, the artist screen is expected to reload its first page of 20,
        // starting with the same album as before.
        Waits.until(() -> server.shown() instanceof ArtistFragment && ((ArtistFragment) server.shown()).albumAdapter != null
                && ((ArtistFragment) server.shown()).albumAdapter.getItemCount() == 20);
        assertEquals(first, ((ArtistFragment) server.shown()).albumAdapter.getItem(0).getAlbumId());

        // Opened by id while its details cannot come, the header and cover images open nothing.
        server.server.stop();
        // The server is down, so artist 2's details never arrive. The image taps must then add no
        // preview dialog, which the null lookup checks.
        ArtistFragment unknown = open(ArtistFragment.class, "aid", 2);
        unknown.binding.iconImage.performClick();
        unknown.binding.coverImage.performClick();
        assertEquals(null, server.main.get().getSupportFragmentManager().findFragmentByTag("BigImageFragment"));
    }

    @Test
    public void theFollowedArtistsComeFromTheServerAndOpenTheArtist() throws Exception {
        server.startMain();
        int uid = logIn();
        api().follow(5, uid, 2, true).toBlocking().first();
        MainTabFragment tabs = server.tabs();
        tabs.binding.subtitleText.performClick();
        Waits.until(() -> server.shown() instanceof MineFragment);
        ((MineFragment) server.shown()).binding.downloadsText.performClick();
        Waits.until(() -> server.shown() instanceof ArtistFollowFragment && ((ArtistFollowFragment) server.shown()).adapter.getCount() == 1);
        // A refresh that fails shows the error and stops spinning.
        ArtistFollowFragment follows = (ArtistFollowFragment) server.shown();
        server.server.stop();
        follows.binding.refreshLayout.autoRefresh();
        Waits.until(() -> follows.binding.refreshLayout.getState() == RefreshState.None);
        // The server is restarted with its data so that the row click can load the artist.
        server.restart();
        ListView rows = follows.binding.listView;
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Waits.until(() -> server.shown() instanceof ArtistFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theShareCardsPictureCarriesAQrCodeThatOpensTheAlbum() throws Exception {
        MainActivity activity = server.startMain();
        DiscoveryFragment home = (DiscoveryFragment) server.shown();
        Waits.until(() -> home.recommendAdapter.getItemCount() > 0 && home.binding.recyclerView.findViewHolderForAdapterPosition(0) != null);
        home.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> server.shown() instanceof AlbumFragment && ((AlbumFragment) server.shown()).album != null);
        AlbumFragment album = (AlbumFragment) server.shown();
        int albumId = album.album.getAlbumId();
        album.binding.shareLayout.performClick();
        Waits.until(() -> album.getChildFragmentManager().findFragmentByTag("ShareBottomFragment") instanceof ShareFragment
                && ((ShareFragment) album.getChildFragmentManager().findFragmentByTag("ShareBottomFragment")).binding != null);
        ShareFragment card = (ShareFragment) album.getChildFragmentManager().findFragmentByTag("ShareBottomFragment");
        // A hidden progress bar marks the card picture as ready; tapping rowSixth before then
        // could share an unfinished image.
        Waits.until(() -> card.binding.progressBar.getVisibility() == View.GONE);
        card.binding.rowSixth.performClick();
        // The started intent carries the real share intent under EXTRA_INTENT, as
        // Intent.createChooser does. Its EXTRA_STREAM names a file in the app's external cache dir
        // by its last path segment.
        Intent image = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", image.getType());
        Uri shared = image.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] jpeg = Files.readAllBytes(new File(StorageUtils.getExternalCacheDir(app), shared.getLastPathSegment()).toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        // ZXing needs a luminance source, so the picture's ARGB pixels are handed over row by row
        // and binarized before decoding.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();
        assertTrue(link, link.endsWith("aid=" + albumId));

        card.dismiss();
        server.back();
        Waits.until(() -> server.shown() instanceof DiscoveryFragment);
        // The action bar view with id 2 starts the scanner. scanResult then feeds the decoded link
        // back, closing the loop from shared card to album.
        activity.getCustomActionBar().findViewById(2).performClick();
        scanResult((DiscoveryFragment) server.shown(), Activity.RESULT_OK, link);
        Waits.until(() -> server.shown() instanceof AlbumFragment && ((AlbumFragment) server.shown()).album != null);
        assertEquals(albumId, ((AlbumFragment) server.shown()).album.getAlbumId());
    }

    @Test
    public void aShareWithoutACardSharesItsText() {
        MainActivity activity = server.startMain();
        ShareFragment text = ShareFragment.newInstance("Listen here");
        text.show(activity.getSupportFragmentManager(), "ShareText");
        Waits.until(() -> text.binding != null);
        text.binding.rowSecond.performClick();
        Intent plain = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listen here", plain.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * CaptureActivity never runs under Robolectric, so the scan is answered by calling the home
     * screen's onActivityResult with the scanner request code. SCAN_RESULT is the extra the zxing
     * scanner returns. It is left out when contents is null, as for a cancelled scan.
     */
    private void scanResult(DiscoveryFragment home, int resultCode, String contents) {
        Intent scan = shadowOf(server.main.get()).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        Intent result = new Intent();
        if (contents != null) {
            result.putExtra("SCAN_RESULT", contents);
        }
        home.onActivityResult(IntentIntegrator.REQUEST_CODE, resultCode, result);
    }

    @Test
    public void aScannedCodeOpensItsAlbumOrTrack() {
        MainActivity activity = server.startMain();
        activity.getCustomActionBar().findViewById(2).performClick();
        scanResult((DiscoveryFragment) server.shown(), Activity.RESULT_OK, "https://www.vendor.example/share?aid=5");
        Waits.until(() -> server.shown() instanceof AlbumFragment && ((AlbumFragment) server.shown()).album != null);
        assertEquals(5, ((AlbumFragment) server.shown()).album.getAlbumId());
        server.back();
        Waits.until(() -> server.shown() instanceof DiscoveryFragment);
        activity.getCustomActionBar().findViewById(2).performClick();
        scanResult((DiscoveryFragment) server.shown(), Activity.RESULT_OK, "tid=7");
        Waits.until(() -> server.shown() instanceof TrackDetailFragment);
        server.back();
        Waits.until(() -> server.shown() instanceof DiscoveryFragment);
        activity.getCustomActionBar().findViewById(2).performClick();
        scanResult((DiscoveryFragment) server.shown(), Activity.RESULT_OK, "hello");
        assertEquals("Scanned: hello", ShadowToast.getTextOfLatestToast());
        activity.getCustomActionBar().findViewById(2).performClick();
        scanResult((DiscoveryFragment) server.shown(), Activity.RESULT_OK, "share?aid=next");
        assertEquals("Scanned: share?aid=next", ShadowToast.getTextOfLatestToast());
        activity.getCustomActionBar().findViewById(2).performClick();
        scanResult((DiscoveryFragment) server.shown(), Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theImagePreviewCountsItsImagesAndATapCloses() {
        MainActivity activity = server.startMain();
        String base = server.server.base + "files/";
        ImagePreviewDialog two = ImagePreviewDialog.newInstance(new ArrayList<>(Arrays.asList(base + "cover1.png", base + "cover2.png")), 1);
        two.show(activity.getSupportFragmentManager(), "BigImageFragment");
        Waits.until(() -> two.binding != null);
        assertEquals(View.VISIBLE, two.binding.titleText.getVisibility());
        assertEquals("2/2", two.binding.titleText.getText().toString());
        Waits.until(() -> two.binding.galleryPager.getChildCount() > 0);
        two.binding.galleryPager.getChildAt(0).findViewById(R.id.image).performClick();
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag("BigImageFragment") == null);

        ImagePreviewDialog one = ImagePreviewDialog.newInstance(new ArrayList<>(Arrays.asList(base + "avatar1.png")), 0);
        one.show(activity.getSupportFragmentManager(), "BigImageFragment");
        Waits.until(() -> one.binding != null);
        assertEquals(View.GONE, one.binding.titleText.getVisibility());
    }
}
