package co.uk.avatar.avatar2015face.wxapi;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravetix.cartoon.R;
import com.xxoo.net.net.InterfaceManager.PayInterface;

/**
 * Where a payment's result arrives (the billing server's answer, as a pay app's callback would): shows
 * whether it was paid and the server's message, and closes on the button.
 */
public class WXPayEntryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        setTitle("支付结果");
        // A missing extra reads as false, so a launch without a result shows 支付未完成.
        boolean paid = getIntent().getBooleanExtra(PayInterface.EXTRA_SUCCESS, false);
        ((TextView) findViewById(R.id.tvPayResult)).setText(paid ? "支付成功" : "支付未完成");
        ((TextView) findViewById(R.id.tvPayMsg)).setText(getIntent().getStringExtra(PayInterface.EXTRA_MSG));
        // The button only closes this screen; nothing here passes the result back.
        findViewById(R.id.tvPayClose).setOnClickListener(v -> finish());
    }
}
