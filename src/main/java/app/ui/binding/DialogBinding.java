/*
 * Binds a dialog layout rooted in a RelativeLayout that holds a title, a message, a list, two
 * LinearLayouts and three buttons. inflate builds the view tree and hands it to bind. bind finds
 * every child by ID, fails on the first one that is absent, and only then builds the binding with
 * the root cast to RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mobi.brisatia.mobile.view.R;

public final class DialogBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final LinearLayout buttonPanel;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final ListView listView;

    @NonNull
    public final TextView messageView;

    @NonNull
    public final Button thirdButton;

    @NonNull
    public final TextView titleView;

    /**
     * Parameters arrive in lookup order, not field order, and are renamed when stored: button
     * becomes firstButton, linearLayout becomes secondLayout, buttonSecond becomes secondButton,
     * neutralButton becomes thirdButton, message becomes messageView and title becomes titleView.
     */
    public DialogBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout buttonPanel,
            @NonNull Button button, @NonNull LinearLayout linearLayout,
            @NonNull Button buttonSecond, @NonNull ListView listView, @NonNull TextView message,
            @NonNull Button neutralButton, @NonNull TextView title) {
        this.rootView = rootView;
        this.buttonPanel = buttonPanel;
        this.firstButton = button;
        this.secondLayout = linearLayout;
        this.secondButton = buttonSecond;
        this.listView = listView;
        this.messageView = message;
        this.thirdButton = neutralButton;
        this.titleView = title;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the inflated root can take layout params from it. Attaching
        // happens through addView, which needs parent to be non-null.
        View root = inflater.inflate(2131492938, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBinding bind(@NonNull View rootView) {
        int id;
        // The checks run in a fixed order and stop at the first miss, so when several views are
        // absent only the earliest one in this sequence is reported.
        missingId: {
            id = 2131296438;
            LinearLayout buttonPanel = rootView.findViewById(id);
            if (buttonPanel == null) {
                break missingId;
            }

            // This one ID comes from the imported R class rather than a numeric literal.
            id = R.id.dialog_common_center;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = 2131296440;
            LinearLayout linearLayout = rootView.findViewById(id);
            if (linearLayout == null) {
                break missingId;
            }

            id = 2131296441;
            Button buttonSecond = rootView.findViewById(id);
            if (buttonSecond == null) {
                break missingId;
            }

            id = 2131296442;
            ListView listView = rootView.findViewById(id);
            if (listView == null) {
                break missingId;
            }

            id = 2131296443;
            TextView message = rootView.findViewById(id);
            if (message == null) {
                break missingId;
            }

            id = 2131296444;
            Button neutralButton = rootView.findViewById(id);
            if (neutralButton == null) {
                break missingId;
            }

            id = 2131296445;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // The root is cast only after all eight lookups pass. A root of another type fails
            // here with ClassCastException, not with the missing-view error.
            return new DialogBinding((RelativeLayout) rootView, buttonPanel, button, linearLayout,
                    buttonSecond, listView, message, neutralButton, title);
        }
        // id still holds the ID that failed, which getResourceName turns into a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
