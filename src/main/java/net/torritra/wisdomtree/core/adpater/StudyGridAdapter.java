package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.StudyBean;

/**
 * Grid adapter showing each study's name, time and thumbnail.
 */
public class StudyGridAdapter extends BaseAdapter {
	private Context context;
	private List<StudyBean> studies;

	public StudyGridAdapter(Context context) {
		this.context = context;
	}

	public void setStudies(List<StudyBean> studies) {
		// Does not notify the view. Callers must refresh after replacing the list.
		this.studies = studies;
	}

	public List<StudyBean> getStudies() {
		return studies;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero cells.
		return (null == studies || studies.size() < 1) ? 0
				: studies.size();
	}

	@Override
	public Object getItem(int position) {
		return getStudy(position);
	}

	/**
	 * Indexes without checks and throws for a null list or an out-of-range position.
	 */
	public StudyBean getStudy(int position) {
		return studies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StudyHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_study_grid, null);
			holder = new StudyHolder();

			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_pic);

			convertView.setTag(holder);
		} else {
			holder = (StudyHolder) convertView.getTag();
		}
		// Skips binding when position lies beyond the current list, leaving the row's earlier
		// content.
		if (null != studies && studies.size() >= 1
				&& studies.size() > position) {
			StudyBean albumBean = studies.get(position);
			if (null != albumBean) {
				holder.nameView.setText(albumBean.study_name);
				holder.timeView.setText(albumBean.v_time);
				ImageLoaderUtil.displayImage(holder.thumbView, albumBean.app_thumb, ImageOptionsFactory.getInstance().getDefaultBgOptions());
			}
		}
		return convertView;
	}

	private class StudyHolder {
		private TextView nameView;
		private TextView timeView;
		private ImageView thumbView;
	}
}
