/*
 * Stand-in for the app maker's ad module, which is not rebuilt: its ad configuration.
 */
package com.elnorex.ad.config;

import android.content.Context;

/**
 * Ad configuration: the splash slot is switched on, so the splash screen asks ADControl for it.
 */
public class AppConfig {

    private AppConfig() {
    }

    /**
     * Nothing to load; the configuration is fixed.
     */
    public static void Init(Context context) {
    }

    public static boolean isShowKP() {
        return true;
    }
}
