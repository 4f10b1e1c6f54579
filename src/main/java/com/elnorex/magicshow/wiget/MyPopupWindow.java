/*
 * Shows a focusable, wrap-content popup menu built from popup_dashang and reports taps on its two
 * items to an OnHideButtonListener as type 1 or 2. The window is dismissed before the listener is
 * called. Setters return the window so calls can be chained before show. show places the window
 * beside clickView, using PopupWindowUtil's computed coordinates shifted left. Without a click
 * view, it anchors to the decor view of the Activity, so the context must then be an Activity.
 */
package com.elnorex.magicshow.wiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnorex.magicshow.R;
import com.dravetix.cartoon.util.PopupWindowUtil;
import com.elnorex.magicshow.util.ScreenUtils;

public class MyPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View contentView;  //显示的内容布局
    private OnHideButtonListener onHideButtonListener;
    /**
     * Anchor for positioning. Leaving it null selects the fallback placement in show.
     */
    private View clickView;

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
        // Inflated with no parent, so the root's layout parameters from XML are not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_dashang, null);
        setContentView(contentView);

        contentView.setFocusable(true); // 设置内容布局可获得焦点
        contentView.setFocusableInTouchMode(true); // 设置内容布局可触摸获得焦点

        //设置大小
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        //设置是否可以获取焦点
        this.setFocusable(true);

        // 点击窗口外边窗口不消失
        this.setOutsideTouchable(false);

        this.setBackgroundDrawable(new ColorDrawable());

        // Only the items in the inflated layout get listeners. A view passed to setView gets none
        // from this class.
        contentView.findViewById(R.id.menu_item2).setOnClickListener(this);
        contentView.findViewById(R.id.menu_item3).setOnClickListener(this);
    }

    /**
     * Replaces the content, and show then measures this view when computing the position.
     */
    public MyPopupWindow setView(View v) {
        setContentView(v);
        contentView = v;

        return this;
    }

    public MyPopupWindow setClickView(View v) {
        this.clickView = v;

        return this;
    }

    public void show() {
        if(clickView != null) {
            int[] xyPosition =  PopupWindowUtil.calculatePopWindowPos(clickView, contentView);      //计算弹窗显示的坐标
            // Moves the computed x 20 pixels left of the calculated spot.
            xyPosition[0] = xyPosition[0] - 20;
            this.showAtLocation(clickView, Gravity.START | Gravity.TOP, xyPosition[0], xyPosition[1]);
        }else{
            // Casts the context to Activity to reach its decor view. x is the screen width, and y
            // is the status bar height plus 50dp converted to pixels.
            this.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, ScreenUtils.getScreenWidth(context), ScreenUtils.getStatusHeight(context) + ScreenUtils.dp2px(context, 50.0F));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();

        // Ids other than the two menu items cause only the dismiss above.
        int i = v.getId();
        if (i == R.id.menu_item2) {
            if (onHideButtonListener != null) {
                onHideButtonListener.onItemClick(1);
            }
        } else if (i == R.id.menu_item3) {
            if (onHideButtonListener != null) {
                onHideButtonListener.onItemClick(2);
            }
        }
    }

    /**
     * Receives 1 for menu_item2 and 2 for menu_item3.
     */
    public interface OnHideButtonListener {
        void onItemClick(int type);
    }

}
