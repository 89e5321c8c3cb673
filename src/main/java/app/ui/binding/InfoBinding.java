/*
 * Binds a LinearLayout root and five TextViews found by id beneath it. inflate builds the tree and
 * hands it to bind. bind checks detail, footer, subtitle, title and value in that order and throws
 * at the first one missing, naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class InfoBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    /**
     * All five views share the TextView type, so the compiler cannot catch arguments passed out of
     * order. bind passes them in the same order as this signature.
     */
    public InfoBinding(@NonNull LinearLayout rootLayout, @NonNull TextView detailText,
            @NonNull TextView footerText, @NonNull TextView subtitleText,
            @NonNull TextView titleText, @NonNull TextView valueText) {
        this.rootLayout = rootLayout;
        this.detailText = detailText;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static InfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater returns parent when told to attach, so false is passed and the LinearLayout
        // root is attached by hand afterward when requested.
        View root = inflater.inflate(2131492948, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            // The five ids run consecutively from 2131296836 to 2131296840, in the same order as
            // the fields they fill.
            id = 2131296836;
            TextView detailText = (TextView) rootView.findViewById(id);
            if (detailText == null) {
                break missingId;
            }

            id = 2131296837;
            TextView footerText = (TextView) rootView.findViewById(id);
            if (footerText == null) {
                break missingId;
            }

            id = 2131296838;
            TextView subtitleText = (TextView) rootView.findViewById(id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131296839;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131296840;
            TextView valueText = (TextView) rootView.findViewById(id);
            if (valueText == null) {
                break missingId;
            }

            // Casting rootView requires the layout's top element to be a LinearLayout, or
            // ClassCastException is thrown here.
            return new InfoBinding((LinearLayout) rootView, detailText, footerText, subtitleText,
                    titleText, valueText);
        }
        // For example, with detail and footer present and subtitle absent, id is 2131296838 at the
        // break, and the message carries that entry's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
