/*
 * Stand-in for the ad SDK's load callback (the SDK is not served by any registry): the interface
 * app.core.io.WeakCallbackProxy implements. No ad is ever loaded in this build.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
