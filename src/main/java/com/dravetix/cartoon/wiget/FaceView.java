/*
 * Composites up to 15 bitmap layers into one ARGB bitmap of wantW by wantH and hands the result to
 * a DrawListener. Each layer is keyed by sencePos and drawn in ascending order from 0 to 14, so
 * higher positions end up on top. Layers stored under other positions are never drawn. A layer is
 * scaled lazily on its first draw, from a 480 by 480 source space to the canvas size, at a
 * position looked up by file name through MyTools.getImgInfo. Every mutating method except
 * addSenceNODraw redraws at once; a batch made with addSenceNODraw is rendered by Draw(). Layer
 * bitmaps are owned here: a replaced or removed one is recycled.
 */
package com.dravetix.cartoon.wiget;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.dravetix.cartoon.info.ImageCoordinateInfo;
import com.dravetix.cartoon.util.MyTools;

import java.util.ArrayList;

@SuppressLint("WrongCall")
public class FaceView {

    private final int SenceMax = 15;//最大图层数量
    /**
     * The add methods replace an existing entry with the same sencePos instead of appending, so
     * each position holds at most one layer.
     */
    private ArrayList<ViewDate> list;

    private Canvas canvas;
    private Paint mPaint;
    private Bitmap mBitmap;
    private Matrix matrix;
    private DrawListener drawListener;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    private int wantW = 480;
    private int wantH = 480;
    private int maxH = 480;
    /**
     * Coordinate space of the source art. Scale factors are the target size divided by these
     * values.
     */
    private static final int imageYuanW = 480;
    private static final int imageYuanH = 480;

    /**
     * imgInf stays null until the layer is scaled. isScaled false means the bitmap is still at
     * source size.
     */
    private class ViewDate {
        Bitmap bitmap;
        ImageCoordinateInfo imgInf;
        float colors[];
        String fileName;
        int sencePos;
        Boolean isScaled = false;
    }

