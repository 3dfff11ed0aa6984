/*
 * Loads thumbnails for the import list into ImageViews. A cached bitmap is shown at once.
 * Otherwise a background task decodes the thumbnail file or grabs a mini frame from the video,
 * caches the result by file path, and sets it only if the view still shows that path.
 */
package net.torritra.qupai.sdk.importvideo.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 给视频列表加载缩略图：有缩略图文件就读文件，否则从视频取一帧；结果按路径缓存。
 */
public class MediaInfoHelper {
    /**
     * LruCache counts entries here, so it keeps up to 40 bitmaps whatever their size.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

    public MediaInfoHelper(Context context) {
    }

    public void displayThumbnail(final MediaInfo info, final ImageView imageView) {
        final String key = info.filePath;
        // The tag records which video the view now shows, so a recycled view ignores late results
        // meant for an earlier item.
        imageView.setTag(key);
        Bitmap cached = key == null ? null : cache.get(key);
        imageView.setImageBitmap(cached);
        if (cached != null || key == null) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                if (!TextUtils.isEmpty(info.thumbnailPath)) {
                    return BitmapFactory.decodeFile(info.thumbnailPath);
                }
                return ThumbnailUtils.createVideoThumbnail(info.filePath, MediaStore.Video.Thumbnails.MINI_KIND);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                if (key.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
