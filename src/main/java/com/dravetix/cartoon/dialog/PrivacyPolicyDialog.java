/*
 * Shows a centered dialog that cannot be cancelled and is 90% of the screen width, with two links
 * and two buttons. The links open UserAgreementActivity with code 2 or 1. Each button dismisses
 * the dialog and then reports consent or rejection to an optional listener set through the
 * chainable setter.
 */
package com.dravetix.cartoon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dravetix.cartoon.R;
import com.dravetix.cartoonhead.activity.UserAgreementActivity;

/**
 * 隐私政策对话框
 */
public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnItemClickListener onItemClickListener;

    /**
     * Returns this so the call can be chained after the constructor. With no listener set, the two
     * buttons only dismiss the dialog.
     */
    public PrivacyPolicyDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public PrivacyPolicyDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        this.context = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_privacy_policy);
        // Back presses and outside touches cannot close the dialog, so only the two buttons end
        // it.
        setCancelable(false);
        WindowManager.LayoutParams params = null;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            params = window.getAttributes();
        }
        if (params != null) {
            // The context must be an Activity, since it is cast here to read the screen size; any
            // other Context type throws ClassCastException.
            DisplayMetrics d = new DisplayMetrics(); // 获取屏幕尺寸
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高
            // The compound assignment truncates back to int, e.g. a 1080 px wide screen gives a
            // 972 px dialog.
            d.widthPixels *= 0.9;
            params.width = d.widthPixels;
            window.setAttributes(params);
        }
        findViewById(R.id.tvPrivacy).setOnClickListener(this);
        findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        findViewById(R.id.btOpen).setOnClickListener(this);
        findViewById(R.id.btClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvPrivacy:
                UserAgreementActivity.startIntent(context, 2);
                break;
            case R.id.tvUserAgreement:
                UserAgreementActivity.startIntent(context, 1);
                break;
            case R.id.btOpen:
                // For both buttons the dialog is dismissed first and the listener is told
                // afterwards.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onConsent();
                }
                break;
            case R.id.btClose:
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onReject();
                }
                break;
        }
    }

    public interface OnItemClickListener{

        void onConsent();

        void onReject();

    }
}
