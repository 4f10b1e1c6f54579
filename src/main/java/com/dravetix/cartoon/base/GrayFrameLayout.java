package com.dravetix.cartoon.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 灰度的FrameLayout
 **/
public class GrayFrameLayout extends FrameLayout {
    /**
     * Paint with a saturation-0 matrix, so every child is drawn in grayscale.
     */
    private Paint mPaint = new Paint();

    public GrayFrameLayout(Context context,AttributeSet attrs) {
        super(context,attrs);

        // create a color matrix which maps all colors to their grey level equivalent
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 turns each color into its grey value.
        colorMatrix.setSaturation(0);

        // set this color matrix in our custom paint object
        mPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    // Draw children
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // use a layer to make our paint object (and its color matrix) take effect...
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        // ... then let our parent class do the default implementation of this...
        super.dispatchDraw(canvas);
        // ... then restore, so that the saved layer will get drawn to the canvas
        canvas.restore();
    }

    /**
     * The layer is applied both in draw and in dispatchDraw, so the background and foreground are
     * grayed as well as the children.
     */
    @Override
    public void draw(Canvas canvas) {
        // use a layer to make our paint object (and its color matrix) take effect...
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        // ... then let our parent class do the default implementation of this...
        super.draw(canvas);
        // ... then restore, so that the saved layer will get drawn to the canvas
        canvas.restore();
    }

}
