package com.xxoo.net.net.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store (one private SharedPreferences file). init(Context) must run first, in the
 * Application; it also keeps the application context for the rest of the SDK.
 */
public class SharePreferenceUtils {

    /**
     * These stay null until init runs, and get and put dereference sp.
     */
    private static Context appContext;
    private static SharedPreferences sp;

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so the static field does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
        sp = appContext.getSharedPreferences("xxoo_net", Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Reads the value of the default's type (String, Boolean, Integer, Long or Float).
     */
    public static Object get(String key, Object defaultValue) {
        // The default's type picks the getter. Reading a key with a type other than the one stored
        // throws ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, or null, reads a String, with the default's toString() as the
        // fallback.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply() writes to disk asynchronously but updates the in-memory values at once, so an
        // immediate get sees the new value.
        editor.apply();
    }
}
