/*
 * Binds a ScrollView root to its single required text view. inflate builds the layout from
 * fragment_scroll_text and passes it to bind, which throws naming content_text when that child is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jaltenia.app.R;

/** 滚动文本布局绑定实现。 */
public final class ScrollTextBinding {
    public final ScrollView root;
    public final TextView contentText;
    public ScrollTextBinding(ScrollView root, TextView contentText) {
        this.root = root;
        this.contentText = contentText;
    }
    public ScrollView getRoot() { return root; }
    public static ScrollTextBinding bind(View view) {
        // With only one child there is no labeled block or id variable, so the same resource id is
        // written again in the error path.
        TextView contentText = view.findViewById(R.id.content_text);
        if (contentText == null) {
            String resourceName = view.getResources().getResourceName(R.id.content_text);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ScrollTextBinding((ScrollView) view, contentText);
    }
    public static ScrollTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.fragment_scroll_text, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
