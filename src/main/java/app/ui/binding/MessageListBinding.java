/*
 * Binds a FrameLayout-rooted layout holding an AdsView, a MessageBar, a PromptView, two
 * RecyclerViews, a NestedScrollView and a SmartRefreshLayout. inflate creates the tree and
 * delegates to bind, which resolves the seven children in order and throws with the name of the
 * first one it cannot find. Several of these ids are also looked up by the other bindings in this
 * package, so removing or renaming one breaks bind in each binding that uses it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltenia.app.view.MessageBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.view.PromptView;
import mobi.brisatia.mobile.view.R;
import mobi.brisatia.moile.sdk.ads.AdsView;

public final class MessageListBinding {
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final AdsView adsView;

    @NonNull
    public final MessageBar messageBar;

    @NonNull
    public final PromptView promptView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final RecyclerView secondRecyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * recyclerView and secondRecyclerView have the same type, so exchanging these arguments
     * compiles silently. bind passes the view with the lower id first.
     */
    public MessageListBinding(@NonNull FrameLayout rootLayout, @NonNull AdsView adsView,
            @NonNull MessageBar messageBar, @NonNull PromptView promptView,
            @NonNull RecyclerView recyclerView, @NonNull RecyclerView secondRecyclerView,
            @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.adsView = adsView;
        this.messageBar = messageBar;
        this.promptView = promptView;
        this.recyclerView = recyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static MessageListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not asked to attach, since it would then return parent instead of the
        // FrameLayout root that bind expects.
        View root = inflater.inflate(2131492943, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MessageListBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            id = 2131296363;
            AdsView adsView = (AdsView) rootView.findViewById(id);
            if (adsView == null) {
                break missingId;
            }

            id = 2131296652;
            MessageBar messageBar = (MessageBar) rootView.findViewById(id);
            if (messageBar == null) {
                break missingId;
            }

            id = 2131296712;
            PromptView promptView = (PromptView) rootView.findViewById(id);
            if (promptView == null) {
                break missingId;
            }

            // The two RecyclerView ids are consecutive, 2131296719 and then 2131296720. The first
            // is the same id that ListPromptBinding and RefreshAdsBinding bind as their only
            // RecyclerView.
            id = 2131296719;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131296720;
            RecyclerView secondRecyclerView = (RecyclerView) rootView.findViewById(id);
            if (secondRecyclerView == null) {
                break missingId;
            }

            // This id is taken from the imported R class, as in ListPromptBinding and
            // RefreshAdsBinding.
            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            id = 2131296760;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a FrameLayout, or
            // ClassCastException is thrown after all seven lookups passed.
            return new MessageListBinding((FrameLayout) rootView, adsView, messageBar, promptView,
                    recyclerView, secondRecyclerView, scrollView, refreshLayout);
        }
        // For example, if only the MessageBar is absent, id holds 2131296652 when the block is
        // left, because the AdsView check before it passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
