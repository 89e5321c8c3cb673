/*
 * Lists an album's tracks in a recycler view with pull-to-refresh and load-more, and a tap on a
 * row starts playback in the sibling play fragment. onCreate reads the Track argument.
 * onActivityCreated sets up the adapter and listeners in initViews, then initData creates the
 * request and loads page 1 with cache on. loadTracks sends every result through updateTracks,
 * which either rebuilds or extends the list and decides whether load-more stays on. The page field
 * is shared by the listeners and the callbacks.
 */
package app.track.tabs;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.AdsListBinding2;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.TrackAdapter;
import com.jaltenia.app.fragment.audio.TrackPlayFragment;
import com.jaltenia.app.media.Mp3Player;
import com.jaltenia.app.model.Track;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.R;

/**
 * Track list tab: the tracks of the album of the "track" argument, got by album id.
 * Results come 20 per request.
 */
public class TrackListFragment extends BaseContentFragment{
    /**
     * Recreated in initViews after onDestroyView has set it to null.
     */
    public TrackAdapter adapter;
    /**
     * The last page requested, counted from 1. Load-more raises it, refresh and onDestroyView
     * reset it, and a failed later page lowers it.
     */
    public int page = 1;
    public Track track;
    public RxApiRequest request;
    public AdsListBinding2 binding;

    /**
     * Every result goes to updateTracks whichever page it was for. Both the refresh and load-more
     * indicators are stopped, whichever one started the load.
     */
    public void loadTracks(int albumId, final int page, boolean cache) {
        request.subscriberGson(request.api(getContext(), cache).getTrackList(albumId, page, 20), true, new OnDataLoader<List<Track>>() {
            @Override
            public void onSuccess(List<Track> tracks) {
                Log.d(TAG, "getTrackList success!" + tracks);

                if (isEnable()) {
                    updateTracks(tracks);
                    binding.refreshLayout.finishLoadMore();
                    binding.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d(TAG, "getTrackList onFailure :" + code + "," + msg);
                if (isEnable()) {
                    binding.refreshLayout.finishLoadMore();
                    binding.refreshLayout.finishRefresh();
                    // The next load-more asks for a failed later page again.
                    if (page > 1) {
                        // For example, page 4 fails: the field becomes 3 and the next load-more
                        // asks for 4 again. A failed page 1 leaves the field at 1.
                        TrackListFragment.this.page = page - 1;
                    }
                }
            }

            @Override
            public void onStart() {
                Log.d("getTrackList onStart");
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        request = new RxApiRequest();
        // Requires track from the arguments to be set, because its album id selects the list.
        loadTracks(track.getAlbumId(), page, true);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (adapter == null) {
            adapter = new TrackAdapter();
        }
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.common_list_driver);
        decoration.setDrawable(divider);
        binding.recyclerView.addItemDecoration(decoration);

        adapter.setMode(1);
        adapter.setListener(new TrackAdapter.TrackActionListener() {
            @Override
            public void onItemRemove(int pos) {

            }

            @Override
            public void onItemMore(int pos) {

            }

            @Override
            public void onRowClick(int pos) {

                Track track = adapter.getItem(pos);
                // TrackDetailFragment.showPlayFragment puts the play fragment in the parent's
                // child manager under this tag. If it is missing, only the selection changes.
                Fragment f = getParentFragment().getChildFragmentManager().findFragmentByTag("TrackPlayFragment");
                if (f instanceof TrackPlayFragment) {
                    ((TrackPlayFragment) f).play(track);
                }
                adapter.singleSelected(track);
            }

            @Override
            public void onToggleSong(int pos) {
                // Hands the row's track to the player from Mp3Player.getInstance, without going
                // through the play fragment.
                Mp3Player.getInstance(getContext()).addSong(adapter.getItem(pos));
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Next-page requests use cache true, like the first load. The refresh listener below
                // reloads page 1 with cache false.
                page++;
                loadTracks(track.getAlbumId(), page, true);
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadTracks(track.getAlbumId(), page, false);
            }
        });
    }

    @Override
    public void findViews(View view) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The "track" key matches the bundle from TrackDetailFragment.setupTabs. Without
            // arguments, track stays null.
            track = getArguments().getParcelable("track");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AdsListBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending loads and drops request, so initData on the next view creates a new one.
        if(request!=null)request.unAllSubscription();
        request = null;
        adapter=null;
        // The next view starts with an empty adapter, so it loads from the first page.
        page = 1;
        binding=null;
    }

    public final void updateTracks(List<Track> tracks) {
        // Reads the field page: page 1 replaces the list, and later pages append to it.
        if (page == 1) {
            adapter.clear();
        }
        if (tracks != null && !tracks.isEmpty()) {
            adapter.addAll(tracks);
            binding.promptView.showContent();
        } else {
            // An empty later page leaves the list as it is. Only an empty first page shows the
            // empty prompt.
            if (page == 1) {
                binding.promptView.showEmpty();
            }
        }
        // Load-more is enabled only when exactly 20 tracks arrived, the count requested in loadTracks.
        binding.refreshLayout.setEnableLoadMore(tracks != null && tracks.size() == 20);
        // The track's selection is applied again after every clear and addAll, so it is kept when
        // the list is rebuilt.
        adapter.singleSelected(track);
    }
}
