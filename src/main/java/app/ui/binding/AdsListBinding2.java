/*
 * Holds typed references to the four required children of the list-with-ads layout, whose root is
 * a LinearLayout. inflate builds that layout from activity_ads_list2 and passes it to bind. bind
 * looks up each child by id and builds the binding only when every lookup succeeds; otherwise it
 * throws a NullPointerException naming the missing id. Instances only keep the view references
 * they were given.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.view.PromptView;
import mobi.brisatia.moile.sdk.ads.AdsView;
import com.jaltenia.app.R;

/** 列表广告布局绑定实现。 */
public final class AdsListBinding2 {
    public final LinearLayout root;
    public final AdsView adsView;
    public final PromptView promptView;
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public AdsListBinding2(LinearLayout root, AdsView adsView, PromptView promptView, RecyclerView recyclerView, SmartRefreshLayout refreshLayout) {
        this.root = root;
        this.adsView = adsView;
        this.promptView = promptView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
    public LinearLayout getRoot() { return root; }
    /**
     * Lookups run in a fixed order and id is reassigned before each one, so a break out of
     * missingId leaves id set to the first child that was not found, and the remaining children
     * are never searched.
     */
    public static AdsListBinding2 bind(View view) {
        int id;
        missingId: {
            id = R.id.ads_view;
            AdsView adsView = view.findViewById(id);
            if (adsView == null) break missingId;
            id = R.id.prompt_view;
            PromptView promptView = view.findViewById(id);
            if (promptView == null) break missingId;
            id = R.id.recycler_view;
            RecyclerView recyclerView = view.findViewById(id);
            if (recyclerView == null) break missingId;
            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = view.findViewById(id);
            if (refreshLayout == null) break missingId;
            // The root cast runs only after all four children are found, so a root of another type
            // surfaces as a ClassCastException, not as the missing-view error.
            return new AdsListBinding2((LinearLayout) view, adsView, promptView, recyclerView, refreshLayout);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static AdsListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.activity_ads_list2, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
