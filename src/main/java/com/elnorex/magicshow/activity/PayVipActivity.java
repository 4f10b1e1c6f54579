package com.elnorex.magicshow.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elnorex.magicshow.R;
import com.xxoo.net.net.InterfaceManager.PayInterface;
import com.xxoo.net.net.constants.FeatureEnum;

/**
 * The VIP purchase screen: the VIP offer; paying goes to the billing server, whose answer opens
 * WXPayEntryActivity.
 */
public class PayVipActivity extends AppCompatActivity {

    /**
     * Shows the VIP offer. Paying is started here, but the payment result is not handled on this
     * screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_vip_offer);
        setTitle("开通VIP会员");
        // The pay button always requests the PHOTO_CARTOON feature. Only ivClose or back closes
        // this screen, not the payment result.
        findViewById(R.id.tvPay).setOnClickListener(v -> PayInterface.pay(FeatureEnum.PHOTO_CARTOON));
        findViewById(R.id.ivClose).setOnClickListener(v -> finish());
    }
}
