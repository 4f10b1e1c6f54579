/*
 * Stand-in for the Umeng analytics SDK, which is not rebuilt: its set-up call does nothing and
 * nothing is recorded or sent.
 */
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Analytics set-up (a no-op).
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
