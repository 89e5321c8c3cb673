package mobi.brisatia.mobile.base;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import mobi.brisatia.mobile.actionbar.ActionBar;
import mobi.brisatia.mobile.actionbar.ActionBarActivity;
import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.actionbar.ActionMenuItem;

/**
 * A screen of an activity's content stack. Subclasses call their own findViews, initViews and
 * initData; the host builds the action bar's actions from onMenuActionCreated when the screen is
 * shown and passes their taps to onMenuActionSelected.
 */
public abstract class BaseContentFragment extends BaseFragment {

    public abstract void findViews(View view);

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public boolean onMenuActionCreated(ActionMenu menu) {
        return false;
    }

    public boolean onMenuActionSelected(ActionMenuItem item) {
        return false;
    }

    /**
     * true for a screen that becomes the root of the stack when shown.
     */
    public boolean isCleanStack() {
        return false;
    }

    /**
     * Called on the shown screen when back is pressed; true when it handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public ActionBarActivity getActionBarActivity() {
        return (ActionBarActivity) getActivity();
    }

    public ActionBar getCustomActionBar() {
        return getActionBarActivity().getCustomActionBar();
    }

    private BaseActionBarActivity host() {
        return (BaseActionBarActivity) getActivity();
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /**
     * Sets the activity's title; a screen inside another screen (a pager page, an overlay) leaves
     * it to the screen that the content stack shows.
     */
    public void setTitle(String title) {
        if (getParentFragment() == null) {
            getActivity().setTitle(title);
        }
    }

    public void setContentFragment(Class<?> clazz, String tag, Bundle args) {
        host().setContentFragment(clazz, tag, args);
    }

    public void setContentFragment(Class<?> clazz, Bundle args) {
        setContentFragment(clazz, clazz.getName(), args);
    }

    public void replaceFragment(Class<?> clazz) {
        host().replaceFragment(clazz, clazz.getName(), null);
    }

    public void popBackStack() {
        host().popBackStack();
    }

    public BaseContentFragment getParentContentFragment() {
        return getParentFragment() instanceof BaseContentFragment ? (BaseContentFragment) getParentFragment() : null;
    }

    /**
     * A colour attribute of the activity's theme.
     */
    public int getThemeAttrColor(int attrResId) {
        TypedValue value = new TypedValue();
        getActivity().getTheme().resolveAttribute(attrResId, value, true);
        return value.resourceId != 0 && value.type < TypedValue.TYPE_FIRST_COLOR_INT
                ? getResources().getColor(value.resourceId, getActivity().getTheme()) : value.data;
    }

    private InputMethodManager inputMethods() {
        return (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        inputMethods().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftInput(View view) {
        inputMethods().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void hideSoftInput() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            hideSoftInput(focus);
        }
    }
}
