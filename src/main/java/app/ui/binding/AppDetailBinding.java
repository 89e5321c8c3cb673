/*
 * Binds the views of a detail layout rooted at a NestedScrollView: an AdsView, an AppView, two
 * ImageViews, two LinearLayouts and twelve TextViews, nineteen views in all counting the root.
 * inflate creates the tree and delegates to bind. bind resolves each child in turn and throws on
 * the first one missing, naming its resource. Beyond that lookup, the class holds only the final
 * references it was built with.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.jaltenia.app.view.AppView;

import mobi.brisatia.moile.sdk.ads.AdsView;

public final class AppDetailBinding {
    @NonNull
    public final NestedScrollView rootLayout;

    @NonNull
    public final AdsView adsView;

    @NonNull
    public final AppView appView;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final TextView categoryText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView developerText;

    @NonNull
    public final TextView downloadsText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout leftLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView ratingText;

    @NonNull
    public final LinearLayout rightLayout;

    @NonNull
    public final TextView sizeText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView updatedText;

    @NonNull
    public final TextView versionText;

    /**
     * Twelve parameters share the TextView type, so arguments passed in the wrong order still
     * compile and silently bind a field to another view. bind's call must follow this parameter
     * order exactly, and that order differs from the field order above, for example iconImage
     * comes before bannerImage here.
     */
    public AppDetailBinding(@NonNull NestedScrollView rootLayout, @NonNull AdsView adsView,
            @NonNull AppView appView, @NonNull ImageView iconImage,
            @NonNull ImageView bannerImage, @NonNull LinearLayout leftLayout,
            @NonNull LinearLayout rightLayout, @NonNull TextView nameText,
            @NonNull TextView versionText, @NonNull TextView developerText,
            @NonNull TextView categoryText, @NonNull TextView ratingText,
            @NonNull TextView downloadsText, @NonNull TextView priceText,
            @NonNull TextView updatedText, @NonNull TextView sizeText,
            @NonNull TextView summaryText, @NonNull TextView descriptionText,
            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.adsView = adsView;
        this.appView = appView;
        this.bannerImage = bannerImage;
        this.categoryText = categoryText;
        this.descriptionText = descriptionText;
        this.developerText = developerText;
        this.downloadsText = downloadsText;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.leftLayout = leftLayout;
        this.nameText = nameText;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.rightLayout = rightLayout;
        this.sizeText = sizeText;
        this.summaryText = summaryText;
        this.updatedText = updatedText;
        this.versionText = versionText;
    }

    /**
     * Returns the same view that bind received, which is the top of the tree whether or not
     * inflate attached it to a parent.
     */
    @NonNull
    public NestedScrollView getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AppDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so that it returns the NestedScrollView itself rather
        // than parent. Attaching is then done by hand, and only when the caller asks for it.
        View root = inflater.inflate(2131492949, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppDetailBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            // The same AdsView id is looked up by AdsListBinding, MessageListBinding and
            // RefreshAdsBinding, so removing or renaming it makes bind throw in each of them.
            id = 2131296363;
            AdsView adsView = (AdsView) rootView.findViewById(id);
            if (adsView == null) {
                break missingId;
            }

            id = 2131296367;
            AppView appView = (AppView) rootView.findViewById(id);
            if (appView == null) {
                break missingId;
            }

            // The two ImageView ids are adjacent, 2131296512 and then 2131296513, and are bound to
            // iconImage and bannerImage. Both are cast to ImageView, so a layout that swaps the
            // two ids raises no error here.
            id = 2131296512;
            ImageView iconImage = (ImageView) rootView.findViewById(id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131296513;
            ImageView bannerImage = (ImageView) rootView.findViewById(id);
            if (bannerImage == null) {
                break missingId;
            }

            // Both LinearLayout lookups only check type and presence. findViewById also matches
            // the view it is called on, but the root here is a NestedScrollView, so these must be
            // descendants.
            id = 2131296550;
            LinearLayout leftLayout = (LinearLayout) rootView.findViewById(id);
            if (leftLayout == null) {
                break missingId;
            }

            id = 2131296551;
            LinearLayout rightLayout = (LinearLayout) rootView.findViewById(id);
            if (rightLayout == null) {
                break missingId;
            }

            // The twelve TextView lookups run in ascending id order, from 2131296842 to
            // 2131296853. A layout that lacks several of them reports only the first missing one
            // in this sequence.
            id = 2131296842;
            TextView nameText = (TextView) rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131296843;
            TextView versionText = (TextView) rootView.findViewById(id);
            if (versionText == null) {
                break missingId;
            }

            id = 2131296844;
            TextView developerText = (TextView) rootView.findViewById(id);
            if (developerText == null) {
                break missingId;
            }

            id = 2131296845;
            TextView categoryText = (TextView) rootView.findViewById(id);
            if (categoryText == null) {
                break missingId;
            }

            id = 2131296846;
            TextView ratingText = (TextView) rootView.findViewById(id);
            if (ratingText == null) {
                break missingId;
            }

            id = 2131296847;
            TextView downloadsText = (TextView) rootView.findViewById(id);
            if (downloadsText == null) {
                break missingId;
            }

            id = 2131296848;
            TextView priceText = (TextView) rootView.findViewById(id);
            if (priceText == null) {
                break missingId;
            }

            id = 2131296849;
            TextView updatedText = (TextView) rootView.findViewById(id);
            if (updatedText == null) {
                break missingId;
            }

            id = 2131296850;
            TextView sizeText = (TextView) rootView.findViewById(id);
            if (sizeText == null) {
                break missingId;
            }

            id = 2131296851;
            TextView summaryText = (TextView) rootView.findViewById(id);
            if (summaryText == null) {
                break missingId;
            }

            id = 2131296852;
            TextView descriptionText = (TextView) rootView.findViewById(id);
            if (descriptionText == null) {
                break missingId;
            }

            id = 2131296853;
            TextView footerText = (TextView) rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            // rootView is cast rather than searched, so the layout's top element must be a
            // NestedScrollView. Otherwise this line throws ClassCastException even though every
            // child was found.
            return new AppDetailBinding((NestedScrollView) rootView, adsView, appView, iconImage,
                    bannerImage, leftLayout, rightLayout, nameText, versionText, developerText,
                    categoryText, ratingText, downloadsText, priceText, updatedText, sizeText,
                    summaryText, descriptionText, footerText);
        }
        // getResourceName turns the numeric id into the package-qualified resource name. For
        // example, a missing footer leaves id at 2131296853, the last lookup, and that entry's
        // name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
