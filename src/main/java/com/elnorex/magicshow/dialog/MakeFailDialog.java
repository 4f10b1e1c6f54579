/*
 * Shows a two-button message dialog at 80% of the screen width, with chainable setters for the
 * text and the listener. Both buttons share one click handler, which closes the dialog and then
 * tells the listener which button was pressed.
 */
package com.elnorex.magicshow.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnorex.magicshow.R;

/**
 * Message dialog with a cancel and a confirm button; both close it and report which one was
 * pressed (0 = cancel, 1 = confirm).
 */
public class MakeFailDialog extends BaseDialog implements View.OnClickListener {
    private final TextView tvDes, tvConfirm, tvCancel;
    /**
     * May stay null; the buttons then only close the dialog.
     */
    private OnDialogItemClickListener listener;

    public MakeFailDialog(@NonNull Context context) {
        super(context, 0);
        setContentView(R.layout.ms_dialog_make_fail);
        setWidthRatio(0.8);
        tvDes = findViewById(R.id.tvFailDes);
        tvConfirm = findViewById(R.id.tvFailConfirm);
        tvCancel = findViewById(R.id.tvFailCancel);
        // Both buttons go to onClick below, which tells them apart by view id.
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
            // Only the confirm id maps to 1, and every other id maps to 0; just the two buttons
            // above are registered, so the cancel button is the only one that yields 0.
            listener.onClick(v.getId() == R.id.tvFailConfirm ? 1 : 0);
        }
    }

    public interface OnDialogItemClickListener {
        void onClick(int which);
    }
}
