/*
 * Decodes an image file in two passes: the first reads only the bounds, the second the pixels,
 * with a power-of-two sample size that brings the longer side to at most 1024.
 */
package net.torritra.wisdomtree.core.barcode.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读本地图片用于识别二维码：长边缩到 1024 像素以内
 */
public class BitmapLoader {
    private static final int MAX_SIDE = 1024;

    public static Bitmap load(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For a 4000x3000 photo: 4000/1 is 4000, 4000/2 is 2000, 4000/4 is 1000, so sampleSize
        // ends at 4.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
