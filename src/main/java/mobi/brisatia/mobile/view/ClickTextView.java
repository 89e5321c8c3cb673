package mobi.brisatia.mobile.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose click listener runs only after a number of taps in a row, each within half a
 * second of the one before.
 */
public class ClickTextView extends AppCompatTextView {
    public static final long TAP_INTERVAL = 500;
    private int clickTimes = 1;
    private int taps;
    private long lastTap;

    public ClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    @Override
    public boolean performClick() {
        long now = SystemClock.uptimeMillis();
        taps = now - lastTap <= TAP_INTERVAL ? taps + 1 : 1;
        lastTap = now;
        if (taps < clickTimes) {
            return false;
        }
        taps = 0;
        return super.performClick();
    }
}
