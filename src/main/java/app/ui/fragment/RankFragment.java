/*
 * Lists rankings in a pull-to-refresh list under an ad banner and opens a per-rank detail screen
 * on tap. initViews builds the adapter and list first. initData then creates the request helper
 * and loads ranks with caching allowed, and its callbacks fill that adapter and end the refresh
 * animation, so the two steps must run in that order. Ranks are fetched each time the view is
 * created and are not kept in the session. A search menu action opens SearchFragment with empty
 * keywords.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.AdsListBinding2;
import app.ui.rank.AlbumRankFragment;
import app.ui.rank.ArtistRankFragment;
import app.track.tabs.SearchFragment;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.RankAdapter;
import com.jaltenia.app.model.Rank;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;

public class RankFragment extends BaseContentFragment {
    public RxApiRequest apiRequest;
    public AdsListBinding2 binding;
    /**
     * Created in initViews and reset to null in onDestroyView, so each new view gets a fresh
     * adapter.
     */
    public RankAdapter adapter;
    @Override
    public void findViews(View view) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        apiRequest = new RxApiRequest();
        loadRanks(true);
    }

    /**
     * The first load passes cache true; the refresh callback passes false.
     */
    public void loadRanks(boolean cache) {
        apiRequest.subscriberGson(apiRequest.api(getContext(),cache)
                .getRank(), true, new OnDataLoader<List<Rank>>() {
            @Override
            public void onSuccess(List<Rank> data) {
                Log.d(TAG, "getRank success!" + data);
                // Both callbacks check isEnable before touching binding, which onDestroyView sets
                // to null.
                if (isEnable()) {
                    // A refresh replaces the list contents through clearAddAll rather than
                    // appending pages, and load-more is switched off in initViews.
                    replaceRanks(data);
                    binding.refreshLayout.finishRefresh();
                    binding.promptView.showContent();
                }
            }

            @Override
            public void onStart() {
                Log.d("getRank onStart");
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                Log.d(TAG, "getRank onFailure :" + errorNo + "," + strMsg);
                if (isEnable()) {
                    // On failure the refresh animation stops, but the prompt view is not switched
                    // to content and the previous rows stay in the adapter.
                    binding.refreshLayout.finishRefresh();
                }
            }
        });
    }
    public final void replaceRanks(List<Rank> data) {
        adapter.clearAddAll(data);
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.home_hot);
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The null check reuses an adapter if one exists. After onDestroyView the field is always
        // null, so a new adapter is built for each view.
        if (adapter == null) adapter = new RankAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_list_driver));
        binding.recyclerView.addItemDecoration(divider);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View v, int position) {
                Rank rank=adapter.getItem(position);
                Bundle args=new Bundle();
                args.putParcelable("rank",rank);
                // Type 1 opens the album ranking with tag "AlbumRankFragment". Any other type,
                // such as 2, opens the artist ranking.
                if(rank.getType()==1){
                    setContentFragment(AlbumRankFragment.class,"AlbumRankFragment",args);
                }else{
                    setContentFragment(ArtistRankFragment.class,"ArtistRankFragment",args);
                }
            }
        });
        binding.refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh reloads with cache false. loadRanks ends the refresh animation on both
        // success and failure.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadRanks(false);
        });
    }
    @Override
    public boolean isCleanStack() {
        return true;
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AdsListBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(this.getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are dropped after the superclass teardown and before apiRequest, adapter
        // and binding are nulled.
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        apiRequest = null;
        adapter = null;
        binding=null;
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        menu.addMenu(Menu.FIRST, R.string.menu_action_search, R.drawable.ic_action_search, 0x1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        switch (item.getId()) {
            case Menu.FIRST:
                if (isEnable()) {
                    Bundle args = new Bundle();
                    // Search opens with empty keywords, and the superclass handler still runs
                    // afterwards.
                    args.putString("keywords", "");
                    setContentFragment(SearchFragment.class, args);
                }
                break;
        }
        return super.onMenuActionSelected(item);
    }
}
