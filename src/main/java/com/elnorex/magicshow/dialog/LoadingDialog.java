package com.elnorex.magicshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnorex.magicshow.R;

/**
 * Progress dialog: a spinner with a line of text (R.string.loading until setDes changes it).
 */
public class LoadingDialog extends Dialog {
    private final TextView tvDes;

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        setContentView(R.layout.ms_dialog_loading);
        // An outside touch does not close the spinner. Cancelling with back is not turned off.
        setCanceledOnTouchOutside(false);
        tvDes = findViewById(R.id.tvLoadingDes);
    }

    /**
     * Changes the text for later shows too, because BaseDialog reuses one instance.
     */
    public void setDes(String des) {
        tvDes.setText(des);
    }
}
