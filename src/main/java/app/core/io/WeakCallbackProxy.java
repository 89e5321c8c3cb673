/*
 * Forwards the Vungle SDK's ad-load callbacks to a listener that is held only through a weak
 * reference, so the proxy does not keep that listener reachable. Each callback looks the listener
 * up at the moment it fires, and drops the event if the listener has already been garbage
 * collected.
 */
package app.core.io;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

import java.lang.ref.WeakReference;

public class WeakCallbackProxy implements LoadAdCallback {

    public WeakReference<LoadAdCallback> listenerRef;

    public WeakCallbackProxy(LoadAdCallback listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onError(String placementId, VungleException exception) {
        LoadAdCallback listener = this.listenerRef.get();
        if (listener != null) {
            listener.onError(placementId, exception);
        }
    }

    @Override
    public void onAdLoad(String placementId) {
        LoadAdCallback listener = this.listenerRef.get();
        if (listener != null) {
            listener.onAdLoad(placementId);
        }
    }

}
