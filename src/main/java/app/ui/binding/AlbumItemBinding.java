/*
 * Holds typed references to the views of one album list item, so callers skip repeated lookups.
 * inflate builds the item layout and hands its root to bind. bind finds each child view by id and,
 * if one is absent, fails with the readable resource name of the first missing view. All eight
 * child views are required, and the root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AlbumItemBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView playCount;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView updateTime;

    @NonNull
    public final TextView author;

    @NonNull
    public final TextView duration;

    /**
     * Stores the views as given; the author and duration fields take the views passed as infoText
     * and extraText.
     */
    public AlbumItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView cover,
            @NonNull LinearLayout infoLayout, @NonNull TextView playCount,
            @NonNull TextView subtitle, @NonNull TextView title, @NonNull TextView updateTime,
            @NonNull TextView infoText, @NonNull TextView extraText) {
        this.rootView = rootView;
        this.cover = cover;
        this.infoLayout = infoLayout;
        this.playCount = playCount;
        this.subtitle = subtitle;
        this.title = title;
        this.updateTime = updateTime;
        this.author = infoText;
        this.duration = extraText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates against parent without attaching, so the parent can supply layout parameters. It
     * then adds the view only when attachToParent is true, and in that case parent must be
     * non-null.
     */
    @NonNull
    public static AlbumItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492962, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AlbumItemBinding bind(@NonNull View rootView) {
        // Set before each lookup, so that after a break it still holds the id of the view that was
        // not found.
        int id;
        // Breaking out of this block skips the constructor call and falls through to the exception
        // below. A run that finds every view returns from inside the block.
        missingId: {
            id = 2131296527;
            ImageView cover = (ImageView) rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = 2131296567;
            LinearLayout infoLayout = (LinearLayout) rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            id = 2131296870;
            TextView playCount = (TextView) rootView.findViewById(id);
            if (playCount == null) {
                break missingId;
            }

            id = 2131296871;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            id = 2131296873;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131296874;
            TextView updateTime = (TextView) rootView.findViewById(id);
            if (updateTime == null) {
                break missingId;
            }

            id = 2131296875;
            TextView infoText = (TextView) rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            id = 2131296876;
            TextView extraText = (TextView) rootView.findViewById(id);
            if (extraText == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a LinearLayout; any other root type throws
            // ClassCastException here.
            return new AlbumItemBinding((LinearLayout) rootView, cover, infoLayout, playCount,
                    subtitle, title, updateTime, infoText, extraText);
        }
        // Converts the numeric id to its resource name, so the exception message identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
