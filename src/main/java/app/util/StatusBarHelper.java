/*
 * Takes a snapshot of the window's status bar colour and decor system UI flags when created, and
 * restore writes that same snapshot back, so a screen can change both freely in between.
 */
package app.util;

import android.app.Activity;
import android.view.View;

/**
 * Keeps an activity's status bar colour and system UI flags, to put them back later.
 */
public class StatusBarHelper {
    private final Activity activity;
    private final int statusBarColor;
    private final int systemUiVisibility;

    /**
     * Both values are read at construction, so the snapshot is whatever the window shows at the
     * moment of() is called.
     */
    private StatusBarHelper(Activity activity) {
        this.activity = activity;
        statusBarColor = activity.getWindow().getStatusBarColor();
        systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    public static StatusBarHelper of(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public void restore() {
        activity.getWindow().setStatusBarColor(statusBarColor);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(systemUiVisibility);
    }
}
