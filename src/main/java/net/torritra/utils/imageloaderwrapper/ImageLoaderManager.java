package net.torritra.utils.imageloaderwrapper;

import android.content.Context;

/**
 * 图片请求管理
 */
public class ImageLoaderManager {

    /**
     * Null unless set elsewhere; every configuration step then keeps Glide defaults.
     */
    static ImageConfig config;

    static ImageLoader loader;

    static {
        // Glide is the only loader set here.
        loader = new GlideImageLoader();
    }

    public static ImageRequest.ImageRequestBuilder newRequest(Context context) {
        return new ImageRequest.ImageRequestBuilder(context);
    }

}
