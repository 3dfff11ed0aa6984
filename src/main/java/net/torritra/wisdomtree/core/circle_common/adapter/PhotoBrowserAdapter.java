package net.torritra.wisdomtree.core.circle_common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.ZoomImageView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.log.EventLogger;

/**
 * Pager for full-screen photos. Images with a height-to-width ratio of at least 2 use
 * SubsamplingScaleImageView; all others use ZoomImageView. A tap finishes the host, so context
 * must be an Activity.
 */
public class PhotoBrowserAdapter extends PagerAdapter {

  private Context context;
  private ArrayList<CircleV7Article.Pic> pics;
  private LayoutInflater inflater;
  /**
   * Passed in by the caller; 1 is the mode in which a decoding failure is reported as an expired
   * image.
   */
  private int mode = 0;

  public PhotoBrowserAdapter(Context context, ArrayList<CircleV7Article.Pic> pics, int mode) {
    this.context = context;
    this.pics = pics;
    this.inflater = LayoutInflater.from(context);
    this.mode = mode;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    final CircleV7Article.Pic pic = pics.get(position);
    View photoView = inflater.inflate(R.layout.item_photo_browser, null);
    if (pic != null) {
      final TextView tipView = (TextView) photoView.findViewById(R.id.tv_tips);
      final ZoomImageView zoomImg = (ZoomImageView) photoView.findViewById(R.id.zoom_img);
      final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) photoView
          .findViewById(R.id.imageView);
      zoomImg.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {

        @Override
        public void onViewTap(View arg0, float arg1, float arg2) {
          ((Activity) context).finish();
        }
      });

