/*
 * Binds a ScrollView layout holding one ImageView, nine TextViews and a ClickTextView. inflate
 * creates the tree and passes it to bind. bind looks up the eleven children by consecutive numeric
 * IDs, stops at the first one absent, and casts the root to ScrollView only after all of them are
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobi.brisatia.mobile.view.ClickTextView;

public final class ScrollContentBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final ClickTextView actionView;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final TextView extraView;

    @NonNull
    public final TextView footerTwoView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView valueTwoView;

    @NonNull
    public final TextView valueView;

    /**
     * actionView is the last constructor parameter but the first field assigned. Every other
     * argument follows the lookup order in bind, and calls must keep that order because most
     * parameters share the TextView type.
     */
    public ScrollContentBinding(@NonNull ScrollView rootView,
            @NonNull TextView detailView, @NonNull TextView extraView,
            @NonNull TextView footerTwoView, @NonNull TextView footerView,
            @NonNull ImageView iconView, @NonNull TextView labelView,
            @NonNull TextView subtitleView, @NonNull TextView titleView,
            @NonNull TextView valueTwoView, @NonNull TextView valueView,
            @NonNull ClickTextView actionView) {
        this.rootView = rootView;
        this.actionView = actionView;
        this.detailView = detailView;
        this.extraView = extraView;
        this.footerTwoView = footerTwoView;
        this.footerView = footerView;
        this.iconView = iconView;
        this.labelView = labelView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.valueTwoView = valueTwoView;
        this.valueView = valueView;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, parent only shapes the layout params. When true, the root is
        // added via addView, which then requires a non-null parent.
        View root = inflater.inflate(2131492935, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to that view's
        // ID, and the views after it are not searched.
        missingId: {
            id = 2131296803;
            TextView detailView = rootView.findViewById(id);
            if (detailView == null) {
                break missingId;
            }

            id = 2131296804;
            TextView extraView = rootView.findViewById(id);
            if (extraView == null) {
                break missingId;
            }

            id = 2131296805;
            TextView footerTwoView = rootView.findViewById(id);
            if (footerTwoView == null) {
                break missingId;
            }

            id = 2131296806;
            TextView footerView = rootView.findViewById(id);
            if (footerView == null) {
                break missingId;
            }

            id = 2131296807;
            ImageView iconView = rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = 2131296808;
            TextView labelView = rootView.findViewById(id);
            if (labelView == null) {
                break missingId;
            }

            id = 2131296809;
            TextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            id = 2131296810;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131296811;
            TextView valueTwoView = rootView.findViewById(id);
            if (valueTwoView == null) {
                break missingId;
            }

            id = 2131296812;
            TextView valueView = rootView.findViewById(id);
            if (valueView == null) {
                break missingId;
            }

            id = 2131296813;
            // The generic findViewById casts to ClickTextView on assignment, so a view of another
            // class under this ID throws ClassCastException rather than being reported as missing.
            ClickTextView actionView = rootView.findViewById(id);
            if (actionView == null) {
                break missingId;
            }

            // The root must itself be a ScrollView, or this cast throws ClassCastException even
            // though every child was found.
            return new ScrollContentBinding((ScrollView) rootView, detailView, extraView,
                    footerTwoView, footerView, iconView, labelView, subtitleView, titleView,
                    valueTwoView, valueView, actionView);
        }
        // The message names the first missing view, resolved from its ID by getResourceName. For
        // example, if the detail view is absent, its name is reported and nothing else is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
