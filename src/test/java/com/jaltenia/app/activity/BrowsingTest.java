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
import app.ui.fragment.MainTabFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import mobi.brisatia.mobile.base.BaseFragment;
import mobi.brisatia.mobile.view.PromptView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.until(() -> shown() instanceof DiscoveryFragment);
        return controller.get();
    }

    private BaseFragment shown() {
        return controller.get().getCustomFragmentManager().peek();
    }

    private MainTabFragment tabs() {
        return (MainTabFragment) controller.get().getSupportFragmentManager().findFragmentByTag("menu");
    }

    /** Whether the list asks for the next page on scroll. */
    private static boolean loadMore(com.scwang.smart.refresh.layout.SmartRefreshLayout layout) {
        try {
            java.lang.reflect.Field field = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
            field.setAccessible(true);
            return field.getBoolean(layout);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView list(BaseFragment fragment) {
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private void back() {
        controller.get().onBackPressed();
    }

    @Test
    public void categoriesPageTheirAlbumsAndKeepTheChosenTab() {
        start();
        tabs().binding.footerText.performClick();
        Waits.until(() -> shown() instanceof CategoryFragment && ((CategoryFragment) shown()).binding.tabLayout.getTabCount() == 4);
        CategoryFragment categories = (CategoryFragment) shown();
        Waits.until(() -> categories.tabManager.getCurrentTab() instanceof CategoryAlbumFragment
                && ((CategoryAlbumFragment) categories.tabManager.getCurrentTab()).albumAdapter.getCount() == 20);
        CategoryAlbumFragment stories = (CategoryAlbumFragment) categories.tabManager.getCurrentTab();
        assertTrue(loadMore(stories.binding.refreshLayout));
        stories.binding.refreshLayout.autoLoadMore();
        Waits.until(() -> stories.albumAdapter.getCount() == 25 && !loadMore(stories.binding.refreshLayout));

        categories.tabManager.setCurrentTab(1);
        Waits.until(() -> ((CategoryAlbumFragment) categories.tabManager.getCurrentTab()).albumAdapter != null
                && ((CategoryAlbumFragment) categories.tabManager.getCurrentTab()).albumAdapter.getCount() == 3);
        tabs().binding.subtitleText.performClick();
        Waits.until(() -> !(shown() instanceof CategoryFragment));
        tabs().binding.footerText.performClick();
        Waits.until(() -> shown() instanceof CategoryFragment && ((CategoryFragment) shown()).binding.tabLayout.getTabCount() == 4);
        assertEquals(1, ((CategoryFragment) shown()).binding.tabLayout.getSelectedTabPosition());

        CategoryAlbumFragment music = (CategoryAlbumFragment) ((CategoryFragment) shown()).tabManager.getCurrentTab();
        Waits.until(() -> music.albumAdapter != null && music.albumAdapter.getCount() == 3);
        ListView rows = music.binding.listView;
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Waits.until(() -> shown() instanceof AlbumFragment);
    }

    private CategoryAlbumFragment openCategory(int cid) {
        Category category = new RxApiRequest().api(app, false).getCategory().toBlocking().first().getData().get(cid - 1);
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        MainActivity activity = start();
        activity.setContentFragment(CategoryAlbumFragment.class, "CategoryFragment", args);
        Waits.until(() -> shown() instanceof CategoryAlbumFragment);
        return (CategoryAlbumFragment) shown();
    }

    @Test
    public void anEmptyCategoryShowsTheEmptyPrompt() {
        CategoryAlbumFragment news = openCategory(4);
        PromptView prompt = news.binding.promptView;
        Waits.until(() -> prompt.getVisibility() == View.VISIBLE && !loadMore(news.binding.refreshLayout)
                && app.getString(R.string.prompt_empty).equals(promptText(prompt)));
    }

    @Test
    public void aFailedFirstPageShowsTheError() {
        Category science = new RxApiRequest().api(app, false).getCategory().toBlocking().first().getData().get(2);
        start();
        server.server.stop();
        Bundle args = new Bundle();
        args.putParcelable("category", science);
        controller.get().setContentFragment(CategoryAlbumFragment.class, "CategoryFragment", args);
        Waits.until(() -> shown() instanceof CategoryAlbumFragment);
        PromptView prompt = ((CategoryAlbumFragment) shown()).binding.promptView;
        Waits.until(() -> RxApiRequest.ERROR_NETWORK_TEXT.equals(promptText(prompt)));
    }

    private static String promptText(PromptView prompt) {
        android.widget.TextView text = firstText(prompt);
        return text == null || text.getVisibility() != View.VISIBLE ? null : text.getText().toString();
    }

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
        start();
        tabs().binding.detailText.performClick();
        Waits.until(() -> shown() instanceof RankFragment && ((RankFragment) shown()).adapter.getItemCount() == 3);
        RankFragment ranks = (RankFragment) shown();
        ranks.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> shown() instanceof AlbumRankFragment && list(shown()).getAdapter().getItemCount() == 5);
        list(shown()).findViewHolderForAdapterPosition(0).itemView.performClick();
        Waits.until(() -> shown() instanceof AlbumFragment);
        back();
        back();
        Waits.until(() -> shown() instanceof RankFragment && ((RankFragment) shown()).adapter.getItemCount() == 3);
        RankFragment again = (RankFragment) shown();
        again.binding.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        Waits.until(() -> shown() instanceof ArtistRankFragment && list(shown()).getAdapter().getItemCount() == 3);
        list(shown()).findViewHolderForAdapterPosition(1).itemView.performClick();
        Waits.until(() -> shown() instanceof ArtistFragment);
    }

    private SearchFragment search() {
        return (SearchFragment) shown();
    }

    private void openFirstResult() {
        ListView rows = search().binding.listView;
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Waits.until(() -> shown() instanceof AlbumFragment);
        back();
        Waits.until(() -> shown() instanceof SearchFragment && search().historyAdapter.getCount() > 0);
    }

    @Test
    public void searchPagesResultsAndKeepsAHistory() {
        start();
        controller.get().getCustomActionBar().findViewById(1).performClick();
        Waits.until(() -> shown() instanceof SearchFragment);
        assertTrue(search().searchInput.getParent() != null && search().getView().findViewById(search().searchInput.getId()) == null);

        search().searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(app.getString(R.string.enter_explored_keys), ShadowToast.getTextOfLatestToast());
        search().searchInput.setText("story");
        Waits.until(() -> search().albumAdapter.getCount() == 20);
        search().binding.refreshLayout.autoLoadMore();
        Waits.until(() -> search().albumAdapter.getCount() == 25);
        search().searchInput.setText("");
        assertEquals(0, search().albumAdapter.getCount());

        search().searchInput.setText("story");
        Waits.until(() -> search().albumAdapter.getCount() == 20);
        openFirstResult();
        long later = System.currentTimeMillis() + 1100;
        Waits.until(() -> System.currentTimeMillis() > later);
        search().searchInput.setText("jazz");
        Waits.until(() -> search().albumAdapter.getCount() == 1);
        openFirstResult();
        search().searchInput.setText("story");
        Waits.until(() -> search().albumAdapter.getCount() == 20);
        openFirstResult();
        assertEquals(2, search().historyAdapter.getCount());
        assertEquals("jazz", search().historyAdapter.getItem(0).getKeywords());

        search().historyAdapter.getView(1, null, search().binding.listView).findViewById(R.id.tv_tag).performClick();
        Waits.until(() -> search().albumAdapter.getCount() == 20 && "story".equals(search().keyword));
        search().showSearchHistory(new SearchHistoryService(app).getAll());
        search().historyAdapter.getView(0, null, search().binding.listView).findViewById(R.id.iv_close).performClick();
        assertEquals(1, search().historyAdapter.getCount());
        assertFalse(new SearchHistoryService(app).getAll().isEmpty());
        assertEquals("story", new SearchHistoryService(app).getAll().get(0).getKeywords());
    }
}
