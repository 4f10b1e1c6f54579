package com.xxoo.net.net.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Facts about the app itself, read from the package manager and the manifest.
 */
public class PublicUtil {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup returns "" rather than throwing.
            return "";
        }
    }

    /**
     * The value of the application's &lt;meta-data android:name="name"&gt; as text, "" when there is none.
     */
    public static String metadata(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            // Non-text values come back as their text, e.g. an integer 5 becomes "5".
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The application icon's resource id (0 when it has none).
     */
    public static int getIconDrawable(Context context) {
        return context.getApplicationInfo().icon;
    }
}
