package net.torritra.utils.imageloaderwrapper;

/**
 * 加载回调
 */
public interface ImageLoadListener extends ProgressListener {

    /**
     * Called only with a non-null resource; a null resource goes to onError.
     */
    void onSuccess(ImageResult result);

    void onError(Exception e);

    /**
     * Constant names must match Glide's data source names for valueOf to work.
     */
    enum DataSource {
        LOCAL,
        REMOTE,
        DATA_DISK_CACHE,
        RESOURCE_DISK_CACHE,
        MEMORY_CACHE,
    }

    class ImageResult {
        DataSource source;
        Object data;
    }

}
