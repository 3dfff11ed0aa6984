package net.torritra.utils.imageloaderwrapper;

import okhttp3.OkHttpClient;

/**
 * 底层引擎配置
 */
public class ImageConfig {

    /**
     * Zero or negative means the Glide default is used.
     */
    private int diskCacheSize;//磁盘缓存大小 单位字节
    /**
     * An empty name together with a positive size uses the default directory name.
     */
    private String diskCacheName;//磁盘缓存目录名
    private int memoryCacheSize;//内存缓存大小 单位字节
    private int bitmapPoolSize;//复用池大小 单位字节
    /**
     * When null, a fresh OkHttp builder is used.
     */
    private OkHttpClient.Builder httpClientBuilder;//httpclient配置

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }

    public String getDiskCacheName() {
        return diskCacheName;
    }

    public OkHttpClient.Builder getHttpClientBuilder() {
        return httpClientBuilder;
    }

}
