/*
 * Binds a LinearLayout root holding a tab strip and a view pager. inflate builds
 * fragment_tab_pager and passes it to bind, which returns a binding only when both children are
 * found and otherwise throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import mobi.brisatia.mobile.view.ViewPagerFixed;
import com.jaltenia.app.R;

/** Tab 页面布局绑定实现。 */
public final class TabPagerBinding {
    public final LinearLayout root;
    public final TabLayout tabLayout;
    public final ViewPagerFixed viewPager;
    public TabPagerBinding(LinearLayout root, TabLayout tabLayout, ViewPagerFixed viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    public LinearLayout getRoot() { return root; }
    public static TabPagerBinding bind(View view) {
        int id;
        missingId: {
            // The tab layout is checked first, so a layout lacking both children reports
            // tab_layout.
            id = R.id.tab_layout;
            TabLayout tabLayout = view.findViewById(id);
            if (tabLayout == null) break missingId;
            id = R.id.view_pager;
            ViewPagerFixed viewPager = view.findViewById(id);
            if (viewPager == null) break missingId;
            return new TabPagerBinding((LinearLayout) view, tabLayout, viewPager);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static TabPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflated detached; when attach is true, parent must be non-null for the following
        // addView.
        View view = inflater.inflate(R.layout.fragment_tab_pager, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
