/*
 * Wraps a search bar layout whose root view is itself the search field. bind therefore looks up no
 * children, and both fields hold that one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltenia.app.view.SearchEditText;

public final class SearchBarBinding {
    @NonNull
    public final SearchEditText rootView;

    @NonNull
    public final SearchEditText editText;

    public SearchBarBinding(@NonNull SearchEditText rootView, @NonNull SearchEditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @NonNull
    public SearchEditText getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attachment.
     */
    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so a parent can supply layout parameters. It is attached only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(2131492979, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is cast directly, so a layout whose root is not a SearchEditText throws
        // ClassCastException.
        SearchEditText editText = (SearchEditText) rootView;

        return new SearchBarBinding((SearchEditText) rootView, editText);
    }
}
