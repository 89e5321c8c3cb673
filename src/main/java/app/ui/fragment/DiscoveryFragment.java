/*
 * Shows the discovery screen: a horizontal strip of categories, a vertical list of recommendations
 * with pull-to-refresh, a notice bar, a banner ad, a scan button on the left of the action bar and
 * a search menu item. onCreateView inflates the binding. onActivityCreated then runs initViews,
 * which creates the adapters and listeners, and initData, which creates the request helper and
 * starts loading. Categories and the notice are read from the session store first, and fetched
 * categories are written back there. onDestroyView cancels outstanding requests and drops the
 * binding, adapters and request helper.
 */
package app.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ui.binding.MessageListBinding;
import app.ui.info.LegalTextFragment;
import app.track.tabs.CategoryAlbumFragment;
import app.track.tabs.SearchFragment;
import app.track.tabs.TrackDetailFragment;
import app.util.AppNavigator;
import app.util.CheckinUtils;

import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.fragment.adapter.CategoryAdapter;
import com.jaltenia.app.fragment.adapter.RecommendAdapter;
import com.jaltenia.app.fragment.audio.AlbumFragment;
import com.jaltenia.app.model.Category;
import com.jaltenia.app.model.Notice;
import com.jaltenia.app.model.Recommend;
import com.jaltenia.app.view.MessageBar;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.R;
import mobi.brisatia.mobile.view.recyleview.BaseRecyclerAdapter;

public class DiscoveryFragment extends BaseContentFragment  {
    /**
     * Menu id for the search item; onMenuActionSelected compares the selected item against it.
     */
    private static final int MENU_SEARCH = 1;
    public CategoryAdapter categoryAdapter;
    public RecommendAdapter recommendAdapter;
    public MessageListBinding binding;
    public RxApiRequest apiRequest;

