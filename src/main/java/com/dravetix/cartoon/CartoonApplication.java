package com.dravetix.cartoon;

import android.app.Application;
import android.os.StrictMode;

import com.elnorex.magicshow.ascyn.DataManager;
import com.xxoo.net.net.util.SharePreferenceUtils;

/**
 * Readies the static helpers before the first screen reads them.
 */
public class CartoonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Pictures are shared as file: URIs (MyTools.SharePhoto), which the default VM policy refuses
        // from API 24 on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        SharePreferenceUtils.init(this);
        DataManager.init(this);
    }
}
