package net.torritra.utils.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

import net.torritra.utils.image.ImageUtils;

public class ImageLoaderUtil {

    private static final String TAG = ImageLoaderUtil.class.getSimpleName();
    private static final ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * The debug flag is applied before the configuration is built and installed in the shared
     * loader instance.
     */
    public static void init(Context context, ImageLoaderConfiguration.Builder configBuilder, boolean testMode) {
        L.writeDebugLogs(testMode);
        ImageLoaderConfiguration config = configBuilder.build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 显示图片
     */
    public static void displayImage(final ImageView imageView, final String imageUri) {
        try {
            displayImage(imageView, imageUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Image loading exception.");
        }
    }

    /**
     * 显示图片
     *
     * @param imageLoadListener 图片加载监听器
     */
    public static void displayImage(final ImageView imageView, final String imageUri, final ImageLoadListener imageLoadListener) {
        try {
            displayImage(imageView, imageUri, null, imageLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Image loading exception.");
        }
    }

    public static void loadImage(final String imageUri, final ImageLoadListener imageLoadListener) {
        try {
            displayImage((ImageView) null, imageUri, (DisplayImageOptions) null, imageLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Image loading exception.");
        }
    }

    public static void loadImage(final String imageUri, final DisplayImageOptions options, final ImageLoadListener imageLoadListener) {
        try {
            displayImage((ImageView) null, imageUri, options, imageLoadListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Image loading exception.");
        }
    }

    /**
     * 显示图片
     *
     * @param options 图片显示选项
     */
    public static void displayImage(final ImageView imageView, final String imageUri, final DisplayImageOptions options) {
        try {
            displayImage(imageView, imageUri, options, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Image loading exception.");
        }
    }

    /**
     * 显示图片
     *
     * @param imageLoadListener 图片加载监听器
     */
    public static void displayImage(final ImageView imageView, final String imageUri, final DisplayImageOptions options, final ImageLoadListener imageLoadListener) {
        try {
            // With no view the image is only fetched; progress is not reported on this path, and
            // nothing is written to a tag.
            if (imageView == null) {
                imageLoader.loadImage(imageUri, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingStarted(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingFailed(imageUri, view, failReason);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }
                });
            } else if (!(imageView.getTag(R.id.tag_for_image_loader) instanceof CharSequence) || TextUtils.isEmpty((CharSequence) imageView.getTag(R.id.tag_for_image_loader))
                    || !TextUtils.equals((CharSequence) imageView.getTag(R.id.tag_for_image_loader), imageUri)) {
                imageView.setTag(R.id.tag_for_image_loader, null);
                imageLoader.displayImage(imageUri, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingStarted(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingFailed(imageUri, view, failReason);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (view != null) {
                            // Recording the URI on success lets later calls for the same view and
                            // URI skip the load.
                            view.setTag(R.id.tag_for_image_loader, imageUri);
                        }
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onProgressUpdate(imageUri, view, current, total);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Image loading exception.");
        }
    }

    /**
     * 显示图片，的前先比较tag存的url
     *
     * @param imageLoadListener 图片加载监听器
     */
    public static void displayImageIfDifferent(final ImageView imageView, final String imageUri, final DisplayImageOptions options, final ImageLoadListener imageLoadListener) {
        try {
            // imageView must be non-null here; a null view throws, and the catch below only logs
            // it.
            if (imageView.getTag(R.id.tag_for_image_loader) == null
                    || TextUtils.isEmpty((CharSequence) imageView.getTag(R.id.tag_for_image_loader))
                    || !TextUtils.equals((CharSequence) imageView.getTag(R.id.tag_for_image_loader), imageUri)) {
                imageLoader.displayImage(imageUri, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingStarted(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingFailed(imageUri, view, failReason);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (view != null) {
                            view.setTag(R.id.tag_for_image_loader, imageUri);
                        }
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onProgressUpdate(imageUri, view, current, total);
                        }
                    }
                });
            } else {
                // With a matching tag no load happens, yet the listener still gets
                // onLoadingComplete with a null bitmap, so listeners must accept a null image.
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadingComplete(imageUri, imageView, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Image loading exception.");
        }
    }

    public static void loadImage(ImageSize imageSize, final String imageUri, final DisplayImageOptions options, final ImageLoadListener loadListener) {
        try {
            imageLoader.loadImage(imageUri, imageSize, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    if (loadListener != null) {
                        loadListener.onLoadingStarted(imageUri, view);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (loadListener != null) {
                        loadListener.onLoadingFailed(imageUri, view, failReason);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadListener != null) {
                        loadListener.onLoadingComplete(imageUri, view, loadedImage);
                    }
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    if (loadListener != null) {
                        loadListener.onProgressUpdate(imageUri, view, current, total);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Image loading exception.");
        }
    }

    public interface ImageLoadListener {
        void onLoadingStarted(String imageUri, View view);

        void onProgressUpdate(String imageUri, View view, int current, int total);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);
    }

    /**
     * 手动显示图片
     *
     * @param view            显示图片的view， 必须是ImageView或继承于ImageView
     * @param imageUri        图片url
     * @param targetImageSize 图片的最大尺寸（进行最大的内存优化，一般设置为view的大小）
     * @param placeholderId   占位图id，一般为R.drawable. 或 R.mipmap.
     */
    public static void showBitmap(final ImageView view, final String imageUri,
                                  final ImageSize targetImageSize, final int placeholderId) {
        showBitmap(view, imageUri, targetImageSize, placeholderId, null);
    }

    /**
     * 手动显示图片
     *
     * @param view              显示图片的view， 可为ImageView或继承于ImageView或其他View
     * @param imageUri          图片url
     * @param targetImageSize   图片的最大尺寸（进行最大的内存优化，一般设置为view的大小）
     * @param placeholderId     占位图id，一般为R.drawable. 或 R.mipmap.
     * @param imageLoadListener 图片加载监听器
     */
    public static void showBitmap(final View view, final String imageUri,
                                  final ImageSize targetImageSize, final int placeholderId,
                                  final ImageLoadListener imageLoadListener) {
        try {
            Bitmap bitmap = ImageUtils.getBitmapFromMemory(imageUri);
            if (bitmap != null) {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadingComplete(imageUri, view, bitmap);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, 0, 0));
                }
            } else {
                // The tag slot is shared with displayImage, which stores a URI string there; only
                // a BitmapLoadTask in the tag counts as a running load, anything else starts a
                // fresh task.
                if (view.getTag(R.id.tag_for_image_loader) == null
                        || !(view.getTag(R.id.tag_for_image_loader) instanceof BitmapLoadTask)) {
                    new BitmapLoadTask(view, imageUri, targetImageSize,
                            placeholderId, imageLoadListener).execute();
                } else {
                    BitmapLoadTask task = (BitmapLoadTask) view.getTag(R.id.tag_for_image_loader);
                    // Same URI on the same view means the running task already covers the request,
                    // so no new task is started.
                    if (!TextUtils.equals(imageUri, task.url) || view != task.view) {
                        task.cancelLoading();
                        new BitmapLoadTask(view, imageUri, targetImageSize,
                                placeholderId, imageLoadListener).execute();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private View view;
        private String url;
        private int placeholderResId;
        private ImageSize imageSize;
        private boolean cancelled;
        private ImageLoadListener listener;
        private FailReason failReason;

        public BitmapLoadTask(View view, String url, ImageSize imageSize,
                              int placeholderResId, ImageLoadListener l) {
            super();
            this.view = view;
            // The view's tag is set to this task before execute, so showBitmap can find and cancel
            // the task if the same view is asked for another image.
            this.view.setTag(R.id.tag_for_image_loader, this);
            this.url = url;
            this.placeholderResId = placeholderResId;
            this.imageSize = imageSize;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onLoadingStarted(url, view);
            } else if (view != null && view instanceof ImageView) {
                ((ImageView) view).setImageResource(placeholderResId);
            }
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return loadBitmap(params);
        }

        protected Bitmap loadBitmap(Void... params) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(this.url)) {
                String path = this.url.replaceFirst("file://", "");
                try {
                    Bitmap decoded = ImageUtils.decodeSampled(path, imageSize.getWidth(), imageSize.getHeight());
                    // The decoded bitmap is cached even when the task was cancelled, so a later
                    // call for the same URI gets it from memory.
                    ImageUtils.putBitmapToMemory(url, decoded);
                    if (!cancelled) {
                        bitmap = decoded;
                    }
                } catch (Throwable e) {
                    // The failure is kept and reported to the listener on the main thread, like
                    // the other listener calls.
                    failReason = new FailReason(FailReason.FailType.UNKNOWN, e);
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            displayBitmap(bitmap);
        }

        protected void displayBitmap(Bitmap bitmap) {
            // cancelled is checked again on the main thread because cancel can arrive after the
            // background decode has finished.
            if (!cancelled) {
                if (bitmap != null) {
                    if (listener != null) {
                        listener.onLoadingComplete(url, view, bitmap);
                    } else if (view != null && view instanceof ImageView) {
                        ((ImageView) view).setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, 0, 0));
                        // The tag is cleared after the image is shown so the next request on this
                        // view starts a new task rather than matching a finished one; on the
                        // listener path the tag is kept.
                        view.setTag(R.id.tag_for_image_loader, null);
                    }
                } else {
                    if (view != null && view.getTag(R.id.tag_for_image_loader) == this) {
                        view.setTag(R.id.tag_for_image_loader, null);
                    }
                    if (listener != null && failReason != null) {
                        listener.onLoadingFailed(url, view, failReason);
                    }
                }
            }
        }

        public void cancelLoading() {
            // The flag is set before cancel because the background work checks it directly;
            // cancel(true) alone does not stop onPostExecute from seeing a finished result.
            cancelled = true;
            super.cancel(true);
        }

    }

    public static void showBitmapTagged(final ImageView view, final String imageUri,
                                        final ImageSize targetImageSize, final int placeholderId) {
        showBitmapTagged(view, imageUri, targetImageSize, placeholderId, null);
    }

    public static void showBitmapTagged(final View view, final String imageUri,
                                        final ImageSize targetImageSize, final int placeholderId,
                                        final ImageLoadListener imageLoadListener) {
        try {
            Bitmap bitmap = ImageUtils.getBitmapFromMemory(imageUri);
            if (bitmap != null) {
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadingComplete(imageUri, view, bitmap);
                } else if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, 0, 0));
                }
            } else {
                // As in showBitmap, only a BitmapLoadTask in the tag counts as a running load;
                // anything else, such as a URI string from displayImage, starts a fresh task.
                if (view.getTag(R.id.tag_for_image_loader) == null
                        || !(view.getTag(R.id.tag_for_image_loader) instanceof BitmapLoadTask)) {
                    new BitmapLoadTask(view, imageUri, targetImageSize,
                            placeholderId, imageLoadListener).execute();
                } else {
                    BitmapLoadTask task = (BitmapLoadTask) view.getTag(R.id.tag_for_image_loader);
                    if (!TextUtils.equals(imageUri, task.url) || view != task.view) {
                        task.cancelLoading();
                        new BitmapLoadTask(view, imageUri, targetImageSize,
                                placeholderId, imageLoadListener).execute();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回图片磁盘缓存File
     */
    public static File getDiskCacheFile(String imageUri) {
        return imageLoader.getDiskCache().get(imageUri);
    }

    public static void preloadImage(String imageUri, ImageSize imageSize) {
        // The request is built with CROP scaling, so the preloaded entry is sized to fill
        // imageSize.
        imageLoader.displayImage(imageUri, new NonViewAware(imageUri, imageSize, ViewScaleType.CROP));
    }

}
