/*
 * Robolectric tests that drive the app's browsing screens inside the main activity against the
 * test server held by ServerRule. The screens covered are the category tabs with their paged album
 * lists, empty and failed category pages, the rank lists, and search with its history. Each test
 * starts the main activity through the rule, clicks real views, and uses Waits.until to poll until
 * the shown fragment and its adapter reach an expected state, because the data arrives
 * asynchronously. Small helpers read state out of whichever fragment is on top: the refresh
 * layout's load-more switch, the recycler view, and the prompt text. The expected counts come from
 * the server's fixed data, for example 25 albums in the first category, paged as 20 and 5.
 */
package com.jaltenia.app.activity;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.db.SearchHistoryService;
import app.track.tabs.CategoryAlbumFragment;
import app.track.tabs.SearchFragment;
import app.ui.fragment.CategoryFragment;
import app.ui.fragment.DiscoveryFragment;
import app.ui.fragment.RankFragment;
import app.ui.rank.AlbumRankFragment;
import app.ui.rank.ArtistRankFragment;

import com.jaltenia.app.R;
import com.jaltenia.app.ServerRule;
import com.jaltenia.app.Waits;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.fragment.audio.ArtistFragment;
import com.jaltenia.app.model.Category;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mobi.brisatia.mobile.base.BaseFragment;
import rx.Subscription;
import mobi.brisatia.mobile.view.PromptView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own ServerRule
     * instance. Tests reach the running server, the main activity and the shown fragment through
     * it.
     */
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Used to resolve string resources and as the context for direct API calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Whether the list asks for the next page on scroll. */
    private static boolean loadMore(com.scwang.smart.refresh.layout.SmartRefreshLayout layout) {
        try {
            // The switch is a private field of the library class, so it is read by reflection. If
            // the field name changes in the library, getDeclaredField throws and the test fails
            // here.
            java.lang.reflect.Field field = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
            field.setAccessible(true);
            return field.getBoolean(layout);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so callers inside Waits.until lambdas
            // need no checked-exception handling.
            throw new AssertionError(e);
        }
    }

    /**
     * Looks up R.id.recycler_view in the fragment's current view, which only exists once the
     * fragment's view has been created.
     */
    private static RecyclerView list(BaseFragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void categoriesPageTheirAlbumsAndKeepTheChosenTab() throws Exception {
        server.startMain();
        server.tabs().binding.footerText.performClick();
        // The wait needs all four category tabs, not just the fragment on top, so later steps
        // never see a half-built tab layout.
        Waits.until(() -> server.shown() instanceof CategoryFragment && ((CategoryFragment) server.shown()).binding.tabLayout.getTabCount() == 4);
        CategoryFragment categories = (CategoryFragment) server.shown();
        Waits.until(() -> categories.tabManager.getCurrentTab() instanceof CategoryAlbumFragment
                && ((CategoryAlbumFragment) categories.tabManager.getCurrentTab()).albumAdapter.getCount() == 20);
        CategoryAlbumFragment stories = (CategoryAlbumFragment) categories.tabManager.getCurrentTab();
        // After a full first page of 20 albums, the layout must still offer another page.
        assertTrue(loadMore(stories.binding.refreshLayout));
        // A failed next page ends the loading and is asked for again by the next load-more.
        server.failLoadMore(stories.binding.refreshLayout);
        // The failed page added nothing, so the list still holds the first 20.
        assertEquals(20, stories.albumAdapter.getCount());
        stories.binding.refreshLayout.autoLoadMore();
        // 20 from the first page plus 5 from the second gives 25. The short second page must
        // switch load-more off, which is how the end of the list shows.
        Waits.until(() -> stories.albumAdapter.getCount() == 25 && !loadMore(stories.binding.refreshLayout));

        categories.tabManager.setCurrentTab(1);
        // The adapter may still be null for a newly selected tab, so the null check keeps the
        // lambda from throwing while it polls.
        Waits.until(() -> ((CategoryAlbumFragment) categories.tabManager.getCurrentTab()).albumAdapter != null
                && ((CategoryAlbumFragment) categories.tabManager.getCurrentTab()).albumAdapter.getCount() == 3);
        // Leaves the category screen through the tab bar and comes back through the footer, to
        // check that the chosen tab survives.
        server.tabs().binding.subtitleText.performClick();
        Waits.until(() -> !(server.shown() instanceof CategoryFragment));
        server.tabs().binding.footerText.performClick();
        Waits.until(() -> server.shown() instanceof CategoryFragment && ((CategoryFragment) server.shown()).binding.tabLayout.getTabCount() == 4);
        // The second tab (index 1) is still selected after returning.
        assertEquals(1, ((CategoryFragment) server.shown()).binding.tabLayout.getSelectedTabPosition());

        // The current tab is read again from the shown screen, and its three albums are awaited
        // before any row is clicked.
        CategoryAlbumFragment music = (CategoryAlbumFragment) ((CategoryFragment) server.shown()).tabManager.getCurrentTab();
        Waits.until(() -> music.albumAdapter != null && music.albumAdapter.getCount() == 3);
        ListView rows = music.binding.listView;
        // A row view built by the adapter is enough for performItemClick to fire the list's item
        // listener for position 0 without any layout pass.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Waits.until(() -> server.shown() instanceof AlbumFragment);
    }

    /**
     * Fetches the category list synchronously and takes the entry at index cid - 1, so cid 4 is
     * the fourth category returned. That category goes into the "category" argument of a
     * CategoryAlbumFragment opened directly in the main activity.
     */
    private CategoryAlbumFragment openCategory(int cid) {
        // toBlocking().first() blocks the test thread until the first response arrives.
        Category category = new RxApiRequest().api(app, false).getCategory().toBlocking().first().getData().get(cid - 1);
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        MainActivity activity = server.startMain();
        activity.setContentFragment(CategoryAlbumFragment.class, "CategoryFragment", args);
        Waits.until(() -> server.shown() instanceof CategoryAlbumFragment);
        return (CategoryAlbumFragment) server.shown();
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyPrompt() {
        // The fourth category has no albums, so the page must show the empty prompt with load-more
        // switched off.
        CategoryAlbumFragment news = openCategory(4);
        PromptView prompt = news.binding.promptView;
        Waits.until(() -> prompt.getVisibility() == View.VISIBLE && !loadMore(news.binding.refreshLayout)
                && app.getString(R.string.prompt_empty).equals(promptText(prompt)));
    }

    @Test
    public void aFailedFirstPageShowsTheError() {
        // The category is fetched while the server is still up, because after the stop below no
        // request can succeed.
        Category science = new RxApiRequest().api(app, false).getCategory().toBlocking().first().getData().get(2);
        server.startMain();
        // With the server stopped, the first page request fails, and the prompt must show
        // RxApiRequest.ERROR_NETWORK_TEXT.
        server.server.stop();
        Bundle args = new Bundle();
        args.putParcelable("category", science);
        server.main.get().setContentFragment(CategoryAlbumFragment.class, "CategoryFragment", args);
        Waits.until(() -> server.shown() instanceof CategoryAlbumFragment);
        PromptView prompt = ((CategoryAlbumFragment) server.shown()).binding.promptView;
        Waits.until(() -> RxApiRequest.ERROR_NETWORK_TEXT.equals(promptText(prompt)));
    }

    private static String promptText(PromptView prompt) {
        android.widget.TextView text = firstText(prompt);
        // Gives null when no text view is found or when it is not visible, so a hidden,
        // out-of-date message never counts as the shown prompt.
        return text == null || text.getVisibility() != View.VISIBLE ? null : text.getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first TextView found, the root included.
     * Buttons and EditTexts match too, since they extend TextView.
     */
    private static android.widget.TextView firstText(View view) {
        if (view instanceof android.widget.TextView) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = firstText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ranksOpenAlbumRanksAndArtistRanks() {
        server.startMain();
        server.tabs().binding.detailText.performClick();
        // Three rank entries lead to the album rank and the artist rank screens used below.
        Waits.until(() -> server.shown() instanceof RankFragment && ((RankFragment) server.shown()).adapter.getItemCount() == 3);
        RankFragment ranks = (RankFragment) server.shown();
        // findViewHolderForAdapterPosition only finds rows that have been bound, so this click
        // relies on the rank list being laid out.
        ranks.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> server.shown() instanceof AlbumRankFragment && list(server.shown()).getAdapter().getItemCount() == 5);
        list(server.shown()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> server.shown() instanceof AlbumFragment);
        // The first back leaves the album and the second leaves the album rank, which brings back
        // the rank list.
        server.back();
        server.back();
        Waits.until(() -> server.shown() instanceof RankFragment && ((RankFragment) server.shown()).adapter.getItemCount() == 3);
        // The rank screen is looked up again after going back instead of reusing the earlier
        // reference.
        RankFragment again = (RankFragment) server.shown();
        again.binding.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Waits.until(() -> server.shown() instanceof ArtistRankFragment && list(server.shown()).getAdapter().getItemCount() == 3);
        list(server.shown()).findViewHolderForAdapterPosition(1).itemView.performClick();
        Waits.until(() -> server.shown() instanceof ArtistFragment);
    }

    private SearchFragment search() {
        // The cast throws if another screen is on top, so each caller waits for the SearchFragment
        // first.
        return (SearchFragment) server.shown();
    }

    /**
     * Opens the first result, goes back, and checks that the search input still holds the search's
     * keyword. The wait for a non-empty history shows that opening a result stored the keyword.
     */
    private void openFirstResult() {
        ListView rows = search().binding.listView;
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Waits.until(() -> server.shown() instanceof AlbumFragment);
        server.back();
        Waits.until(() -> server.shown() instanceof SearchFragment && search().historyAdapter.getCount() > 0);
        assertEquals(search().keyword, search().searchInput.getText().toString());
    }

    @Test
    public void searchPagesResultsAndKeepsAHistory() throws Exception {
        server.startMain();
        // The action bar view with id 1 opens the search screen.
        server.main.get().getCustomActionBar().findViewById(1).performClick();
        Waits.until(() -> server.shown() instanceof SearchFragment);
        // The search input has a parent but is not inside the fragment's own layout, so it is
        // hosted elsewhere in the activity.
        assertTrue(search().searchInput.getParent() != null && search().getView().findViewById(search().searchInput.getId()) == null);

        // Searching with an empty input only shows the enter_explored_keys toast.
        search().searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(app.getString(R.string.enter_explored_keys), ShadowToast.getTextOfLatestToast());
        // Setting the text starts a search without any key press. The first page is 20 results.
        search().searchInput.setText("story");
        Waits.until(() -> search().albumAdapter.getCount() == 20);
        server.failLoadMore(search().binding.refreshLayout);
        search().binding.refreshLayout.autoLoadMore();
        Waits.until(() -> search().albumAdapter.getCount() == 25);
        // New text cancels the request before it, so a late answer for old text cannot replace the list.
        Subscription earlier = search().subscription;
        search().searchInput.setText("stor");
        assertTrue(earlier.isUnsubscribed());
        // Clearing the text empties the result list.
        search().searchInput.setText("");
        assertEquals(0, search().albumAdapter.getCount());

        search().searchInput.setText("story");
        Waits.until(() -> search().albumAdapter.getCount() == 20);
        openFirstResult();
        // Waits just over a second before the "jazz" search.
        long later = System.currentTimeMillis() + 1100;
        Waits.until(() -> System.currentTimeMillis() > later);
        search().searchInput.setText("jazz");
        Waits.until(() -> search().albumAdapter.getCount() == 1);
        openFirstResult();
        search().searchInput.setText("story");
        Waits.until(() -> search().albumAdapter.getCount() == 20);
        openFirstResult();
        // "story" was searched twice but gives one history row, so the history holds two entries
        // with "jazz" at position 0.
        assertEquals(2, search().historyAdapter.getCount());
        assertEquals("jazz", search().historyAdapter.getItem(0).getKeywords());

        // Clicking the tag in history row 1 reruns that keyword's search.
        search().historyAdapter.getView(1, null, search().binding.listView).findViewById(R.id.tv_tag).performClick();
        Waits.until(() -> search().albumAdapter.getCount() == 20 && "story".equals(search().keyword));
        // Reloads the history from storage so the rows match the stored entries before one is
        // deleted.
        search().showSearchHistory(new SearchHistoryService(app).getAll());
        // Closing row 0 ("jazz") removes it from the adapter and from storage, leaving "story"
        // stored first.
        search().historyAdapter.getView(0, null, search().binding.listView).findViewById(R.id.iv_close).performClick();
        assertEquals(1, search().historyAdapter.getCount());
        assertFalse(new SearchHistoryService(app).getAll().isEmpty());
        assertEquals("story", new SearchHistoryService(app).getAll().get(0).getKeywords());
    }
}
