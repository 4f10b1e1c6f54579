/*
 * Composites up to fifteen image layers into one ARGB_8888 bitmap of size wantW by wantH. Each
 * layer is a ViewDate keyed by sencePos and holds a bitmap, its file name, an optional color
 * matrix and scaled coordinates. addSence, setColors, deleteSence and clear change the list and
 * redraw at once. addSenceNODraw only changes the list, so callers follow it with Draw. onDraw
 * clears the canvas and paints layers from position 0 upward. On first draw each layer is rescaled
 * from the 480×480 reference size to the canvas, and its placement is read through
 * MyTools.getImgInfo. Layer bitmaps belong to this class: replacing, deleting, clearing or scaling
 * recycles them.
 */
package com.elnorex.magicshow.wiget;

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
    /**
     * Layers whose sencePos lies outside 0..14 stay in the list but are never drawn.
     */
    private final int SenceMax = 15;

    /**
     * This is the reference size that scale factors are measured from: zoom = target size / 480.
     */
    private static final  int imageYuanW = 480;
    private static final  int imageYuanH = 480;

    private int wantW = 480;
    private int wantH = 480;
    /**
     * When a listener is set and this is below wantH, it is the height of the bitmap handed to the
     * listener.
     */
    private int maxH = 480;

    private ArrayList<ViewDate> list = new ArrayList<ViewDate>();

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Canvas canvas;
    private Bitmap mBitmap;          // 所有的bitmap都画到到这里
    private Matrix matrix = new Matrix();
    private DrawListener drawListener;

    public FaceView(int width, int height, int newheight) {
        wantW = width;
        wantH = height;
        maxH = newheight;

        mBitmap = Bitmap.createBitmap(wantW, wantH, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(mBitmap);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Boolean containsSence(int index) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == index)
                return true;
        }
        return false;
    }

    /**
     * Every entry with this index gets the new bitmap. Its old bitmap is recycled, its colors and
     * coordinates are dropped, and it is marked unscaled so the next draw rescales it. If no entry
     * matches, a new one is appended. Unlike addSenceNODraw, this resets colors to null.
     */
    public void addSence(Bitmap bitmap, String imgFileName, int index) {
        Boolean isOK = false;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == index) {
                list.get(i).imgInf = null;
                list.get(i).colors = null;
                if (list.get(i).bitmap != null)
                    list.get(i).bitmap.recycle();
                list.get(i).bitmap = null;

                list.get(i).bitmap = bitmap;
                list.get(i).fileName = imgFileName;
                list.get(i).isScaled = false;
                isOK = true;
            }
        }

        if (!isOK) {
            ViewDate newDate = new ViewDate();
            newDate.sencePos = index;
            newDate.bitmap = bitmap;
            newDate.fileName = imgFileName;

            list.add(newDate);
        }

        onDraw();
    }

    /**
     * Only existing layers change. An unknown index changes nothing but still triggers a redraw.
     */
    public void setColors(float[] colors, int index) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == index) {
                list.get(i).colors = null;
                list.get(i).colors = colors;
            }
        }

        onDraw();
    }

    //移除指定位置的图片并回收其Bitmap
    public void deleteSence(int index) {
        // i advances only when nothing was removed, because list.remove shifts the next entry into
        // slot i.
        for (int i = 0; i < list.size(); ) {
            if (list.get(i).sencePos == index) {
                list.get(i).imgInf = null;
                list.get(i).colors = null;
                if(list.get(i).bitmap != null && !list.get(i).bitmap.isRecycled()) {
                    list.get(i).bitmap.recycle();      //回收Bitmap对象
                    list.get(i).bitmap = null;
                }

                list.remove(i);
            } else {
                i++;
            }
        }

        onDraw();
    }

    /**
     * Works like addSence, but also sets the color matrix and skips the redraw. This lets several
     * layers be loaded before a single Draw call.
     */
    public void addSenceNODraw(Bitmap bitmap, String imgFileName, float[] color, int index) {
        Boolean isOK = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).sencePos == index) {
                list.get(i).colors = null;
                list.get(i).imgInf = null;
                if(list.get(i).bitmap != null && !list.get(i).bitmap.isRecycled()) {
                    list.get(i).bitmap.recycle();      //回收Bitmap对象
                    list.get(i).bitmap = null;
                }

                list.get(i).fileName = imgFileName;
                list.get(i).bitmap = bitmap;
                list.get(i).isScaled = false;
                 list.get(i).colors = color;

                isOK = true;
            }
        }

        if (!isOK) {
            ViewDate newDate = new ViewDate();
            newDate.sencePos = index;
            newDate.bitmap = bitmap;
            newDate.fileName = imgFileName;
            newDate.colors = color;

            list.add(newDate);
        }
    }

    public void Draw() {
        onDraw();                             // 画到主Bitmap中
    }

    /**
     * Recycles every layer bitmap and empties the list. The redraw then leaves a fully transparent
     * bitmap.
     */
    public void clear() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).imgInf = null;
            list.get(i).colors = null;
            if(list.get(i).bitmap != null && !list.get(i).bitmap.isRecycled()) {
                list.get(i).bitmap.recycle();      //回收Bitmap对象
                list.get(i).bitmap = null;
            }
        }

        list.clear();
        onDraw();                             // 画到主Bitmap中
    }

    public void setDrawListener(DrawListener listener) {
        this.drawListener = listener;
    }

    private class ViewDate {
        int sencePos;                     // 图片位置
        float[] colors;                   // 颜色矩阵，20个值
        Bitmap bitmap;                    // 要显示的图片
        String fileName;                  //文件名
        ImageCoordinateInfo imgInf;       //图片位置信息
        Boolean isScaled = false;         //图片是否已缩放
    }

    private void setColorMatrixColors(ColorMatrix colorMatrix, float[] colors) {
        colorMatrix.set(colors);
    }

    /**
     * isScaled is set before the lookup, so a layer without coordinate info is not retried on
     * every draw. In that case null is returned and becomes the layer's bitmap, while imgInf stays
     * null and onDraw skips the layer. Example: a 960×720 canvas gives wZoom 2.0 and hZoom 1.5, so
     * x=100 becomes 200.
     */
    private static Bitmap ZoomBitmap(Bitmap bitmap, int w, int h, ViewDate sence) {
        if (sence == null) {
            return null;
        }

        sence.isScaled = true;

        float wZoom = w * 1.0F / imageYuanW;      // 缩放图片宽高
        float hZoom = h * 1.0F / imageYuanH;

        ImageCoordinateInfo oldCoordinateInfo = MyTools.getImgInfo(sence.fileName);      //读取图片位置和大小
        if (oldCoordinateInfo == null) {
            return null;
        }

        // A copy is scaled, so the object returned by getImgInfo is left unchanged.
        sence.imgInf = new ImageCoordinateInfo(oldCoordinateInfo.x, oldCoordinateInfo.y, oldCoordinateInfo.w, oldCoordinateInfo.h);
        jiSuan(sence.imgInf, wZoom, hZoom);

        Matrix matrix = new Matrix();
        matrix.postScale(wZoom, hZoom);

        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);     //增加缩放比例

        // createBitmap can return the source itself, as with a 1.0 scale, and recycling it then
        // would destroy the result. The source is therefore freed only when a new object came
        // back.
        if (!bitmap.equals(resizedBitmap) && (bitmap.hashCode() != resizedBitmap.hashCode()))
            bitmap.recycle();  // 如果新的bitmap不是原来那个，就释放旧的bitmap,不然进行新bitmap的修改时将会改变原来的

        return resizedBitmap;
    }

    /**
     * Scales position and size in place, with x and w using the width factor and y and h using the
     * height factor.
     */
    public static void jiSuan(ImageCoordinateInfo oldCoordinateInfo, float wZoom, float hZoom) {
        oldCoordinateInfo.x *= wZoom;
        oldCoordinateInfo.y *= hZoom;
        oldCoordinateInfo.w *= wZoom;
        oldCoordinateInfo.h *= hZoom;
    }

    private void cleanBitmap(Bitmap preBMP) {
        if(preBMP != null) {
            int width = preBMP.getWidth();
            int height = preBMP.getHeight();
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    preBMP.setPixel(x, y, Color.TRANSPARENT);
                }
            }
        }
    }

    private void onDraw() {
        // mBitmap is recreated if it is missing, was recycled or was cropped, as the crop below
        // replaces it.
        if(mBitmap == null || mBitmap.isRecycled() || mBitmap.getHeight() != wantH)
        {
            mBitmap = Bitmap.createBitmap(wantW, wantH, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(mBitmap);
        }

        Paint paint = mPaint;
        // CLEAR resets every pixel to transparent, so layers removed since the last draw do not
        // linger.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);      // 清除上一次画的图层

        System.out.println();
        ColorMatrix colorMatrix = new ColorMatrix();
        // 依次添加图片
        for (int i = 0; i < SenceMax; i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).sencePos == i) {

                    // The paint is shared across layers, so a layer without colors must clear the
                    // filter, or it would inherit the previous layer's filter.
                    if (list.get(j).colors != null) {
                        setColorMatrixColors(colorMatrix, list.get(j).colors);  // 颜色矩阵

                        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix)); // 设置颜色矩阵
                    } else {
                        paint.setColorFilter(null);
                    }

                    if (!list.get(j).isScaled) {
                        // The canvas is wantW×wantH here, because the bitmap was rebuilt above if
                        // its height differed.
                        list.get(j).bitmap = ZoomBitmap(list.get(j).bitmap, canvas.getWidth(), canvas.getHeight(), list.get(j));      //重新读取图片位置
                    }

                    // A layer whose file has no coordinate info has no place, so it is not drawn.
                    if (list.get(j).imgInf != null)
                        canvas.drawBitmap(list.get(j).bitmap, list.get(j).imgInf.x, list.get(j).imgInf.y, paint);               // 画preBitmap
                }
            }
        }

        canvas.save();
        canvas.restore();

        // 背景画完之后调用回调
        if (drawListener != null) {
            // 裁剪到最大高度
            if (wantH > maxH) {
                // Keeps the top maxH rows. For example, wantH 900 and maxH 800 yields the top 800
                // rows. The cropped bitmap's height then differs from wantH, which makes the next
                // onDraw build a full-size bitmap again.
                Bitmap  newBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), maxH, matrix, true);

                if(!mBitmap.equals(newBitmap) && (mBitmap.hashCode() != newBitmap.hashCode())) {
                    mBitmap.recycle();
                    mBitmap = newBitmap;
                }
            }
            // The listener gets mBitmap itself, not a copy. Without a listener, no crop happens.
            drawListener.onDraw(mBitmap);
        }
    }

    public interface DrawListener {
        void onDraw(Bitmap bitmap);
    }
}
