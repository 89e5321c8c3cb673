package mobi.brisatia.mobile.view.touchgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager of zoomable images: while the current image is zoomed in, drags move the image instead
 * of turning the page.
 */
public class GalleryViewPager extends ViewPager {
    private TouchImageView currentView;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentView(TouchImageView view) {
        currentView = view;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (currentView != null && currentView.isZoomed()) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
