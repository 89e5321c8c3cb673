/*
 * Binds the comment input bar layout. inflate builds the layout and passes its root to bind, which
 * looks up twelve required children by id. bind hands them, with the root, to the constructor,
 * which stores them as public final fields. Callers then reach the input box, face pane, face
 * toggle, praise and favorite controls and the send button through these fields instead of
 * repeated lookups. A missing child stops binding with a NullPointerException.
 */
package audio.client.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltenia.app.R;
import com.jaltenia.app.view.face.FacePaneView;

/** 评论输入栏布局绑定实现。 */
public final class FragmentTrackInteractBinding {
    /**
     * The inflated root itself, also returned by getRoot.
     */
    public final LinearLayout root;
    public final View actionBar;
    public final View contentLayout;
    public final View faceLayout;
    public final FacePaneView facePane;
    public final ImageView faceToggle;
    public final View favoriteIcon;
    public final TextView favoriteText;
    public final EditText inputEdit;
    public final View inputLayout;
    public final View praiseIcon;
    public final TextView praiseText;
    public final View sendButton;
    /**
     * Stores the views exactly as given, with no checks; bind is the path that makes sure none of
     * them is null.
     */
    public FragmentTrackInteractBinding(LinearLayout root, View actionBar, View contentLayout, View faceLayout,
            FacePaneView facePane, ImageView faceToggle, View favoriteIcon, TextView favoriteText, EditText inputEdit,
            View inputLayout, View praiseIcon, TextView praiseText, View sendButton) {
        this.root = root;
        this.actionBar = actionBar;
        this.contentLayout = contentLayout;
        this.faceLayout = faceLayout;
        this.facePane = facePane;
        this.faceToggle = faceToggle;
        this.favoriteIcon = favoriteIcon;
        this.favoriteText = favoriteText;
        this.inputEdit = inputEdit;
        this.inputLayout = inputLayout;
        this.praiseIcon = praiseIcon;
        this.praiseText = praiseText;
        this.sendButton = sendButton;
    }
    public LinearLayout getRoot() { return root; }
    /**
     * Every child is required under a LinearLayout root, and the first missing one is named in the
     * exception.
     */
    public static FragmentTrackInteractBinding bind(View view) {
        // Set before each lookup, so after a break it still holds the id of the child that was not
        // found.
        int id;
        // Every null lookup breaks out of this labeled block and skips the return. The code after
        // the block therefore runs only for a missing view. Because lookups run in the order
        // below, when several children are missing the first one in this order is reported, e.g.
        // action_bar before send_button.
        missingId: {
            id = R.id.action_bar;
            View actionBar = view.findViewById(id);
            if (actionBar == null) break missingId;
            id = R.id.content_layout;
            View contentLayout = view.findViewById(id);
            if (contentLayout == null) break missingId;
            id = R.id.face_layout;
            View faceLayout = view.findViewById(id);
            if (faceLayout == null) break missingId;
            id = R.id.face_pane;
            FacePaneView facePane = view.findViewById(id);
            if (facePane == null) break missingId;
            id = R.id.face_toggle;
            ImageView faceToggle = view.findViewById(id);
            if (faceToggle == null) break missingId;
            id = R.id.favorite_icon;
            View favoriteIcon = view.findViewById(id);
            if (favoriteIcon == null) break missingId;
            id = R.id.favorite_text;
            TextView favoriteText = view.findViewById(id);
            if (favoriteText == null) break missingId;
            id = R.id.input_edit;
            EditText inputEdit = view.findViewById(id);
            if (inputEdit == null) break missingId;
            id = R.id.input_layout;
            View inputLayout = view.findViewById(id);
            if (inputLayout == null) break missingId;
            id = R.id.praise_icon;
            View praiseIcon = view.findViewById(id);
            if (praiseIcon == null) break missingId;
            id = R.id.praise_text;
            TextView praiseText = view.findViewById(id);
            if (praiseText == null) break missingId;
            id = R.id.send_button;
            View sendButton = view.findViewById(id);
            if (sendButton == null) break missingId;
            // The root is cast, so a view that is not a LinearLayout throws ClassCastException
            // even when every child was found.
            return new FragmentTrackInteractBinding((LinearLayout) view, actionBar, contentLayout, faceLayout, facePane,
                    faceToggle, favoriteIcon, favoriteText, inputEdit, inputLayout, praiseIcon, praiseText, sendButton);
        }
        // Turns the numeric id into its resource name, so a missing face pane is reported by a
        // name ending in id/face_pane rather than a bare number.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static FragmentTrackInteractBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflates with attach false so that bind receives the layout's own root; inflating
        // attached would return the parent instead.
        View view = inflater.inflate(R.layout.fragment_track_interact, parent, false);
        // Attaching by hand keeps the attach option; parent must not be null when attach is true.
        if (attach) parent.addView(view);
        return bind(view);
    }
}
