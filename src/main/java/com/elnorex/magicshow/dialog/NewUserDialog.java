/*
 * Shows a non-cancellable dialog at 80% of the screen width. Both of its exits dismiss it and
 * store false under the is_new_user preference, and the tvGo exit then opens a PayDialog. Both
 * constructors run the same init and differ only in theme.
 */
package com.elnorex.magicshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.xxoo.net.net.util.SharePreferenceUtils;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.util.ScreenUtils;

/**
 * 新用户弹窗，引导开通会员
 */
public class NewUserDialog extends Dialog {

    private Context context;

    public NewUserDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme2);
        this.context = context;
        init();
    }

    /**
     * Lets callers choose another theme; the one-argument form uses myDialogTheme2.
     */
    public NewUserDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_new_user);
        // With cancel disabled, the back key does not close it, which leaves tvGo and ivClose as
        // the ways out.
        setCancelable(false);
        Window window = getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                // Truncated to an int: a 1080-pixel-wide screen gives 864.
                params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);//屏幕宽度0.8
                window.setAttributes(params);
            }
        }
        findViewById(R.id.tvGo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去开通会员
                dismiss();
                SharePreferenceUtils.put("is_new_user", false);
                // The PayDialog is built with the context this dialog kept, after this dialog has
                // already been dismissed.
                new PayDialog(context).show();

            }
        });
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SharePreferenceUtils.put("is_new_user", false);
            }
        });
    }
}
