package net.torritra.utils.media.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.R;

/**
 * Album list. Cover thumbnails are cached in memory under bucketId as text.
 */
public class AlbumGridAdapter extends BaseListAdapter<AlbumInfo>
{

	public AlbumGridAdapter(ArrayList<AlbumInfo> items, Context context)
	{
		super(context);
		setItems(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			LinearLayout mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_photoalbum, null);
			holder = new ViewHolder();
			holder.thumbView = (ImageView) mLayout.findViewById(R.id.photoalbum_item_image);
			holder.nameView = (TextView) mLayout.findViewById(R.id.photoalbum_item_name);
			mLayout.setTag(holder);
			convertView = mLayout;
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.thumbView.setTag(position);
		// Same key that ThumbnailTask writes, so a cover is fetched once per album.
		Bitmap bm = ImageUtils.getBitmapFromMemory(getItem(position).bucketId + "");
		if (bm == null)
		{
			holder.thumbView.setImageResource(R.drawable.default_bg);
			// The placeholder stays until the task finishes. The task captures the position, not
			// the item.
			new ThumbnailTask(holder.thumbView, position).execute();
		}
		else
		{
			holder.thumbView.setImageBitmap(bm);
		}
		holder.nameView.setText(getItem(position).name + " ( " + getItem(position).count + " )");

		return convertView;
	}

	private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap>
	{
		private int position;

		private ImageView imageView;

		public ThumbnailTask(ImageView imageView, int index)
		{
			this.imageView = imageView;
			this.position = index;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(Void... params)
		{
			return loadThumbnail(params);
		}

		protected Bitmap loadThumbnail(Void... params)
		{
			Bitmap bm = null;
			try
			{
				// bucketId holds a photo's _ID, not a bucket id, so it is used directly as the
				// image id.
				bm = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
						getItem(position).bucketId, MediaStore.Images.Thumbnails.MICRO_KIND, null);

				// 按照片方向旋转缩略图
				if (getItem(position).orientation > 0)
				{
					bm = ImageUtils.rotateBitmap(getItem(position).orientation, bm);
				}
				ImageUtils.putBitmapToMemory(getItem(position).bucketId + "", bm);
			}
			catch (Exception e)
			{
				bm = null;
			}
			catch (OutOfMemoryError e)
			{
				bm = null;
			}
			return bm;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			showThumbnail(result);
		}

		protected void showThumbnail(Bitmap bitmap)
		{
			if (!Integer.valueOf(position).equals(imageView.getTag()))
			{
				return;
			}
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(bitmap);
		}
	}

	static class ViewHolder
	{
		TextView nameView;

		ImageView thumbView;
	}

}
