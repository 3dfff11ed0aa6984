package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.R;

/**
 * Image grid for one post. displayMode 1 shows every picture; any other mode caps it at 9, and the
 * ninth cell shows how many more there are.
 */
public class PictureGridAdapter extends BaseAdapter {
	private static final String TAG = PictureGridAdapter.class.getSimpleName();
	private Context context;
	private int displayMode;

	public void setPictures(ArrayList<PictureBean> pictures) {
		this.pictures = pictures;
	}

	ArrayList<PictureBean> pictures;

	@Override
	public int getCount() {

		int size = 0;

		if (pictures == null || pictures.size() < 1) {
			return size;
		}

		// Example: 12 pictures in capped mode give 9 cells.
		if (1 == displayMode) {
			size = pictures.size();
		} else {
			if (pictures.size() > 9) {
				size = 9;
			} else {
				size = pictures.size();
			}
		}

		return size;
	}

	public PictureBean getPicture(int index) {
		return pictures.get(index);
	}

	@Override
	public Object getItem(int position) {
		return getPicture(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public PictureGridAdapter(Context context, ArrayList<PictureBean> pictures, int displayMode) {
		this.pictures = pictures;
		this.context = context;
		this.displayMode = displayMode;
	}

	public PictureGridAdapter(Context context, ArrayList<PictureBean> pictures) {
		this.pictures = pictures;
		this.context = context;
	}

	private class ViewHolder {
		ImageView picView;
		TextView tipView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_timeline_gv, null);
			viewHolder.tipView = (TextView) convertView.findViewById(R.id.sum_picture_tip);
			viewHolder.picView = (ImageView) convertView.findViewById(R.id.iv_record);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Out-of-range or null entries leave the recycled cell unchanged.
		if (pictures.size() <= position || null == pictures.get(position)) {
			return convertView;
		}

		String url;
		// Falls back to the original image when there is no thumbnail.
		if (TextUtils.isEmpty(pictures.get(position).thumb_pic)) {
			url = pictures.get(position).original_pic;
		} else {
			url = pictures.get(position).thumb_pic;
		}

		if (pictures.get(position).islocal) {

			// Local files are decoded at a scaled size, not loaded at full size.
			int[] wh = ImageUtils.getScaledSize(context, url);
			ImageLoaderUtil.showBitmap(viewHolder.picView, url,
					new com.nostra13.universalimageloader.core.assist.ImageSize(wh[0], wh[1]),
					R.drawable.circle_pic_def);

		} else {

			ImageLoaderUtil.displayImage(viewHolder.picView, url,
					ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.circle_pic_def,
							new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(15)));
		}

		// Reset before the check because recycled cells may have shown the tip.
		viewHolder.tipView.setVisibility(View.GONE);

		if (pictures.size() > 9) {
			if (position == 8 && 1 != displayMode) {
				viewHolder.tipView.setVisibility(View.VISIBLE);
				// The ninth cell counts itself as hidden too: 12 pictures show "+4".
				viewHolder.tipView.setText("+" + (pictures.size() - 8));
			}
		}
		return convertView;
	}
}
