/*
 * Shows one artist ranking as a vertical list under an ad banner, with pull-to-refresh and a
 * search menu item. onCreate takes the Rank from the "rank" argument, and onCreateView inflates
 * the list binding. onActivityCreated then calls initViews to set title, ad, list and handlers,
 * followed by initData, which creates the RxApiRequest and requests the first page through
 * loadArtistRank. That method's callback refills the adapter and finishes the refresh.
 * onDestroyView clears adapter, request and binding, so the next view starts from scratch.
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
import com.jaltenia.app.fragment.adapter.ArtistRecylerAdapter;
import com.jaltenia.app.fragment.audio.ArtistFragment;
import com.jaltenia.app.model.Artist;
import com.jaltenia.app.model.Rank;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.R;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;

public class ArtistRankFragment extends BaseContentFragment {
    /**
     * Read once in onCreate; without a "rank" argument it stays null, and initViews fails at
     * rank.getTitle().
     */
    private Rank rank;
    /**
     * Nulled in onDestroyView, so the null check in initViews normally creates a new adapter per
     * view and only reuses one that survived.
     */
    private ArtistRecylerAdapter adapter;
    /**
     * Not set until initData, but the refresh listener can only fire after initViews and initData
     * have both run in onActivityCreated.
     */
    private RxApiRequest request;

    private AdsListBinding2 binding;
    public ArtistRankFragment() {
    }

    @Override
    public void findViews(View view) {
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(rank.getTitle());
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        if(adapter==null){
            adapter=new ArtistRecylerAdapter();
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(false);

      DividerItemDecoration decoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.common_list_driver));
        binding.recyclerView.addItemDecoration(decoration);
        // A tap sends the tapped Artist as the "artist" Parcelable to an ArtistFragment tagged
        // "ArtistFragment".
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                        Bundle bundle =new Bundle();
                        bundle.putParcelable("artist",adapter.getItem(position));
                        setContentFragment(ArtistFragment.class,"ArtistFragment", bundle);


            }
        });
        // There is no paging in loadArtistRank, so load-more is off and pull-to-refresh reloads
        // the whole rank.
        binding.refreshLayout.setEnableLoadMore(false);

        // Refresh passes cache false, while the initial load in initData passes true. Both use
        // the same rank id.
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> loadArtistRank(rank.getId(),false));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        request = new RxApiRequest();
        loadArtistRank(rank.getId(),true);
    }

    public void loadArtistRank(int rankId, boolean cache) {
        // Subscribes to the artist rank call for rankId with the given cache flag; each callback
        // touches views only while isEnable() is true.
        request.subscriberGson(request.api(getContext(),cache).getArtistRank(rankId), true, new OnDataLoader<List<Artist>>() {

            @Override
            public void onSuccess(List<Artist> data) {
                Log.d(TAG, "getArtistRank success!" + data);
                if (isEnable()) {
                    // On success the adapter gets the new list through clearAddAll, the refresh
                    // ends and the prompt view switches to content.
                    adapter.clearAddAll(data);
                    binding.refreshLayout.finishRefresh();
                    binding.promptView.showContent();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getArtistRank onFailure :" + code + "," + message);
                if (isEnable()) {
                    // A failure stops the refresh indicator but leaves the current list and prompt
                    // view untouched.
                    binding.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStart() {
                Log.d("getArtistRank onStart");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding=AdsListBinding2.inflate(inflater,container,false);
        return binding.getRoot() ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews needs the binding from onCreateView, and initData's first load fills the
        // adapter that initViews created, so the calls run in this order.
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
        // Here the adapter is dropped before the request's subscriptions are released; the request
        // is then cleared so initData makes a new one.
        adapter=null;
        if(request!=null)
            request.unAllSubscription();
        request=null;

        binding=null;
    }
    @Override
    public boolean onMenuActionCreated(ActionMenu menu) {
        // Id 1 added here is the one onMenuActionSelected reacts to.
        menu.addMenu(1,R.string.menu_more, R.drawable.ic_search_black_24dp,1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem item) {
        // Id 1 opens SearchFragment with a "keywords" argument if isEnable() is true; the item is
        // then passed to the superclass either way.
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
