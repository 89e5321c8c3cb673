/*
 * Binds a layout whose top element is a SmartRefreshLayout holding an AdsView, two ImageViews, a
 * PromptView, a RecyclerView, a NestedScrollView and five TextViews. inflate builds the tree and
 * passes it to bind, which looks up the children in order and throws with the resource name of the
 * first one missing. The refreshLayout field is not found by id; bind reuses the root for it, so
 * rootRefreshLayout and refreshLayout refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import mobi.brisatia.mobile.view.PromptView;
import mobi.brisatia.mobile.view.R;
import mobi.brisatia.moile.sdk.ads.AdsView;

public final class RefreshAdsBinding {
    @NonNull
    public final SmartRefreshLayout rootRefreshLayout;

    @NonNull
    public final AdsView adsView;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final PromptView promptView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView statusText;

    /**
     * Several parameter groups share a type: the two ImageViews, the two SmartRefreshLayouts and
     * the five TextViews at the end. A wrong argument order within a group compiles silently. bind
     * passes the root for both SmartRefreshLayout parameters.
     */
    public RefreshAdsBinding(@NonNull SmartRefreshLayout rootRefreshLayout,
            @NonNull AdsView adsView, @NonNull ImageView coverImage, @NonNull ImageView iconImage,
            @NonNull PromptView promptView, @NonNull RecyclerView recyclerView,
            @NonNull NestedScrollView scrollView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView timeText,
            @NonNull TextView countText, @NonNull TextView statusText) {
        this.rootRefreshLayout = rootRefreshLayout;
        this.adsView = adsView;
        this.coverImage = coverImage;
        this.iconImage = iconImage;
        this.promptView = promptView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.countText = countText;
        this.statusText = statusText;
    }

    /**
     * Returns the root SmartRefreshLayout, the same object stored in refreshLayout when built by
     * bind.
     */
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootRefreshLayout;
    }

    @NonNull
    public static RefreshAdsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Asking the inflater to attach would return parent, so false is passed and the root is
        // attached by hand when requested.
        View root = inflater.inflate(2131492939, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshAdsBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            // This AdsView id is shared with AdsListBinding, AppDetailBinding and
            // MessageListBinding.
            id = 2131296363;
            AdsView adsView = (AdsView) rootView.findViewById(id);
            if (adsView == null) {
                break missingId;
            }

            id = 2131296504;
            ImageView coverImage = (ImageView) rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            // The cover and icon ids are adjacent, 2131296504 and 2131296505, and both are cast to
            // ImageView. Swapping them in the layout raises no error here.
            id = 2131296505;
            ImageView iconImage = (ImageView) rootView.findViewById(id);
            if (iconImage == null) {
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

            // This id comes from the imported R class, the same constant ListPromptBinding and
            // MessageListBinding use.
            id = R.id.scrollView;
            NestedScrollView scrollView = (NestedScrollView) rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }

            // No lookup happens here, so id still holds R.id.scrollView. If rootView is not a
            // SmartRefreshLayout, this cast throws ClassCastException before any TextView lookup
            // runs.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            // The five TextView ids run consecutively from 2131296824 to 2131296828, in the order
            // title, subtitle, time, count, status.
            id = 2131296824;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296825;
            TextView subtitleText = (TextView) rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131296826;
            TextView timeText = (TextView) rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131296827;
            TextView countText = (TextView) rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }

            id = 2131296828;
            TextView statusText = (TextView) rootView.findViewById(id);
            if (statusText == null) {
                break missingId;
            }

            // rootView is cast again for the first argument, so it and the earlier refreshLayout
            // value are one object passed twice.
            return new RefreshAdsBinding((SmartRefreshLayout) rootView, adsView, coverImage,
                    iconImage, promptView, recyclerView, scrollView, refreshLayout, titleText,
                    subtitleText, timeText, countText, statusText);
        }
        // For example, if only the status view is missing, id is 2131296828, the last lookup, and
        // that entry's name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
