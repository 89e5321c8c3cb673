/*
 * Binds a RelativeLayout-rooted layout that holds a GalleryViewPager and a title TextView. bind
 * looks up those two by id. contentLayout is not looked up but is taken to be the root itself, so
 * it and rootLayout refer to the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobi.brisatia.mobile.view.touchgallery.GalleryViewPager;

public final class GalleryBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final GalleryViewPager galleryPager;

    @NonNull
    public final TextView titleText;

    /**
     * Direct callers must follow this parameter order, in which galleryPager comes before
     * contentLayout, unlike the field order.
     */
    public GalleryBinding(@NonNull RelativeLayout rootLayout,
            @NonNull GalleryViewPager galleryPager, @NonNull RelativeLayout contentLayout,
            @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.galleryPager = galleryPager;
        this.titleText = titleText;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static GalleryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the RelativeLayout itself for bind to cast; the
        // parent, if given, only supplies layout params until it is added below.
        View root = inflater.inflate(2131492940, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            id = 2131296481;
            GalleryViewPager galleryPager = (GalleryViewPager) rootView.findViewById(id);
            if (galleryPager == null) {
                break missingId;
            }

            // No lookup happens for this view, so id keeps the pager's id. If rootView is not a
            // RelativeLayout, this cast throws ClassCastException before titleText is ever
            // checked.
            RelativeLayout contentLayout = (RelativeLayout) rootView;

            id = 2131296831;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new GalleryBinding((RelativeLayout) rootView, galleryPager, contentLayout,
                    titleText);
        }
        // Only a missing pager or title can reach this point, so the message names one of those
        // two ids.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
