package com.elnorex.magicshow.ascyn;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elnorex.magicshow.common.entity.RecentImageEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the magicshow data in one SharedPreferences file: the recent-image record under
 * "make_cartoon" (a Gson list of RecentImageEntity, newest first) and the used free-trial count.
 */
public class DataManager {
    private static final String PREFS_NAME = "magic_show_data";
    private static final String KEY_MAKE_CARTOON = "make_cartoon";
    private static final String KEY_USED_COUNT = "cartoon_used_count";
    private static Context appContext;

    /**
     * Must run before any call that passes a null context. Those calls use the stored context.
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given context if there is no application context. Either way, only one
        // context is kept for the whole process.
        appContext = app != null ? app : context;
    }

    private static SharedPreferences prefs(Context context) {
        return (context != null ? context : appContext).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the JSON text stored under key, or null when nothing is stored.
     */
    public static String readObject(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * Puts the image first in the record; an older entry with the same path is dropped.
     */
    public static synchronized void insertRecentCartoonImage(String name, String path) {
        List<RecentImageEntity> list = readRecent();
        // Removes every entry with this path, so a path appears at most once and the newest copy
        // sits at index 0.
        removePath(list, path);
        list.add(0, new RecentImageEntity(name, path, 0));
        writeRecent(list);
    }

    public static synchronized void deleteRecentCartoonImage(String path) {
        List<RecentImageEntity> list = readRecent();
        // Writes only if something was removed. An unknown path leaves storage untouched.
        if (removePath(list, path)) {
            writeRecent(list);
        }
    }

    /**
     * How many free trials of the photo cartoon have been used.
     */
    public static int getUsedCount() {
        return prefs(null).getInt(KEY_USED_COUNT, 0);
    }

    public static synchronized void addUsedCount() {
        // Read and write happen under the class lock, so two concurrent calls add 2, not 1.
        // apply() updates the in-memory value at once, so the next read sees it.
        prefs(null).edit().putInt(KEY_USED_COUNT, getUsedCount() + 1).apply();
    }

    private static List<RecentImageEntity> readRecent() {
        String json = readObject(null, KEY_MAKE_CARTOON);
        List<RecentImageEntity> list = null;
        if (!TextUtils.isEmpty(json)) {
            list = new Gson().fromJson(json, new TypeToken<List<RecentImageEntity>>() {
            }.getType());
        }
        // A missing or empty value, or JSON that parses to null, gives a new empty list. Callers
        // can always modify the result.
        return list != null ? list : new ArrayList<>();
    }

    private static void writeRecent(List<RecentImageEntity> list) {
        prefs(null).edit().putString(KEY_MAKE_CARTOON, new Gson().toJson(list)).apply();
    }

    private static boolean removePath(List<RecentImageEntity> list, String path) {
        boolean removed = false;
        for (Iterator<RecentImageEntity> it = list.iterator(); it.hasNext(); ) {
            // TextUtils.equals treats two nulls as equal, so an entry with a null path matches a
            // null argument.
            if (TextUtils.equals(it.next().getFilePath(), path)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
