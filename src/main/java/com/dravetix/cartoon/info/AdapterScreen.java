/*
 * Maps layout sizes written for a 480 by 800 reference screen onto the pixels of the current
 * display. The constructor records the short and long screen sides and whether the device is in
 * landscape, and every transform then picks its scale factor from that orientation flag. The
 * addView family runs a four-entry array of width, height, left margin and top margin through
 * those transforms and attaches the view to a RelativeLayout with the scaled size and margins.
 */
package com.dravetix.cartoon.info;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class AdapterScreen {
	private Context context;
	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Set once in the constructor; it stays false when the configuration reports neither landscape
	 * nor portrait, and it is not refreshed if the device rotates later.
	 */
	private Boolean isLANDSCAPE = false;
	private int windW;// 屏幕宽度
	private int windH;// 屏幕高度

	public AdapterScreen(Context mContext) {
		this.context = mContext;
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// windH always holds the longer side and windW the shorter, whatever the orientation, so
		// the orientation flag alone decides which side maps to 480 and which to 800.
		windH = dm.widthPixels > dm.heightPixels ? dm.widthPixels
				: dm.heightPixels;
		windW = dm.heightPixels < dm.widthPixels ? dm.heightPixels
				: dm.widthPixels;

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLANDSCAPE = true;
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLANDSCAPE = false;
		}
	}

	public int getW() {
		return windW;
	}

	public int getH() {
		return windH;
	}

	public float ZoomW(float t) {
		float oScaleW = 0;
		if (!isLANDSCAPE)
			oScaleW = ((windW * t * 1.0f) / (480.0f));
		else
			oScaleW = ((windH * t * 1.0f) / (800.0f));
		return oScaleW;
	}

	/**
	 * In portrait, height scales by the long side over 800; in landscape the short side is
	 * vertical, so it scales by windW over 480. For example, on a 720 by 1280 screen in landscape,
	 * screenTransformH(240) = 720 * 240 / 480 = 360.
	 */
	public int screenTransformH(float height) {
		if (!isLANDSCAPE)
			return (int) ((windH * height * 1.0f) / (800.0f));
		else
			return (int) ((windW * height * 1.0f) / (480.0f));
	}

	/**
	 * The int cast truncates toward zero; on a 720-wide portrait screen, 100 becomes 720 * 100 /
	 * 480 = 150.
	 */
	public int screenTransformW(float width) {
		if (!isLANDSCAPE)
			return (int) ((windW * width * 1.0f) / (480.0f));
		else
			return (int) ((windH * width * 1.0f) / (800.0f));
	}

	/**
	 * The background is set only after the view is already attached with its scaled layout params.
	 */
	public void addView(View v, int imageResource, int[] layoutParam,
			RelativeLayout rl) {
		addView(v, layoutParam, rl);
		v.setBackgroundResource(imageResource);
	}

	public void addView(View v, int[] layoutParam, RelativeLayout rl) {
		int w = screenTransformW(layoutParam[0]);
		int h = screenTransformH(layoutParam[1]);
		int marginLeft = screenTransformW(layoutParam[2]);
		int marginTop = screenTransformH(layoutParam[3]);
		RelativeLayout.LayoutParams mRealParam = new RelativeLayout.LayoutParams(
				w, h);
		mRealParam.leftMargin = marginLeft;
		mRealParam.topMargin = marginTop;
		rl.addView(v, mRealParam);
	}

	public void addView(View v, int imageResource, float[] layoutParam,
			RelativeLayout rl) {
		addView(v, layoutParam, rl);
		v.setBackgroundResource(imageResource);
	}

	public void addView(View v, float[] layoutParam, RelativeLayout rl) {
		int w = screenTransformW(layoutParam[0]);
		int h = screenTransformH(layoutParam[1]);
		int marginLeft = screenTransformW(layoutParam[2]);
		int marginTop = screenTransformH(layoutParam[3]);
		RelativeLayout.LayoutParams mRealParam = new RelativeLayout.LayoutParams(
				w, h);
		mRealParam.leftMargin = marginLeft;
		mRealParam.topMargin = marginTop;
		rl.addView(v, mRealParam);
	}

	/**
	 * Same scaling as screenTransformH and screenTransformW but kept as float, so fractions
	 * survive for later arithmetic.
	 */
	public float screenTransformHDB(float height) {
		if (!isLANDSCAPE)
			return ((windH * height * 1.0f) / (800.0f));
		else
			return ((windW * height * 1.0f) / (480.0f));
	}

	public float screenTransformWDB(float width) {
		if (!isLANDSCAPE)
			return ((windW * width * 1.0f) / (480.0f));
		else
			return ((windH * width * 1.0f) / (800.0f));
	}

	public void addViewDB(View v, int imageResource, float[] layoutParam,
			RelativeLayout rl) {
		addViewDB(v, layoutParam, rl);
		v.setBackgroundResource(imageResource);
	}

	/**
	 * The array values are used as raw pixels with no scaling.
	 */
	public void addViewNoScale(View v, int[] layoutParam, RelativeLayout rl) {
		int w = layoutParam[0];
		int h = layoutParam[1];
		int marginLeft = layoutParam[2];
		int marginTop = layoutParam[3];
		RelativeLayout.LayoutParams mRealParam = new RelativeLayout.LayoutParams(
				w, h);
		mRealParam.leftMargin = marginLeft;
		mRealParam.topMargin = marginTop;
		rl.addView(v, mRealParam);
	}

	public void addViewDB(View v, float[] layoutParam, RelativeLayout rl) {
		int w = screenTransformW(layoutParam[0]);
		// Height is derived from the scaled width times 800/365, keeping a fixed aspect; with a
		// 720-wide portrait screen and width 365 this gives 547.5, then 547.5 * 800 / 365 = 1200.
		int h = (int) (1.0f * screenTransformWDB(layoutParam[0]) * 800.0f / 365.0f);
		int marginLeft = screenTransformW(layoutParam[2]);
		int marginTop = screenTransformH(layoutParam[3]);
		RelativeLayout.LayoutParams mRealParam = new RelativeLayout.LayoutParams(
				w, h);
		mRealParam.leftMargin = marginLeft;
		mRealParam.topMargin = marginTop;
		rl.addView(v, mRealParam);
	}

}
