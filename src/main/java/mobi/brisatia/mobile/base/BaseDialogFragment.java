/*
 * Gives dialog fragments the same lifecycle hooks and helpers as the content screens. onCreateView
 * returns null unless a subclass overrides it, so until then there is no view and the helpers
 * below guard for that.
 */
package mobi.brisatia.mobile.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog screen; subclasses call their own findViews, initViews and initData.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public BaseDialogFragment() {
        super();
    }

    public abstract void findViews(View view);

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public boolean isEnable() {
        // False after detach or before the view exists, so late callbacks can skip view work.
        return isAdded() && getView() != null;
    }

    public <T extends View> T findViewById(int id) {
        // Returns null instead of throwing when no view exists yet.
        return getView() == null ? null : getView().findViewById(id);
    }
}
