/*
 * Stand-in for the app maker's ad module, which is not rebuilt: the splash ad callbacks.
 */
package com.elnorex.ad.interfaceimpl;

/**
 * Callbacks of a splash ("KP") ad.
 */
public interface KPAdListener {
    void onAdDismissed();

    void onAdFailed(String msg);

    void onAdPresent();

    void onAdTick(long millis);

    void onAdClick();
}
