/*
 * Binds the edit screen layout: inflate creates it from activity_edit, and bind looks up the input
 * field and the hint text under a LinearLayout root. bind returns a binding only when both exist
 * and otherwise throws with the name of the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.jaltenia.app.R;

/** 编辑页面布局绑定实现。 */
public final class EditBinding {
    public final LinearLayout root;
    public final EditText inputText;
    public final TextView hintText;
    public EditBinding(LinearLayout root, EditText inputText, TextView hintText) {
        this.root = root;
        this.inputText = inputText;
        this.hintText = hintText;
    }
    public LinearLayout getRoot() { return root; }
    public static EditBinding bind(View view) {
        int id;
        missingId: {
            // The input is looked up under edit_input_text, so this binding matches only layouts
            // using that id, not a plain input_text id.
            id = R.id.edit_input_text;
            EditText inputText = view.findViewById(id);
            if (inputText == null) break missingId;
            id = R.id.hint_text;
            TextView hintText = view.findViewById(id);
            if (hintText == null) break missingId;
            return new EditBinding((LinearLayout) view, inputText, hintText);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static EditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.activity_edit, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
