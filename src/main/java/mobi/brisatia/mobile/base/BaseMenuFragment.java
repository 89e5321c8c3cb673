package mobi.brisatia.mobile.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.brisatia.mobile.navigation.TabNavigationFragmentActivity;

/**
 * The menu of a navigation activity: it opens the modules and follows which one is shown.
 */
public abstract class BaseMenuFragment extends BaseFragment {

    public abstract void findViews(View view);

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    public abstract void onOpen();

    public abstract void onClosed();

    /**
     * Called by the host whenever another module is shown.
     */
    public abstract void onContentChange(int moduleIndex);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    private TabNavigationFragmentActivity host() {
        return (TabNavigationFragmentActivity) getActivity();
    }

    public int getCurrentModuleId() {
        return host().getCurrentModuleId();
    }

    public void setContentFragment(Class<?> clazz, String tag, Bundle args, int moduleIndex) {
        host().setContentFragment(clazz, tag, args, moduleIndex);
    }
}
