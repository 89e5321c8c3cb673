/*
 * Gives typed access to a banner item's play button, cover image, title and subtitle. inflate
 * creates the layout and delegates to bind, which looks up the four required children in a fixed
 * order. If one is absent, bind throws a NullPointerException naming the first missing view.
 * Otherwise it wraps the four views together with the root, which must be a RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class BannerItemBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final Button playButton;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    /**
     * The parameter order puts playButton before cover, which differs from the field order, so
     * callers must pass the views in this order.
     */
    public BannerItemBinding(@NonNull RelativeLayout rootView, @NonNull Button playButton,
            @NonNull ImageView cover, @NonNull TextView title, @NonNull TextView subtitle) {
        this.rootView = rootView;
        this.playButton = playButton;
        this.cover = cover;
        this.title = title;
        this.subtitle = subtitle;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so layout parameters come from parent, then attaches only when
     * asked. Passing attachToParent as true requires a non-null parent.
     */
    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492963, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerItemBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its id first, so when a null result breaks out of this block, the
        // code below can report that id.
        missingId: {
            id = 2131296382;
            Button playButton = (Button) rootView.findViewById(id);
            if (playButton == null) {
                break missingId;
            }

            id = 2131296510;
            ImageView cover = (ImageView) rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = 2131296834;
            TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = 2131296835;
            TextView subtitle = (TextView) rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }

            return new BannerItemBinding((RelativeLayout) rootView, playButton, cover, title,
                    subtitle);
        }
        // The resource name is appended to the fixed message, giving the readable name of the
        // first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
