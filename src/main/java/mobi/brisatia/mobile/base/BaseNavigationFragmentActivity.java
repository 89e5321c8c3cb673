/*
 * Puts navigation screens in the framework_navigation_content frame and builds the screen stack
 * for that frame the first time it is asked for.
 */
package mobi.brisatia.mobile.base;

import mobi.brisatia.mobile.uiframe.R;

/**
 * A content-stack activity whose screens go in the frame getContentFrameId() names.
 */
public abstract class BaseNavigationFragmentActivity extends BaseActionBarActivity {

    @Override
    protected int getContentContainerId() {
        return R.id.framework_navigation_content;
    }

    public int getContentFrameId() {
        return getContentContainerId();
    }

    @Override
    public FragmentStack getCustomFragmentManager() {
        // initFragmentStack runs only while the superclass holds no stack, so the stack is built
        // once, on the first request.
        if (super.getCustomFragmentManager() == null) {
            initFragmentStack(getContentFrameId());
        }
        return super.getCustomFragmentManager();
    }
}
