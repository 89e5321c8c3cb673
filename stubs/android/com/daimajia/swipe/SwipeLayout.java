/*
 * Replacement for the swipe-layout library (not served by any registry): a row whose last child
 * (the surface) can be dragged aside to reveal the view added with addDrag, which lies under it
 * at that edge. Dragged past half the revealed view's size it stays open; close() covers it again.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private View bottomView;
    private DragEdge dragEdge = DragEdge.Left;
    private float downX;
    private float startOffset;
    private boolean dragging;

    public enum ShowMode {
        LayDown, PullOut
    }

    /**
     * Only Left and Right exist here; the library's DragEdge also has Top and Bottom.
     */
    public enum DragEdge {
        Left, Right
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only the surface moves: the revealed view always lies still under it.
     */
    public void setShowMode(ShowMode mode) {
    }

    /**
     * Each call replaces the edge and view kept before, so only one side can be revealed, whereas
     * the library keeps a view for each edge it is given.
     */
    public void addDrag(DragEdge edge, View view) {
        dragEdge = edge;
        bottomView = view;
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.gravity = (edge == DragEdge.Left ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL;
        view.setLayoutParams(params);
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private float openOffset() {
        float width = bottomView == null ? 0 : bottomView.getWidth();
        return dragEdge == DragEdge.Left ? width : -width;
    }

    private void open(boolean smooth) {
        moveTo(openOffset(), smooth);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    private void moveTo(float offset, boolean smooth) {
        if (smooth) {
            surface().animate().translationX(offset).setDuration(200).start();
        } else {
            surface().setTranslationX(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            startOffset = surface().getTranslationX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float full = openOffset();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = surface().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float offset = startOffset + event.getX() - downX;
                surface().setTranslationX(full >= 0 ? Math.max(0, Math.min(full, offset)) : Math.min(0, Math.max(full, offset)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (full != 0 && surface().getTranslationX() / full > 0.5f) {
                    open(true);
                } else {
                    close(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
