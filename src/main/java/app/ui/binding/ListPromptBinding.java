/*
 * Binds ten views of a RelativeLayout-rooted layout: two ImageViews, two FrameLayouts, a divider
 * held as a plain View, a PromptView, a RecyclerView, a NestedScrollView and a SmartRefreshLayout.
 * inflate builds the tree and passes it to bind, which looks up the nine children in a fixed order
 * and throws with the missing view's resource name at the first gap. The prompt, list and refresh
 * ids are the same values other bindings here look up, and the scroll view's id comes from an
 * imported R class rather than a literal.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.view.PromptView;
import mobi.brisatia.mobile.view.R;

public final class ListPromptBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View divider;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FrameLayout overlayLayout;

    @NonNull
    public final PromptView promptView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * This parameter order puts frameLayout before divider and scrollView before refreshLayout,
     * unlike the field order. iconImage and imageView share a type, as do frameLayout and
     * overlayLayout, so swapping either pair compiles but binds the wrong views.
     */
    public ListPromptBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView iconImage,
            @NonNull ImageView imageView, @NonNull FrameLayout frameLayout,
            @NonNull View divider, @NonNull FrameLayout overlayLayout,
            @NonNull PromptView promptView, @NonNull RecyclerView recyclerView,
            @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout refreshLayout) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.imageView = imageView;
        this.divider = divider;
        this.frameLayout = frameLayout;
        this.overlayLayout = overlayLayout;
        this.promptView = promptView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ListPromptBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the RelativeLayout root that bind casts; the
        // optional attach happens next.
        View root = inflater.inflate(2131492942, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPromptBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            id = 2131296506;
            ImageView iconImage = (ImageView) rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131296509;
            ImageView imageView = (ImageView) rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131296549;
            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
            if (frameLayout == null) {
                break missingId;
            }

            id = 2131296565;
            // There is no cast here, so a view of any class with this id satisfies the lookup;
            // only its presence is checked.
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = 2131296566;
            FrameLayout overlayLayout = (FrameLayout) rootView.findViewById(id);
            if (overlayLayout == null) {
                break missingId;
            }

            id = 2131296712;
            PromptView promptView = (PromptView) rootView.findViewById(id);
            if (promptView == null) {
                break missingId;
            }

            id = 2131296719;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // This id is read from the imported R class instead of being a literal.
            // MessageListBinding and RefreshAdsBinding use the same constant, so all three depend
            // on that class's value.
            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            // The same SmartRefreshLayout id is used by AdsListBinding and MessageListBinding.
            // Here it must be a descendant of a RelativeLayout root.
            id = 2131296760;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The cast requires the top element to be a RelativeLayout.
            return new ListPromptBinding((RelativeLayout) rootView, iconImage, imageView,
                    frameLayout, divider, overlayLayout, promptView, recyclerView, scrollView,
                    refreshLayout);
        }
        // For example, if everything up to the RecyclerView exists but the scroll view does not,
        // id equals R.id.scrollView, and that resource's name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
