/*
 * Lists the albums of one category, 20 per request, with pull-to-refresh, load-more and a tap that
 * opens AlbumFragment. onCreate reads the category from the arguments, onCreateView inflates the
 * binding, and onActivityCreated then runs findViews, initViews and initData in that order.
 * initData creates the request object and asks for page 1. The page field is shared by the refresh
 * listeners, the loadAlbums callbacks and showAlbums. onDestroyView releases the request and
 * resets page, so a rebuilt view starts over.
 */
package app.track.tabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.ui.adapter.AlbumAdapter;
import app.ui.binding.AdsListBinding;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.model.Album;
import com.jaltenia.app.model.Category;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

/**
 * 分类专辑显示
 *
 */
public class CategoryAlbumFragment extends BaseContentFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only usable while the view
     * exists.
     */
    public AdsListBinding binding;

    public AlbumAdapter albumAdapter;
    public RxApiRequest apiRequest;
    public Category category;
    /**
     * Last page requested: load-more raises it before asking, refresh sets it back to 1, and a
     * failed later page lowers it again.
     */
    public int page = 1;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        // initViews must run before initData because the first result goes through showAlbums,
        // which needs albumAdapter to exist.
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, category stays null, and initViews dereferences it, so
            // callers must pass a "category" parcelable.
            category = getArguments().getParcelable("category");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        binding = AdsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (apiRequest != null) {
            // Pending subscriptions are released before the request object is dropped. initData
            // builds a new one for the next view.
            apiRequest.unAllSubscription();
        }
        this.apiRequest = null;
        this.albumAdapter = null;
        // The next view starts with an empty adapter, so it loads from the first page.
        this.page = 1;
        this.binding = null;
    }

    @Override
    public void findViews(View view) {
    }

    public void initViews(final Bundle savedInstanceState) {
        setTitle(category.getTitle());
        // After onDestroyView the adapter is null, so each new view gets a fresh, empty adapter.
        if (this.albumAdapter == null) {
            this.albumAdapter = new AlbumAdapter();
        }

        this.binding.listView.setAdapter(albumAdapter);

        this.binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                // The isEnable check guards navigation when the fragment is no longer usable.
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("album", albumAdapter.getItem(position));
                    setContentFragment(AlbumFragment.class, "AlbumFragment", bundle);
                }
            }
        });

        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter goes up before the request. After page 1 has loaded, the first
                // load-more asks for page 2.
                page++;
                loadAlbums(true, page, category.getCid());
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // Pull-to-refresh passes false for cache, while the initial load and load-more
                // pass true.
                loadAlbums(false, page, category.getCid());
            }


        });
    }

    public void initData(final Bundle savedInstanceState) {
        apiRequest = new RxApiRequest();
        // The first load passes cache=true and always starts at the current page, which is 1 for a
        // fresh view.
        loadAlbums(true, page, category.getCid());
    }

    /**
     * cache is handed to api(getContext(), cache). pageNumber is captured as final, so each
     * callback knows which page it answers even if page has moved since. The page size of 20 must
     * match the check in showAlbums.
     */
    public void loadAlbums(boolean cache, final int pageNumber, Integer categoryId) {
        Log.d(TAG, "category=" + categoryId + ",page=" + pageNumber);
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getAlbumList(categoryId, pageNumber, 20), true, new OnDataLoader<List<Album>>() {
            @Override
            public void onSuccess(final List<Album> albums) {
                Log.d(TAG, "getAlbumList success!" + albums);
                if (isEnable()) {
                    showAlbums(albums);
                    // Page 1 closes the refresh header and later pages close the load-more footer,
                    // so neither gesture stays spinning.
                    if (pageNumber == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(final String code, final String msg) {
                Log.d(TAG, "getAlbumList onFailure :" + code + "," + msg);
                if (isEnable()) {
                    if (pageNumber == 1) {
                        // The error prompt replaces the list only for page 1. A failed later page
                        // keeps the albums already shown.
                        binding.promptView.showPrompt(msg);
                    }
                    if (pageNumber == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                        // The next load-more asks for the failed page again.
                        page = pageNumber - 1;
                    }
                }
            }

            @Override
            public void onStart() {
                Log.d("getAlbumList onStart");
                if (isEnable()) {
                    // The full loading view is shown only for a first page that is not driven by a
                    // pull gesture, since the refresh header already shows progress then.
                    if (pageNumber == 1 && !binding.refreshLayout.isRefreshing()) {
                        binding.promptView.showLoading();
                    }
                }
            }

        });
    }

    public final void showAlbums(List<Album> albums) {
        // This reads the page field, not the page of the answer. Page 1 clears the list so a
        // refresh replaces the old albums instead of adding to them.
        if (page == 1) {
            this.albumAdapter.clear();
        }
        if (albums != null && !albums.isEmpty()) {
            this.albumAdapter.addAll(albums);
            binding.promptView.showContent();
        } else {
            // An empty later page leaves the list as it is. Only an empty first page shows the
            // empty prompt.
            if (page == 1) {
                this.binding.promptView.showEmpty();
            }
        }
        // Load-more stays on only after a full page. For example, 20 albums turn it on, while 13
        // albums or a null list turn it off.
        binding.refreshLayout.setEnableLoadMore(albums != null && albums.size() == 20);
    }

    @Override
    public boolean onMenuActionCreated(final ActionMenu menuActions) {
        // The search item is added only when this fragment has no parent fragment.
        if (getParentFragment() == null) {
            menuActions.addMenu(1, R.string.search, R.drawable.ic_search, 1);
        }
        return true;
    }

    @Override
    public boolean onMenuActionSelected(final ActionMenuItem action) {
        switch (action.getId()) {
            // Id 1 matches the id given to addMenu above.
            case 1:
                //search
                if (isEnable()) {
                    Bundle bundle = new Bundle();
                    // Opens SearchFragment with an empty keywords string.
                    bundle.putString("keywords", "");
                    setContentFragment(SearchFragment.class, bundle);
                }
                break;
        }
        // Every id, handled or not, is also passed to the base class.
        return super.onMenuActionSelected(action);
    }
}
