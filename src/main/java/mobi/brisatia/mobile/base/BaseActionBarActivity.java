package mobi.brisatia.mobile.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.actionbar.ActionBarActivity;
import mobi.brisatia.mobile.actionbar.ActionMenu;
import mobi.brisatia.mobile.service.session.SessionService;

/**
 * An action-bar activity with a stack of content screens. The shown screen builds the bar's
 * actions and sees back first; back then goes to the previous screen, and from the root calls
 * onBack(). Subclasses call their own findViews, initViews and initData.
 */
public abstract class BaseActionBarActivity extends ActionBarActivity {
    protected String TAG = getClass().getSimpleName();
    protected CoreApplication app;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private FragmentStack stack;

    public abstract void findViews();

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (CoreApplication) getApplication();
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            /**
             * The screen shown sets the up arrow and the actions: after each push, each pop, and
             * after a recreation, which restores the stack without changing it. The stack is asked
             * for, not read, as a recreated activity makes it on first use.
             */
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                FragmentStack screens = getCustomFragmentManager();
                if (screens != null && f == screens.peek()) {
                    getCustomActionBar().setBackStackDepth(screens.depth());
                    buildActionMenu((BaseContentFragment) f);
                }
            }
        }, false);
    }

    private void buildActionMenu(final BaseContentFragment fragment) {
        ActionMenu menu = new ActionMenu();
        fragment.onMenuActionCreated(menu);
        getCustomActionBar().setMenu(menu, item -> {
            if (fragment.isEnable()) {
                fragment.onMenuActionSelected(item);
            }
        });
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public SessionService getSession() {
        return app.getSession();
    }

    public Object getAppService(String name) {
        return app.getAppService(name);
    }

    public void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * A toast; a duration of 2000 ms or less shows it short, anything longer long.
     */
    public void showToast(int resId, int duration) {
        Toast.makeText(this, resId, duration > 2000 || duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Puts the content screens in the frame of that id.
     */
    public void initFragmentStack(int containerId) {
        stack = new FragmentStack(this, containerId);
    }

    public FragmentStack getCustomFragmentManager() {
        return stack;
    }

    public void setContentFragment(Class<?> clazz, String tag, Bundle args) {
        getCustomFragmentManager().push(clazz, tag, args);
    }

    public void replaceFragment(Class<?> clazz, String tag, Bundle args) {
        getCustomFragmentManager().push(clazz, tag, args);
    }

    public void popBackStack() {
        if (!getCustomFragmentManager().pop()) {
            onBack();
        }
    }

    @Override
    public void onBackPressed() {
        BaseFragment top = getCustomFragmentManager() == null ? null : getCustomFragmentManager().peek();
        if (top instanceof BaseContentFragment && ((BaseContentFragment) top).onBackPressed()) {
            return;
        }
        if (getCustomFragmentManager() == null || !getCustomFragmentManager().pop()) {
            onBack();
        }
    }

    /**
     * Back from the root screen: closes the activity.
     */
    public void onBack() {
        finish();
    }
}
