/*
 * Binds the main tab container layout: a RelativeLayout root holding header, content and overlay
 * frames, a footer, a divider, a tab strip and a view pager. inflate builds it from fragment_main
 * and hands it to bind, which resolves the seven children in field order and throws at the first
 * missing id. The binding only stores the references and does not connect the tab layout to the
 * pager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.tabs.TabLayout;

import mobi.brisatia.mobile.view.ViewPagerFixed;
import com.jaltenia.app.R;

/** 主页标签容器布局绑定实现。 */
public final class MainTabsBinding {
    public final RelativeLayout root;
    public final FrameLayout headerContainer;
    public final FrameLayout contentContainer;
    public final LinearLayout footerLayout;
    public final FrameLayout overlayContainer;
    /**
     * Typed as plain View, so any widget class under the divider id satisfies the lookup; only its
     * presence is checked.
     */
    public final View divider;
    public final TabLayout tabLayout;
    public final ViewPagerFixed viewPager;
    public MainTabsBinding(RelativeLayout root, FrameLayout headerContainer, FrameLayout contentContainer, LinearLayout footerLayout, FrameLayout overlayContainer, View divider, TabLayout tabLayout, ViewPagerFixed viewPager) {
        this.root = root;
        this.headerContainer = headerContainer;
        this.contentContainer = contentContainer;
        this.footerLayout = footerLayout;
        this.overlayContainer = overlayContainer;
        this.divider = divider;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    public RelativeLayout getRoot() { return root; }
    public static MainTabsBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.header_container;
            FrameLayout headerContainer = view.findViewById(id);
            if (headerContainer == null) break missingId;
            id = R.id.content_container;
            FrameLayout contentContainer = view.findViewById(id);
            if (contentContainer == null) break missingId;
            id = R.id.footer_layout;
            LinearLayout footerLayout = view.findViewById(id);
            if (footerLayout == null) break missingId;
            id = R.id.overlay_container;
            FrameLayout overlayContainer = view.findViewById(id);
            if (overlayContainer == null) break missingId;
            id = R.id.divider;
            View divider = view.findViewById(id);
            if (divider == null) break missingId;
            id = R.id.tab_layout;
            TabLayout tabLayout = view.findViewById(id);
            if (tabLayout == null) break missingId;
            id = R.id.view_pager;
            ViewPagerFixed viewPager = view.findViewById(id);
            if (viewPager == null) break missingId;
            // The root cast to RelativeLayout runs last, after all seven children have been found,
            // so a wrong root type is reported only for otherwise complete layouts.
            return new MainTabsBinding((RelativeLayout) view, headerContainer, contentContainer, footerLayout, overlayContainer, divider, tabLayout, viewPager);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    /**
     * Because inflation never attaches directly, attach true with a null parent fails at addView
     * after the layout has already been inflated.
     */
    public static MainTabsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
