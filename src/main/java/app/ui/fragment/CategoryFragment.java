/*
 * Shows one tab per category, each hosting a CategoryAlbumFragment that receives its Category
 * under the "category" key. onActivityCreated runs findViews, initViews and initData in that
 * order. The tab manager must exist before the selection listener is attached, and currentTab must
 * be restored before showCategories selects it. The list comes from the session when a non-empty
 * copy is stored there, and otherwise from the API, whose successful result is written back to the
 * session. The selected tab index is kept both in the saved instance state and in the session
 * under TAG plus "_tab".
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.TabPagerBinding;
import app.track.tabs.CategoryAlbumFragment;
import app.track.tabs.SearchFragment;

import mobi.brisatia.mobile.view.R;
import com.jaltenia.app.api.OnDataLoader;
import com.jaltenia.app.api.RxApiRequest;
import com.jaltenia.app.model.Category;

import java.util.List;

import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;
import mobi.brisatia.mobile.base.BaseContentFragment;
import mobi.brisatia.mobile.logging.Log;
import mobi.brisatia.mobile.view.TabLayoutPageManager;

public class CategoryFragment extends BaseContentFragment {
    public TabLayoutPageManager tabManager;
    /**
     * Index of the selected tab. The selection listener updates it, and showCategories applies it
     * after rebuilding the tabs.
     */
    public int currentTab;
    public RxApiRequest apiRequest;
    public TabPagerBinding binding;
    @Override
    public void findViews(View view) {
        tabManager = new TabLayoutPageManager(getChildFragmentManager());
        tabManager.setUp(binding.tabLayout, binding.viewPager);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        apiRequest = new RxApiRequest();
        // Unchecked cast of whatever is stored under "category". A null or empty list falls
        // through to a network load with caching enabled.
        List<Category> categories= (List<Category>) getSession().get("category");
        if(categories!=null&&!categories.isEmpty()){
            showCategories(categories);
        }else{
            loadCategories(true);
        }

    }
    public void loadCategories(boolean cache) {
        apiRequest.subscriberGson(apiRequest.api(getContext(),cache).getCategory(), true, new OnDataLoader<List<Category>>() {
            @Override
            public void onSuccess(List<Category> data) {
                Log.d(TAG, "getCategory success!" + data);
                // The list is stored before the isEnable check, so a result that arrives after the
                // view is gone still seeds the session for the next view.
                getSession().put("category", data);
                if (isEnable()) {
                    showCategories(data);
                }
            }

            @Override
            public void onStart() {
                Log.d( "getCategory onStart");
            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                // A failure is only logged, so no tabs are added and no retry is made.
                Log.d(TAG, "getCategory onFailure :" + errorNo + "," + strMsg);
            }
        });
    }
    public final void showCategories(List<Category> categories) {
        // Clearing first lets this run again without duplicating tabs. A null list leaves the tab
        // bar empty but still reaches setCurrentTab.
        tabManager.clear();
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                Bundle bundle = new Bundle();
                bundle.putParcelable("category", category);
                // Tab position i equals the list index, so the category at index 2 becomes the
                // third tab and the tabs keep the API order.
                tabManager.addTab(i, binding.tabLayout.newTab().setCustomView(R.layout.view_tab_bar).setText(category.getTitle()), CategoryAlbumFragment.class, bundle, false);
            }
        }
        // Reselects the stored index. For example, 2 after a rotation picks the third tab again.
        tabManager.setCurrentTab(currentTab);
    }
    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.category);
        // A fresh start reads the index that onDestroyView left in the session and defaults to 0.
        // A recreation reads the saved bundle instead.
        if(savedInstanceState==null){
            currentTab = getSession().getInt(TAG+"_tab", 0);
        } else {
            currentTab =savedInstanceState.getInt(TAG+"_tab");
        }
        Log.d("currentTab="+ currentTab);
        tabManager.setOnTabSelectedListener(new TabLayoutPageManager.OnTabSelectedListener() {
            @Override
            public void onSelected(int position) {
                currentTab= position;
            }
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
        binding = TabPagerBinding.inflate(inflater, container, false);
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TAG+"_tab", currentTab);
    }

    @Override
    public void onDestroyView() {
        if (apiRequest != null) {
            // This runs while apiRequest is still set, and the field is nulled only after
            // super.onDestroyView.
            apiRequest.unAllSubscription();
        }
        // Writing the index to the session lets the next fresh instance of this fragment reopen
        // the same tab.
        getSession().put(TAG+"_tab", currentTab);
        tabManager.destroy();
        super.onDestroyView();
        apiRequest=null;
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
                    // Search opens with an empty keywords string, and the selection then still
                    // goes on to the superclass handler.
                    args.putString("keywords", "");
                    setContentFragment(SearchFragment.class, args);
                }
                break;
        }
        return super.onMenuActionSelected(item);
    }
}
