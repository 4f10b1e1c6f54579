package com.dravetix.cartoon;

import android.app.Application;

import com.elnorex.magicshow.ascyn.DataManager;
import com.xxoo.net.net.util.SharePreferenceUtils;

/**
 * Readies the static helpers before the first screen reads them.
 */
public class CartoonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs in Application.onCreate, before any activity starts, so every screen can use both
        // helpers.
        SharePreferenceUtils.init(this);
        DataManager.init(this);
    }
}