    @Override
    public void findViews(View view) {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(2131820610);
        binding.adsView.setVisibility(View.VISIBLE);
        binding.adsView.loadAd();
        // Each adapter is created only if absent, so one still held from earlier is reused.
        // onDestroyView sets both adapters to null.
        if(recommendAdapter==null){
            recommendAdapter = new RecommendAdapter();
        }
        if(categoryAdapter==null){
            categoryAdapter = new CategoryAdapter();
        }
        binding.secondRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.secondRecyclerView.setAdapter(categoryAdapter);
        binding.secondRecyclerView.setNestedScrollingEnabled(false);
        categoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                // The clicked category is passed as a Parcelable under "category" to
                // CategoryAlbumFragment.
                Category category= categoryAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putParcelable("category",category);
                setContentFragment(CategoryAlbumFragment.class,"CategoryFragment", bundle);
            }
        });
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(recommendAdapter);
        binding.recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.common_list_driver);
        itemDecoration.setDrawable(mDrawable);
        binding.recyclerView.addItemDecoration(itemDecoration);
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(View view, int position) {
                Recommend recommend = recommendAdapter.getItem(position);
                Bundle bundle = new Bundle();
                // Each recommendation is converted to an album before it is passed, so
                // AlbumFragment receives it under the "album" key.
                bundle.putParcelable("album", recommend.toAlbum());
                setContentFragment(AlbumFragment.class, "AlbumFragment", bundle);
            }
        });
        //下拉刷新
        binding.refreshLayout.setEnableLoadMore(false);
        // Pull-to-refresh requests with cache false, unlike the first load in initData, which
        // passes true.
        binding.refreshLayout.setOnRefreshListener(layout -> loadRecommendations(false));

        // The left action-bar button starts a ZXing scan tied to this fragment, so the scan result
        // is delivered to onActivityResult below.
        getCustomActionBar().setLeftMenu(2, 2131820590, 2131230930, view -> {
            IntentIntegrator.forSupportFragment(DiscoveryFragment.this).initiateScan();// 扫码
        });
        binding.messageBar.setOnClickAction(new MessageBar.MessageBarListener() {
            @Override
            public void onNoticeClick(Notice notice) {
                // Type "notice" opens LegalTextFragment with the notice's data. Type "upgrade"
                // opens the store page for this app's own package name. Any other type does
                // nothing.
                if ("notice".equals(notice.getType())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "notice");
                    bundle.putString("data", notice.getData());
                    setContentFragment(LegalTextFragment.class, bundle);
                } else if ("upgrade".equals(notice.getType())) {
                    AppNavigator.openUrl(getActivity(), "market://details?id=" + getActivity().getPackageName());
                }
            }

            @Override
            public void onCloseClick() {

            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created here rather than in initViews, so the refresh listener registered there can load
        // only after initData has run.
        apiRequest = new RxApiRequest();
        // 推荐列表
        loadRecommendations(true);
        //公告
        if(getSession().containsKey("notice")){
            // Only a Notice instance is shown; anything else stored under "notice" is ignored.
            Object notice=getSession().get("notice");
            if(notice!=null&&notice instanceof Notice){
                binding.messageBar.setMessage((Notice)notice);
            }
        }
        // 分类列表
        List<Category> categoryList=(List<Category>)getSession().get("category");
        // A non-empty category list already in the session skips the network request. Otherwise
        // the list is fetched with cache allowed, and loadCategories stores it in the session on
        // success.
        if(categoryList!=null&&!categoryList.isEmpty()){
            categoryAdapter.clearAddAll(categoryList);
        }else{
            loadCategories(true);
        }
    }

    @Override
    public boolean onMenuActionCreated(ActionMenu actionMenu) {
        actionMenu.addMenu(MENU_SEARCH, 2131820591, 2131230931, 1);
        return true;
    }

    @Override
    public boolean onMenuActionSelected(ActionMenuItem actionMenuItem) {
        // The search screen opens with empty keywords, and only while isEnable() is true. The item
        // is passed to the superclass in every case.
        if (actionMenuItem.getId() == MENU_SEARCH && isEnable()) {
            Bundle bundle = new Bundle();
            bundle.putString("keywords", "");
            setContentFragment(SearchFragment.class, bundle);
        }
        return super.onMenuActionSelected(actionMenuItem);
    }

    @Override
    public void onDestroyView() {
        // Removes the scan button set in initViews from the action bar before the view is torn
        // down.
        getCustomActionBar().clearLeftMenu();
        super.onDestroyView();

        // Cancels outstanding requests through the helper. The helper, adapters and binding are
        // then nulled, and initViews and initData build them again for the next view.
        if (apiRequest != null)
            apiRequest.unAllSubscription();
        apiRequest = null;
        recommendAdapter = null;
        categoryAdapter = null;
        binding = null;
    }

    @Override
    public boolean isCleanStack() {
        return true;
    }

    /**
     * Fetches recommendations, passing cache through to apiRequest.api. onStart shows a loading
     * prompt, success fills the list and failure shows the message; both success and failure end
     * the refresh animation. Each of these UI steps runs only while isEnable() is true.
     */
    public void loadRecommendations(boolean cache) {
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getRecommend(), true, new OnDataLoader<List<Recommend>>() {
            @Override
            public void onSuccess(List<Recommend> recommendList) {
                Log.d(TAG, "getRecommend success!" + recommendList);
                if (isEnable()) {
                    showRecommendations(recommendList);
                    binding.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getRecommend onFailure :" + code + "," + message);
                if (isEnable()) {
                    binding.promptView.showPrompt(message);
                    binding.refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onStart() {
                Log.d("getRecommend onStart");
                if (isEnable())
                    binding.promptView.showLoading();
            }
        });
    }

    public void loadCategories(boolean cache) {
        apiRequest.subscriberGson(apiRequest.api(getContext(), cache).getCategory(), true, new OnDataLoader<List<Category>>() {
            @Override
            public void onSuccess(List<Category> category) {
                Log.d(TAG, "getCategory success!" + category);
                // Stored before the isEnable check, so the fetched list stays in the session even
                // if the view is gone, and the next initData reuses it.
                getSession().put("category", category);
                if (isEnable()) {
                    categoryAdapter.clearAddAll(category);
                }
            }

            // Category failures are only logged, and the strip keeps whatever it already showed.
            @Override
            public void onFailure(String code, String message) {
                Log.d(TAG, "getCategory onFailure :" + code + "," + message);
            }

            @Override
            public void onStart() {
                Log.d("getCategory onStart");
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = MessageListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that did not come from the scanner, and
        // those results go to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents mean the scan was cancelled.
            if (result.getContents() == null) {
                showToast("Cancelled");
            } else {
                Log.d(TAG, "Scanned: " + result.getContents());
                // "aid=" is checked first, so content holding both opens the album. An id that is
                // not a decimal integer is shown like any other scanned text.
                try {
                    if (result.getContents().contains("aid=")) {
                        String aid = CheckinUtils.extractId(result.getContents());
                        Bundle bundle = new Bundle();
                        bundle.putInt("albumId", Integer.parseInt(aid));
                        setContentFragment(AlbumFragment.class, "AlbumFragment", bundle);
                    } else if (result.getContents().contains("tid=")) {
                        String tid = CheckinUtils.extractId(result.getContents());
                        Bundle bundle = new Bundle();
                        bundle.putInt("trackId", Integer.parseInt(tid));
                        setContentFragment(TrackDetailFragment.class, "TrackFragment", bundle);
                    } else {
                        showToast("Scanned: " + result.getContents());
                    }
                } catch (NumberFormatException e) {
                    showToast("Scanned: " + result.getContents());
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Public entry point for replacing the shown notice; the call is ignored unless isEnable() is
     * true.
     */
    public void showNotice(Notice notice) {
        if (isEnable())
            binding.messageBar.setMessage(notice);
    }

    /**
     * A null or empty list shows the empty prompt and leaves the adapter's previous items in
     * place. A non-empty list replaces those items and shows the content.
     */
    public final void showRecommendations(List<Recommend> recommendList) {
        if (recommendList != null && !recommendList.isEmpty()) {
            recommendAdapter.clearAddAll(recommendList);
            binding.promptView.showContent();
        } else {
            binding.promptView.showEmpty();
        }

    }

}
