/*
 * A focusable popup menu inflated from popup_dashang with two items. Tapping either one dismisses
 * the popup and reports 1 or 2 to the listener. The setters return this so they can be chained
 * before show(). show() places the popup beside clickView using PopupWindowUtil, or near the top
 * right of the activity window when no anchor is set. In that case the context must be an
 * Activity.
 */
package com.dravetix.cartoon.wiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnorex.magicshow.util.ScreenUtils;
import com.dravetix.cartoon.R;
import com.dravetix.cartoon.util.PopupWindowUtil;

public class MyPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Kept for inflation and screen metrics, and cast to Activity in show() when there is no
     * anchor.
     */
    private Context context;
    private View contentView;
    private View clickView;
    private OnHideButtonListener onHideButtonListener;

    public MyPopupWindow setOnHideButtonListener(OnHideButtonListener onHideButtonListener) {
        this.onHideButtonListener = onHideButtonListener;
        return this;
    }

    public MyPopupWindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated without a parent, so the root's layout params are ignored. Size comes from the
        // WRAP_CONTENT calls below.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_dashang, null);
        // 设置弹出窗体的View
        this.setContentView(contentView);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // A ColorDrawable with no color given is transparent, so the popup gets a background
        // without a visible fill.
        this.setBackgroundDrawable(new ColorDrawable());
        // These listeners are bound to the inflated layout. After setView swaps the content, the
        // new view's items do not reach onClick unless wired separately.
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(this);
    }


    public MyPopupWindow setView(View view) {
        this.contentView = view;
        // contentView is updated too, so show() measures the new view when computing the position.
        setContentView(view);
        return this;
    }

    public MyPopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    public void show() {
        if (clickView != null) {
            int[] pos = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);
            // Shifts the computed position 20 px to the left.
            pos[0] = pos[0] - 20;
            showAtLocation(clickView, Gravity.START | Gravity.TOP, pos[0], pos[1]);
        } else {
            // With no anchor, the x offset is the full screen width, which pushes the popup to the
            // right edge of the activity's window, 50 dp below the status bar.
            int sW = ScreenUtils.getScreenWidth(context);
            int sH = ScreenUtils.getStatusHeight(context) + ScreenUtils.dp2px(context, 50.0F);
            // Throws ClassCastException if the context is not an Activity.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, sW, sH);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed before dispatch, so the popup closes even when no listener is set.
        dismiss();
        switch (v.getId()) {
            case R.id.menu_item2:
                if (onHideButtonListener != null)
                    onHideButtonListener.onItemClick(1);
                break;
            case R.id.menu_item3:
                if (onHideButtonListener != null)
                    onHideButtonListener.onItemClick(2);
                break;
        }
    }

    public interface OnHideButtonListener {
        /**
         * position is 1 for menu_item2 and 2 for menu_item3.
         */
        void onItemClick(int position);

    }
}
