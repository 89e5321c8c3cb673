/*
 * Binds a LinearLayout-rooted control layout made of seven ImageViews, a SeekBar, an inner
 * LinearLayout and three TextViews. inflate inflates the tree and passes it to bind. bind looks up
 * the twelve children in ascending id order, image views first, and throws at the first missing
 * one with its resource name. The resulting object holds only the references; no listeners or view
 * state are set here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PlayerControlBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout controlsLayout;

    @NonNull
    public final ImageView favoriteButton;

    @NonNull
    public final ImageView moreButton;

    @NonNull
    public final ImageView nextButton;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final ImageView prevButton;

    @NonNull
    public final ImageView repeatButton;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final ImageView shuffleButton;

    /**
     * The seven ImageView parameters come first and all share one type, so the compiler cannot
     * catch a wrong argument order. bind passes them as favorite, more, next, play, prev, repeat,
     * shuffle, matching its lookup order rather than the field order.
     */
    public PlayerControlBinding(@NonNull LinearLayout rootLayout,
            @NonNull ImageView favoriteButton, @NonNull ImageView moreButton,
            @NonNull ImageView nextButton, @NonNull ImageView playButton,
            @NonNull ImageView prevButton, @NonNull ImageView repeatButton,
            @NonNull ImageView shuffleButton, @NonNull SeekBar seekBar,
            @NonNull LinearLayout controlsLayout, @NonNull TextView progressText,
            @NonNull TextView timeText, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.progressText = progressText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.controlsLayout = controlsLayout;
        this.favoriteButton = favoriteButton;
        this.moreButton = moreButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.prevButton = prevButton;
        this.repeatButton = repeatButton;
        this.seekBar = seekBar;
        this.shuffleButton = shuffleButton;
    }

    /**
     * Returns the LinearLayout that bind cast, which is the top of the inflated tree.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False keeps the inflater from returning parent, so bind receives the LinearLayout root;
        // attaching follows only when requested.
        View root = inflater.inflate(2131492950, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerControlBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error message.
        int id;
        missingId: {
            // The ImageView ids are 2131296507 and then 2131296514 through 2131296519. Each is
            // cast to ImageView, so a layout that swaps two of these ids binds the fields to the
            // wrong views without any error.
            id = 2131296507;
            ImageView favoriteButton = (ImageView) rootView.findViewById(id);
            if (favoriteButton == null) {
                break missingId;
            }

            id = 2131296514;
            ImageView moreButton = (ImageView) rootView.findViewById(id);
            if (moreButton == null) {
                break missingId;
            }

            id = 2131296515;
            ImageView nextButton = (ImageView) rootView.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            id = 2131296516;
            ImageView playButton = (ImageView) rootView.findViewById(id);
            if (playButton == null) {
                break missingId;
            }

            id = 2131296517;
            ImageView prevButton = (ImageView) rootView.findViewById(id);
            if (prevButton == null) {
                break missingId;
            }

            id = 2131296518;
            ImageView repeatButton = (ImageView) rootView.findViewById(id);
            if (repeatButton == null) {
                break missingId;
            }

            id = 2131296519;
            ImageView shuffleButton = (ImageView) rootView.findViewById(id);
            if (shuffleButton == null) {
                break missingId;
            }

            // The SeekBar id directly follows the last ImageView id. The cast throws
            // ClassCastException if the view found is of an unrelated class.
            id = 2131296520;
            SeekBar seekBar = (SeekBar) rootView.findViewById(id);
            if (seekBar == null) {
                break missingId;
            }

            // findViewById also matches the view it is called on, so this lookup would return the
            // root itself if the root carried this id; otherwise it finds a nested LinearLayout.
            id = 2131296552;
            LinearLayout controlsLayout = (LinearLayout) rootView.findViewById(id);
            if (controlsLayout == null) {
                break missingId;
            }

            // The three TextView checks come last, so a layout missing both an ImageView and a
            // TextView reports only the ImageView.
            id = 2131296830;
            TextView progressText = (TextView) rootView.findViewById(id);
            if (progressText == null) {
                break missingId;
            }

            id = 2131296854;
            TextView timeText = (TextView) rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }

            id = 2131296857;
            TextView titleText = (TextView) rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            // Casting rootView requires the top element to be a LinearLayout.
            return new PlayerControlBinding((LinearLayout) rootView, favoriteButton, moreButton,
                    nextButton, playButton, prevButton, repeatButton, shuffleButton, seekBar,
                    controlsLayout, progressText, timeText, titleText);
        }
        // For example, if every view but the title is present, id is 2131296857, the last lookup,
        // and that entry's name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
