/*
 * Drives the main activity end to end under Robolectric against the test server that ServerRule
 * provides, and tests read or change that server's data through server.server.data before or
 * during a run. Each test starts through start(), which waits until the discovery screen holds
 * seven recommendations. It then taps views and uses Waits.until to wait for the screens, dialogs,
 * toasts and started intents that should follow. discovery() and upgradeDialog() read the current
 * screen and the upgrade dialog, so waits can combine them with other conditions.
 */
package com.jaltenia.app.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import app.track.tabs.CategoryAlbumFragment;
import app.track.tabs.SearchFragment;
import app.ui.fragment.CategoryFragment;
import app.ui.fragment.DiscoveryFragment;
import app.ui.fragment.MainTabFragment;
import app.ui.fragment.MineFragment;
import app.ui.fragment.RankFragment;
import app.ui.info.LegalTextFragment;
import app.ui.info.MessageDialogFragment;

import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.PlayFragment;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.Track;
import com.jaltenia.app.model.User;
import com.jaltenia.app.view.FloatMessengerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Waiting for seven loaded recommendations makes every test begin on a filled discovery
     * screen; the discovery test later removes one on the server and expects six.
     */
    private MainActivity start() {
        MainActivity activity = server.startMain();
        Waits.until(() -> discovery().recommendAdapter.getItemCount() == 7);
        return activity;
    }

    private DiscoveryFragment discovery() {
        // Returns null while any other screen is on top, so waits must rule out null before
        // reading its fields.
        return server.shown() instanceof DiscoveryFragment ? (DiscoveryFragment) server.shown() : null;
    }

    private MessageDialogFragment upgradeDialog() {
        // The dialog is added later under the tag "AlertFragment", so the lookup is repeated until
        // it exists and then done once more to return it.
        Waits.until(() -> server.main.get().getSupportFragmentManager().findFragmentByTag("AlertFragment") != null);
        return (MessageDialogFragment) server.main.get().getSupportFragmentManager().findFragmentByTag("AlertFragment");
    }

    private AccountManager account() {
        return AccountManager.getInstance(app);
    }

    @Test
    public void startsOnDiscoveryWithTheServersRecommendations() {
        start();
        // The first row's title must match the first recommendation held by the server data.
        assertEquals("Story Hour 1", discovery().recommendAdapter.getItem(0).getTitle());
    }

    @Test
    public void aFirstStartLogsInWithTheDeviceFillsTheSessionAndOffersTheUpgrade() {
        MainActivity activity = start();
        // Login and the session fill finish in the background, so the wait needs both a logged-in
        // account and an "apps" entry before any counts are read.
        Waits.until(() -> account().isLoggedIn() && activity.getSession().containsKey("apps"));
        // A single user on the server shows that the first start registered exactly one account
        // for the device.
        assertEquals(1, server.server.data.users.size());
        assertEquals(4, ((List<?>) activity.getSession().get("category")).size());
        assertEquals(2, ((List<?>) activity.getSession().get("apps")).size());
        assertNotNull(activity.getSession().get("notice"));

        MessageDialogFragment dialog = upgradeDialog();
        assertTrue(dialog.isCancelable());
        // The second button starts an ACTION_VIEW intent for a package archive whose path ends
        // with the app's file name.
        dialog.binding.secondButton.performClick();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("Jaltenia Audio.apk"));
    }

    @Test
    public void aLaterStartLogsInWithTheStoredToken() {
        // Registers a separate user straight through the API and stores its id and token. The
        // start must then sign in with that token rather than create a user, and the id check
        // below tells the two apart.
        User earlier = new RxApiRequest().api(app, false).autoLogin("another-device", "device").toBlocking().first().getData();
        account().saveUserToken(earlier.getId(), earlier.getToken());
        start();
        Waits.until(() -> account().isLoggedIn());
        assertEquals(earlier.getId(), account().getUserId());

        MessageDialogFragment dialog = upgradeDialog();
        // The third button dismisses the dialog; the wait ends once its tag is gone from the
        // fragment manager.
        dialog.binding.thirdButton.performClick();
        Waits.until(() -> server.main.get().getSupportFragmentManager().findFragmentByTag("AlertFragment") == null);
    }

    @Test
    public void anUpgradeBelowTheMinimumVersionCannotBeCancelled() {
        // With the minimum raised to 1.0.5, the test expects the installed version to count as too
        // old, so the dialog can't be cancelled and its third button is hidden.
        server.server.data.upgrade.put("minVersion", "1.0.5");
        start();
        MessageDialogFragment dialog = upgradeDialog();
        assertFalse(dialog.isCancelable());
        assertEquals(View.GONE, dialog.binding.thirdButton.getVisibility());
    }

    @Test
    public void theUpgradeDialogOutlivesARecreationAndVersionsCompareAsNumbers() {
        start();
        MessageDialogFragment first = upgradeDialog();
        // Compare 1.9.0 with 1.10.0. As text, "1.9.0" sorts after "1.10.0", but part by part 9 is
        // below 10. So only a numeric compare puts the install below the minimum and forces the
        // dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        server.server.data.upgrade.put("version", "1.10.0");
        server.server.data.upgrade.put("minVersion", "1.10.0");
        // After recreation a new dialog instance must appear, and the wait also needs its binding,
        // which is null until its view exists.
        server.main.recreate();
        Waits.until(() -> upgradeDialog() != first && upgradeDialog().binding != null);
        MessageDialogFragment forced = upgradeDialog();
        assertFalse(forced.isCancelable());
        assertEquals(View.GONE, forced.binding.thirdButton.getVisibility());
    }

    @Test
    public void theTabsOpenTheirScreensAndBackTwiceExits() {
        MainActivity activity = start();
        MainTabFragment tabs = server.tabs();
        // The tabs bound as detailText, footerText, subtitleText, valueText and titleText open the
        // rank, category, mine, player and discovery screens, and the tapped tab becomes selected.
        tabs.binding.detailText.performClick();
        Waits.until(() -> server.shown() instanceof RankFragment && tabs.binding.detailText.isSelected());
        tabs.binding.footerText.performClick();
        Waits.until(() -> server.shown() instanceof CategoryFragment);
        tabs.binding.subtitleText.performClick();
        Waits.until(() -> server.shown() instanceof MineFragment);

        // With no track in the player, the player tab only shows a toast and the screen stays on
        // Mine.
        tabs.binding.valueText.performClick();
        assertEquals(app.getString(com.jaltenia.app.R.string.notice_player_no_data), ShadowToast.getTextOfLatestToast());
        assertTrue(server.shown() instanceof MineFragment);
        Track track = new RxApiRequest().api(app, false).getTrack(3).toBlocking().first().getData();
        // Starting a track on the shared Mp3Player singleton is what lets the same tab open
        // PlayFragment.
        Mp3Player.getInstance(app).play(track);
        tabs.binding.valueText.performClick();
        Waits.until(() -> server.shown() instanceof PlayFragment && tabs.binding.valueText.isSelected());

        tabs.binding.titleText.performClick();
        Waits.until(() -> discovery() != null);
        // On discovery, the first back only warns with a toast and the second back finishes the
        // activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void discoveryOpensAlbumsCategoriesAndSearch() {
        MainActivity activity = start();
        DiscoveryFragment home = discovery();
        Waits.until(() -> home.categoryAdapter.getItemCount() == 4);
        // Dropping one recommendation on the server and pulling to refresh proves the list
        // reloads: seven rows become six.
        server.server.data.recommends.remove(0);
        home.binding.refreshLayout.autoRefresh();
        Waits.until(() -> home.recommendAdapter.getItemCount() == 6);

        // The first recommendation opens its album, and position 1 of the second list opens a
        // category's albums.
        home.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> server.shown() instanceof AlbumFragment);
        activity.onBackPressed();
        Waits.until(() -> discovery() != null && discovery().categoryAdapter.getItemCount() == 4);
        discovery().binding.secondRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Waits.until(() -> server.shown() instanceof CategoryAlbumFragment);
        activity.onBackPressed();
        Waits.until(() -> discovery() != null);
        // The action bar's view with id 1 is the search entry.
        activity.getCustomActionBar().findViewById(1).performClick();
        Waits.until(() -> server.shown() instanceof SearchFragment);
    }

    @Test
    public void theNoticeBarOpensTheNoticeAndCloses() {
        start();
        // The bar is only checked once it is VISIBLE, since the notice arrives after the screen is
        // shown.
        Waits.until(() -> discovery().binding.messageBar.getVisibility() == View.VISIBLE);
        View bar = discovery().binding.messageBar;
        View title = bar.findViewById(com.jaltenia.app.R.id.message_bar_title);
        assertEquals("New stories every Friday", ((android.widget.TextView) title).getText().toString());
        // Tapping the title opens the notice's full text in LegalTextFragment; after going back,
        // the close button hides the bar with GONE.
        title.performClick();
        Waits.until(() -> server.shown() instanceof LegalTextFragment);
        assertTrue(((LegalTextFragment) server.shown()).binding.contentText.getText().toString().contains("Every Friday a new part"));
        server.main.get().onBackPressed();
        Waits.until(() -> discovery() != null && discovery().binding.messageBar.getVisibility() == View.VISIBLE);
        discovery().binding.messageBar.findViewById(com.jaltenia.app.R.id.message_bar_close).performClick();
        assertEquals(View.GONE, discovery().binding.messageBar.getVisibility());
    }

    @Test
    public void theFloatPlayerOpensThePlayerOnlyWithATrack() {
        MainActivity activity = start();
        FloatMessengerView bubble = activity.findViewById(com.jaltenia.app.R.id.float_messenger);
        // Like the player tab, the bubble only shows the no-data toast until the player holds a
        // track.
        bubble.performClick();
        assertEquals(app.getString(com.jaltenia.app.R.string.notice_player_no_data), ShadowToast.getTextOfLatestToast());
        Track track = new RxApiRequest().api(app, false).getTrack(3).toBlocking().first().getData();
        Mp3Player.getInstance(app).play(track);
        bubble.performClick();
        Waits.until(() -> server.shown() instanceof PlayFragment);

        // Taken off the screen and put back, the bubble and its player still work.
        ViewGroup content = (ViewGroup) bubble.getParent();
        ViewGroup.LayoutParams params = bubble.getLayoutParams();
        content.removeView(bubble);
        content.addView(bubble, params);
        // performLongClick returns true only when a listener handled the click, so this proves the
        // re-added bubble still has its handlers.
        assertTrue(bubble.performLongClick());
        Track next = new RxApiRequest().api(app, false).getTrack(50).toBlocking().first().getData();
        Mp3Player.getInstance(app).play(next);
        // The cover view keeps the track's cover value as a tag under R.id.icon. The wait ends
        // when that tag matches the next track, showing the bubble still follows the player.
        Waits.until(() -> next.getCover().equals(bubble.playerView.coverView.getTag(com.jaltenia.app.R.id.icon)));
    }
}
