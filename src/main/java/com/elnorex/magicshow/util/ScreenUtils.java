/*
 * Gives screen sizes in pixels from the default display, the status-bar height from the platform's
 * dimension resource, and a dp-to-pixel conversion. The navigation-bar height is the real display
 * height less the height apps may use, and both heights come from the one metrics helper.
 */
package com.elnorex.magicshow.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels, read from the default display.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return getMetrics(context, false).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context, false).heightPixels;
    }

    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimension, so 0 is returned
        // instead of reading resource 0.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Height of the navigation bar: the real display height less the height apps may use.
     */
    public static int getVirtualBarHeigh(Context context) {
        return getMetrics(context, true).heightPixels - getMetrics(context, false).heightPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics getMetrics(Context context, boolean real) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (real) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }
}
