/*
 * Shows an alert that cannot be cancelled and carries the given message. Its single button opens
 * the app's permission settings page through PermissionPageUtils and then notifies the listener.
 * The dialog is returned so the caller can dismiss it later. Below API 17 nothing is shown and
 * null is returned, so callers must check for null.
 */
package com.dravetix.cartoon.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

public class PermissonDialog {
    public static AlertDialog showPermissonDialog(final Context context, String message, final OnPermissonCancelListener onPermissonCancelListener) {
        if (Build.VERSION.SDK_INT >= 17) {
            // With setCancelable(false), back presses and outside taps do not close it, so the
            // button is the only way out of the dialog.
            AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            PermissionPageUtils permissionPageUtils = new PermissionPageUtils(context);
                            // The settings page is opened before the listener runs. The listener
                            // is only told that the button was pressed, not whether any permission
                            // was granted.
                            permissionPageUtils.jumpPermissionPage();
                            if (onPermissonCancelListener != null)
                                onPermissonCancelListener.onPositive();
                        }
                    }).create();
            alertDialog.show();
            return alertDialog;
        }
        // The caller receives null here and must handle it.
        return null;
    }

    public interface OnPermissonCancelListener {
        void onPositive();
    }
}
