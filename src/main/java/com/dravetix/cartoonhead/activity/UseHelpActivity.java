package com.dravetix.cartoonhead.activity;

import androidx.databinding.ViewDataBinding;

import com.dravetix.cartoon.base.BaseActivity;
import com.dravetix.cartoonhead.R;

/**
 * 使用帮助: how the make / merge / history tabs and the VIP work (text in the layout).
 */
public class UseHelpActivity extends BaseActivity<ViewDataBinding> {

    @Override
    protected int layoutId() {
        return R.layout.activity_head_help;
    }

    @Override
    protected void initView() {
        // Only the centered title is set; the help text is static in the layout.
        setTitle("");
        setCenterTitle("使用帮助");
        showBack();
    }
}
