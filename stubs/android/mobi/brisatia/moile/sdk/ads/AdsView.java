/*
 * Stand-in for the ad SDK's banner view (no registry serves the SDK): a view that takes the place
 * of a banner and shows no ad.
 */
package mobi.brisatia.moile.sdk.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdsView extends FrameLayout {

    public AdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks for a banner; none comes, so the view stays empty.
     */
    public void loadAd() {
    }
}
