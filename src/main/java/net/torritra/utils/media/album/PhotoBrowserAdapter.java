package net.torritra.utils.media.album;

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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.R;
import net.torritra.widget.ZoomImageView;

/**
 * Pager adapter that shows one photo per page, choosing a tiled view for very tall images and a
 * zoomable view otherwise.
 */
public class PhotoBrowserAdapter extends PagerAdapter {
	private Context context;
    private ArrayList<PhotoData> photos;
	private LayoutInflater inflater;
	/**
	 * Mode 1 makes a decoding failure show the expired-image message instead of the generic
	 * failure text.
	 */
	private int mode = 0;

	public PhotoBrowserAdapter(Context context, ArrayList<PhotoData> photos,
			int mode) {
		this.context = context;
		this.photos = photos;
		inflater = LayoutInflater.from(this.context);
		this.mode = mode;
	}
	
	public void setListener(OnTapExitListener l) {
		listener = l;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A null entry still inflates a page, but it is never added to the container.
		final PhotoData photo = photos.get(position);
		View view = inflater.inflate(R.layout.item_photo_browser, null);

        if (photo != null) {
            final TextView tipsView = (TextView) view.findViewById(R.id.tv_tips);
			final ZoomImageView zoomImageView = (ZoomImageView) view.findViewById(R.id.zoom_img);

			final SubsamplingScaleImageView subsamplingImageView = (SubsamplingScaleImageView) view.findViewById(R.id.imageView);
			zoomImageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					// Tapping the zoom view notifies the listener first, then finishes the hosting
					// activity, so the context must be an Activity.
					if (listener != null) {
						listener.onTapExit();
					}
					((Activity) context).finish();
				}
			});

            final ProgressBar loadingView = (ProgressBar) view.findViewById(R.id.loading_img);

			// Failure to style the progress bar is ignored so the page still loads.
			try {
				loadingView.setBackgroundResource(R.drawable.progress_loading_bg);
				loadingView
						.setIndeterminateDrawable(inflater.getContext().getResources()
								.getDrawable(R.drawable.loading));
			} catch (Throwable e) {
			}
			File file = null;
			try {
				// Looks up the disk cache entry for the full image; a null or missing file sends
				// the page to the loader path below.
				file = ImageLoader.getInstance().getDiskCache().get("file://" + photo.path);

				// The cached thumbnail, when present, is shown at once as a placeholder until the
				// full bitmap arrives.
				File thumbnailFile = ImageLoader.getInstance().getDiskCache().get("file://"+photo.thumbnailPath);
				if (thumbnailFile != null && thumbnailFile.exists()) {
					zoomImageView.setImageBitmap(ImageUtils.decodeSampledBitmap(context,thumbnailFile.getAbsolutePath()));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			int imageWidth = 0;
			int imageHeight = 0;
			
			if (file != null && file.exists()) {
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					imageWidth = options.outWidth;
					imageHeight = options.outHeight;
					options.inJustDecodeBounds = false;
				} catch (Throwable e) {
					e.printStackTrace();
				}

			}
			
			// Integer division: a 1000x1999 image gives 1 and stays in the zoom view, while
			// 1000x2000 gives 2 and uses the tiled view. When the file is unknown, its width stays
			// 0 and this branch is skipped, so the file is never null here.
			if (imageWidth != 0 && imageHeight / imageWidth >= 2) {
				loadingView.setVisibility(View.GONE);
				subsamplingImageView.setVisibility(View.VISIBLE);
				zoomImageView.setVisibility(View.GONE);
				showLargeImage(subsamplingImageView, file.getAbsolutePath());
			} else {
				zoomImageView.setVisibility(View.VISIBLE);
				// The loader call runs its callbacks later, so the page is added to the container
				// before any bitmap exists.
				ImageLoader.getInstance().loadImage("file://" + photo.path,
						ImageOptionsFactory
								.getInstance()
								.getCachedDisplayerOptions(
										new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()),
						new ImageLoadingListener() {

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								loadingView.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
								loadingView.setVisibility(View.GONE);
                                tipsView.setVisibility(View.VISIBLE);

                                // Only mode 1 treats a decoding error as an expired file.
                                if (mode == 1 && failReason.getType() == FailReason.FailType.DECODING_ERROR) {// 文件已过期
                                    tipsView.setText("图片已过期");
                                } else {
                                    tipsView.setText("图片加载失败");
                                }
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								loadingView.setVisibility(View.GONE);
                                tipsView.setVisibility(View.GONE);

								try {
									int imageWidth = loadedImage.getWidth();
									int imageHeight = loadedImage.getHeight();

									// Same height-to-width test as above, repeated because the
									// file may only reach the cache during this load.
									if (imageWidth != 0
											&& imageHeight / imageWidth >= 2) {
										try {
											File imageFile = ImageLoader.getInstance()
													.getDiskCache().get("file://" + photo.path);

											if (imageFile != null
													&& imageFile.exists()) {
												zoomImageView.setVisibility(View.GONE);
												subsamplingImageView.setVisibility(View.VISIBLE);
												showLargeImage(subsamplingImageView, imageFile.getAbsolutePath());
											}
										} catch (Throwable e) {
											e.printStackTrace();
										}
									} else {
										// Rotation uses the stored orientation; the tiled path
										// does not rotate.
										zoomImageView.setImageBitmap(ImageUtils.rotateBitmap(photo.orientation, loadedImage));
										zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
										zoomImageView.setVisibility(View.VISIBLE);
										subsamplingImageView.setVisibility(View.GONE);
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
							}
						});
			}
			container.addView(view);
		}

		return view;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/**
	 * Fits the image width to the screen width and shows it from the top-left corner. Nothing is
	 * set when either width is 0.
	 */
	public void showLargeImage(final SubsamplingScaleImageView imageView, final String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		int fileWidth = options.outWidth;
		int screenWidth = DeviceUtils.getDisplayMetrics(context).widthPixels;
		
		if (fileWidth != 0 && screenWidth != 0) {
			// Example: a 540-pixel-wide file on a 1080-pixel screen gives a scale of 2.0.
			float scale = screenWidth / (fileWidth * 1.0f);
			imageView.setImage(ImageSource.uri(filePath));
			imageView.setScaleAndCenter(scale, new PointF(0, 0));
			
			// Double tap zooms back to the fitted width instead of a fixed factor.
			imageView.setDoubleTapZoomScale(scale);
			imageView.setZoomEnabled(true);
			
			// A click on the tiled view finishes the activity without calling the tap listener.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
		}
		
	}
	
	public interface OnTapExitListener {
		public void onTapExit();
	}
	
	private OnTapExitListener listener;
}
