/*
 * Binds a LinearLayout root that holds one Button and two TextViews. inflate builds the view
 * first, while bind wraps an existing view, and each child is looked up once and kept in a final
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ButtonBarBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    public ButtonBarBinding(@NonNull LinearLayout rootView, @NonNull Button button,
            @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.button = button;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view by itself. When attachToParent is true the root is
        // added with addView, so parent must then be non-null.
        View root = inflater.inflate(2131492936, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonBarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before the check, so breaking out of this labelled block
        // leaves the first missing ID for the error message below.
        missingId: {
            id = 2131296380;
            Button button = rootView.findViewById(id);
            if (button == null) {
                break missingId;
            }

            id = 2131296814;
            TextView firstText = rootView.findViewById(id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131296815;
            TextView secondText = rootView.findViewById(id);
            if (secondText == null) {
                break missingId;
            }

            return new ButtonBarBinding((LinearLayout) rootView, button, firstText, secondText);
        }
        // getResourceName turns the numeric ID that failed into a readable resource name for the
        // NullPointerException text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
