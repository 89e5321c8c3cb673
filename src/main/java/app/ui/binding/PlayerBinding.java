/*
 * Binds the player screen layout, a RelativeLayout root with a cover image, a thumbnail, seven row
 * containers, a progress bar and three text views. inflate builds it from activity_player and
 * passes it to bind. bind resolves the children in declaration order and throws at the first
 * missing id. The controls layout is not looked up by id; it is the root itself, so in any binding
 * from bind, root and controlsLayout are the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jaltenia.app.R;

/** 播放界面布局绑定实现。 */
public final class PlayerBinding {
    public final RelativeLayout root;
    public final ImageView coverImage;
    public final ImageView thumbImage;
    /**
     * Same object as root whenever the binding comes from bind, so changes made through either
     * field, such as visibility or padding, affect the whole screen.
     */
    public final RelativeLayout controlsLayout;
    public final LinearLayout rowFirst;
    public final LinearLayout rowSecond;
    public final LinearLayout rowThird;
    public final LinearLayout rowFourth;
    public final LinearLayout rowFifth;
    public final LinearLayout rowSixth;
    public final LinearLayout rowSeventh;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;
    public PlayerBinding(RelativeLayout root, ImageView coverImage, ImageView thumbImage, RelativeLayout controlsLayout, LinearLayout rowFirst, LinearLayout rowSecond, LinearLayout rowThird, LinearLayout rowFourth, LinearLayout rowFifth, LinearLayout rowSixth, LinearLayout rowSeventh, ProgressBar progressBar, TextView titleText, TextView subtitleText, TextView timeText) {
        this.root = root;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.controlsLayout = controlsLayout;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.rowFourth = rowFourth;
        this.rowFifth = rowFifth;
        this.rowSixth = rowSixth;
        this.rowSeventh = rowSeventh;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
    }
    public RelativeLayout getRoot() { return root; }
    public static PlayerBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.cover_image;
            ImageView coverImage = view.findViewById(id);
            if (coverImage == null) break missingId;
            id = R.id.thumb_image;
            ImageView thumbImage = view.findViewById(id);
            if (thumbImage == null) break missingId;
            // 根布局本身即为该布局
            RelativeLayout controlsLayout = (RelativeLayout) view;
            // The root cast above runs after the cover and thumbnail checks but before the rows. A
            // root of another type therefore fails with ClassCastException only once those two
            // images are found.
            id = R.id.player_row_first;
            LinearLayout rowFirst = view.findViewById(id);
            if (rowFirst == null) break missingId;
            id = R.id.player_row_second;
            LinearLayout rowSecond = view.findViewById(id);
            if (rowSecond == null) break missingId;
            id = R.id.player_row_third;
            LinearLayout rowThird = view.findViewById(id);
            if (rowThird == null) break missingId;
            id = R.id.player_row_fourth;
            LinearLayout rowFourth = view.findViewById(id);
            if (rowFourth == null) break missingId;
            id = R.id.player_row_fifth;
            LinearLayout rowFifth = view.findViewById(id);
            if (rowFifth == null) break missingId;
            id = R.id.player_row_sixth;
            LinearLayout rowSixth = view.findViewById(id);
            if (rowSixth == null) break missingId;
            id = R.id.player_row_seventh;
            LinearLayout rowSeventh = view.findViewById(id);
            if (rowSeventh == null) break missingId;
            id = R.id.progress_bar;
            ProgressBar progressBar = view.findViewById(id);
            if (progressBar == null) break missingId;
            id = R.id.title_text;
            TextView titleText = view.findViewById(id);
            if (titleText == null) break missingId;
            id = R.id.subtitle_text;
            TextView subtitleText = view.findViewById(id);
            if (subtitleText == null) break missingId;
            id = R.id.time_text;
            TextView timeText = view.findViewById(id);
            if (timeText == null) break missingId;
            // view is cast again here for root, and both casts yield the same reference, passed as
            // the first and fourth arguments. The seven rows are LinearLayouts passed by position,
            // so their order must match the constructor's parameter order.
            return new PlayerBinding((RelativeLayout) view, coverImage, thumbImage, controlsLayout, rowFirst, rowSecond, rowThird, rowFourth, rowFifth, rowSixth, rowSeventh, progressBar, titleText, subtitleText, timeText);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    /**
     * Inflated detached; a non-null parent is needed only when attach is true, for the addView
     * call.
     */
    public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.activity_player, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
