/*
 * Blurs a bitmap cheaply. blur first scales it down by scale, to the target view's size when
 * known, and copies its pixels into an array. It then runs boxBlur twice in each direction,
 * horizontal then vertical. It writes the result into a mutable bitmap that is never the source.
 * Output stays at the reduced size, so the caller's view must stretch it back.
 */
package net.torritra.wisdomtree.core.utils;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 背景图模糊：先按 scale 缩小（快、也更模糊），再做 radius 的盒式模糊（横竖各两遍）
 */
public class BitmapBlurUtils {

    /**
     * @param view   图要放进的控件，按它的尺寸（没有尺寸时按原图）计算缩小后的大小
     * @param radius 模糊半径（缩小后的像素）
     * @param scale  缩小倍数
     */
    public static Bitmap blur(Bitmap source, View view, int radius, int scale) {
        if (source == null) {
            return null;
        }
        // A view that is null or not yet laid out (width 0) falls back to the source size.
        int targetW = view != null && view.getWidth() > 0 ? view.getWidth() : source.getWidth();
        int targetH = view != null && view.getHeight() > 0 ? view.getHeight() : source.getHeight();
        // A view 1080 by 720 with scale 8 gives 135 by 90. The max(1, …) guards keep a zero scale
        // or tiny view from producing a zero-sized bitmap.
        int w = Math.max(1, targetW / Math.max(1, scale));
        int h = Math.max(1, targetH / Math.max(1, scale));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // A radius below 1 is raised to 1 so every blur pass averages at least three pixels away
        // from the edges.
        int r = Math.max(1, radius);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, w, h, r, true);
            boxBlur(pixels, w, h, r, false);
        }
        // createScaledBitmap can return the source itself or an immutable bitmap. In either case a
        // mutable ARGB_8888 copy receives the pixels, so the caller's source is never changed.
        Bitmap out = small.isMutable() && small != source ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Averages each pixel with up to r neighbours on each side along one direction, in place in
     * pixels. For vertical passes, "line" l is column l, read at index i * w + l.
     */
    private static void boxBlur(int[] pixels, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                // Reads the whole line into a copy first. Results are then written back into
                // pixels while every window still averages the original values.
                line[i] = pixels[horizontal ? l * w + i : i * w + l];
            }
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends and n counts only real pixels; at i = 0 with
                // r = 3 it covers 0..3, so n = 4.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would make opaque
                    // colours negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Channels are averaged separately with integer division, which truncates, then
                // repacked as ARGB.
                pixels[horizontal ? l * w + i : i * w + l] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
