package net.torritra.utils.imageloaderwrapper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 图片请求封装
 */
public class ImageRequest {

    /**
     * Weak references keep a pending request from holding an Activity or Fragment alive after it
     * is destroyed.
     */
    private WeakReference<Context> contextRef;
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    private int placeholderResId;//占位图
    private int errorResId;//错误图
    private boolean asGif;//作为动态图显示
    private boolean centerCrop;//是否居中裁剪
    private int roundedCornersRadius;//圆角半径
    private boolean skipMemoryCache;//是否跳过内存缓存
    private boolean diskCacheAll;//是否保存原图
    private Object source;//图片来源
    private boolean circleCrop;//是否圆形裁剪
    private boolean centerInside;
    private boolean fitCenter;
    private int width;
    private int height;

    /**
     * Copies every field from the builder, so later builder changes do not affect this request.
     */
    public ImageRequest(ImageRequest.ImageRequestBuilder builder) {
        contextRef = builder.contextRef;
        activityRef = builder.activityRef;
        fragmentRef = builder.fragmentRef;
        placeholderResId = builder.placeholderResId;
        errorResId = builder.errorResId;
        asGif = builder.asGif;
        centerCrop = builder.centerCrop;
        roundedCornersRadius = builder.roundedCornersRadius;
        source = builder.source;
        skipMemoryCache = builder.skipMemoryCache;
        diskCacheAll = builder.diskCacheAll;
        circleCrop = builder.circleCrop;
        centerInside = builder.centerInside;
        fitCenter = builder.fitCenter;
        width = builder.width;
        height = builder.height;
    }

    /**
     * 图片显示到imageview
     * @param view ImageView
     * @param listener 回调
     */
    private void display(ImageView view, ImageLoadListener listener) {
        ImageLoaderManager.loader.display(this, view, listener);
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public boolean isCenterInside() {
        return centerInside;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public boolean isDiskCacheAll() {
        return diskCacheAll;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    /**
     * Returns the first reference still alive, so a collected Activity falls back to the Fragment
     * and then the Context. Null means every reference is gone.
     */
    public Object getContext() {
        Object result = null;
        //优先级 activity>fragment>context
        if (activityRef != null) {
            result = activityRef.get();
            if (result != null) {
                return result;
            }
        }
        if (fragmentRef != null) {
            result = fragmentRef.get();
            if (result != null) {
                return result;
            }
        }
        if (contextRef != null) {
            result = contextRef.get();
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public int getRoundedCornersRadius() {
        return roundedCornersRadius;
    }

    public Object getSource() {
        return source;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 构建者
     */
    public static class ImageRequestBuilder {

        private WeakReference<Context> contextRef;
        private WeakReference<Activity> activityRef;
        private WeakReference<Fragment> fragmentRef;
        private int placeholderResId;//占位图
        private int errorResId;//错误图
        private boolean asGif;//作为动态图显示
        private boolean centerCrop;//是否居中裁剪
        private int roundedCornersRadius;//圆角半径
        private Object source;
        private boolean skipMemoryCache;
        private boolean diskCacheAll;
        private boolean circleCrop;
        private boolean centerInside;
        private boolean fitCenter;
        private int width;
        private int height;

        /**
         * Only the Context reference is set here, so getContext() falls through to it; a passed
         * Activity is still a Context.
         */
        public ImageRequestBuilder(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * Only String sources can be set by this builder.
         */
        public ImageRequestBuilder source(String sourceStr) {
            this.source = sourceStr;
            return this;
        }

        public void into(ImageView view, ImageLoadListener listener) {
            // Each call builds a new request, so one builder can be reused for several views.
            new ImageRequest(this).display(view, listener);
        }

    }


}
