/*
 * Static helpers: a shared map from pattern id to image coordinates (loaded from an asset by
 * getArrayMap, installed with setImgInfoMap, read by getImgInfo); bitmap decoding, scaling,
 * recycling and saving; choosing an output directory through a chain of storage fallbacks;
 * sharing, receiver registration and dp conversion; and building 20-float colour matrices from a
 * packed ARGB colour. The only shared state is the static map, which is replaced as a whole, so
 * getImgInfo returns null until a map holding the id has been set.
 */
package com.dravetix.cartoon.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.xxoo.net.net.util.PublicUtil;
import com.dravetix.cartoon.info.ImageCoordinateInfo;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class MyTools {
    /**
     * Starts empty, so lookups return null until setImgInfoMap runs; the setter keeps the caller's
     * own map instance, so later changes the caller makes to it are seen here.
     */
    private static ArrayMap<String, ImageCoordinateInfo> listMap = new ArrayMap<>();

    public static ImageCoordinateInfo getImgInfo(String patternId) {
        return listMap.get(patternId);
    }

    public static void setImgInfoMap(ArrayMap<String, ImageCoordinateInfo> imageInfoMap) {
        listMap = imageInfoMap;
    }

    /**
     * Reads in 4096-byte chunks until read returns -1, then decodes all the bytes as UTF-8 at
     * once, so a multi-byte character split across two chunks still decodes correctly. The stream
     * is not closed here; the caller closes it.
     */
    public static String InputStream2String(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len = -1;
        while ((len = in.read(buffer, 0, 4096)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), "utf-8");
    }

    /**
     * Expects each line of the asset "cc" to be id,a,b,c,d with four integers. A trailing newline
     * is harmless because split drops trailing empty strings. A line with fewer than five fields,
     * or a field that is not an integer, throws. A repeated id keeps the values of its last line.
     */
    public static ArrayMap<String, ImageCoordinateInfo> getArrayMap(Context context) throws Exception {
        InputStream is = context.getAssets().open("cc");
        String input = InputStream2String(is);
        is.close();
        ArrayMap<String, ImageCoordinateInfo> map = new ArrayMap<>();
        String[] temp = input.split("\n");
        for (String str : temp) {
            String[] ss = str.split(",");
            // ss[4] is trimmed so that a trailing carriage return or space at the end of the line
            // does not make parseInt fail.
            ImageCoordinateInfo info = new ImageCoordinateInfo(Integer.parseInt(ss[1]), Integer.parseInt(ss[2]), Integer.parseInt(ss[3]), Integer.parseInt(ss[4].trim()));
            map.put(ss[0], info);
        }
        return map;
    }

    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // The first pass only reads outWidth and outHeight into op, without allocating pixels.
        Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        if (bmp == null) {
            System.out.println("bitmap null");
        }

        float realHeight = op.outHeight;
        float realWidth = op.outWidth;
        // The sample factor is the longer side divided by 100, truncated. A 4000×3000 image gives
        // n = 40, so the result is roughly 100 pixels on its longer side. Images under 200 pixels
        // give n = 0 or 1 and decode at full size.
        int n = (int) ((realHeight > realWidth ? realHeight : realWidth) / 100f);
        op.inSampleSize = n <= 0 ? 1 : n;

        op.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, op);

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        return bmp;
    }

    public static Bitmap decodeFile(String path, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 这只是解码图片的边缘，避免了为图像分配空间
        BitmapFactory.decodeFile(path, options); // 解码文件
        int height = options.outHeight;
        int width = options.outWidth;
        float realWidth = options.outWidth;
        // The argument is used as a divisor of the width, not as the sample factor itself. With
        // outWidth 1079 and inSampleSize 540, n = 1080 / 540 = 2, so the image decodes at about
        // half width.
        int n = (int) ((realWidth + 1) / inSampleSize);
        options.inSampleSize = n <= 0 ? 1 : n;
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, options); // 解码文件
        width = bmp.getWidth();
        height = bmp.getHeight();
        return bmp;
    }

    public static Bitmap decodeStream(InputStream is, int reqWidth) {
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Assumes the background is a BitmapDrawable or null; any other drawable type makes the cast
     * throw. The background is cleared before the bitmap is recycled so the view never draws a
     * recycled bitmap, and the callback is detached so the drawable no longer refers to the view.
     */
    public static void recycleView(View v) {
        BitmapDrawable bd = (BitmapDrawable) v.getBackground();
        v.setBackgroundResource(0);
        if (bd != null) {
            bd.setCallback(null);
            Bitmap bmp = bd.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
        System.gc();
    }

    public static Bitmap ZoomBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap newbmp = null;
        Matrix matrix = new Matrix();
        // Scales each axis independently, with no aspect lock. For example, 200×100 to 100×100
        // gives factors 0.5 and 1.0.
        float scaleWidht = ((float) width / w);
        float scaleHeight = ((float) height / h);
        matrix.postScale(scaleWidht, scaleHeight);
        // The filter flag smooths the resampled pixels. When the result is a new bitmap, the input
        // is recycled below, so callers must not use it afterwards.
        newbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        //如果生成了新图，这里将原图回收了
        if (!bitmap.equals(newbmp) && (bitmap.hashCode() != newbmp.hashCode())) {
            bitmap.recycle();
        }
        return newbmp;
    }

    /**
     * 创建目录
     */
    public static File getOutputDirectory(Context context) {
        // Picks a directory in order: the PathConfig temp path when external storage is mounted,
        // otherwise getDiskCacheFile. If that directory is missing and cannot be created,
        // getDiskCacheFile is used instead, and creation is tried once more. A failure there is
        // only logged; the directory is still returned.
        File mediaStorageDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //适配 Android Q：此处不设置目录，下面回退到默认路径
                ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath();
            } else {
                mediaStorageDir = new File(PathConfig.getTempPath());
            }
        } else {
            mediaStorageDir = getDiskCacheFile(context);
        }
        // Any branch that left the directory unset ends up at the PathConfig temp path.
        if (mediaStorageDir == null) {
            mediaStorageDir = new File(PathConfig.getTempPath());
        }
        /* Create the storage directory if it does not exist */
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                mediaStorageDir = getDiskCacheFile(context);
            }
        }

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("abcdefg", "getOutputMediaFile 文件创建失败了！！！！！！！！！！！");
            }
        }

        Log.e("abcdefg", "mediaStorageDir ======== " + mediaStorageDir.getAbsolutePath());
        return mediaStorageDir;
    }

    public static File getOutputMediaFile(Context context) {
        File path = getOutputDirectory(context);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        // The name is always IMG.jpg in the output directory, so every call points at the same
        // file, and each save overwrites the previous one.
        File mediaFile = new File(path.getPath() + File.separator + "IMG.jpg");
        return mediaFile;
    }

    public static File getOutputPhotoFile(Context context) {
        File path = getOutputDirectory(context);

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        // Names follow "IMG" + yyyyMMdd_HHmmss + ".jpg", so two calls within the same second
        // return the same file.
        File mediaFile = new File(path.getPath() + File.separator + "IMG" + timeStamp + ".jpg");
        return mediaFile;
    }

    public static String getFileName(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE).format(new Date());
        // Returns only the timestamped name, with no directory part.
        File mediaFile = new File("IMG" + timeStamp + ".jpg");
        return mediaFile.getName();
    }

    /**
     * Tries app-specific directories from external to internal and keeps the first one that is
     * non-null and exists: external files (the DCIM subfolder from Android Q, the root files
     * directory before that), then external cache, internal files, internal cache. If none passes,
     * the internal cache directory is returned as is.
     */
    private static File getDiskCacheFile(Context context) {
        File file = null;
        //获取应用的外部存储目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //适配 Android Q
            file = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        } else {
            file = context.getExternalFilesDir("");
        }
        if (file == null || !file.exists()) {
            file = context.getExternalCacheDir();//外部缓存目录
        }
        if (file == null || !file.exists()) {
            file = context.getFilesDir();//内部文件目录
        }
        if (file == null || !file.exists()) {
            file = context.getCacheDir();//内部缓存目录
        }
        if (file != null){
            Log.e("abcdef", "getDiskCacheFile path ===========" + file.getAbsolutePath());
        }
        return file;
    }

    /**
     * Looks the name up in the APK assets first and silently ignores a failure there. It then
     * tries <temp path>/<app name>/assets/<name>, and returns null if neither opens. The caller
     * must close the returned stream.
     */
    public static InputStream getAssetInputStream(Context context, String subClothingId){
        InputStream is = null;
        try {
            is = context.getAssets().open(subClothingId);
        }catch (Exception e){
        }
        //assets 中获取不到时，从手机存储中获取
        if (is == null) {
            try {
                is = new FileInputStream(PathConfig.getTempPath() + "/" + PublicUtil.getAppName(context) + "/assets/" + subClothingId);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return is;
    }

    /**
     * 将dp值转换为像素值
     * @param context 上下文对象
     * @param dpValue dp值
     */
    /**
     * Registers a receiver of the tab pages' broadcasts so that only this app can send them: not
     * exported from API 33, and behind the app's signature-only permission below that.
     */
    public static void registerTabReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33, a broadcast from a sender lacking the package-scoped TAB_BROADCAST
            // permission is not delivered. The null scheduler means onReceive runs on the main
            // thread.
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.TAB_BROADCAST", null);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel. At density 3.0, 10.2 dp gives
        // 30.6 + 0.5 = 31.1, which becomes 31.
        return (int) (dpValue * scale + 0.5f);
    }

    public static Boolean saveImage(Bitmap bmp, String path)
    {
        // Overwrites any existing file at path with a quality-100 JPEG. On any exception it
        // returns false instead of throwing. bmp is not recycled, so it stays owned by the caller.
        // try-with-resources closes the stream even when compress fails.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path, false))) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static Boolean saveImagePNG(Bitmap source, int outHeight, String path)
    {
        try {
            int picWidth = source.getWidth();
            int picHeight = source.getHeight();
            // When the heights differ, the canvas height is half-way between the source and
            // outHeight. With a source of 800 and outHeight 1000, the height is 100 + 800 = 900;
            // with outHeight 600, it is -100 + 800 = 700, which crops the bottom.
            Bitmap bitmap = Bitmap.createBitmap(picWidth, picHeight != outHeight? (outHeight - picHeight) / 2 + picHeight: outHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setBitmap(bitmap);
            Paint paint = new Paint();
            Matrix matrix = new Matrix();
            // The identity matrix draws the source unscaled at the top-left; rows below the source
            // stay transparent in the new ARGB_8888 bitmap.
            canvas.drawBitmap(source, matrix, paint);

            canvas.save();
            canvas.restore();

            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path, false))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
            } finally {
                // Only the temporary canvas bitmap is recycled, after it is written; source
                // remains the caller's.
                bitmap.recycle();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void SharePhoto(String photoPath, Activity finalActivity)
    {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        //设置分享内容
        share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(finalActivity, finalActivity.getPackageName() + ".fileprovider", new File(photoPath)));
        // The URI comes from the FileProvider whose authority is the package name plus
        // ".fileprovider". The manifest must declare that authority and photoPath must lie inside
        // its configured paths, or getUriForFile throws. The read grant lets the chosen app open
        // the content URI.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        share_intent.setType("image/jpeg");
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, "Share to ");
        finalActivity.startActivity(share_intent);
    }

    public static void setBackground(Context context, View view, Bitmap bitmap){
        setBackgroundDrawable(context, view, new BitmapDrawable(context.getResources(), bitmap));
    }

    public static void setBackgroundDrawable(Context context, View view, Drawable background) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // setBackground exists only from API 16, so older releases use the deprecated
        // setBackgroundDrawable.
        if (sdkVersion < 16) {
            view.setBackgroundDrawable(background);
        }else{
            view.setBackground(background);
        }
    }

    public static float[] getHairFColorByint(int color){
        // The 20 floats are read as four rows of five: identity on the channel columns and a
        // per-channel offset in the last column. Each offset becomes the colour's channel minus
        // the base constant; a red of 200 gives data[4] = 200 − 63 = 137. Index 18, the alpha
        // row's alpha factor, becomes half the alpha scale plus half of 1, so alpha 255 gives 1.0
        // and alpha 0 gives 0.5.
        float[] data = new float[]{
                1, 0, 0, 0, 0x3f,
                0, 1, 0, 0, 0x3d,
                0, 0, 1, 0, 0x4a,
                0, 0, 0, 1, 0};
        data[4] = Color.red(color) - data[4];
        data[9] = Color.green(color) - data[9];
        data[14] = Color.blue(color) - data[14];
        data[18] = getAlphaScale(Color.alpha(color)) / 2 + data[18] / 2;
        return data;
    }

    public static float[] getHairBColorByint(int color){
        // Same base offsets and same computation as getHairFColorByint.
        float[] data = new float[]{
                1, 0, 0, 0, 0x3f,
                0, 1, 0, 0, 0x3d,
                0, 0, 1, 0, 0x4a,
                0, 0, 0, 1, 0};
        data[4] = Color.red(color) - data[4];
        data[9] = Color.green(color) - data[9];
        data[14] = Color.blue(color) - data[14];
        data[18] = getAlphaScale(Color.alpha(color)) / 2 + data[18] / 2;
        return data;
    }

    public static float[] getBodyAndFaceColorByint(int color){
        // Same computation against different base offsets; a colour with red 255 gives a red
        // offset of 0 here.
        float[] data = new float[]{
                1, 0, 0, 0, 0xff,
                0, 1, 0, 0, 0xf0,
                0, 0, 1, 0, 0xe0,
                0, 0, 0, 1, 0};

        data[4] = Color.red(color) - data[4];
        data[9] = Color.green(color) - data[9];
        data[14] = Color.blue(color) - data[14];
        data[18] = getAlphaScale(Color.alpha(color)) / 2 + data[18] / 2;
        return data;
    }

    public static float[] getEyeFColorByint(int color){
        // Same computation as the methods above, with its own base offsets.
        float[] data = new float[]{
                1, 0, 0, 0, 0x3a,
                0, 1, 0, 0, 0x3c,
                0, 0, 1, 0, 0x32,
                0, 0, 0, 1, 0};
        data[4] = Color.red(color) - data[4];
        data[9] = Color.green(color) - data[9];
        data[14] = Color.blue(color) - data[14];
        data[18] = getAlphaScale(Color.alpha(color)) / 2 + data[18] / 2;
        return data;
    }

    public static float getAlphaScale(float alpha){
        // Maps 0–255 onto 0–1; 51 gives 0.2. There is no clamping, so inputs outside 0–255 give
        // factors outside that range.
        return alpha * 1.0f/255;
    }
}
