package net.torritra.utils.imageloaderwrapper;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import net.torritra.utils.imageloaderwrapper.okhttp.OkHttpStreamLoader;
import net.torritra.utils.imageloaderwrapper.okhttp.ProgressInterceptor;

import okhttp3.OkHttpClient;

/**
 * glide配置
 */
public class ConfigGlideModule implements GlideModule {

    /**
     * With no config set, Glide keeps all of its own defaults.
     */
    @Override public void applyOptions(Context context, GlideBuilder builder) {
        ImageConfig config = ImageLoaderManager.config;
        if (config != null) {
            GlideBuilder glideBuilder = builder;
            int memoryCacheSize = config.getMemoryCacheSize();
            // Only positive sizes override the default memory cache; zero or negative means keep
            // the default.
            if (memoryCacheSize > 0) {
                glideBuilder.setMemoryCache(new LruResourceCache(memoryCacheSize));
            }
            int bitmapPoolSize = config.getBitmapPoolSize();
            if (bitmapPoolSize > 0) {
                glideBuilder.setBitmapPool(new LruBitmapPool(bitmapPoolSize));
            }
            int diskCacheSize = config.getDiskCacheSize();
            String diskCacheName = config.getDiskCacheName();
            // Setting either the size or the name turns on the custom disk cache, and the other
            // value falls back to a default.
            if (diskCacheSize > 0 || !TextUtils.isEmpty(diskCacheName)) {
                // For example, 250 * 1024 * 1024 = 262,144,000 bytes (250 MB).
                diskCacheSize = diskCacheSize > 0 ? diskCacheSize : 250 * 1024 * 1024;
                diskCacheName = TextUtils.isEmpty(diskCacheName) ? "image_manager_disk_cache" : diskCacheName;
                glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheName, diskCacheSize));
            }
        }
    }

    @Override public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder builder;
        // A configured builder is reused as is, so the progress interceptor below is added to it
        // on every registration.
        if (ImageLoaderManager.config != null && ImageLoaderManager.config.getHttpClientBuilder() != null) {
            builder = ImageLoaderManager.config.getHttpClientBuilder();
        } else {
            builder = new OkHttpClient.Builder();
        }
        // Progress reporting depends on this interceptor being on the same client that downloads
        // the images.
        builder.addInterceptor(new ProgressInterceptor());
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpStreamLoader.Factory(builder.build()));
    }

}
