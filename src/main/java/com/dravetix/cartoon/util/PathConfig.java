/*
 * Holds the base directory for temporary and fallback files, which defaults to the external
 * storage root plus SD_DIRECTORY and can be replaced with setTempCache.
 */
package com.dravetix.cartoon.util;

import android.os.Environment;

public class PathConfig {
    public static String SD_DIRECTORY = "/CartoonHead";
    /**
     * Computed once when the class loads, so changing SD_DIRECTORY later does not move tempCache.
     */
    private static String tempCache = Environment.getExternalStorageDirectory().getAbsolutePath() + SD_DIRECTORY;

    public static void setTempCache(String path){
        tempCache = path;
    }

    public static String getTempPath(){
        return tempCache;
    }
}
