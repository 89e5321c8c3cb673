/*
 * Binds the list layout, a RelativeLayout root with a RecyclerView, an icon and an empty-state
 * text. inflate builds it from view_recycler_view and passes it to bind, which requires all three
 * children and throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.jaltenia.app.R;

/** 列表布局绑定实现。 */
public final class RecyclerBinding {
    public final RelativeLayout root;
    public final RelativeLayout rootLayout;
    public final RecyclerView listView;
    public final ImageView iconView;
    public final TextView emptyText;
    public RecyclerBinding(RelativeLayout root, RelativeLayout rootLayout, RecyclerView listView, ImageView iconView, TextView emptyText) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.iconView = iconView;
        this.emptyText = emptyText;
    }
    public RelativeLayout getRoot() { return root; }
    public static RecyclerBinding bind(View view) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // even when every child is present.
        RelativeLayout rootLayout = (RelativeLayout) view;
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView listView = view.findViewById(id);
            if (listView == null) break missingId;
            id = R.id.icon_view;
            ImageView iconView = view.findViewById(id);
            if (iconView == null) break missingId;
            id = R.id.empty_text;
            TextView emptyText = view.findViewById(id);
            if (emptyText == null) break missingId;
            // The same root reference fills both root and rootLayout, so the two fields are always
            // identical in a binding from bind.
            return new RecyclerBinding(rootLayout, rootLayout, listView, iconView, emptyText);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.view_recycler_view, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
