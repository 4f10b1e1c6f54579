package com.elnorex.magicshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.elnorex.magicshow.R;
import com.elnorex.magicshow.util.ScreenUtils;

/**
 * Base of the app's dialogs: the app dialog theme (themeResId 0 = R.style.myDialogTheme) and a
 * loading indicator for requests in flight.
 */
public class BaseDialog extends Dialog {
    /**
     * Created on the first showProgress and reused after that, so repeated requests share one
     * spinner.
     */
    private LoadingDialog loadingDialog;

    public BaseDialog(@NonNull Context context, int themeResId) {
        // 0 means no theme was given and selects the app dialog theme.
        super(context, themeResId == 0 ? R.style.myDialogTheme : themeResId);
    }

    public void showProgress() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        // The isShowing check lets repeated calls show the spinner once.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideProgress() {
        // Does nothing when showProgress never ran or the spinner is already gone.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Makes the dialog this share of the screen width, e.g. 0.8.
     */
    protected void setWidthRatio(double ratio) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The cast truncates. For example, a 1080 px wide screen with 0.8 gives 864 px.
            params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * ratio);
            window.setAttributes(params);
        }
    }
}
