package com.elnorex.magicshow.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.elnorex.magicshow.R;
import com.xxoo.net.net.InterfaceManager.PayInterface;
import com.xxoo.net.net.constants.FeatureEnum;

/**
 * The VIP offer; its pay button goes to the billing server, whose answer opens WXPayEntryActivity.
 */
public class PayDialog extends BaseDialog {

    public PayDialog(@NonNull Context context) {
        super(context, 0);
        setContentView(R.layout.layout_vip_offer);
        setWidthRatio(0.9);
        findViewById(R.id.tvPay).setOnClickListener(v -> {
            // Closed first, so the billing flow's screen does not open under this dialog.
            dismiss();
            // The feature requested is always PHOTO_CARTOON.
            PayInterface.pay(FeatureEnum.PHOTO_CARTOON);
        });
        // Close gives no callback.
        findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
    }
}
