/*
 * Stand-in for the ad SDK's error type (the SDK is not served by any registry), as
 * app.core.io.WeakCallbackProxy passes it on.
 */
package com.vungle.warren.error;

public class VungleException extends Exception {
}
