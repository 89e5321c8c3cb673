/*
 * Shows one fragment at a time in a single container and swaps it as tabs of a TabLayout are
 * selected. addTab keys each tab by the string form of its index, sets that string as the tab's
 * tag and maps it to a TabInfo holding the fragment class, arguments and fragment. onTabSelected
 * detaches the fragment of mLastTab, then adds (creating it on first use) or reattaches the new
 * one, and passes the parsed tag and the tab text to the optional listener. Tabs must be added
 * through addTab so that their tag finds a TabInfo; clear also removes fragments, while destroy
 * only unhooks and empties.
 */
package mobi.brisatia.mobile.view;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayout.Tab;

public class TabLayoutManager implements TabLayout.OnTabSelectedListener {
    public static final String TAG = "TabLayoutManager";
    /**
     * Keyed by the index string from addTab, which is also the tab's tag and the fragment tag in
     * the FragmentManager.
     */
    public final ArrayMap<String, TabInfo> mTabs = new ArrayMap<>();
    public FragmentManager mFragmentManager;
    public int mContainerId;
    public TabLayout mTabLayout;
    /**
     * TabInfo whose fragment is attached now; it is null before the first selection and after
     * clear or destroy, so the next selection detaches nothing.
     */
    public TabInfo mLastTab;
    public OnTabSelectedListener mOnTabSelectedListener;

    public TabLayoutManager(FragmentManager fragmentManager, int containerId, TabLayout tabLayout) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        mTabLayout = tabLayout;
        // Ensure that the OnTabSelectedListener is set only once.
        mTabLayout.removeOnTabSelectedListener(this);
        mTabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Remove all fragments
     */
    private void removeAllFragment() {
        // All removals go into one transaction, and executePendingTransactions runs them before
        // clear empties the map and the tabs.
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Remove all existing fragments
        for (int i = 0; i < mTabs.size(); i++) {
            final TabInfo info = mTabs.valueAt(i);
            if (info == null || info.fragment == null) {
                continue;
            }

            final Fragment fragment = mFragmentManager.findFragmentByTag(info.tag);
            Log.d(TAG, "Remove all tabs: " + fragment + ", " + info.fragment);
            // When the fragment found by tag is not the held instance, the held instance is the
            // one removed.
            if (fragment == info.fragment) {
                ft.remove(fragment);
            } else {
                ft.remove(info.fragment);
            }
        }
        ft.commit();
        mFragmentManager.executePendingTransactions();
    }

    public void addTab(int index, TabLayout.Tab tab, Class<?> clss, Bundle args, boolean setSelected) {
        // Index 3 gives the tag "3", which onTabSelected parses back to 3 for the listener.
        final String tag = index + "";
        tab.setTag(tag);
        final TabInfo info = new TabInfo(tag, clss, args);

        // Check to see if we already have a fragment for this tab.
        // If so, deactivate it, because our initial state is that
        // a tab isn't shown.
        info.fragment = mFragmentManager.findFragmentByTag(tag);
        // A fragment of another class under this tag belongs to no tab now, so it goes and the tab
        // makes its own when selected.
        if (info.fragment != null && info.fragment.getClass() != clss) {
            mFragmentManager.beginTransaction().remove(info.fragment).commit();
            info.fragment = null;
        }
        // A restored fragment of the right class is detached rather than dropped, so the first
        // selection reattaches it instead of creating a new one.
        if (info.fragment != null && !info.fragment.isDetached() && info.fragment.getClass() == clss) {
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.detach(info.fragment);
            ft.commit();
        }
        // Adding the same index again replaces the earlier map entry.
        if (mTabs.containsKey(tag)) {
            mTabs.remove(tag);
        }
        mTabs.put(tag, info);

        // With setSelected true the TabLayout calls onTabSelected at once, so the map entry must
        // already be in place.
        mTabLayout.addTab(tab, setSelected);
    }

    public void clear() {
        Log.d(TAG, "clear");
        removeAllFragment();
        mTabs.clear();
        mTabLayout.removeAllTabs();
        mLastTab = null;
    }

