/*
 * Binds the face editing layout, a LinearLayout root with fifteen required children: a text input,
 * a face pane, five icons, five item containers and three labels. inflate builds the layout from
 * activity_face_edit and passes it to bind. bind checks each id in the order the fields are
 * declared and stops at the first one it cannot find. Every binding that bind returns therefore
 * has all fields non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltenia.app.view.face.FacePaneView;
import com.jaltenia.app.R;

/** 表情编辑布局绑定实现。 */
public final class FaceEditBinding {
    public final LinearLayout root;
    public final EditText inputText;
    /**
     * findViewById's generic result is cast to this type at assignment, so a face_pane view of any
     * other class throws ClassCastException rather than the missing-view error.
     */
    public final FacePaneView facePane;
    public final ImageView faceOneIcon;
    public final ImageView faceTwoIcon;
    public final ImageView faceThreeIcon;
    public final ImageView faceFourIcon;
    public final ImageView faceFiveIcon;
    public final LinearLayout itemFirst;
    public final LinearLayout itemSecond;
    public final LinearLayout itemThird;
    public final LinearLayout itemFourth;
    public final LinearLayout itemFifth;
    public final TextView labelFirst;
    public final TextView labelSecond;
    public final TextView labelThird;
    public FaceEditBinding(LinearLayout root, EditText inputText, FacePaneView facePane, ImageView faceOneIcon, ImageView faceTwoIcon, ImageView faceThreeIcon, ImageView faceFourIcon, ImageView faceFiveIcon, LinearLayout itemFirst, LinearLayout itemSecond, LinearLayout itemThird, LinearLayout itemFourth, LinearLayout itemFifth, TextView labelFirst, TextView labelSecond, TextView labelThird) {
        this.root = root;
        this.inputText = inputText;
        this.facePane = facePane;
        this.faceOneIcon = faceOneIcon;
        this.faceTwoIcon = faceTwoIcon;
        this.faceThreeIcon = faceThreeIcon;
        this.faceFourIcon = faceFourIcon;
        this.faceFiveIcon = faceFiveIcon;
        this.itemFirst = itemFirst;
        this.itemSecond = itemSecond;
        this.itemThird = itemThird;
        this.itemFourth = itemFourth;
        this.itemFifth = itemFifth;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
    }
    public LinearLayout getRoot() { return root; }
    /**
     * The id variable tracks the current lookup. For example, a layout lacking only label_third
     * passes fourteen checks and then throws with label_third's resource name.
     */
    public static FaceEditBinding bind(View view) {
        int id;
        missingId: {
            // This binding expects the input under input_text, unlike the edit screen's
            // edit_input_text id.
            id = R.id.input_text;
            EditText inputText = view.findViewById(id);
            if (inputText == null) break missingId;
            id = R.id.face_pane;
            FacePaneView facePane = view.findViewById(id);
            if (facePane == null) break missingId;
            id = R.id.face_one_icon;
            ImageView faceOneIcon = view.findViewById(id);
            if (faceOneIcon == null) break missingId;
            id = R.id.face_two_icon;
            ImageView faceTwoIcon = view.findViewById(id);
            if (faceTwoIcon == null) break missingId;
            id = R.id.face_three_icon;
            ImageView faceThreeIcon = view.findViewById(id);
            if (faceThreeIcon == null) break missingId;
            id = R.id.face_four_icon;
            ImageView faceFourIcon = view.findViewById(id);
            if (faceFourIcon == null) break missingId;
            id = R.id.face_five_icon;
            ImageView faceFiveIcon = view.findViewById(id);
            if (faceFiveIcon == null) break missingId;
            id = R.id.item_first;
            LinearLayout itemFirst = view.findViewById(id);
            if (itemFirst == null) break missingId;
            id = R.id.item_second;
            LinearLayout itemSecond = view.findViewById(id);
            if (itemSecond == null) break missingId;
            id = R.id.item_third;
            LinearLayout itemThird = view.findViewById(id);
            if (itemThird == null) break missingId;
            id = R.id.item_fourth;
            LinearLayout itemFourth = view.findViewById(id);
            if (itemFourth == null) break missingId;
            id = R.id.item_fifth;
            LinearLayout itemFifth = view.findViewById(id);
            if (itemFifth == null) break missingId;
            id = R.id.label_first;
            TextView labelFirst = view.findViewById(id);
            if (labelFirst == null) break missingId;
            id = R.id.label_second;
            TextView labelSecond = view.findViewById(id);
            if (labelSecond == null) break missingId;
            id = R.id.label_third;
            TextView labelThird = view.findViewById(id);
            if (labelThird == null) break missingId;
            // The three groups of same-typed views are passed by position, so swapping two icons,
            // items or labels here compiles yet wires the wrong view to a field.
            return new FaceEditBinding((LinearLayout) view, inputText, facePane, faceOneIcon, faceTwoIcon, faceThreeIcon, faceFourIcon, faceFiveIcon, itemFirst, itemSecond, itemThird, itemFourth, itemFifth, labelFirst, labelSecond, labelThird);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static FaceEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // attach is honoured by a separate addView call after inflation, which requires a non-null
        // parent whenever attach is true.
        View view = inflater.inflate(R.layout.activity_face_edit, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
