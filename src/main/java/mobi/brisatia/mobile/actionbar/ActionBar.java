/*
 * Builds a horizontal bar in fixed child order: up view, home icon, left actions, title, custom
 * container, right actions. The title and the custom container share the flexible middle slot, and
 * setCustomView/removeCustomView keep only one of them visible. The colours come from theme
 * attributes at construction. indicatorColor tints the up icon, the title and every action, and
 * setIndicatorColor re-tints the existing actions. The action() helper creates every entry of both
 * menus, which is what lets applyIndicatorColor cast their children to TextView.
 */
package mobi.brisatia.mobile.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import mobi.brisatia.mobile.uiframe.R;

/**
 * The app's own action bar: up indicator, home icon, left actions, title (or a custom view in its
 * place) and the right actions of the current screen. Actions show their icon and title.
 */
public class ActionBar extends LinearLayout {
    private final ImageView upView;
    private final ImageView homeView;
    private final LinearLayout leftMenu;
    private final TextView titleView;
    private final FrameLayout customContainer;
    private final LinearLayout rightMenu;
    private final ActionTab actionTab = new ActionTab();
    /**
     * Starts as the theme's actionbar_indicator colour and is replaced by setIndicatorColor.
     */
    private int indicatorColor;
    /**
     * Set by displayUpIndicator and never cleared here. It keeps the up view visible even at
     * back-stack depth 0.
     */
    private boolean upIndicator;

    public ActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedValue value = new TypedValue();
        // One TypedValue serves both attributes, and each resolve overwrites it, so data is read
        // right after each call.
        context.getTheme().resolveAttribute(R.attr.actionbar_background, value, true);
        setBackgroundColor(value.data);
        context.getTheme().resolveAttribute(R.attr.actionbar_indicator, value, true);
        indicatorColor = value.data;
        upView = new ImageView(context);
        upView.setImageResource(R.drawable.actionbar_up);
        upView.setContentDescription(context.getString(R.string.actionbar_up));
        upView.setPadding(dp(12), dp(12), dp(12), dp(12));
        upView.setVisibility(GONE);
        // The up and home views are fixed 48dp squares.
        addView(upView, square());
        homeView = new ImageView(context);
        homeView.setImageResource(context.getApplicationInfo().icon);
        homeView.setVisibility(GONE);
        addView(homeView, square());
        leftMenu = new LinearLayout(context);
        addView(leftMenu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        TextViewCompat.setTextAppearance(titleView, R.style.ActionBarTitle);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        titleView.setPadding(dp(16), 0, dp(16), 0);
        // Width 0 with weight 1 gives the title all the space left after the fixed-size views.
        // Long titles end in an ellipsis.
        addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        customContainer = new FrameLayout(context);
        customContainer.setVisibility(GONE);
        // Takes the same slot and weight as the title and stays hidden until setCustomView.
        addView(customContainer, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        rightMenu = new LinearLayout(context);
        addView(rightMenu, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both menus are still empty here, so this tints only the up icon and the title.
        applyIndicatorColor();
    }

    private int dp(int value) {
        // Rounds dp times density. At density 2.75, 12dp becomes 33px and 48dp becomes 132px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private LayoutParams square() {
        return new LayoutParams(dp(48), dp(48));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitleGravity(int gravity) {
        // Vertical centring is always added, so callers choose only the horizontal part, for
        // example Gravity.CENTER_HORIZONTAL.
        titleView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        homeView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows the up indicator; tapping it goes back.
     */
    public void displayUpIndicator() {
        upIndicator = true;
        upView.setVisibility(VISIBLE);
    }

    /**
     * Shows the up indicator while there are screens to go back to.
     */
    public void setBackStackDepth(int depth) {
        // Visible once displayUpIndicator was called or while depth is above 0. Without it, depth
        // 0 hides the arrow and depth 1 shows it.
        upView.setVisibility(upIndicator || depth > 0 ? VISIBLE : GONE);
    }

    public void setOnUpListener(OnClickListener listener) {
        upView.setOnClickListener(listener);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        applyIndicatorColor();
    }

    private void applyIndicatorColor() {
        ImageViewCompat.setImageTintList(upView, ColorStateList.valueOf(indicatorColor));
        titleView.setTextColor(indicatorColor);
        for (LinearLayout menu : new LinearLayout[]{leftMenu, rightMenu}) {
            for (int i = 0; i < menu.getChildCount(); i++) {
                // The cast holds because setLeftMenu and setMenu add only views built by action().
                tint((TextView) menu.getChildAt(i));
            }
        }
    }

    private void tint(TextView action) {
        action.setTextColor(indicatorColor);
        // Tints the compound icon as well as the text, so both follow indicatorColor.
        TextViewCompat.setCompoundDrawableTintList(action, ColorStateList.valueOf(indicatorColor));
    }

    private TextView action(int id, int titleRes, int iconRes, OnClickListener listener) {
        TextView action = new TextView(getContext());
        action.setId(id);
        action.setText(titleRes);
        action.setGravity(Gravity.CENTER);
        action.setPadding(dp(8), 0, dp(8), 0);
        action.setCompoundDrawablePadding(dp(4));
        Drawable icon = ContextCompat.getDrawable(getContext(), iconRes);
        // When getDrawable gives null, the action shows its text only.
        if (icon != null) {
            // setCompoundDrawables draws only with bounds set, so every icon is scaled to a 20dp
            // square.
            icon.setBounds(0, 0, dp(20), dp(20));
            action.setCompoundDrawables(icon, null, null, null);
        }
        action.setOnClickListener(listener);
        action.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // New actions take the current colour. Older ones change only through applyIndicatorColor.
        tint(action);
        return action;
    }

    /**
     * Adds an action on the left of the title.
     */
    public void setLeftMenu(int id, int titleRes, int iconRes, OnClickListener listener) {
        // Appends, unlike setMenu, so repeated calls pile up until clearLeftMenu is called.
        leftMenu.addView(action(id, titleRes, iconRes, listener));
    }

    public void clearLeftMenu() {
        leftMenu.removeAllViews();
    }

    /**
     * Shows the actions of a menu on the right, each calling the listener with its item.
     */
    public void setMenu(ActionMenu menu, final OnActionListener listener) {
        // Replaces all right actions, so an empty menu leaves the right side empty.
        rightMenu.removeAllViews();
        for (final ActionMenuItem item : menu.items) {
            // Each lambda captures its own item, so a tap reports the item it was built from. The
            // view id is the item's id.
            rightMenu.addView(action(item.getId(), item.titleRes, item.iconRes, v -> listener.onAction(item)));
        }
    }

    /**
     * Puts a view in place of the title.
     */
    public void setCustomView(View view) {
        customContainer.removeAllViews();
        // Clearing first keeps at most one custom view. It fills the width and is centred
        // vertically.
        customContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        customContainer.setVisibility(VISIBLE);
        titleView.setVisibility(GONE);
    }

    public void removeCustomView() {
        customContainer.removeAllViews();
        customContainer.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
    }

    public ActionTab getActionTab() {
        return actionTab;
    }

    public interface OnActionListener {
        void onAction(ActionMenuItem item);
    }
}
