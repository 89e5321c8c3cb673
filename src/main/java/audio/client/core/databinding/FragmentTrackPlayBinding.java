/*
 * Binds the track playing screen layout. inflate builds the layout and passes it to bind, which
 * looks up ten required children by id and stores them with the root in public final fields. This
 * gives callers direct access to the title, cover, background image, play count, current and total
 * time, the play, previous and next controls and the seek bar. A missing child ends binding with a
 * NullPointerException that names it.
 */
package audio.client.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltenia.app.R;

/** 节目播放页布局绑定实现。 */
public final class FragmentTrackPlayBinding {
    public final FrameLayout root;
    public final ImageView backgroundImage;
    public final ImageView coverImage;
    public final TextView currentTimeText;
    public final TextView durationText;
    public final View nextButton;
    public final ImageView playButton;
    public final TextView playTimesText;
    public final View prevButton;
    public final SeekBar seekBar;
    public final TextView titleText;
    /**
     * Takes the views as given; only bind checks that they exist.
     */
    public FragmentTrackPlayBinding(FrameLayout root, ImageView backgroundImage, ImageView coverImage,
            TextView currentTimeText, TextView durationText, View nextButton, ImageView playButton,
            TextView playTimesText, View prevButton, SeekBar seekBar, TextView titleText) {
        this.root = root;
        this.backgroundImage = backgroundImage;
        this.coverImage = coverImage;
        this.currentTimeText = currentTimeText;
        this.durationText = durationText;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.playTimesText = playTimesText;
        this.prevButton = prevButton;
        this.seekBar = seekBar;
        this.titleText = titleText;
    }
    public FrameLayout getRoot() { return root; }
    /**
     * Every child is required under a FrameLayout root, and the first missing one is named in the
     * exception.
     */
    public static FragmentTrackPlayBinding bind(View view) {
        // Updated before each lookup, so when the block is left by a break it holds the id of the
        // view that was null.
        int id;
        // Labeled block: every null lookup breaks out of it and skips the return, so reaching the
        // return means all ten children were found.
        missingId: {
            // Lookups run in this order, so when several children are missing the first one here
            // is reported, e.g. background_image before seek_bar.
            id = R.id.background_image;
            ImageView backgroundImage = view.findViewById(id);
            if (backgroundImage == null) break missingId;
            id = R.id.cover_image;
            ImageView coverImage = view.findViewById(id);
            if (coverImage == null) break missingId;
            id = R.id.current_time_text;
            TextView currentTimeText = view.findViewById(id);
            if (currentTimeText == null) break missingId;
            id = R.id.duration_text;
            TextView durationText = view.findViewById(id);
            if (durationText == null) break missingId;
            id = R.id.next_button;
            View nextButton = view.findViewById(id);
            if (nextButton == null) break missingId;
            id = R.id.play_button;
            ImageView playButton = view.findViewById(id);
            if (playButton == null) break missingId;
            id = R.id.play_times_text;
            TextView playTimesText = view.findViewById(id);
            if (playTimesText == null) break missingId;
            id = R.id.prev_button;
            View prevButton = view.findViewById(id);
            if (prevButton == null) break missingId;
            id = R.id.seek_bar;
            SeekBar seekBar = view.findViewById(id);
            if (seekBar == null) break missingId;
            id = R.id.title_text;
            TextView titleText = view.findViewById(id);
            if (titleText == null) break missingId;
            // Casting the root throws ClassCastException when the layout's root is not a
            // FrameLayout.
            return new FragmentTrackPlayBinding((FrameLayout) view, backgroundImage, coverImage, currentTimeText,
                    durationText, nextButton, playButton, playTimesText, prevButton, seekBar, titleText);
        }
        // The resource name of the failing id is built only on this error path.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    public static FragmentTrackPlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Inflated unattached so that bind receives the layout root itself; attaching, if asked
        // for, happens on the next line.
        View view = inflater.inflate(R.layout.fragment_track_play, parent, false);
        // With attach true the parent must not be null.
        if (attach) parent.addView(view);
        return bind(view);
    }
}
