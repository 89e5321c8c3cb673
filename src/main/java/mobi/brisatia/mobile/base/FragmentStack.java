package mobi.brisatia.mobile.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * The screens of an activity's content frame. A new screen replaces the one shown, which stays
 * reachable by back; the first screen, and any screen whose isCleanStack() is true, becomes the
 * root and clears what was there.
 */
public class FragmentStack {
    static {
        // A replaced screen is torn down (onDestroyView) before the next one is created, so each
        // screen can put the action bar back as it leaves and the next one set it up.
        FragmentManager.enableNewStateManager(false);
    }

    private final FragmentActivity activity;
    private final int containerId;

    public FragmentStack(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    private FragmentManager manager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * The screen shown now, once the pending changes have run.
     */
    public BaseFragment peek() {
        Fragment fragment = manager().findFragmentById(containerId);
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    public int depth() {
        return manager().getBackStackEntryCount();
    }

    public void push(Class<?> clazz, String tag, Bundle args) {
        FragmentManager manager = manager();
        Fragment fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), clazz.getName());
        fragment.setArguments(args);
        boolean root = manager.findFragmentById(containerId) == null
                || (fragment instanceof BaseContentFragment && ((BaseContentFragment) fragment).isCleanStack());
        if (root && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = manager.beginTransaction().replace(containerId, fragment, tag);
        if (!root) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Goes back one screen; false when the root is shown.
     */
    public boolean pop() {
        if (manager().getBackStackEntryCount() == 0) {
            return false;
        }
        manager().popBackStack();
        return true;
    }
}