    public FaceView(int wantW, int wantH, int maxH) {
        list = new ArrayList<ViewDate>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.wantW = wantW;
        this.wantH = wantH;
        this.maxH = maxH;
        // The canvas draws into this bitmap. onDraw replaces it if it was recycled or cropped.
        mBitmap = Bitmap.createBitmap(wantW, wantH, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(mBitmap);
        matrix = new Matrix();
    }

    public Boolean containsSence(int sencePos) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == sencePos)
                return true;
        }
        return false;
    }

    @SuppressLint("WrongCall")
    public void addSence(Bitmap bitmap, String fileName, int sencePos) {
        Boolean isOK = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == sencePos) {
                {
                    // The old bitmap is recycled, so the caller must not use it again. imgInf is
                    // cleared so the next draw looks up coordinates for the new file.
                    list.get(i).imgInf = null;
                    list.get(i).colors = null;
                    if (list.get(i).bitmap != null)
                        list.get(i).bitmap.recycle();
                    list.get(i).bitmap = null;
                    list.get(i).bitmap = bitmap;
                    list.get(i).fileName = fileName;
                    // the new bitmap still has to be scaled and positioned
                    list.get(i).isScaled = false;
                }
                isOK = true;
            }
        }
        if (!isOK) {
            ViewDate vd = new ViewDate();
            vd.sencePos = sencePos;
            vd.bitmap = bitmap;
            vd.fileName = fileName;
            list.add(vd);
        }
        onDraw();
    }

    /**
     * colors goes to ColorMatrix.set, a 4x5 matrix of 20 floats. Null removes the filter for that
     * layer. An unknown position changes nothing but still redraws.
     */
    public void setColors(float[] colors, int sencePos) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == sencePos) {
                {
                    list.get(i).colors = null;
                    list.get(i).colors = colors;
                }
            }
        }
        onDraw();
    }

    @SuppressLint("WrongCall")
    public void deleteSence(int sencePos) {
        // i advances only when nothing is removed, because removal shifts the next entry into slot
        // i.
        for (int i = 0; i < list.size(); ) {
            if (list.get(i).sencePos == sencePos) {
                {
                    list.get(i).imgInf = null;
                    list.get(i).colors = null;
                    if (list.get(i).bitmap != null)
                        if (!list.get(i).bitmap.isRecycled()) {
                            list.get(i).bitmap.recycle();
                            list.get(i).bitmap = null;
                        }
                    list.remove(i);
                    continue;
                }
            } else
                i++;
        }
        onDraw();
    }

    @SuppressLint("WrongCall")
    public void addSenceNODraw(Bitmap bitmap, String fileName, float colors[], int sencePos) {
        Boolean isOK = false;
        // Always false, so a replaced layer is rescaled on the next draw.
        Boolean isScaled = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == sencePos) {
                {
                    list.get(i).colors = null;
                    list.get(i).imgInf = null;
                    if (list.get(i).bitmap != null) {
                        if (!list.get(i).bitmap.isRecycled()) {
                            list.get(i).bitmap.recycle();
                            list.get(i).bitmap = null;
                        }
                    }
                    list.get(i).fileName = fileName;
                    list.get(i).bitmap = bitmap;
                    list.get(i).isScaled = isScaled;
                    list.get(i).colors = colors;
                }
                isOK = true;
            }
        }
        if (!isOK) {
            ViewDate vd = new ViewDate();
            vd.sencePos = sencePos;
            vd.bitmap = bitmap;
            vd.fileName = fileName;
            vd.colors = colors;
            list.add(vd);
        }
    }

    public void Draw() {
        onDraw();
    }

    @SuppressLint("WrongCall")
    public void clear() {
        for (int i = 0; i < list.size(); i++) {
            {
                list.get(i).imgInf = null;
                list.get(i).colors = null;
                if (list.get(i).bitmap != null)
                    if (!list.get(i).bitmap.isRecycled()) {
                        list.get(i).bitmap.recycle();
                        list.get(i).bitmap = null;
                    }
            }
        }
        // Every layer bitmap is recycled before the list is emptied. The redraw then delivers a
        // fully transparent image.
        list.clear();
        onDraw();
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public interface DrawListener {
        void onDraw(Bitmap bitmap);
    }

    private void setColorMatrixColors(ColorMatrix cm, float colors[]) {
        cm.set(colors);
    }

    /**
     * isScaled is set before the lookup. If the file has no coordinates, null is returned, the
     * layer's bitmap becomes null, imgInf stays null, and the layer is skipped on every later
     * draw.
     */
    private static Bitmap ZoomBitmap(Bitmap sourceBitmap, int wantW, int wantH, ViewDate vd) {
        if (vd == null)
            return null;

        vd.isScaled = true;

        float newWidth = wantW;
        float newHeight = wantH;
        // Example: a 720 wide canvas gives 720/480 = 1.5.
        float scalewidth = newWidth * 1.0f / imageYuanW;
        float scaleheight = newHeight * 1.0f / imageYuanH;

        ImageCoordinateInfo imageCoordinateInfo = MyTools.getImgInfo(vd.fileName);
        if (imageCoordinateInfo == null)
            return null;
        vd.imgInf = new ImageCoordinateInfo(imageCoordinateInfo.x, imageCoordinateInfo.y, imageCoordinateInfo.w, imageCoordinateInfo.h);
        jiSuan(vd.imgInf, scalewidth, scaleheight);

        Matrix matrix = new Matrix();
        matrix.postScale(scalewidth, scaleheight);
        Bitmap newbitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        // The source is recycled only when a different bitmap came back. createBitmap can return
        // the source itself, for instance at a scale of 1.0.
        if (sourceBitmap.equals(newbitmap)) {
        } else if (sourceBitmap.hashCode() == newbitmap.hashCode()) {
        } else {
            sourceBitmap.recycle();
        }
        return newbitmap;
    }

    /**
     * Scales the rectangle in place, truncating each result to int. Example: x=101 at 1.5 gives
     * 151.5, stored as 151.
     */
    public static void jiSuan(ImageCoordinateInfo imgCoorInfo, float widthsc, float heightsc) {
        imgCoorInfo.x = (int) (imgCoorInfo.x * widthsc);
        imgCoorInfo.y = (int) (imgCoorInfo.y * heightsc);
        imgCoorInfo.w = (int) (imgCoorInfo.w * widthsc);
        imgCoorInfo.h = (int) (imgCoorInfo.h * heightsc);
    }

    private void cleanBitmap(Bitmap mb) {
        if (mb != null) {
            int w = mb.getWidth();
            int h = mb.getHeight();
            for (int x = 0; x < w; x++)
                for (int y = 0; y < h; y++)
                    mb.setPixel(x, y, 0);
        }
    }

    private void onDraw() {
        if (mBitmap == null || mBitmap.isRecycled() || mBitmap.getHeight() != wantH) {
            // Recreated if missing, recycled or cropped, since the maxH crop below replaces mBitmap.
            mBitmap = Bitmap.createBitmap(wantW, wantH, Bitmap.Config.ARGB_8888);
            // The canvas is rebound, otherwise it would keep drawing into the old, possibly
            // recycled bitmap.
            canvas.setBitmap(mBitmap);
        }
        Paint paint = mPaint;
        // CLEAR erases earlier content, so removed layers do not stay under new ones.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        System.out.println();
        ViewDate vd;
        Bitmap bitmap;
        ImageCoordinateInfo imgInf;
        // One matrix is reused for all layers. set overwrites all 20 values each time.
        ColorMatrix cm = new ColorMatrix();

        // The outer loop over positions fixes the z-order, not the order in which layers were
        // added.
        for (int i = 0; i < SenceMax; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).sencePos == i) {
                    vd = list.get(j);

                    // The paint is shared, so each layer sets or clears the filter. Otherwise the
                    // previous layer's tint would carry over.
                    if (vd.colors != null) {
                        setColorMatrixColors(cm, vd.colors);
                        paint.setColorFilter(new ColorMatrixColorFilter(cm));
                    } else {
                        paint.setColorFilter(null);
                    }

                    if (vd.isScaled == false)
                        vd.bitmap = FaceView.ZoomBitmap(vd.bitmap, canvas.getWidth(), canvas.getHeight(), vd);
                    bitmap = vd.bitmap;
                    imgInf = vd.imgInf;

                    // A layer whose file has no coordinate info has no place, so it is not drawn.
                    if (imgInf == null)
                        continue;
                    float left = imgInf.x;
                    float top = imgInf.y;
                    // The whole scaled bitmap is drawn with its top-left corner at the scaled
                    // coordinates.
                    canvas.drawBitmap(bitmap, left, top, paint);

                }
            }

        }

        canvas.save();
        canvas.restore();

        if (drawListener != null) {
            // Crops the result to its top maxH rows only when a listener is set; the next draw
            // starts again on a full-size bitmap.
            if (wantH > maxH) {
                Bitmap newbitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), maxH, matrix, true);
                if (mBitmap.equals(newbitmap)) {
                } else if (mBitmap.hashCode() == newbitmap.hashCode()) {
                } else {
                    mBitmap.recycle();
                    // getBitmap returns this cropped bitmap until the next draw replaces it.
                    mBitmap = newbitmap;
                }
            }
            // Without cropping, the listener gets the same bitmap object that the next draw clears
            // and paints over.
            drawListener.onDraw(mBitmap);
        }
    }

}
