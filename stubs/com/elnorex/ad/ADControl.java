/*
 * Stand-in for the app maker's ad module, which is not rebuilt: no ad is ever loaded or shown.
 */
package com.elnorex.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnorex.ad.interfaceimpl.KPAdListener;

/**
 * Ad control without ads: the splash ad always fails, the banner stays empty and the exit ad just
 * ends the screen.
 */
public class ADControl {
    /** When an ad was last shown; the app resets it at start. */
    public static long lastshowadTime = 0;

    /**
     * Splash ad: there is none, so the listener hears a failure at once and the caller moves on.
     */
    public void ShowKp(Activity activity, RelativeLayout adLayout, View skipView, KPAdListener listener) {
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }

    /**
     * Banner ad: the container stays empty.
     */
    public void addBannerAd(ViewGroup container, Activity activity) {
    }

    /**
     * Exit ad: ends the screen, as closing the exit ad would.
     */
    public void showTPAD(Activity activity) {
        activity.finish();
    }

    public void destroyView() {
    }
}
