/*
 * Binds a TabLayout and a ViewPager through a FragmentPagerAdapter, so choosing a tab turns the
 * page and turning a page selects the tab. TabInfo entries sit in a list in the order they are
 * added, and a page's position is its index in that list; fragments are created on demand from
 * each entry's class and arguments. Wiring happens in the three-argument constructor or in setUp,
 * which the one-argument constructor leaves to the caller. The two listeners call each other, and
 * the loop ends because onPageSelected selects a tab only if it is not selected already.
 */
package mobi.brisatia.mobile.view;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutPageManager extends FragmentPagerAdapter implements
        TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    public Context mContext;
    /**
     * List order is page order; getCount, getItem, instantiateItem and the scroll handler all
     * index it by pager position.
     */
    public List<TabInfo> mTabs = new ArrayList<>();


    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public TabLayoutPageManager.OnTabSelectedListener mOnTabSelectedListener;
    public boolean mIsReplacing = false;

    /**
     * Context, tab layout and pager stay unset here; setUp must run before addTab or any callback.
     */
    public TabLayoutPageManager(FragmentManager fm) {
        super(fm);
    }

    public TabLayoutPageManager(FragmentManager fm, TabLayout tabLayout, ViewPager viewPager) {
        super(fm);
        mContext = tabLayout.getContext();
        mTabLayout = tabLayout;
        mViewPager = viewPager;
        mViewPager.setAdapter(this);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void setUp(TabLayout tabLayout, ViewPager viewPager) {
        mContext = tabLayout.getContext();
        mTabLayout = tabLayout;
        mViewPager = viewPager;
        mViewPager.setAdapter(this);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    public void addTab(int index, TabLayout.Tab tab, Class<?> clss, Bundle args, boolean setSelected) {
        // The index only becomes the tab tag; the page position comes from the order of addTab
        // calls.
        final String tag = index + "";
        tab.setTag(tag);
        final TabInfo info = new TabInfo(tag, clss, args);
        mTabs.add(info);
        // The pager must know the new count before a selected tab moves it to that page.
        notifyDataSetChanged();
        mTabLayout.addTab(tab, setSelected);
    }

    public void clear() {
        mIsReplacing = false;
        mTabs.clear();
        mTabLayout.removeAllTabs();
        notifyDataSetChanged();
    }

    /**
     * Only unhooks the listeners and empties the list; the tabs stay in the layout and the pager
     * keeps this adapter.
     */
    public void destroy() {
        mIsReplacing = false;
        mTabs.clear();
        mTabLayout.removeOnTabSelectedListener(this);
        mViewPager.removeOnPageChangeListener(this);
        mOnTabSelectedListener = null;
        mContext = null;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    /**
     * With an empty list the get throws IndexOutOfBoundsException.
     */
    public Fragment getCurrentTab() {
        return mTabs.get(mViewPager.getCurrentItem()).fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a new item only when the FragmentManager has no fragment
        // under its own tag for the position; the cached instance is reused otherwise.
        final TabInfo info = mTabs.get(position);
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(mContext, info.clss.getName(),
                    info.args);
        }
        return info.fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After recreation super may return a fragment restored by the FragmentManager instead of
        // calling getItem; storing it keeps the TabInfo pointing at the live instance.
        final Fragment f = (Fragment) super.instantiateItem(container, position);
        mTabs.get(position).fragment = f;
        return f;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (!mTabs.isEmpty() && mViewPager.getCurrentItem() <= mTabs.size() &&
                mTabs.get(mViewPager.getCurrentItem()).fragment != null) {
            // Dragging marks the fragment at the current item as hidden from the user, and
            // settling marks the fragment at the current item visible again.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    mTabs.get(mViewPager.getCurrentItem()).fragment.setUserVisibleHint(false);
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    mTabs.get(mViewPager.getCurrentItem()).fragment.setUserVisibleHint(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mIsReplacing = false;
    }

    @Override
    public void onPageSelected(int position) {
        mIsReplacing = false;
        final TabLayout.Tab tab = mTabLayout.getTabAt(position);
        // The isSelected check ends the loop, since select calls onTabSelected, which sets the
        // pager to this same page.
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab's place in the layout, not its tag, picks the page and is the value passed to
        // the listener.
        mViewPager.setCurrentItem(tab.getPosition());
        if (null != mOnTabSelectedListener) {
            mOnTabSelectedListener.onSelected(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * An index out of range falls back to 0; an already selected tab is not selected again, so no
     * listener fires.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= mTabLayout.getTabCount()) {
            index = 0;
        }
        final TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
    }

    public void setOnTabSelectedListener(TabLayoutPageManager.OnTabSelectedListener listener) {
        this.mOnTabSelectedListener = listener;
    }

    public static final class TabInfo {
        public final String tag;
        public final Class<?> clss;
        public final Bundle args;
        public Fragment fragment;

        public TabInfo(String _tag, Class<?> _class, Bundle _args) {
            tag = _tag;
            clss = _class;
            args = _args;
        }
    }

    public interface OnTabSelectedListener {
        void onSelected(int position);
    }
}
