/*
 * Resizes an activity's content view when the soft keyboard covers part of the window. The
 * constructor picks the content container by activity type, takes its first child and registers a
 * global layout listener. On the first callback the listener records the child's full height, then
 * each callback runs adjustLayout, which shrinks the child's layout height to the visible frame
 * when the keyboard looks open and restores the recorded height otherwise. disable stops further
 * adjustment and resets the height to MATCH_PARENT.
 */
package app.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import mobi.brisatia.mobile.actionbar.ActionBarActivity;
import mobi.brisatia.mobile.base.BaseNavigationFragmentActivity;
import mobi.brisatia.mobile.logging.Log;

public class KeyboardAdjuster {
    public int statusBarHeight;
    public int lastVisibleHeight;
    /**
     * True until the first layout pass, which stores contentHeight as the height to restore when
     * the keyboard closes.
     */
    public boolean resizePending = true;
    public boolean enabled = true;
    public Activity activity;
    public View contentView;
    public int contentHeight;
    public FrameLayout.LayoutParams contentParams;

    public KeyboardAdjuster(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        FrameLayout content = activity.findViewById(getContentId(activity));
        contentView = content.getChildAt(0);
        try {
            if (contentView != null) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        if (enabled) {
                            if (resizePending) {
                                contentHeight = contentView.getHeight();
                                resizePending = false;
                            }
                            adjustLayout();
                        }
                    }
                });
            }
            contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        } catch (Exception e) {
            Log.e("AndroidBug5497Workaround", "getViewTreeObserver", e);
        }
    }

    public static KeyboardAdjuster create(Activity activity) {
        return new KeyboardAdjuster(activity);
    }

    public final int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    public final void adjustLayout() {
        int visibleHeight = getVisibleHeight();

        // Skipping unchanged heights avoids calling requestLayout on every pass, since each
        // requested layout fires the listener again.
        if (visibleHeight != lastVisibleHeight) {
            int rootHeight = contentView.getRootView().getHeight();
            int heightDifference = rootHeight - visibleHeight;

            // A hidden band larger than a quarter of the root height is taken as an open keyboard:
            // with root 2000 and visible 1100 the difference is 900, above 500, so the height
            // becomes 1100 plus the status bar height on KitKat and later, or 1100 before.
            if (heightDifference > (rootHeight / 4)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentParams.height = rootHeight - heightDifference + statusBarHeight;
                } else {
                    contentParams.height = rootHeight - heightDifference;
                }
            } else {
                contentParams.height = contentHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    public void disable() {
        enabled = false;
        if (null != contentParams) {
            contentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (null != contentView) {
            contentView.requestLayout();
        }

    }

    public final int getContentId(Activity activity) {
        if (activity instanceof BaseNavigationFragmentActivity) {
            // content container of the navigation activity
            return 2131296416;
        } else if (activity instanceof ActionBarActivity) {
            // content container of the action bar activity
            return 2131296325;
        } else {
            return android.R.id.content;
        }
    }
}
