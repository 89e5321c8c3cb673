/*
 * Runs an album search from a search bar placed in the custom action bar. The one list view shows
 * either saved search history or album results, and its adapter is swapped to match. Typing, the
 * editor action or tapping a history entry sets page to 1 and calls searchAlbums. Results arrive
 * 20 per page, with refresh and load-more. Opening an album from the results saves the keyword to
 * history if it is new. initData creates the loader, the request object and the history service,
 * then reads history in the background. onDestroyView removes the bar and releases these objects.
 */
package app.track.tabs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.task.AsyncLoader;
import app.data.db.SearchHistoryService;
import app.ui.adapter.AlbumAdapter;
import app.ui.binding.AdsListBinding;
import app.ui.binding.SearchBarBinding;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.SearchHistoryAdapter;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.model.Album;
import com.jaltenia.app.model.SearchHistory;
import com.jaltenia.app.view.SearchEditText;

import rx.Subscription;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.utils.TimeUtils;

/**
 * 搜索页面
 *
 */
public class SearchFragment extends BaseContentFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    public AdsListBinding binding;

    public AsyncLoader historyLoader;

    public AlbumAdapter albumAdapter;
    public RxApiRequest apiRequest;
    public SearchHistoryAdapter historyAdapter;
    /**
     * Shared by the listeners, the search callbacks and showAlbums. A failed later page lowers it
     * so the next load-more retries that page.
     */
    public int page = 1;
    /**
     * Last text searched. onDestroyView does not clear it, so initViews can put it back into a
     * rebuilt search bar.
     */
    public String keyword;
    public SearchEditText searchInput;
    public SearchHistoryService historyDao;
    /**
     * Latest search request, kept so the next search or a cleared bar can cancel it.
     */
    public Subscription subscription;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        // initViews runs before initData, so apiRequest and historyDao are still null while the
        // views are being set up.
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The keyboard is hidden and the search bar removed from the action bar before the base
        // class tears the view down.
        hideSoftInput(searchInput);
        getCustomActionBar().removeCustomView();
        super.onDestroyView();
        if (apiRequest != null) {
            apiRequest.unAllSubscription();
        }
        this.historyDao = null;
        this.historyLoader = null;
        this.apiRequest = null;
        this.searchInput = null;
        // keyword, page, subscription and both adapters are not cleared here.
        this.binding = null;
    }

    @Override
    public void findViews(View view) {

    }

    public void initViews(final Bundle savedInstanceState) {
        // The ad view is made visible and loaded each time the view is built.
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        // Both adapters are created anew for each view, so earlier results are not carried over.
        albumAdapter = new AlbumAdapter();
        historyAdapter = new SearchHistoryAdapter();
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // A tap counts as an album tap only when albumAdapter has items, and the position
                // is read from albumAdapter.
                if (albumAdapter.getCount() > 0) {
                    // A keyword is saved only when findByKeywords returns null, so repeated taps
                    // do not store the same keyword twice.
                    if (historyDao.findByKeywords(keyword) == null) {
                        SearchHistory history = new SearchHistory();
                        history.setKeywords(keyword);
                        history.setTimestamp(TimeUtils.getCurrentTime());
                        historyDao.save(history);
                    }
                    final Album album = albumAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("album", album);
                    setContentFragment(AlbumFragment.class, "AlbumFragment", bundle);
                    hideSoftInput(searchInput);
                }
            }
        });
        historyAdapter.setListener(new SearchHistoryAdapter.SearchHistoryActionListener() {
            @Override
            public void onKeywordClick(int position) {
                SearchHistory item = historyAdapter.getItem(position);
                searchInput.setText(item.getKeywords());
                // keyword is also set directly, so the search below uses the history text whatever
                // the bar's own listeners do.
                keyword = item.getKeywords();

                page = 1;
                searchAlbums(keyword, page);
            }

            @Override
            public void onKeywordDelete(int position) {
                SearchHistory item = historyAdapter.getItem(position);
                // The database row is removed by id first, then the entry is removed from the
                // visible list.
                historyDao.deleteById(item.getId());
                historyAdapter.remove(item);
            }
        });
        // A fresh search bar is inflated for each view and placed in the action bar. onDestroyView
        // removes it again.
        searchInput = SearchBarBinding.inflate(getLayoutInflater()).getRoot();
        getCustomActionBar().setCustomView(searchInput);
        // A view rebuilt on the way back shows the keyword again. It is set before the text
        // listener, because the request object of this view does not exist yet.
        if (!TextUtils.isEmpty(keyword)) {
            searchInput.setText(keyword);
        }

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty text only shows a toast. Returning true in both branches consumes the
                // editor action.
                if (TextUtils.isEmpty(searchInput.getText())) {
                    showToast(R.string.enter_explored_keys);
                } else {
                    page = 1;
                    keyword = v.getText().toString();
                    searchAlbums(keyword, page);
                    hideSoftInput();
                }
                return true;
            }
        });
        searchInput.setOnTextChangedListener(new SearchEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("onTextChanged " + s);
                // Each non-empty change starts a new page-1 search. Because searchAlbums cancels
                // the previous request, only the newest text's answer fills the list.
                if (s.length() > 0) {
                    page = 1;
                    keyword = String.valueOf(s);
                    searchAlbums(keyword, page);
                } else {
                    // When the text is emptied, the pending search is cancelled and the results
                    // are cleared. Both fields are checked because this can fire before initData
                    // has run.
                    if (subscription != null && apiRequest != null) {
                        apiRequest.unSubscription(subscription);
                    }
                    albumAdapter.clear();
                }
            }
        });
        searchInput.setOnClearClickListener(new SearchEditText.OnClearClickListener() {
            @Override
            public void onClear() {
                Log.d("OnClearClick");
                // The pending search is cancelled so a late answer does not refill the list after
                // clearing.
                if (subscription != null) {
                    apiRequest.unSubscription(subscription);
                }
                albumAdapter.clear();
            }
        });

        showSoftInput(searchInput);

        // Load-more stays off until showAlbums sees a full page.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no keyword the gesture is closed at once instead of sending a search.
                if (!TextUtils.isEmpty(keyword)) {
                    page++;
                    searchAlbums(keyword, page);
                } else {
                    // finishLoadMore runs here so the footer does not stay spinning when there is
                    // nothing to search.
                    binding.refreshLayout.finishLoadMore();
                }
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(keyword)) {
                    page = 1;
                    searchAlbums(keyword, page);
                } else {
                    binding.refreshLayout.finishRefresh();
                }
            }
        });
    }

    public void initData(final Bundle savedInstanceState) {
        historyLoader = new AsyncLoader();
        apiRequest = new RxApiRequest();
        historyDao = new SearchHistoryService(getContext());
        // Must follow the historyDao assignment, because the background step reads it.
        loadSearchHistory();
    }


    /**
     * Each call cancels the request before it and replaces subscription with the new one, so a
     * late answer for older text never reaches the list. The page size of 20 must match the
     * check in showAlbums.
     */
    public void searchAlbums(String keyword, final int pageNumber) {
        if (subscription != null) {
            apiRequest.unSubscription(subscription);
        }
        // This search passes no cache flag, unlike the category list. pageNumber is captured as
        // final so the callbacks can tell page 1 from later pages.
        subscription = apiRequest.subscriberGson(apiRequest.api(getContext()).search(keyword, pageNumber, 20), true, new OnDataLoader<List<Album>>() {
            @Override
            public void onSuccess(final List<Album> albums) {
                Log.d(TAG, "search success!");
                if (isEnable()) {
                    showAlbums(albums);
                    // Page 1 closes the refresh header and later pages close the load-more footer.
                    if (pageNumber == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(final String code, final String msg) {
                Log.d(TAG, "search onFailure :" + code + "," + msg);
                if (isEnable()) {
                    if (pageNumber == 1) {
                        // An error replaces the list only for page 1.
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
                Log.d(TAG, "search onStart!");
                if (isEnable()) {
                    // The full loading view appears only for a first page not started by a pull
                    // gesture.
                    if (pageNumber == 1 && !binding.refreshLayout.isRefreshing()) {
                        binding.promptView.showLoading();
                    }
                }
            }
        });

    }


    public final void loadSearchHistory() {
        // historyDao.getAll runs in doInBackground, and the list is shown in onResult only while
        // isEnable holds.
        historyLoader.execute(new AsyncLoader.Callback<List<SearchHistory>>() {
            @Override
            public List<SearchHistory> doInBackground(String input) {
                return historyDao.getAll();
            }

            @Override
            public void onResult(List<SearchHistory> data) {
                if (isEnable()) {
                    showSearchHistory(data);
                }
            }
        });

    }

    public final void showSearchHistory(List<SearchHistory> histories) {
        // The adapter's items are replaced, then the list is switched to the history adapter.
        this.historyAdapter.clearAddAll(histories);
        binding.listView.setAdapter(historyAdapter);
        binding.promptView.showContent();
    }

    public final void showAlbums(List<Album> albums) {
        // Every result switches the list back to the album adapter, even if history was showing.
        binding.listView.setAdapter(albumAdapter);
        // The page field, not the answer's page, decides whether the old results are cleared
        // first.
        if (page == 1) {
            this.albumAdapter.clear();
        }
        if (albums != null && !albums.isEmpty()) {
            this.albumAdapter.addAll(albums);
            binding.promptView.showContent();
        } else {
            if (page == 1) {
                this.binding.promptView.showEmpty();
            } else {
                // An empty later page keeps the albums already loaded visible.
                binding.promptView.showContent();
            }
        }
        // Load-more is on only for a full page of 20. A null or shorter list turns it off.
        binding.refreshLayout.setEnableLoadMore(albums != null && albums.size() == 20);
    }
}
