/*
 * Lists the signed-in user's score records in pages, with an ad banner above the list. After the
 * view is inflated, onActivityCreated wires the ad, adapter and refresh listeners, then initData
 * creates the request and fetches the first page. Both listeners feed loadPage, whose callbacks
 * hand the list to showScores and end the matching refresh or load-more animation. The field page
 * is shared state: listeners set it before loading, showScores reads it to decide whether to clear
 * the list, and a failed load-more steps it back. onDestroyView cancels subscriptions and drops
 * the request, adapter and binding.
 */
package app.fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.AccountManager;
import app.ui.binding.AdsListBinding;
import app.ui.adapter.ScoreAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.model.Score;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.moile.sdk.ads.AdsView;

/**
 * 积分明细
 * Fragment that lists the user's score records page by page, 20 per request, with
 * pull-to-refresh and load-more.
 */
public class ScoreFragment extends BaseContentFragment {
    public ScoreAdapter adapter;
    /**
     * Page number of the last request, starting at 1; the value 1 means the list is being
     * replaced, not extended.
     */
    public int page = 1;
    public AdsListBinding binding;
    public RxApiRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = AdsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }


    @Override
    public void findViews(View view) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        request = new RxApiRequest();
        loadPage(page);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        final AdsView adsView = findViewById(R.id.ads_view);
        adsView.setVisibility(View.VISIBLE);
        adsView.loadAd();
        setTitle(R.string.title_score);
        if (adapter == null) {
            adapter = new ScoreAdapter();
        }

        binding.listView.setAdapter(adapter);
        // Load-more starts disabled and is switched on by showScores only after a full page
        // arrives.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so after page 1 a load-more asks for page 2.
                page++;
                loadPage(page);
            }
        });
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes showScores clear the adapter before adding the fresh rows.
                page = 1;
                loadPage(page);
            }
        });
    }

    /**
     * The parameter shadows the field: the callbacks use the page this call was made for to choose
     * between finishRefresh and finishLoadMore. 20 is the page size that showScores compares
     * against.
     */
    public final void loadPage(final int page) {
        request.subscriberGson(request.api(getContext()).getScoreList(AccountManager.getInstance(getContext()).getUserId(), page, 20), true, new OnDataLoader<List<Score>>() {
            @Override
            public void onStart() {
                Log.d("getScoreList onStart");
                // The full-screen loading prompt appears only for the first page, and only when
                // refreshLayout.isRefreshing() is false.
                if (isEnable() && page == 1 && !binding.refreshLayout.isRefreshing()) {
                    binding.promptView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<Score> list) {
                Log.d(TAG, "getScoreList success!" + list);
                // Views are touched only while isEnable() holds; the binding is set to null in
                // onDestroyView.
                if (isEnable()) {
                    showScores(list);
                    if (page == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(String code, String err) {
                Log.d(TAG, "getScoreList onFailure :" + code + "," + err);
                if (isEnable()) {
                    if (page == 1) {
                        // The error prompt is shown only for the first page; a failed later page
                        // leaves the rows already loaded on screen.
                        binding.promptView.showPrompt(err);
                    }
                    if (page == 1) {
                        binding.refreshLayout.finishRefresh();
                    } else {
                        binding.refreshLayout.finishLoadMore();
                        // The next load-more asks for the failed page again.
                        ScoreFragment.this.page = page - 1;
                    }

                }
            }
        });

    }

    /**
     * Page 1 clears the adapter first, so a refresh replaces rows instead of appending. An empty
     * or null result shows the empty prompt only on page 1; on a later page the existing rows
     * stay.
     */
    public final void showScores(List<Score> scores) {
        if (page == 1) {
            adapter.clear();
        }
        if (scores != null && !scores.isEmpty()) {
            adapter.addAll(scores);
            binding.promptView.showContent();
        } else {
            if (page == 1) {
                binding.promptView.showEmpty();
            }
        }
        // A full page hints at more data: 20 rows enable load-more, while 13 rows or a null list
        // disable it, so the last page stops further requests.
        binding.refreshLayout.setEnableLoadMore(scores != null && scores.size() == 20);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Outstanding subscriptions are cancelled before the binding they write to is released.
        request.unAllSubscription();
        request = null;
        adapter = null;
        // The next view starts with an empty adapter, so it loads from the first page.
        page = 1;
        binding = null;
    }

}
