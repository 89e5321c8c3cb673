/*
 * Shows the signed-in user's favorite albums, fetched from the server by user id, with
 * pull-to-refresh to reload them. Through the adapter's listener, one callback opens a delete
 * confirmation and the other opens the album page. Confirming removes the row at once and then
 * calls setFavorite with false, which sends the change to the server behind a loading dialog. api,
 * binding and adapter live only between view creation and onDestroyView, and server callbacks
 * check isEnable before touching views.
 */
package app.fragment.library;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.account.AccountManager;
import app.ui.binding.AdsListBinding;
import app.ui.info.MessageDialogFragment.DialogBuilder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.jaltenia.app.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.FavoriteAdapter;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.model.Favorite;

import java.util.List;

import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.CommonLoadingDialog;

public class FavoriteFragment extends BaseContentFragment {
    public RxApiRequest api;
    public AdsListBinding binding;
    public FavoriteAdapter adapter;
    @Override
    public void findViews(View rootView) {

    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        setTitle(R.string.option_menu_collect);
        if (adapter == null) {
            adapter = new FavoriteAdapter();
        }
        binding.listView.setAdapter(adapter);
        adapter.setListener(new FavoriteAdapter.FavoriteActionListener() {
            @Override
            public void onItemPlay(int position) {
                // This callback opens the delete confirmation for the tapped favorite.
                final Favorite f = adapter.getItem(position);
                showRemoveDialog(f);
            }
            @Override
            public void onItemDelete(int position) {
                final Favorite favorite = adapter.getItem(position);
                // This callback opens the album page, passing the favorite's album id under
                // albumId.
                Bundle mBundle = new Bundle();
                mBundle.putInt("albumId", favorite.getAlbumId());
                setContentFragment(AlbumFragment.class, "AlbumFragment", mBundle);
            }
        });
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFavorites();
            }
        });
    }
    public final void showRemoveDialog(Favorite favorite) {
        final DialogBuilder builder = new DialogBuilder(getContext());
        builder.setTitleRes(R.string.delete_dialog_title);
        builder.setMessageRes(R.string.delete_collect_dialog_message);
        builder.setPositiveButton(getString(R.string.action_yes), view -> {
            // The row leaves the list before the server answers, so a failed request shows its
            // message as a toast but does not put the row back.
            adapter.remove(favorite);
            setFavorite(favorite, false);
            showToast(R.string.toast_delete_success);

        });
        builder.setNegativeButton(getString(R.string.action_no), view -> { });
        builder.show(getChildFragmentManager(), "AlertFragment");
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        api = new RxApiRequest();
        loadFavorites();
    }
    public final void setFavorite(final Favorite favorite,boolean isFavorite) {
        // The request carries the current user id, the favorite's album id and isFavorite;
        // showRemoveDialog is the only caller here and always passes false.
        api.subscriberGson(api.api(getContext()).favorite(3,AccountManager.getInstance(getContext()).getUserId(),favorite.getAlbumId(),isFavorite), true, new OnDataLoader<Object>() {
            // Set in onStart and dismissed in onSuccess or onFailure, so those two depend on
            // onStart having run first on the same loader.
            public CommonLoadingDialog dialog;
            @Override
            public void onFailure(final String errorCode, final String errorMsg) {
                Log.d(TAG,"favorite onFailure :" + errorCode + "," + errorMsg);
                if (isEnable()){
                    dialog.dismiss();
                    showToast(errorMsg);
                }
            }
            @Override
            public void onStart() {
                Log.d("favorite onStart");
                dialog=CommonLoadingDialog.show(getContext());
            }
            @Override
            public void onSuccess(Object r) {
                Log.d(TAG,"favorite success!");
                if (isEnable()){
                    dialog.dismiss();
                    adapter.remove(favorite);
                }
            }
        });
    }
    public final void loadFavorites() {
        // Both initData and pull-to-refresh come through here on their way to fetchFavorites.
        fetchFavorites();
    }
    public final void fetchFavorites() {
        api.subscriberGson(api.api(getContext(), false).getFavorite(AccountManager.getInstance(getContext()).getUserId()), true, new OnDataLoader<List<Favorite>>() {
            @Override
            public void onSuccess(final List<Favorite> favorites) {
                Log.d(TAG,"getFavorite success!" + favorites);
                if (isEnable()) {
                    showFavorites(favorites);
                }
            }

            @Override
            public void onFailure(final String errorCode, final String errorMsg) {
                Log.d(TAG,"getFavorite onFailure :" + errorCode + "," + errorMsg);
                if (isEnable()) {
                    binding.promptView.showPrompt(errorMsg);
                    binding.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStart() {
                Log.d("getFavorite onStart");
                // While a pull-to-refresh is running the prompt stays as it is, so the full
                // loading prompt covers only the first load from initData.
                if (isEnable() && !binding.refreshLayout.isRefreshing()) {
                    binding.promptView.showLoading();
                }
            }
        });
    }

    public final void showFavorites(List<Favorite> list) {
        // A null or empty reply shows the empty prompt without clearing the adapter; finishRefresh
        // ends a pull-to-refresh on both paths.
        if (list == null || list.isEmpty()) {
            binding.promptView.showEmpty();
        } else {
            adapter.clearAddAll(list);
            binding.promptView.showContent();
        }
        binding.refreshLayout.finishRefresh();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must build the adapter before initData starts the request whose result fills
        // it.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions held by api are released before the field is cleared; late callbacks are
        // still filtered by isEnable.
        if (api != null) api.unAllSubscription();
        api = null;
        adapter = null;
        binding = null;
    }
}
