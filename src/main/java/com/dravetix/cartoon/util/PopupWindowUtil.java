/*
 * Computes screen coordinates for a popup beside an anchor view: it goes below the anchor when
 * there is room, otherwise above, with x clamped so the popup stays inside the right edge of the
 * screen.
 */
package com.dravetix.cartoon.util;

import android.view.View;

import com.elnorex.magicshow.util.ScreenUtils;

public class PopupWindowUtil {
	/**提供根据目标view坐标位置自动计算PopWindow坐标位置的计算**/
	public static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
		final int windowPos[] = new int[2];
		final int anchorLoc[] = new int[2];
		// 获取锚点View在屏幕上的左上角坐标位置
		anchorView.getLocationOnScreen(anchorLoc);
		final int anchorHeight = anchorView.getHeight();
		// 获取屏幕的高宽
		final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
		final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
		// 计算contentView的高宽
		contentView.measure(0,0); 
		// measure(0,0) passes UNSPECIFIED specs, so these values are the content's unconstrained
		// size.
		final int windowHeight = contentView.getMeasuredHeight();
		final int windowWidth = contentView.getMeasuredWidth();
		// 判断需要向上弹出还是向下弹出显示
		final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
		final int authWidth = screenWidth - windowWidth;
		if (anchorLoc[0] > authWidth)
			windowPos[0] = authWidth;
		else
			windowPos[0] = anchorLoc[0];
		if (isNeedShowUp) {// 如果下方空间不足就向上弹出，否则向下弹出
			windowPos[1] = anchorLoc[1] - windowHeight;
		} else {
			windowPos[1] = anchorLoc[1] + anchorHeight;
		}
		return windowPos;
	}
}
