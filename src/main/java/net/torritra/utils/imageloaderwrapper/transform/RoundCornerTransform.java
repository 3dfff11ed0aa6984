/*
 * Glide transformation that draws the source into a pooled ARGB bitmap of the same size. It paints
 * only a rounded rectangle inset by margin on every side, so the corners and the margin stay
 * transparent. equals, hashCode and updateDiskCacheKey all depend on radius and margin, so Glide
 * caches one result per pair of values.
 */
package net.torritra.utils.imageloaderwrapper.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 圆角：radius 为圆角半径，margin 为四周留白（像素）
 */
public class RoundCornerTransform extends BitmapTransformation {
    private static final String ID = "net.torritra.utils.imageloaderwrapper.transform.RoundCornerTransform";
    private final int radius;
    private final int margin;

    public RoundCornerTransform(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // The result keeps the source's own width and height; outWidth and outHeight are not used.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A CLAMP shader maps source pixels one to one onto the canvas, so the rectangle only
        // masks them. E.g. a 100x80 source with margin 4 draws the rectangle from 4,4 to 96,76.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).radius == radius
                && ((RoundCornerTransform) o).margin == margin;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 31 + margin;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is ID, then radius, an underscore and margin, so radius 1 with margin 23 and
        // radius 12 with margin 3 give different keys.
        messageDigest.update((ID + radius + "_" + margin).getBytes(Charset.forName("UTF-8")));
    }
}
