/*
 * Keeps a single floating messenger view attached to an activity's content frame. show adds the
 * view at the bottom end corner only if no view with its id is already present, setActionListener
 * forwards a listener to the last view created, and hide removes the view both by id and through
 * the weak reference. The shared instance lives in a holder class, so it is created on first use;
 * the weak reference does not keep a removed view or its activity alive.
 */
package app.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaltenia.app.view.FloatMessengerView;

import java.lang.ref.WeakReference;

public class FloatMessengerManager {

    public WeakReference<FloatMessengerView> messengerRef;

    public FloatMessengerManager() {

    }

    public static FloatMessengerManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void show(Activity activity) {
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // 2131296653: id of the floating messenger view
        FloatMessengerView messenger = content.findViewById(2131296653);
        // Looking up the id first keeps repeated show calls from stacking views; in that case
        // messengerRef is left as it was.
        if (messenger == null) {
            messenger = new FloatMessengerView(activity);
            messenger.setId(2131296653);
            messengerRef = new WeakReference<>(messenger);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.END | Gravity.BOTTOM;
            params.bottomMargin = 400;
            content.addView(messenger, params);
        }
    }

    public void setActionListener(FloatMessengerView.FloatMessengerListener listener){
        // Does nothing before show has created a view or after hide has cleared the reference, so
        // show must be called first.
        if(null!=messengerRef && messengerRef.get()!=null){
            messengerRef.get().setOnFloatMessengerActionListener(listener);
        }
    }


    public void hide(Activity activity) {
        FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View messenger = content.findViewById(2131296653);
        if (null != messenger) {
            content.removeView(messenger);
        }
        if (null != messengerRef) {
            FloatMessengerView messengerView = messengerRef.get();
            if (null != messengerView) {
                content.removeView(messengerView);
            }
            messengerRef.clear();
        }
    }


    public static final class InstanceHolder {
        public static final FloatMessengerManager INSTANCE = new FloatMessengerManager();

        public static FloatMessengerManager getInstance() {
            return INSTANCE;
        }
    }
}
