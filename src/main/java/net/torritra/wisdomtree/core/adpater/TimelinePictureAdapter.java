package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.R;

/**
 * Grid adapter for timeline thumbnails; holds the caller's list directly.
 */
public class TimelinePictureAdapter extends BaseAdapter {
	private final static String TAG = TimelinePictureAdapter.class.getSimpleName();

	private Context context;
	ArrayList<PictureBean> pictures;


	public TimelinePictureAdapter(Context context, ArrayList<PictureBean> pictures) {
		LogUtils2.debug(true, TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + pictures);
		this.pictures = pictures;
		this.context = context;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list gives zero cells, so getView is never asked for a position while pictures is
		// null.
		if (null != pictures && pictures.size() >= 1) 
			return pictures.size();
		else
			return 0;
	}

	public PictureBean getPicture(int position) {
		return pictures.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getPicture(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new PictureViewHolder();
			convertView = View.inflate(context, R.layout.item_timeline_gv, null);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PictureViewHolder) convertView.getTag();
		}

		// Guards against a list shrunk since getCount and against null entries; such cells keep
		// whatever image the recycled view last showed.
		if (pictures.size() > position && null != pictures.get(position)) {
			// The image view is looked up on every bind rather than cached at inflation.
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_record);
			ImageLoaderUtil.displayImage(viewHolder.image, pictures.get(position).thumb_pic,
					ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_pic_def));
		}

		return convertView;
	}

	private class PictureViewHolder {
		ImageView image;
	}
}
