package com.elnorex.magicshow.common.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.elnorex.ad.ADControl;
import com.elnorex.magicshow.R;
import com.elnorex.magicshow.activity.PayVipActivity;
import com.elnorex.magicshow.dialog.BuyVipDialog;

/**
 * Base activity with a title bar (left icon, centre title, right icon; layout head_title_bar).
 * It sets no content itself: the title bar views are looked up each time the subclass sets its
 * content, and icon clicks arrive in rightClick (1 = left icon, 2 = right icon).
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ImageView leftImage, rightImage;
    private TextView centerTitle;
    private ADControl adControl;

    @Override
    public void onContentChanged() {
        // Runs after every setContentView. Views from a previous layout are dropped, and fields
        // become null if the new layout lacks those ids.
        super.onContentChanged();
        leftImage = findViewById(R.id.leftImage);
        rightImage = findViewById(R.id.rightImage);
        centerTitle = findViewById(R.id.centerTitle);
        if (leftImage != null) leftImage.setOnClickListener(v -> rightClick(1));
        if (rightImage != null) rightImage.setOnClickListener(v -> rightClick(2));
    }

    public void setCenterTitle(String title) {
        if (centerTitle != null) centerTitle.setText(title);
    }

    public void setLeftIcon(int resId) {
        if (leftImage != null) {
            leftImage.setImageResource(resId);
            leftImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the right icon (it is not added a second time).
     */
    public void setRightIcon(int resId) {
        if (rightImage != null) {
            rightImage.setImageResource(resId);
            rightImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Title bar icon clicks: 1 = left icon, 2 = right icon.
     */
    protected void rightClick(int index) {
    }

    public ADControl getAdControl() {
        // Created only when first asked for. If no subclass ever asks, onDestroy has no ad view to
        // release.
        if (adControl == null) adControl = new ADControl();
        return adControl;
    }

    public void showBuyDialog() {
        // The default texts are for an expired free trial.
        showBuyDialog("加入VIP会员", "温馨提示", "你的体验次数已到期，立即加入会员，享受全功能权益");
    }

    public void showBuyDialog(String buyText, String desTitleText, String des) {
        new BuyVipDialog(this).setBuyText(buyText).setDesTitleText(desTitleText).setDes(des)
                .setOnDialogItemClickListener(() -> startActivity(new Intent(this, PayVipActivity.class))).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy, and only if getAdControl was ever called.
        if (adControl != null) adControl.destroyView();
    }
}
