/*
 * Shows a wrap-content popup with share and save entries. Callers set an optional anchor view and
 * a listener, then call show(). With an anchor, PopupWindowUtil works out the position from that
 * view and the content; without one, the popup sits in the top end corner of the activity window.
 * Either entry closes the popup before the matching listener method runs.
 */
package com.elnorex.magicshow.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elnorex.magicshow.R;
import com.elnorex.magicshow.util.ScreenUtils;
import com.dravetix.cartoon.util.PopupWindowUtil;

/**
 * The title bar's "more" popup (分享 / 保存), shown under the view given to setClickView.
 */
public class TitleMorePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    private View clickView;
    private OnClickButtonListener onClickButtonListener;

    public TitleMorePopupWindow(Context context) {
        super(context);
        // Kept for show(): without an anchor it is cast to Activity, so that case needs an
        // Activity context.
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_title_more, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, so touches outside the
        // popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
        contentView.findViewById(R.id.popShare).setOnClickListener(this);
        contentView.findViewById(R.id.popSave).setOnClickListener(this);
    }

    public TitleMorePopupWindow setClickView(View clickView) {
        this.clickView = clickView;
        return this;
    }

    public TitleMorePopupWindow setOnClickButtonListener(OnClickButtonListener onClickButtonListener) {
        this.onClickButtonListener = onClickButtonListener;
        return this;
    }

    public void show() {
        if (clickView != null) {
            // pos holds x and y measured from the window's top start corner, which fits the START
            // | TOP gravity.
            int[] pos = PopupWindowUtil.calculatePopWindowPos(clickView, contentView);
            showAtLocation(clickView, Gravity.START | Gravity.TOP, pos[0], pos[1]);
        } else {
            // No anchor: top right, below the status bar and a 50 dp title bar.
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP | Gravity.END, 0,
                    ScreenUtils.getStatusHeight(context) + ScreenUtils.dp2px(context, 50.0F));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // The popup has already closed at this point, even when no listener is set.
        if (onClickButtonListener == null) return;
        if (v.getId() == R.id.popShare) {
            onClickButtonListener.onShare();
        } else if (v.getId() == R.id.popSave) {
            onClickButtonListener.onSave();
        }
    }

    public interface OnClickButtonListener {
        void onShare();

        void onSave();
    }
}