    /**
     * Unlike clear, no fragment transaction runs here, so fragments stay with the FragmentManager.
     */
    public void destroy() {
        Log.d(TAG, "destroy");
        mTabs.clear();
        mTabLayout.removeAllTabs();
        mTabLayout.removeOnTabSelectedListener(this);
        mLastTab = null;
        mOnTabSelectedListener = null;
    }

    /**
     * Returns null for an index outside the tab range, or for a tab whose fragment was neither
     * restored nor created by a selection.
     */
    public Fragment findFragmentAt(int index) {
        final int count = mTabLayout.getTabCount();
        if (index < 0 || index >= count) {
            return null;
        }
        final Tab tab = mTabLayout.getTabAt(index);
        final String tag = (String) tab.getTag();
        return mTabs.get(tag).fragment;
    }

    public Fragment getCurrentTab() {
        return mLastTab != null ? mLastTab.fragment : null;
    }

    public Tab getTabAt(int index) {
        return mTabLayout.getTabAt(index);
    }

    public int getTabCount() {
        return mTabLayout == null ? 0 : mTabLayout.getTabCount();
    }

    @Override
    public void onTabReselected(Tab tab) {

    }

    @Override
    public void onTabSelected(Tab tab) {
        // A commit after the state is saved throws, so the selection is skipped and mLastTab keeps
        // the previous tab.
        if (mFragmentManager.isStateSaved() || mFragmentManager.isDestroyed()) {
            return;
        }
        final TabInfo newTab = mTabs.get(tab.getTag());
        // Selecting the tab already shown skips the transaction but still notifies the listener.
        if (mLastTab != newTab) {
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            if (mLastTab != null && mLastTab.fragment != null) {
                ft.detach(mLastTab.fragment);
            }
            if (newTab != null) {
                // The first selection creates the fragment from the stored class and arguments and
                // adds it under the tab's tag; later selections only reattach it.
                if (newTab.fragment == null) {
                    newTab.fragment = Fragment.instantiate(mTabLayout.getContext(), newTab.clss.getName(),
                            newTab.args);
                    ft.add(mContainerId, newTab.fragment, newTab.tag);
                }
                ft.attach(newTab.fragment);
            }

            mLastTab = newTab;
            ft.commit();
            mFragmentManager.executePendingTransactions();
        }
        if (null != mOnTabSelectedListener)
            mOnTabSelectedListener.onSelected(Integer.parseInt((String) tab.getTag()), tab.getText());
    }

    @Override
    public void onTabUnselected(Tab tab) {

    }

    public void removeTab(int index, TabLayout.Tab tab) {
        final String tag = index + "";
        if (!mTabs.containsKey(tag)) {
            return;
        }
        mTabs.remove(tag);
        mTabLayout.removeTab(tab);
    }

    /**
     * An index out of range falls back to the first tab; with no tabs getTabAt gives null and
     * nothing is selected.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= mTabLayout.getTabCount()) {
            index = 0;
        }
        final Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.mOnTabSelectedListener = listener;
    }

    /**
     * Selects only the first tab whose text matches; TextUtils.equals treats two nulls as equal.
     */
    public void setTabSelectByTabText(String tabName) {
        final int size = mTabLayout.getTabCount();
        for (int i = 0; i < size; i++) {
            final Tab tab = mTabLayout.getTabAt(i);
            if (tab != null && TextUtils.equals(tabName, tab.getText())) {
                tab.select();
                break;
            }
        }
    }

    public void updateTabTitle(String name, int index) {
        if (index < 0 || index >= mTabLayout.getTabCount()) {
            return;
        }
        final Tab tab = mTabLayout.getTabAt(index);
        if (tab != null) {
            tab.setText(name);
        }
    }

    public static final class TabInfo {
        public final String tag;
        public final Class<?> clss;
        public Bundle args;
        public Fragment fragment;

        public TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }
    }

    /**
     * position is the index given to addTab, read back from the tag, not the tab's place in the
     * layout.
     */
    public interface OnTabSelectedListener {
        void onSelected(int position, CharSequence title);
    }
}
