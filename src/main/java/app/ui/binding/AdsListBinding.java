/*
 * Holds direct references to the views of one inflated layout: a LinearLayout root with an
 * AdsView, a ListView, a PromptView and a SmartRefreshLayout beneath it. inflate builds the view
 * tree and hands it to bind, and bind can also be called on a tree that already exists. bind looks
 * up each child by id in a fixed order and throws at the first one it cannot find, so an instance
 * returned by inflate or bind has all five references filled.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.view.PromptView;
import mobi.brisatia.moile.sdk.ads.AdsView;

public final class AdsListBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AdsView adsView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final PromptView promptView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Stores the references as given, with no checks of its own; only bind verifies that each view
     * was found.
     */
    public AdsListBinding(@NonNull LinearLayout rootLayout, @NonNull AdsView adsView,
            @NonNull ListView listView, @NonNull PromptView promptView,
            @NonNull SmartRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.adsView = adsView;
        this.listView = listView;
        this.promptView = promptView;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AdsListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, because LayoutInflater returns the parent instead of
        // the inflated view when asked to attach, and bind needs the layout's own root; parent
        // still supplies the root's layout params.
        View root = inflater.inflate(2131492947, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdsListBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            id = 2131296363;
            AdsView adsView = (AdsView) rootView.findViewById(id);
            if (adsView == null) {
                break missingId;
            }

            id = 2131296582;
            ListView listView = (ListView) rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = 2131296712;
            PromptView promptView = (PromptView) rootView.findViewById(id);
            if (promptView == null) {
                break missingId;
            }

            id = 2131296760;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The root is cast, not looked up, so a root that is not a LinearLayout throws
            // ClassCastException here even after all four lookups succeeded.
            return new AdsListBinding((LinearLayout) rootView, adsView, listView, promptView,
                    refreshLayout);
        }
        // For example, if the AdsView and ListView are found but the PromptView is not, id still
        // holds 2131296712, so the message names that view's resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
