package com.elnorex.magicshow.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.File;

/**
 * Small helpers shared by the magicshow screens.
 */
public class BaseUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Decodes the image file scaled down by powers of two until its longest side is at most
     * maxSide pixels; null when it cannot be read.
     */
    public static Bitmap decodeImage(String path, int maxSide) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Integer division. Example: a 4000x3000 image with maxSide 160 tries 4000, 2000, 1000,
        // 500 and 250, then stops at 125 with sample 32. The result is about 125x93.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        // The first decode read only the bounds. This one decodes pixels at the chosen sample
        // size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
