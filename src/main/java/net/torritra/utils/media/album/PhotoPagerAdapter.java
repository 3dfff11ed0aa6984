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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.R;
import net.torritra.widget.ZoomImageView;

/**
 * Pager over PictureBeans. Each page shows the cached thumbnail first, then the original; images
 * at least twice as tall as wide go to the subsampling view.
 */
public class PhotoPagerAdapter extends PagerAdapter
{

	private LayoutInflater inflater;

	private Context context;

	private ArrayList<PictureBean> pictures;

	private int mode = 0; // 为1时解码失败提示图片已过期

	public PhotoPagerAdapter(Context context, ArrayList<PictureBean> imageList, int mode)
	{
		this.context = context;
		this.pictures = imageList;
		inflater = LayoutInflater.from(context);
		this.mode = mode;
	}

	@Override
	public int getCount()
	{
		return pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position)
	{
		final PictureBean picture = pictures.get(position);
		// isViewFromObject compares identity, so the layout added to the container must be the one
		// returned.
		View imageLayout = inflater.inflate(R.layout.item_photo_browser, null);
		if (picture != null)
		{
			final TextView tipsView = (TextView) imageLayout.findViewById(R.id.tv_tips);
			final ZoomImageView imageView = (ZoomImageView) imageLayout.findViewById(R.id.zoom_img);
			final SubsamplingScaleImageView longImageView = (SubsamplingScaleImageView) imageLayout
					.findViewById(R.id.imageView);
			// A tap closes the host, so context must be an Activity.
			imageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener()
			{
				@Override
				public void onViewTap(View view, float x, float y)
				{
					// 退出
					((Activity) context).finish();
				}
			});
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading_img);
			try
			{
				progressBar.setBackgroundResource(R.drawable.progress_loading_bg);
				progressBar.setIndeterminateDrawable(inflater.getContext().getResources()
						.getDrawable(R.drawable.loading));
			}
			catch (Throwable e)
			{

			}
			// file stays null if the cache lookup throws, and the size check below is then
			// skipped.
			File file = null;
			try
			{
				// 取原图的磁盘缓存文件
				file = ImageLoader.getInstance().getDiskCache().get(picture.original_pic);
				// 加载缩略图
				File smallImage = ImageLoader.getInstance().getDiskCache().get(picture.thumb_pic);
				if (smallImage != null && smallImage.exists())
				{
					Bitmap compressBitmap = ImageUtils.decodeSampledBitmap(this.context,
							smallImage.getAbsolutePath());
					imageView.setImageBitmap(compressBitmap);
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}

			int width = 0;
			int height = 0;
			if (file != null && file.exists())
			{
				try
				{
					final BitmapFactory.Options options = new BitmapFactory.Options();
					// Bounds-only decode reads width and height without allocating pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(file.getAbsolutePath(), options);
					width = options.outWidth;
					height = options.outHeight;
					options.inJustDecodeBounds = false;
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
			// Integer division. 1080x2160 gives 2 and counts as long; 1080x2100 gives 1 and does
			// not.
			if (width != 0 && (height / width) >= 2)
			{
				progressBar.setVisibility(View.GONE);
				longImageView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				// A long image is shown straight from the cached file, bypassing the loader.
				displayLongImage(longImageView, file.getAbsolutePath());
			}
			else
			{
				imageView.setVisibility(View.VISIBLE);
				/* 通过URI异步加载图片 */
				ImageLoader.getInstance().loadImage(picture.original_pic,
						ImageOptionsFactory.getInstance().getCachedDisplayerOptions(new SimpleBitmapDisplayer()),
						new ImageLoadingListener()
						{
							@Override
							public void onLoadingStarted(String imageUri, View view)
							{
								progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason)
							{
								progressBar.setVisibility(View.GONE);
								tipsView.setVisibility(View.VISIBLE);
								// "Expired" text appears only in mode 1 on decoding errors; every
								// other failure shows the generic message.
								if (mode == 1 && failReason.getType() == FailReason.FailType.DECODING_ERROR)
								{
									tipsView.setText("图片已过期");
								}
								else
								{
									tipsView.setText("图片加载失败");
								}
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								progressBar.setVisibility(View.GONE);
								tipsView.setVisibility(View.GONE);
								try
								{
									int width = loadedImage.getWidth();
									int height = loadedImage.getHeight();
									// Same check on the loaded bitmap, for originals that were not
									// cached yet when the page was built.
									if (width != 0 && (height / width) >= 2)
									{
										try
										{
											File file = ImageLoader.getInstance().getDiskCache().get(picture.original_pic);
											if (file != null && file.exists())
											{
												imageView.setVisibility(View.GONE);
												longImageView.setVisibility(View.VISIBLE);
												displayLongImage(longImageView, file.getAbsolutePath());
											}
										}
										catch (Throwable e)
										{
											e.printStackTrace();
										}
									}
									else
									{
										// Rotation by degrees applies only here; the long-image
										// path shows the file unrotated.
										imageView.setImageBitmap(ImageUtils.rotateBitmap(picture.degrees, loadedImage));
										imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
										imageView.setVisibility(View.VISIBLE);
										longImageView.setVisibility(View.GONE);
									}
								}
								catch (Throwable e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view)
							{
							}
						});
			}
			view.addView(imageLayout);
		}
		return imageLayout;
	}

	/**
	 * 显示长图
	 * 
	 * @param longImageView 显示长图的控件
	 * @param filePath 图片文件路径
	 */
	public void displayLongImage(SubsamplingScaleImageView longImageView, String filePath)
	{
		// 获取原图的宽高，计算长图片和屏幕的宽高比例
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int originWidth = options.outWidth;
		// Fit to screen width: scale = screen width / image width, for example 1080 / 720 = 1.5.
		int displayMetrics = DeviceUtils.getDisplayMetrics(this.context).widthPixels;
		// A zero width, for example from a failed decode, leaves the long view without an image.
		if (originWidth != 0 && displayMetrics != 0)
		{
			float scaleParam = (float) displayMetrics / (originWidth * 1.0f);

			longImageView.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(filePath));
			// Centering on source point (0,0) starts the view at the image's top-left corner.
			longImageView.setScaleAndCenter(scaleParam, new PointF(0.0f, 0.0f));
			// Double tap returns to the fit-width scale.
			longImageView.setDoubleTapZoomScale(scaleParam);
			longImageView.setZoomEnabled(true);
			// A tap closes the activity, the same as on the zoom view.
			longImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					((Activity) context).finish();
				}
			});
		}
	}
}
