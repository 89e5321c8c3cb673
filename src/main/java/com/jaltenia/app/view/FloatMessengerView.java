/*
 * A floating button that follows the finger inside its parent, snaps to a horizontal screen edge
 * on release, and shows an action icon on long press. onTouchEvent moves the view and sets
 * dragged, which the long-press and click handlers read to tell a drag from a tap. A long press
 * sets locked; after that, moves no longer reposition the view and container taps are not
 * reported. The screen width is read once in the constructor and decides both which side the icon
 * appears on and which edge the view snaps to. All user actions go out through one
 * FloatMessengerListener.
 */
package com.jaltenia.app.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jaltenia.app.media.PlayerView;

public class FloatMessengerView extends LinearLayout {
    /**
     * Raw screen coordinates of the last touch point. During a drag they move forward after each
     * step, so the next move is measured from there.
     */
    public int downX;
    public int downY;
    public float screenWidth;
    /**
     * Split point for the icon side and the snap edge, for example 540 on a screen 1080 pixels
     * wide.
     */
    public float halfScreenWidth;
    public FloatMessengerListener listener;
    /**
     * Set during ACTION_MOVE and reset on ACTION_DOWN. True means the current gesture moved the
     * view, which blocks the long press and makes onTouchEvent consume the event.
     */
    public boolean dragged;
    /**
     * Once set by a long press, moves stop repositioning the view, container taps are dropped, and
     * a release on the right half no longer snaps.
     */
    public boolean locked;
    /**
     * Parent size captured on ACTION_DOWN. If the width or height is zero, dragging is off.
     */
    public int parentHeight;
    public int parentWidth;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public PlayerView playerView;

    public FloatMessengerView(Context context) {
        this(context, null, 0);
    }

    public FloatMessengerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131492934, this);
        playerView = (PlayerView) findViewById(2131296705);
        leftIcon = (ImageView) findViewById(2131296526);
        rightIcon = (ImageView) findViewById(2131296508);
        // Measured from the default display, not the parent, so snapping uses the full screen
        // width even when the parent is narrower.
        screenWidth = getScreenWidth();
        halfScreenWidth = screenWidth / 2.0f;
        leftIcon.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
        setBackground(getResources().getDrawable(2131230915));
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A gesture that already moved the view counts as a drag, so the long press is
                // reported as not consumed.
                if (dragged) {
                    return false;
                }
                // Show the action icon on the side facing the screen center
                if (downX > halfScreenWidth) {
                    leftIcon.setVisibility(GONE);
                    rightIcon.setVisibility(VISIBLE);
                } else {
                    leftIcon.setVisibility(VISIBLE);
                    rightIcon.setVisibility(GONE);
                }
                locked = true;
                if (listener != null) {
                    listener.onLongPress();
                }
                return true;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // After a long press, container taps are not reported; only the icon clicks reach
                // the listener.
                if (locked) {
                    return;
                }
                if (listener != null) {
                    listener.onContainerClick();
                }
            }
        });
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyIconClicked();
            }
        });
        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyIconClicked();

            }
        });
    }

    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public final void notifyIconClicked() {
        if (listener != null) {
            listener.onIconClick();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view added again gets back the icons that onDetachedFromWindow dropped.
        leftIcon = (ImageView) findViewById(2131296526);
        rightIcon = (ImageView) findViewById(2131296508);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        leftIcon = null;
        rightIcon = null;
        listener = null;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first child is laid out, pinned at the top-left at its measured size.
        View child = getChildAt(0);
        child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are used because setX and setY move this view, so view-local coordinates
        // would shift under the finger during a drag.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragged = false;
                // Keeps the parent from taking the gesture over, for example as a scroll, while
                // the button is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = x;
                downY = y;
                if (getParent() != null) {
                    ViewGroup parent = (ViewGroup) getParent();
                    parentHeight = parent.getHeight();
                    parentWidth = parent.getWidth();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The pressed state stays only for a tap; a drag clears it.
                setPressed(!dragged);
                // Snap to the nearer horizontal edge
                if (x < halfScreenWidth) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.setDuration(500);
                    animator.start();
                    setBackground(getResources().getDrawable(2131230916));
                } else {
                    if (!locked) {
                        // Only the end value is given, so the animation starts from the view's
                        // current x.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", screenWidth - getWidth());
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500);
                        animator.start();
                        setBackground(getResources().getDrawable(2131230915));
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging needs a known parent size for the bounds checks below.
                dragged = parentHeight > 0 && parentWidth > 0;
                if (dragged && !locked) {
                    int movedX = x - downX;
                    int movedY = y - downY;
                    // Straight-line length of this step; for example, a move of 3 by 4 pixels
                    // gives 5. After truncation to int, any nonzero move gives at least 1, so it
                    // counts as a drag.
                    int distance = (int) Math.sqrt(1.0f * movedX * movedX + 1.0f * movedY * movedY);
                    dragged = distance > 0;
                    if (dragged && !locked) {
                        float newX = getX() + movedX;
                        float newY = getY() + movedY;
                        // Keeps the whole view inside the parent. With a parent width of 1080 and
                        // a view width of 200, x is held between 0 and 880.
                        if (newX < 0) {
                            newX = 0;
                        } else if (newX > parentWidth - getWidth()) {
                            newX = parentWidth - getWidth();
                        }
                        if (newY < 0) {
                            newY = 0;
                        } else if (newY > parentHeight - getHeight()) {
                            newY = parentHeight - getHeight();
                        }
                        setX(newX);
                        setY(newY);
                        downX = x;
                        downY = y;
                        setBackground(getResources().getDrawable(2131230914));
                        // A drag hides both action icons.
                        leftIcon.setVisibility(GONE);
                        rightIcon.setVisibility(GONE);
                    }
                }
                break;
        }
        // While dragged is set, every event is consumed here and super never sees it, so the
        // release of a drag fires no click.
        return dragged || super.onTouchEvent(event);
    }

    public void setOnFloatMessengerActionListener(FloatMessengerListener listener) {
        this.listener = listener;
    }

    public interface FloatMessengerListener {
        void onLongPress();

        void onIconClick();

        void onContainerClick();
    }
}
