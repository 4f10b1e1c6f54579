/*
 * Builds a one-button notice on BaseDialog's dialog theme at 80% of the screen width. Callers
 * chain the setters to fill in the texts and attach a listener, then show it. The action button
 * closes the dialog and then notifies the listener, while the close icon only closes it.
 */
package com.elnorex.magicshow.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elnorex.magicshow.R;

/**
 * A notice with one action button (e.g. the VIP offer when the free trials are used up). Title and
 * description title show only when set.
 */
public class BuyVipDialog extends BaseDialog {
    private final TextView tvTitle;
    private final TextView tvDesTitle;
    private final TextView tvDes;
    private final TextView tvBuy;
    /**
     * Optional; with no listener set, the action button just closes the dialog.
     */
    private OnDialogItemClickListener onDialogItemClickListener;

    public BuyVipDialog(@NonNull Context context) {
        super(context, 0);
        setContentView(R.layout.dialog_buy_vip);
        setWidthRatio(0.8);
        tvTitle = findViewById(R.id.tvTitle);
        tvDesTitle = findViewById(R.id.tvDesTitle);
        tvDes = findViewById(R.id.tvDes);
        tvBuy = findViewById(R.id.tvBuy);
        // Dismisses before the callback, so the listener runs with this dialog already closing.
        tvBuy.setOnClickListener(v -> {
            dismiss();
            if (onDialogItemClickListener != null) {
                onDialogItemClickListener.onBuyClick();
            }
        });
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }

    public BuyVipDialog setBuyText(String text) {
        tvBuy.setText(text);
        return this;
    }

    /**
     * Setting a title also makes it visible, and nothing here hides it again.
     */
    public BuyVipDialog setTitleText(String text) {
        tvTitle.setText(text);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public BuyVipDialog setDesTitleText(String text) {
        tvDesTitle.setText(text);
        tvDesTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Unlike the two title setters, this leaves the description's visibility as the layout set it.
     */
    public BuyVipDialog setDes(String text) {
        tvDes.setText(text);
        return this;
    }

    public BuyVipDialog setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.onDialogItemClickListener = listener;
        return this;
    }

    public interface OnDialogItemClickListener {
        void onBuyClick();
    }
}
