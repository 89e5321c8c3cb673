package mobi.brisatia.mobile.navigation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import mobi.brisatia.mobile.base.BaseMenuFragment;
import mobi.brisatia.mobile.base.BaseNavigationFragmentActivity;
import mobi.brisatia.mobile.uiframe.R;

/**
 * A navigation activity with a menu of modules (in the frame R.id.menu_frame of its layout): each
 * module's root screen goes in the content frame, and the menu hears which module is shown.
 */
public abstract class TabNavigationFragmentActivity extends BaseNavigationFragmentActivity {
    public static final String MENU_TAG = "menu";
    private static final String STATE_MODULE = "module";
    private int currentModuleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentModuleId = savedInstanceState.getInt(STATE_MODULE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_MODULE, currentModuleId);
    }

    public void setMenuFragment(Class<?> clazz, Bundle args) {
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), clazz.getName());
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, fragment, MENU_TAG).commit();
    }

    public int getCurrentModuleId() {
        return currentModuleId;
    }

    /**
     * Shows a module's root screen and tells the menu.
     */
    public void setContentFragment(Class<?> clazz, String tag, Bundle args, int moduleId) {
        currentModuleId = moduleId;
        setContentFragment(clazz, tag, args);
        Fragment menu = getSupportFragmentManager().findFragmentByTag(MENU_TAG);
        if (menu instanceof BaseMenuFragment) {
            ((BaseMenuFragment) menu).onContentChange(moduleId);
        }
    }
}
