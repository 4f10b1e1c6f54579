/*
 * Requests a set of Android runtime permissions through RxPermissions and reports to a listener
 * whether all of them are granted. When a permission is refused with "don't ask again", it opens a
 * dialog that leads to the settings page. The answer is true at once when the device is below API
 * 23, when the array is null, or when every permission is already held. State is static and shared
 * by all calls: grantCount counts down the outstanding grants of the current request, and
 * isPermissonDialogShowing blocks new requests until that dialog's positive button resets it.
 */
package com.dravetix.cartoon.util.permission;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionHelp {

    private static int grantCount;
    private static boolean isHasDenied;
    private static boolean isPermissonDialogShowing;
    private static AlertDialog alertDialog;

    public static void requestPermissons(final FragmentActivity context, final OnGrantedListener onGrantedListener, String... permissions) {
        if (permissions != null && Build.VERSION.SDK_INT >= 23) {
            boolean hasPermissions = true;
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    break;
                }
            }
            // Stops at the first missing permission, so one missing permission is enough to start
            // a request for the whole array.
            if (!hasPermissions) {
                // While the settings dialog is up, the call does nothing at all, and the listener
                // is not called.
                if (!isPermissonDialogShowing) {
                    isHasDenied = false;
                    // Counts down with each granted result. For 3 permissions all granted, the
                    // listener sees false, false, then true.
                    grantCount = permissions.length;
                    RxPermissions rxPermissions = new RxPermissions(context);
                    // requestEach emits one Permission per requested name, so the consumer below,
                    // and with it the listener, runs once per permission.
                    rxPermissions.requestEach(permissions)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        grantCount--;
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        //拒绝了并没有点不再询问
                                        isHasDenied = true;
                                    } else {
                                        //点击了不再询问
                                        isPermissonDialogShowing = true;
                                        // Dismisses a dialog left from an earlier refusal, so only
                                        // one settings dialog is on screen.
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                        // The returned dialog can be null, as PermissonDialog
                                        // shows nothing below API 17. The null check above covers
                                        // that on the next refusal.
                                        alertDialog = PermissonDialog.showPermissonDialog(context, "请授予定位权限、手机存储权限、读取应用列表权限，否则软件无法正常使用！", new PermissonDialog.OnPermissonCancelListener() {
                                            @Override
                                            public void onPositive() {
                                                isPermissonDialogShowing = false;
                                            }
                                        });
                                    }
                                    // A refused permission never decrements grantCount, so every
                                    // later call in this request reports false.
                                    if (onGrantedListener != null)
                                        onGrantedListener.onComplete(grantCount == 0);
                                }
                            });
                }
            } else {
                if (onGrantedListener != null)
                    onGrantedListener.onComplete(true);
            }
        } else {
            if (onGrantedListener != null)
                onGrantedListener.onComplete(true);
        }
    }


    public interface OnGrantedListener {
        void onComplete(boolean isAllGranted);
    }
}
