package com.elnorex.magicshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnorex.magicshow.R;
import com.elnorex.magicshow.util.ScreenUtils;

/**
 * Message dialog with a cancel and a confirm button; both close it and report which one was
 * pressed (0 = cancel, 1 = confirm).
 */
public class MakeFailDialog extends Dialog implements View.OnClickListener {
    private final TextView tvDes, tvConfirm, tvCancel;
    private OnDialogItemClickListener listener;

    public MakeFailDialog(@NonNull Context context) {
        super(context, R.style.myDialogTheme);
        setContentView(R.layout.ms_dialog_make_fail);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (ScreenUtils.getScreenWidth(context) * 0.8);
            window.setAttributes(params);
        }
        tvDes = findViewById(R.id.tvFailDes);
        tvConfirm = findViewById(R.id.tvFailConfirm);
        tvCancel = findViewById(R.id.tvFailCancel);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    public MakeFailDialog setDes(String des) {
        tvDes.setText(des);
        return this;
    }

    public MakeFailDialog setConfirmText(String text) {
        tvConfirm.setText(text);
        return this;
    }

    public MakeFailDialog setCancelText(String text) {
        tvCancel.setText(text);
        return this;
    }

    public MakeFailDialog setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onClick(v.getId() == R.id.tvFailConfirm ? 1 : 0);
        }
    }

    public interface OnDialogItemClickListener {
        void onClick(int which);
    }
}
