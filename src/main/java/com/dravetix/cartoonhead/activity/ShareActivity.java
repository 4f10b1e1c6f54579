/*
 * Shows a recommendation sentence with the app's name and sends that same text through the system
 * share chooser.
 */
package com.dravetix.cartoonhead.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dravetix.cartoon.base.BaseActivity;
import com.dravetix.cartoonhead.R;
import com.xxoo.net.net.util.PublicUtil;

/**
 * 分享应用: recommends the app as text through the system share chooser.
 */
public class ShareActivity extends BaseActivity<ViewDataBinding> {
    /**
     * Set in initView and read in onClick, so the text on screen and the text shared are always
     * the same.
     */
    private String shareText;

    @Override
    protected int layoutId() {
        return R.layout.activity_head_share;
    }

    @Override
    protected void initView() {
        setTitle("");
        setCenterTitle("分享应用");
        showBack();
        shareText = "我在用「" + PublicUtil.getAppName(this) + "」制作卡通头像，快来一起试试吧！";
        ((TextView) findViewById(R.id.tvShareDes)).setText(shareText);
        findViewById(R.id.tvShare).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvShare) {
            // A text/plain ACTION_SEND lets any app that accepts text receive it.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            // createChooser asks the user to pick a target each time, with no default app.
            startActivity(Intent.createChooser(intent, "分享到"));
        }
    }
}
