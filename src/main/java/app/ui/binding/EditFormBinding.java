/*
 * Binds a ScrollView-rooted form made of one Button, two EditTexts and a TextView, all found by id
 * under the root. inflate creates the tree and passes it to bind. bind throws with the missing
 * view's resource name if any of the four is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class EditFormBinding {
    @NonNull
    public final ScrollView rootLayout;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final EditText secondInputText;

    @NonNull
    public final TextView resultText;

    /**
     * inputText and secondInputText share a type, so exchanging these two arguments compiles but
     * swaps which view each field refers to. bind passes the view with the lower id first.
     */
    public EditFormBinding(@NonNull ScrollView rootLayout, @NonNull Button actionButton,
            @NonNull EditText inputText, @NonNull EditText secondInputText,
            @NonNull TextView resultText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.inputText = inputText;
        this.secondInputText = secondInputText;
        this.resultText = resultText;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootLayout;
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done separately below so that root is the inflated ScrollView; asking the
        // inflater to attach would make it return parent instead.
        View root = inflater.inflate(2131492944, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditFormBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            id = 2131296381;
            Button actionButton = (Button) rootView.findViewById(id);
            if (actionButton == null) {
                break missingId;
            }

            // The EditText and result ids are consecutive, from 2131296453 to 2131296455. The
            // Button is checked first, so if it is absent its id is the one reported, even when
            // these views are missing too.
            id = 2131296453;
            EditText inputText = (EditText) rootView.findViewById(id);
            if (inputText == null) {
                break missingId;
            }

            id = 2131296454;
            EditText secondInputText = (EditText) rootView.findViewById(id);
            if (secondInputText == null) {
                break missingId;
            }

            id = 2131296455;
            TextView resultText = (TextView) rootView.findViewById(id);
            if (resultText == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ScrollView, or ClassCastException
            // is thrown after all lookups passed.
            return new EditFormBinding((ScrollView) rootView, actionButton, inputText,
                    secondInputText, resultText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
