/*
 * Stand-in for the remote cartoon-making service, which is not rebuilt: it makes the cartoon in
 * process, as a new image computed from the photo's pixels (posterised colours with dark edges).
 */
package com.elnorex.cartoonservice;

import android.graphics.Bitmap;

/**
 * Turns a photo into a cartoon-style image of the same size.
 */
public final class CartoonService {
    /** Brightness step between neighbours above which a pixel is drawn as an edge. */
    private static final int EDGE = 48;
    private static final int EDGE_COLOR = 0xff202020;

    private CartoonService() {
    }

    public static Bitmap cartoonize(Bitmap photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        int[] px = new int[w * h];
        photo.getPixels(px, 0, w, 0, 0, w, h);
        int[] lum = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            lum[i] = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
        }
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int gx = lum[y * w + Math.min(x + 1, w - 1)] - lum[y * w + Math.max(x - 1, 0)];
                int gy = lum[Math.min(y + 1, h - 1) * w + x] - lum[Math.max(y - 1, 0) * w + x];
                int c = px[i];
                out[i] = Math.abs(gx) + Math.abs(gy) > EDGE ? EDGE_COLOR
                        : 0xff000000 | level(c >> 16) << 16 | level(c >> 8) << 8 | level(c);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    /** Cuts a channel to four levels: 32, 96, 160, 224. */
    private static int level(int channel) {
        return (channel & 0xc0) + 32;
    }
}
