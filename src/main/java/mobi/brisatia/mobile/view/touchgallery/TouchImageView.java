/*
 * Shows a drawable through an image matrix that starts fitted and centred, then changes that
 * matrix on pinch, double-tap and drag gestures. scale holds the zoom relative to the fitted size
 * and stays between 1 and MAX_SCALE. Every zoom and drag goes through keepInside, which centres or
 * clamps the image before the matrix is applied. A new drawable or a new view size resets the
 * image to the fitted view.
 */
package mobi.brisatia.mobile.view.touchgallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that fits the view and can be zoomed (pinch, or a double tap for 2x) and moved while
 * zoomed; a single tap is a click.
 */
public class TouchImageView extends AppCompatImageView {
    public static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted image, not the raw matrix scale; 1 means fitted.
     */
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed image goes back to scale 1 (factor 1/scale); an unzoomed one doubles
                // about the tapped point, e.g. from 1 to 2.
                zoom(isZoomed() ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags move the image only when it is zoomed. onScroll gives distances as the
                // previous position minus the current one, so negating them moves the image with
                // the finger.
                if (isZoomed()) {
                    matrix.postTranslate(-dx, -dy);
                    keepInside();
                }
                return true;
            }
        });
    }

    public boolean isZoomed() {
        // The small margin above 1 lets float rounding after a zoom back count as unzoomed.
        return scale > 1.01f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /**
     * Centres the whole image in the view at scale 1.
     */
    private void fit() {
        Drawable drawable = getDrawable();
        // Does nothing until there is a drawable with a known width and the view has a size;
        // onSizeChanged calls it again once the view has been laid out.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        scale = 1f;
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float x, float y) {
        // Clamps the resulting scale and then applies only the ratio. At scale 3, a factor of 2
        // aims at 6, which is clamped to 4, so the matrix scales by 4/3.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        matrix.postScale(target / scale, target / scale, x, y);
        scale = target;
        keepInside();
    }

    /**
     * Keeps the zoomed image covering the view, or centred where it is smaller.
     */
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // An image smaller than the view is moved so its centre meets the view's centre. A larger
        // image has an edge pulled back when it leaves a gap: with a view 200 wide and a 400-wide
        // image at left 50, min(0, -50) + max(0, 200 - 450) = -50, which puts the left edge back
        // at 0.
        float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, and returning true keeps the rest of the gesture's
        // events coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
