/*
 * Shows one album ranking as a vertical list with an ad banner, pull-to-refresh and a search
 * action. onCreate reads the Rank argument and onCreateView inflates the binding.
 * onActivityCreated then runs initViews, which builds the list and its handlers, and initData,
 * which creates the RxApiRequest and starts the first load. Every load goes through loadAlbumRank,
 * whose callback fills the adapter and ends the refresh. onDestroyView drops the request, adapter
 * and binding, so a later view rebuilds them.
 */
package app.ui.rank;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.track.tabs.SearchFragment;
import app.ui.binding.AdsListBinding2;

import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.AlbumRecylerAdapter;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.model.Album;
import com.jaltenia.app.model.Rank;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.R;

public class AlbumRankFragment extends BaseContentFragment {
    /**
     * Set only in onCreate from the "rank" argument; initViews and initData both dereference it,
     * so the fragment needs that argument.
     */
    private Rank rank;
    /**
     * onDestroyView sets this to null, so initViews makes a new adapter for each new view; the
     * null check keeps one that still exists.
     */
    private AlbumRecylerAdapter adapter;
    /**
     * Created in initData, which runs right after initViews has set the refresh listener, so a
     * pull always finds it set.
     */
    private RxApiRequest request;
    private AdsListBinding2 binding;
    public AlbumRankFragment() {
    }
    @Override
    public void findViews(View view) {
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        setTitle(rank.getTitle());

        if(adapter==null){
            adapter=new AlbumRecylerAdapter();
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(false);

        DividerItemDecoration decoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_list_driver));
        binding.recyclerView.addItemDecoration(decoration);
        // A tap passes the tapped Album as the "album" Parcelable to an AlbumFragment with tag
        // "AlbumFragment".
        adapter.setOnItemClickListener((view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("album", adapter.getItem(position));
            setContentFragment(AlbumFragment.class, "AlbumFragment", bundle);
        });
        // loadAlbumRank takes no page argument, so load-more is switched off and only
        // pull-to-refresh stays.
        binding.refreshLayout.setEnableLoadMore(false);

        // Pull-to-refresh reloads the same rank with cache false. The first load in initData
        // passes true.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> loadAlbumRank(rank.getId(),false));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        request = new RxApiRequest();
        loadAlbumRank(rank.getId(),true);
    }

    public void loadAlbumRank(int rankId, boolean cache) {
        // Builds the rank call with the given cache flag and subscribes the callback below; its
        // handlers touch views only while isEnable() is true.
        request.subscriberGson(request.api(getContext(),cache).getAlbumRank(rankId), true, new OnDataLoader<List<Album>>() {

            @Override
            public void onSuccess(List<Album> data) {
                Log.d(TAG, "getAlbumRank success!" + data);

                if (isEnable()) {
                    // The response replaces the list through clearAddAll, then any running refresh
                    // ends and the prompt view switches to content.
                    adapter.clearAddAll(data);
                    binding.refreshLayout.finishRefresh();
                    binding.promptView.showContent();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getAlbumRank onFailure :" + code + "," + message);

                if (isEnable()) {
                    // On failure only the refresh indicator stops; the list and prompt view stay
                    // as they were.
                    binding.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStart() {
                Log.d("getAlbumRank onStart");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AdsListBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The order matters: initViews needs the binding from onCreateView, and initData's first
        // load fills the adapter made in initViews.
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            rank=getArguments().getParcelable("rank");
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the request's subscriptions before dropping it; initData creates a fresh
        // request for the next view.
        if(request!=null)
            request.unAllSubscription();
        request=null;

        adapter=null;

        binding=null;
    }
    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Adds a search-icon item with id 1, the id onMenuActionSelected checks for.
        menu.addMenu(1,R.string.menu_more, R.drawable.ic_search_black_24dp,1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        // Id 1 opens SearchFragment with a "keywords" argument when isEnable() is true; every
        // item, id 1 included, still goes on to the superclass.
        if(item.getId()==1){
            if(isEnable()){
                Bundle bundle =new Bundle();
                bundle.putString("keywords","");
                setContentFragment(SearchFragment.class,bundle);
            }
        }
        return super.onMenuActionSelected(item);
    }
}
