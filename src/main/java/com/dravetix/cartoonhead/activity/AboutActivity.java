/*
 * Builds the about page from the package's own data: its launcher icon, app name and version name.
 */
package com.dravetix.cartoonhead.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.dravetix.cartoon.base.BaseActivity;
import com.dravetix.cartoonhead.R;
import com.xxoo.net.net.util.PublicUtil;

/**
 * 关于我们: the app's icon, name and version.
 */
public class AboutActivity extends BaseActivity<ViewDataBinding> {

    @Override
    protected int layoutId() {
        return R.layout.activity_head_about;
    }

    @Override
    protected void initView() {
        setTitle("");
        setCenterTitle("关于我们");
        showBack();
        int resId = PublicUtil.getIconDrawable(this);
        // A positive id is a real icon resource. Otherwise the image the layout declares stays in
        // place.
        if (resId > 0) {
            ((ImageView) findViewById(R.id.ivIcon)).setImageResource(resId);
        }
        ((TextView) findViewById(R.id.tvAppName)).setText(PublicUtil.getAppName(this));
        ((TextView) findViewById(R.id.tvVersion)).setText("版本 V" + PublicUtil.getVersionName(this));
    }
}
