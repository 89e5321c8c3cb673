/*
 * Binds the audio player layout, whose root is a FrameLayout, to eleven typed child references:
 * cover art, four more image views, a seek bar, a controls container and four text views. inflate
 * builds the layout from view_audio_player and hands it to bind. bind resolves the children one by
 * one and either returns a complete binding or throws, naming the first id it could not find.
 * Instances share nothing beyond the view objects each one references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jaltenia.app.R;

/** 音频播放布局绑定实现。 */
public final class AudioPlayerBinding {
    public final FrameLayout root;
    public final ImageView artImage;
    public final ImageView prevButton;
    public final ImageView playButton;
    public final ImageView nextButton;
    public final ImageView moreButton;
    public final SeekBar seekBar;
    public final LinearLayout controlsLayout;
    public final TextView titleText;
    public final TextView artistText;
    public final TextView currentTimeText;
    public final TextView totalTimeText;
    public AudioPlayerBinding(FrameLayout root, ImageView artImage, ImageView prevButton, ImageView playButton, ImageView nextButton, ImageView moreButton, SeekBar seekBar, LinearLayout controlsLayout, TextView titleText, TextView artistText, TextView currentTimeText, TextView totalTimeText) {
        this.root = root;
        this.artImage = artImage;
        this.prevButton = prevButton;
        this.playButton = playButton;
        this.nextButton = nextButton;
        this.moreButton = moreButton;
        this.seekBar = seekBar;
        this.controlsLayout = controlsLayout;
        this.titleText = titleText;
        this.artistText = artistText;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
    }
    public FrameLayout getRoot() { return root; }
    /**
     * Example: if art_image and prev_button are present but play_button is absent, id is left at
     * R.id.play_button when the break runs, and the message ends with that id's resource name in
     * package:id/play_button form.
     */
    public static AudioPlayerBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.art_image;
            ImageView artImage = view.findViewById(id);
            if (artImage == null) break missingId;
            id = R.id.prev_button;
            ImageView prevButton = view.findViewById(id);
            if (prevButton == null) break missingId;
            id = R.id.play_button;
            ImageView playButton = view.findViewById(id);
            if (playButton == null) break missingId;
            id = R.id.next_button;
            ImageView nextButton = view.findViewById(id);
            if (nextButton == null) break missingId;
            id = R.id.more_button;
            ImageView moreButton = view.findViewById(id);
            if (moreButton == null) break missingId;
            id = R.id.seek_bar;
            SeekBar seekBar = view.findViewById(id);
            if (seekBar == null) break missingId;
            id = R.id.controls_layout;
            LinearLayout controlsLayout = view.findViewById(id);
            if (controlsLayout == null) break missingId;
            // The title field is resolved from audio_title_text rather than an id matching the
            // field name, so renaming that id in the layout must be mirrored here.
            id = R.id.audio_title_text;
            TextView titleText = view.findViewById(id);
            if (titleText == null) break missingId;
            id = R.id.artist_text;
            TextView artistText = view.findViewById(id);
            if (artistText == null) break missingId;
            id = R.id.current_time_text;
            TextView currentTimeText = view.findViewById(id);
            if (currentTimeText == null) break missingId;
            id = R.id.total_time_text;
            TextView totalTimeText = view.findViewById(id);
            if (totalTimeText == null) break missingId;
            // Arguments are positional and several share a type (five ImageViews, four TextViews),
            // so reordering them would still compile but bind the wrong views to fields.
            return new AudioPlayerBinding((FrameLayout) view, artImage, prevButton, playButton, nextButton, moreButton, seekBar, controlsLayout, titleText, artistText, currentTimeText, totalTimeText);
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    /**
     * The view is always inflated unattached and added by hand when attach is true, so parent must
     * then be non-null. Passing a parent even when attach is false still lets the inflater apply
     * the root's layout parameters.
     */
    public static AudioPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(R.layout.view_audio_player, parent, false);
        if (attach) parent.addView(view);
        return bind(view);
    }
}