      // Long press saves only a copy already in the disk cache; without one nothing happens.
      // Returns false so the event keeps propagating.
      zoomImg.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          try {
            File localFile = ImageLoader.getInstance()
                .getDiskCache().get(pic.url);
            if (localFile != null && localFile.exists() && listener != null) {
              listener.onSave(localFile.getAbsolutePath());
            }
          } catch (Throwable tr) {
            tr.printStackTrace();
          }
          return false;
        }
      });

      final ProgressBar loadingImg = (ProgressBar) photoView.findViewById(R.id.loading_img);
      try {
        loadingImg.setBackgroundResource(R.drawable.progress_loading_bg);
        loadingImg.setIndeterminateDrawable(
            inflater.getContext().getResources().getDrawable(R.drawable.loading));
      } catch (Throwable throwable) {
      }

      // The cached thumbnail, when present, is shown at once while the full image loads.
      File localFile = null;
      try {
        localFile = ImageLoader.getInstance().getDiskCache().get(pic.url);
        File thumbFile = ImageLoader.getInstance().getDiskCache().get(pic.thumb);
        if (thumbFile != null && thumbFile.exists()) {
          Bitmap bitmap = ImageUtils
              .decodeSampledBitmap(context, thumbFile.getAbsolutePath());
          zoomImg.setImageBitmap(bitmap);
        }
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      int width = 0;
      int height = 0;
      // Reads only the bounds of the cached original, so the choice of viewer can be made without
      // decoding pixels.
      if (localFile != null && localFile.exists()) {
        try {
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(localFile.getAbsolutePath(), options);
          width = options.outWidth;
          height = options.outHeight;
          options.inJustDecodeBounds = false;
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }
      }
      // Integer division: 1000x1999 gives 1 (normal), 1000x2000 gives 2 (long). With no cached
      // file, width stays 0, the ratio stays 1, and the image is downloaded.
      int ratio = 1;
      if (width != 0) {
        ratio = height / width;
      }

      // 高宽比不小于2的长图用SubsamplingScaleImageView显示
      if (ratio < 2) {
        zoomImg.setVisibility(View.VISIBLE);
        String imageUrl = pic.url;
        ImageLoader.getInstance()
            .loadImage(imageUrl, ImageOptionsFactory
                    .getInstance().getCachedDisplayerOptions(
                        new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()),
                new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

                  @Override
                  public void onLoadingStarted(String arg0, View arg1) {
                    loadingImg.setVisibility(View.VISIBLE);
                  }

                  @Override
                  public void onLoadingFailed(String arg0, View arg1,
                      com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                    loadingImg.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                    if (mode == 1 && failReason.getType()
                        == com.nostra13.universalimageloader.core.assist.FailReason.FailType.DECODING_ERROR) {
                      tipView.setText("图片已过期");
                    } else {
                      tipView.setText("图片加载失败");
                    }
                    String error = failReason.getCause() != null ? failReason.getCause().toString() : "";
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("is_success", false).addParam("error", error);
                    EventLogger.getInstance()
                        .sendLog(EventLogger.LogElement.pic_browse, EventLogger.Behavior.pic_browse,
                            EventLogger.LogType.click, paramsBean);
                  }

                  // The check is repeated on the loaded bitmap, because an image with no cached
                  // size beforehand can still turn out to be long and then moves to the
                  // subsampling view.
                  @Override
                  public void onLoadingComplete(String arg0, final View arg1, Bitmap bitmap) {
                    loadingImg.setVisibility(View.GONE);
                    tipView.setVisibility(View.GONE);
                    try {
                      int width = bitmap.getWidth();
                      int height = bitmap.getHeight();
                      int ratio = 1;
                      if (width != 0) {
                        ratio = height / width;
                      }
                      if (ratio < 2) {
                        bitmap = ImageUtils.rotateBitmap(0, bitmap);
                        zoomImg.setImageBitmap(bitmap);
                        zoomImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        zoomImg.setVisibility(View.VISIBLE);
                        imageView.setVisibility(View.GONE);
                      } else {
                        File localFile = null;
                        try {
                          localFile = ImageLoader.getInstance().getDiskCache().get(pic.url);
                          if (localFile != null && localFile.exists()) {
                            zoomImg.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            showLongImage(imageView, localFile.getAbsolutePath());
                          }
                        } catch (Throwable throwable) {
                          throwable.printStackTrace();
                        }
                      }

                      BundleParamsBean paramsBean = new BundleParamsBean();
                      paramsBean.addParam("is_success", true).addParam("error", "");
                      EventLogger.getInstance()
                          .recordLog(EventLogger.LogElement.pic_browse,
                              EventLogger.Behavior.pic_browse, EventLogger.LogType.click,
                              paramsBean);
                    } catch (Throwable throwable) {
                      throwable.printStackTrace();

                    }
                  }

                  @Override
                  public void onLoadingCancelled(String arg0, View arg1) {
                  }
                });
      } else {
        // Reached only when a cached file gave a ratio of 2 or more, so localFile is non-null
        // here.
        loadingImg.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        zoomImg.setVisibility(View.GONE);
        showLongImage(imageView, localFile.getAbsolutePath());
      }
      // The page is added to the container only when pic is non-null; the view is returned either
      // way.
      container.addView(photoView);
    }

    return photoView;
  }

  @Override
  public int getCount() {
    return pics.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView(((View) object));
  }

  /**
   * Scales the image so its width fills the screen, anchored at the top-left. For example, a
   * 540px-wide image on a 1080px screen gives scale 2.0. Returns silently when either width is 0.
   */
  public void showLongImage(final SubsamplingScaleImageView imageView, final String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    int width = options.outWidth;
    int screenWidth = DeviceUtils.getDisplayMetrics(context).widthPixels;
    if (width == 0 || screenWidth == 0) {
      return;
    }
    // Double tap zooms to the same fit-width scale.
    float scale = screenWidth / (width * 1.0F);
    imageView.setImage(ImageSource.uri(path));
    imageView.setScaleAndCenter(scale, new PointF(0, 0));
    imageView.setDoubleTapZoomScale(scale);
    imageView.setZoomEnabled(true);
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((Activity) context).finish();
      }
    });
    imageView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (listener != null) {
          listener.onSave(path);
        }
        return false;
      }
    });
  }

  public void setOnSaveListener(OnSaveListener listener) {
    this.listener = listener;
  }

  private OnSaveListener listener;

  public interface OnSaveListener {

    void onSave(String path);
  }
}
