package net.torritra.utils.media.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.R;

/**
 * Photo grid whose position 0 is a camera tile. Position p shows album.photos[p - 1].
 */
public class PhotoGridAdapter2 extends BaseAdapter
{

	private Context context;

	private GridView gridView;

	private AlbumInfo album;

	private ItemClickListener listener;

	public interface ItemClickListener
	{
		public void onItemSelected(int position);
	}

	public PhotoGridAdapter2(Context context, AlbumInfo album, GridView gridView, ItemClickListener listener)
	{
		this.context = context;
		this.album = album;
		this.gridView = gridView;
		this.listener = listener;
	}

	private int selectedPosition = 0;

	@Override
	public Object getItem(int position)
	{
		return getPhoto(position);
	}

	@Override
	public int getCount()
	{
		// One extra cell for the camera tile, so an empty album still shows 1 cell.
		return album.photos.size() + 1;
	}

	public PhotoData getPhoto(int position)
	{
		int index = position - 1;
		// Position 0 yields null, so callers must treat the camera tile separately.
		return index < 0 ? null : album.photos.get(index);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setAlbum(AlbumInfo album)
	{
		this.album = album;
		this.selectedPosition = 0;
		notifyDataSetChanged();
	}

	public ArrayList<PhotoData> getSelectedPhotos()
	{
		// Returns the album's own list, so changes to it affect this adapter.
		if (album != null && album.photos != null)
		{
			return album.photos;
		}
		else
		{
			return new ArrayList<PhotoData>();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		PhotoGridItem frameLayout = null;

		if (convertView == null)
		{
			frameLayout = new PhotoGridItem(context);
			frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
		}
		else
		{
			frameLayout = (PhotoGridItem) convertView;
		}
		// 复用的视图先预加载它原先显示的图片
		if (frameLayout.getTag() instanceof String)
			ImageLoaderUtil.preloadImage((String) frameLayout.getTag(), new ImageSize(200, 200, 0));
		if (position == 0)
		{
			// 拍照
			frameLayout.setImageResourceId(R.drawable.icon_dynamic_publish_camera_choice);
			// An Integer tag keeps the camera tile out of the instanceof String preload when the
			// view is recycled.
			frameLayout.setTag(position);
			frameLayout.getCheckView().setVisibility(View.GONE);
			frameLayout.setChecked(false);
			frameLayout.getBgSelectedView().setVisibility(View.GONE);
		}
		else
		{
			final PhotoData photo = getPhoto(position);
			if (photo == null)
			{
				return null;
			}
			// The loader is given a file URI, while the memory cache is keyed by the bare path.
			final String path = "file://" + photo.path;

			final Bitmap mem = ImageUtils.getBitmapFromMemory(photo.path); // 缩略图是否已经加载
			final ImageView img = frameLayout.getImageView();
			if (mem == null)
			{
				// Records the URI being loaded, so it can be preloaded when this view is recycled.
				frameLayout.setTag(path);
				frameLayout.setImageResourceId(R.drawable.circle_pic_def);
				final PhotoGridItem item = frameLayout;

				ImageLoaderUtil.loadImage(new ImageSize(200, 200, photo.orientation),
						path, ImageOptionsFactory.getInstance().getBasicOptions(), new ImageLoaderUtil.ImageLoadListener()
						{
							@Override
							public void onLoadingStarted(String s, View view)
							{
							}

							@Override
							public void onLoadingFailed(String s, View view, FailReason failReason)
							{

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
							{
								try
								{
									ImageUtils.putBitmapToMemory(photo.path, loadedImage);
									if (path.equals(item.getTag()))
										img.setImageBitmap(loadedImage);
								}
								catch (Throwable e)
								{
									e.printStackTrace();
								}
							}

							@Override
							public void onProgressUpdate(String s, View view, int i, int i1)
							{
							}
						});
			}
			else
			{
				frameLayout.setTag(null);
				frameLayout.setImageBitmap(mem);
			}

			boolean isSelected = photo.selected;

			frameLayout.setChecked(isSelected);
			if (isSelected)
				frameLayout.getBgSelectedView().setVisibility(View.VISIBLE);
			else
				frameLayout.getBgSelectedView().setVisibility(View.GONE);
			View _checkView = frameLayout.getCheckView();

			_checkView.setVisibility(View.VISIBLE);
			// The tag carries the current position, so the listener reports the right cell after
			// recycling.
			_checkView.setTag(position);
			_checkView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (PhotoGridAdapter2.this.listener != null)
						PhotoGridAdapter2.this.listener.onItemSelected((Integer) view.getTag());
				}
			});
		}

		return frameLayout;
	}

	public void refreshItem(int position)
	{
		try
		{
			int start = this.gridView.getFirstVisiblePosition();
			// Child index is position minus the first visible one, for example 15 - 12 = 3. Cells
			// past the last visible child give null, and the exception is swallowed; they rebind
			// from photo.selected when scrolled in.
			if (position - start >= 0)
				((PhotoGridItem) gridView.getChildAt(position - start)).setChecked(getPhoto(position).selected);
		}
		catch (Throwable e)
		{

		}
	}
}
