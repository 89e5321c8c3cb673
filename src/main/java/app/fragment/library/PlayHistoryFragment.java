/*
 * Shows the local play history read through PlayHistoryService, with ways to delete one entry,
 * clear all entries from an action-bar item, or open an entry's album. loadHistory reads all rows
 * in an AsyncLoader background step and hands them to showHistory in the result callback, which
 * only updates the display while the view is enabled. onActivityCreated runs findViews, initViews
 * and initData in that order, so the adapter and its listeners exist before initData creates the
 * loader and dao and starts the first load. All four fields are cleared in onDestroyView and
 * rebuilt with the next view.
 */
package app.fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.data.db.PlayHistoryService;
import app.ui.binding.AdsListBinding;
import app.ui.info.MessageDialogFragment.DialogBuilder;
import app.task.AsyncLoader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.R;
import com.jaltenia.app.fragment.adapter.PlayHistoryAdapter;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.model.PlayHistory;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;

public class PlayHistoryFragment extends BaseContentFragment {
    public AsyncLoader loader;
    public PlayHistoryAdapter adapter;
    public PlayHistoryService dao;
    public AdsListBinding binding;

    @Override
    public void findViews(View rootView) {
        // The ad view is shown and loaded here, before initViews sets up the list.
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loader = new AsyncLoader();
        dao = new PlayHistoryService(getContext());
        loadHistory();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.option_menu_history);
        // A new adapter is made on every call, unlike the other library screens, which keep an
        // existing one.
        adapter = new PlayHistoryAdapter();
        binding.listView.setAdapter(adapter);
        adapter.setListener(new PlayHistoryAdapter.PlayHistoryActionListener() {
            @Override
            public void onItemPlay(int position) {
                // This callback opens the delete confirmation for the tapped entry.
                final PlayHistory playHistory = adapter.getItem(position);
                showRemoveDialog(playHistory);
            }

            @Override
            public void onItemDelete(int position) {
                final PlayHistory playHistory = adapter.getItem(position);
                Bundle mBundle = new Bundle();
                // This callback opens the album page, passing the entry's vid as albumId.
                mBundle.putInt("albumId", playHistory.getVid());
                setContentFragment(AlbumFragment.class, "AlbumFragment", mBundle);
            }
        });
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadHistory();
            }
        });
    }


    public final void showRemoveDialog(PlayHistory playHistory) {
        final DialogBuilder builder = new DialogBuilder(getContext());
        builder.setTitleRes(R.string.delete_dialog_title);
        builder.setMessageRes(R.string.delete_history_dialog_message);
        builder.setPositiveButton(getString(R.string.action_yes), view -> {
            // The database row is deleted by id on the calling thread, then the same entry leaves
            // the adapter; both steps need dao and adapter, which exist only while the view does.
            dao.deleteById(playHistory.getId());
            adapter.remove(playHistory);
            showToast(R.string.toast_delete_success);

        });
        builder.setNegativeButton(getString(R.string.action_no), view -> { });
        builder.show(getChildFragmentManager(), "AlertFragment");
    }

    public final void showClearDialog() {
        final DialogBuilder builder = new DialogBuilder(getContext());
        builder.setTitleRes(mobi.brisatia.mobile.view.R.string.common_dialog_title);
        builder.setMessageRes(R.string.clear_history_dialog_message);
        builder.setPositiveButton(getString(R.string.action_yes), view -> {
            // Every stored entry and every row are removed; no reload follows, so the prompt is
            // not switched to empty here.
            dao.deleteAll();
            adapter.clear();
        });
        builder.setNegativeButton(getString(R.string.action_no), view -> { });
        builder.show(getChildFragmentManager(), "AlertFragment");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AdsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Id 1 is the value onMenuActionSelected checks, so the two must change together.
        menu.addMenu(1, R.string.option_menu_clear, R.mipmap.ic_action_clear, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        if (item.getId() == 1) {
            // The dialog is shown only while the view is enabled, because its handler uses dao and
            // adapter.
            if (isEnable()) showClearDialog();
        }
        // The base class is called for every item, including the one handled above.
        return super.onMenuActionSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        dao = null;
        loader = null;
        binding = null;
    }

    public final void loadHistory() {
        // The full loading prompt is shown even when a pull-to-refresh started this load.
        binding.promptView.showLoading();
        loader.execute(new AsyncLoader.Callback<List<PlayHistory>>() {
            @Override
            public List<PlayHistory> doInBackground(String s) {
                // Runs in the loader's background step and returns what the service reads; a null
                // or empty list becomes the empty prompt in showHistory.
                return dao.getAll();
            }

            @Override
            public void onResult(List<PlayHistory> list) {
                if (isEnable()) showHistory(list);
            }
        });
    }

    public final void showHistory(List<PlayHistory> list) {
        // finishRefresh runs on both paths so a pull-to-refresh always ends; an empty result
        // leaves earlier adapter rows in place.
        if (list == null || list.isEmpty()) {
            binding.promptView.showEmpty();
        } else {
            adapter.clearAddAll(list);
            binding.promptView.showContent();
        }
        binding.refreshLayout.finishRefresh();
    }
}
