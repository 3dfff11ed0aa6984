package net.torritra.utils.imageloaderwrapper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.c.b.p;
import com.bumptech.glide.c.d.a.o;
import com.bumptech.glide.c_2;
import com.bumptech.glide.f.a.h;
import com.bumptech.glide.i;
import com.bumptech.glide.j;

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
        j requestManager = getRequestManager(request);
        if (requestManager != null) {
            i requestBuilder = buildRequest(requestManager, request);
            // Null for a source type other than String, File or Integer; nothing is loaded and the
            // listener is never called.
            if (requestBuilder != null) {
                applyRequestOptions(requestBuilder, request);
                if (listener != null) {
                    // Both callbacks return false, so Glide still sets the result or the error
                    // image on the view itself.
                    requestBuilder = requestBuilder.a(new com.bumptech.glide.f.f() {
                        @Override
                        public boolean a(p e, Object model, h target, boolean isFirstResource) {
                            listener.onError(e);
                            // The progress listener is removed on failure as well as on success,
                            // so it does not stay registered for this URL.
                            clearCache(request.getSource(), listener);
                            return false;
                        }

                        @Override
                        public boolean a(Object resource, Object model, h target, com.bumptech.glide.c.a_2 dataSource, boolean isFirstResource) {
                            notifyResult(resource, dataSource, listener);
                            clearCache(request.getSource(), listener);
                            return false;
                        }
                    });
                }
                requestBuilder.a(view);
                // The listener is registered after the load starts. Because it is keyed by URL
                // string, two requests for the same URL share one slot.
                preloadCache(request.getSource(), listener);
            }
        }

    }

    private static void notifyResult(Object resource, com.bumptech.glide.c.a_2 dataSource, ImageLoadListener listener) {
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
    private void applyRequestOptions(i requestBuilder, ImageRequest request) {
        com.bumptech.glide.f.g requestOptions = new com.bumptech.glide.f.g();
        // Resource id 0 or less means no placeholder.
        if (request.getPlaceholderResId() > 0) {
            requestOptions = requestOptions.a(request.getPlaceholderResId());
        }
        if (request.getErrorResId() > 0) {
            requestOptions = requestOptions.b(request.getErrorResId());
        }

        // All selected transforms are applied in this order as one combined transformation, so a
        // corner rounding is applied after any crop.
        List transformations = new ArrayList<>();
        if (request.isCenterCrop()) {
            transformations.add(new com.bumptech.glide.c.d.a.i());
        }
        if (request.isFitCenter()) {
            transformations.add(new o());
        }
        if (request.isCircleCrop()) {
            transformations.add(new com.bumptech.glide.c.d.a.g());
        }
        if (request.isCenterInside()) {
            transformations.add(new com.bumptech.glide.c.d.a.h());
        }

        if (request.getRoundedCornersRadius() > 0) {
            transformations.add(new RoundCornerTransform(request.getRoundedCornersRadius(), 0));
        }

        if (transformations.size() > 0) {
            requestOptions = requestOptions.a(new com.bumptech.glide.c.i(transformations));
        }

        if (request.isDiskCacheAll()) {
            requestOptions = requestOptions.b(com.bumptech.glide.c.b.i.b);
        }

        if (request.isSkipMemoryCache()) {
            requestOptions = requestOptions.b(true);
        }

        // Overrides the size only when both dimensions are positive; otherwise the view size
        // decides.
        if (request.getHeight() > 0 && request.getWidth() > 0) {
            requestOptions = requestOptions.a(request.getWidth(), request.getHeight());
        }
        requestBuilder.a(requestOptions);
    }

    /**
     * 构建glide请求
     * @param requestManager  对象
     * @param request 请求对象
     * @return i
     */
    private i buildRequest(j requestManager, ImageRequest request) {
        i requestBuilder = null;
        Object source = request.getSource();
        if (source == null) {
            // A null source becomes an empty string so it still goes through the String branch and
            // reaches Glide's error handling.
            source = "";
        }
        // GIF mode is chosen first, so the source is loaded as an animated image.
        if (request.isAsGif()) {
            requestBuilder = requestManager.g();
        }
        if (source instanceof String) {
            requestBuilder = requestBuilder == null ? requestManager.a((String) source) : requestBuilder.a((String) source);
        } else if (source instanceof File) {
            requestBuilder = requestBuilder == null ? requestManager.a((File) source) : requestBuilder.a((File) source);
        } else if (source instanceof Integer) {
            requestBuilder = requestBuilder == null ? requestManager.a((Integer) source) : requestBuilder.a((Integer) source);
        }
        return requestBuilder;
    }

    /**
     * 构建请求管理对象
     * @param request 请求对象
     * @return j
     */
    private j getRequestManager(ImageRequest request){
        Object context = request.getContext();
        if (context != null) {
            // Activity is checked before Context because an Activity is also a Context and should
            // get a lifecycle-bound manager.
            if (context instanceof Activity) {
                return c_2.a((Activity) context);
            }else if (context instanceof Fragment) {
                return c_2.a((Fragment) context);
            } else if (context instanceof Context) {
                return c_2.b((Context)context);
            }
        }
        return null;
    }
}
