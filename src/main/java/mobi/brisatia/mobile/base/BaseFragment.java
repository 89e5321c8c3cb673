package mobi.brisatia.mobile.base;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import mobi.brisatia.mobile.CoreApplication;
import mobi.brisatia.mobile.service.session.SessionService;

/**
 * What content and menu fragments share: the application, its services, and the state of the
 * fragment's view.
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();
    protected CoreApplication app;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        app = (CoreApplication) context.getApplicationContext();
    }

    /**
     * true only while the fragment is added and its view exists; late callbacks check it before
     * they touch the view.
     */
    public boolean isEnable() {
        return isAdded() && getView() != null;
    }

    public SessionService getSession() {
        return app.getSession();
    }

    public Object getAppService(String name) {
        return app.getAppService(name);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String text) {
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public <T extends View> T findViewById(int id) {
        return getView() == null ? null : getView().findViewById(id);
    }
}
