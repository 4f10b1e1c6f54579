/*
 * One screen shows either the user agreement or the privacy policy. startIntent puts the type in
 * the intent, and initView chooses the title and the local asset page from it.
 */
package com.dravetix.cartoonhead.activity;

import android.content.Context;
import android.content.Intent;

import com.dravetix.cartoon.base.BaseActivity;
import com.dravetix.cartoonhead.R;
import com.dravetix.cartoonhead.databinding.ActivityUserAgreementBinding;

/**
 * Shows the user agreement (type 1) or the privacy policy (type 2) from the asset pages.
 */
public class UserAgreementActivity extends BaseActivity<ActivityUserAgreementBinding> {
    private static final String EXTRA_TYPE = "type";

    /**
     * Type 2 opens the privacy policy; any other value opens the user agreement.
     */
    public static void startIntent(Context context, int type) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_user_agreement;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to 1, and only exactly 2 selects the privacy policy, so a value
        // such as 3 shows the agreement.
        boolean isPrivacy = getIntent().getIntExtra(EXTRA_TYPE, 1) == 2;
        setTitle("");
        setCenterTitle(isPrivacy ? "隐私政策" : "用户协议");
        showBack();
        // The page is loaded from the APK's assets, so no network is needed.
        viewBinding.webView.loadUrl("file:///android_asset/" + (isPrivacy ? "privacy_policy.html" : "user_agreement.html"));
    }
}
