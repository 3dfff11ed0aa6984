package net.torritra.utils.imageloaderwrapper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.imageloaderwrapper.okhttp.ProgressInterceptor;
import net.torritra.utils.imageloaderwrapper.transform.RoundCornerTransform;

/**
 * glide图片加载器
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * 根据上下文获取请求管理对象并发起加载
     * @param request 请求
     * @param view 显示视图
     * @param listener 请求监听
     */
    @Override
    public void display(final ImageRequest request, ImageView view, final ImageLoadListener listener) {
        // Null when every stored context reference has been cleared; the request is then dropped
        // with no callback.
        RequestManager requestManager = getRequestManager(request);
        if (requestManager != null) {
            RequestBuilder requestBuilder = buildRequest(requestManager, request);
            // Null for a source type other than String, File or Integer; nothing is loaded and the
            // listener is never called.
            if (requestBuilder != null) {
                applyRequestOptions(requestBuilder, request);
                if (listener != null) {
                    // Both callbacks return false, so Glide still sets the result or the error
                    // image on the view itself.
                    requestBuilder = requestBuilder.listener(new RequestListener() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            listener.onError(e);
                            // The progress listener is removed on failure as well as on success,
                            // so it does not stay registered for this URL.
                            clearCache(request.getSource(), listener);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            notifyResult(resource, dataSource, listener);
                            clearCache(request.getSource(), listener);
                            return false;
                        }
                    });
                }
                // The listener is registered before the load starts, so a load that completes
                // inside into() (from the memory cache) still removes it. Because it is keyed by
                // URL string, two requests for the same URL share one slot.
                preloadCache(request.getSource(), listener);
                requestBuilder.into(view);
            }
        }

    }

    private static void notifyResult(Object resource, DataSource dataSource, ImageLoadListener listener) {
        if (listener != null) {
            if(resource==null){
                listener.onError(new Exception("resource is empty"));
            }else {
                ImageLoadListener.ImageResult result = new ImageLoadListener.ImageResult();
                // Relies on Glide's data source names matching this enum's constants; a name
                // missing from the enum throws IllegalArgumentException.
                result.source = ImageLoadListener.DataSource.valueOf(dataSource.name());
                result.data = resource;
                listener.onSuccess(result);
            }
        }
    }

    private static void preloadCache(Object source, ImageLoadListener listener) {
        // Progress is tracked only for String sources (URLs); File and resource ids report no
        // progress.
        if (listener != null && source instanceof String) {
            ProgressInterceptor.addListener((String) source, listener);
        }
    }

    private static void clearCache(Object source, ImageLoadListener listener) {
        if (listener != null && source instanceof String) {
            ProgressInterceptor.removeListener((String) source);
        }
    }

    /**
     * 设置请求参数
     * @param requestBuilder 请求
     * @param request 图片请求参数
     */
    private void applyRequestOptions(RequestBuilder requestBuilder, ImageRequest request) {
        RequestOptions requestOptions = new RequestOptions();
        // Resource id 0 or less means no placeholder.
        if (request.getPlaceholderResId() > 0) {
            requestOptions = requestOptions.placeholder(request.getPlaceholderResId());
        }
        if (request.getErrorResId() > 0) {
            requestOptions = requestOptions.error(request.getErrorResId());
        }

        // All selected transforms are applied in this order as one combined transformation, so a
        // corner rounding is applied after any crop.
        List transformations = new ArrayList<>();
        if (request.isCenterCrop()) {
            transformations.add(new CenterCrop());
        }
        if (request.isFitCenter()) {
            transformations.add(new FitCenter());
        }
        if (request.isCircleCrop()) {
            transformations.add(new CircleCrop());
        }
        if (request.isCenterInside()) {
            transformations.add(new CenterInside());
        }

        if (request.getRoundedCornersRadius() > 0) {
            transformations.add(new RoundCornerTransform(request.getRoundedCornersRadius(), 0));
        }

        if (transformations.size() > 0) {
            requestOptions = requestOptions.transform(new MultiTransformation(transformations));
        }

        if (request.isDiskCacheAll()) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (request.isSkipMemoryCache()) {
            requestOptions = requestOptions.skipMemoryCache(true);
        }

        // Overrides the size only when both dimensions are positive; otherwise the view size
        // decides.
        if (request.getHeight() > 0 && request.getWidth() > 0) {
            requestOptions = requestOptions.override(request.getWidth(), request.getHeight());
        }
        requestBuilder.apply(requestOptions);
    }

    /**
     * 构建glide请求
     * @param requestManager  对象
     * @param request 请求对象
     * @return RequestBuilder
     */
    private RequestBuilder buildRequest(RequestManager requestManager, ImageRequest request) {
        RequestBuilder requestBuilder = null;
        Object source = request.getSource();
        if (source == null) {
            // A null source becomes an empty string so it still goes through the String branch and
            // reaches Glide's error handling.
            source = "";
        }
        // GIF mode is chosen first, so the source is loaded as an animated image.
        if (request.isAsGif()) {
            requestBuilder = requestManager.asGif();
        }
        if (source instanceof String) {
            requestBuilder = requestBuilder == null ? requestManager.load((String) source) : requestBuilder.load((String) source);
        } else if (source instanceof File) {
            requestBuilder = requestBuilder == null ? requestManager.load((File) source) : requestBuilder.load((File) source);
        } else if (source instanceof Integer) {
            requestBuilder = requestBuilder == null ? requestManager.load((Integer) source) : requestBuilder.load((Integer) source);
        }
        return requestBuilder;
    }

    /**
     * 构建请求管理对象
     * @param request 请求对象
     * @return RequestManager
     */
    private RequestManager getRequestManager(ImageRequest request){
        Object context = request.getContext();
        if (context != null) {
            // Activity is checked before Context because an Activity is also a Context and should
            // get a lifecycle-bound manager.
            if (context instanceof Activity) {
                return Glide.with((Activity) context);
            }else if (context instanceof Fragment) {
                return Glide.with((Fragment) context);
            } else if (context instanceof Context) {
                return Glide.with((Context)context);
            }
        }
        return null;
    }
}
