/*
 * Checks the results array of a permission request and returns true only when it is non-empty and
 * every entry equals PERMISSION_GRANTED.
 */
package com.dravetix.cartoon.util.permission;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * 验证权限申请结果
     */
    public static boolean verifyPermissions(int[] grantResults) {
        //没有请求任何的权限
        if (grantResults.length < 1) {
            // An empty array counts as a failure, not as "all granted".
            return false;
        }
        //申请任何一个权限失败都退出
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
