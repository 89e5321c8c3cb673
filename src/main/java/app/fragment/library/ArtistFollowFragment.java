/*
 * Shows the artists the signed-in user follows, fetched from the server by the account's user id,
 * and opens an artist's page when a row is tapped. onActivityCreated runs findViews, initViews and
 * initData in that order, so the adapter and its listeners exist before initData creates the
 * request object and starts fetchFollows. Pull-to-refresh calls fetchFollows again, and every
 * server callback checks isEnable before touching the views. onDestroyView releases pending
 * requests and drops the binding, adapter and request object, which the next view creation
 * rebuilds.
 */
package app.fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import app.account.AccountManager;
import app.ui.adapter.ArtistAdapter;
import app.ui.binding.AdsListBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.audio.ArtistFragment;
import com.jaltenia.app.model.Artist;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;

public class ArtistFollowFragment extends BaseContentFragment {
    public ArtistAdapter adapter;
    public RxApiRequest api;
    public AdsListBinding binding;

    @Override
    public void findViews(View rootView) {

    }
    @Override
    public void initData(Bundle savedInstanceState) {
        api = new RxApiRequest();
        // fetchFollows reads api, so it can only run after this assignment; the refresh listener
        // set in initViews relies on the same order.
        fetchFollows();
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        setTitle(R.string.option_menu_follow);
        if (adapter == null) {
            adapter = new ArtistAdapter();
        }
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped artist is passed as a parcelable under the key artist to the artist
                // page, which is opened with the tag ArtistFragment.
                final Artist artist = adapter.getItem(position);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("artist", artist);
                setContentFragment(ArtistFragment.class, "ArtistFragment", mBundle);
            }
        });
        // Only pull-down refresh is used; the whole list arrives in one request, with no paging.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchFollows();
            }
        });
    }
    public final void fetchFollows() {
        // The request carries the current account's user id, and onStart, onSuccess and onFailure
        // come back through OnDataLoader.
        api.subscriberGson(api.api(getContext(), false).getFollow(AccountManager.getInstance(getContext()).getUserId()), true, new OnDataLoader<List<Artist>>() {
            @Override
            public void onSuccess(final List<Artist> artists) {
                Log.d(TAG,"getFollow success!" + artists);
                if (isEnable()) {
                    showFollows(artists);
                }
            }

            @Override
            public void onFailure(final String errorCode, final String errorMsg) {
                Log.d(TAG,"getFollow onFailure :" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    binding.promptView.showPrompt(errorMsg);
                    binding.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStart() {
                Log.d("getFollow onStart");
                // While a pull-to-refresh is running the prompt is left alone, so the full loading
                // prompt covers only the load started from initData.
                if (isEnable() && !binding.refreshLayout.isRefreshing()) {
                    binding.promptView.showLoading();
                }
            }
        });
    }

    public final void showFollows(List<Artist> list) {
        // A null or empty result shows the empty prompt without clearing the adapter, so rows from
        // an earlier load stay in it.
        if (list == null || list.isEmpty()) {
            binding.promptView.showEmpty();
        } else {
            adapter.clearAddAll(list);
            binding.promptView.showContent();
        }
        // Runs on both paths so a pull-to-refresh always ends, even when the reply is empty.
        binding.refreshLayout.finishRefresh();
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
        // attachToRoot is false because the returned root is attached by the fragment's host, not
        // by this call.
        binding = AdsListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions held by api are released before the field is cleared; callbacks that still
        // arrive are filtered by isEnable.
        if (api != null) api.unAllSubscription();
        api = null;
        adapter = null;
        binding = null;
    }
}
