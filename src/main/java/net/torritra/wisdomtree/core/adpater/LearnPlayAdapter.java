package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.StudyBean;

/**
 * Lists study items and highlights the one whose isPlaying flag is set, using the play icon and
 * accent colour.
 */
public class LearnPlayAdapter extends BaseAdapter {
	private Context context;
	private List<StudyBean> studies;

	public LearnPlayAdapter(Context context) {
		this.context = context;
	}

	public void setStudies(List<StudyBean> studies) {
		// Does not notify the view. After changing the list or an isPlaying flag, callers must
		// refresh it themselves.
		this.studies = studies;
	}

	public List<StudyBean> getStudies() {
		return studies;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give zero rows.
		return (null == studies || studies.size() < 1) ? 0
				: studies.size();
	}

	@Override
	public Object getItem(int position) {
		return getStudy(position);
	}

	public StudyBean getStudy(int position) {
		return studies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PlayHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.item_learn_info_av, null);
			holder = new PlayHolder();

			holder.stateView = (TextView) convertView.findViewById(R.id.tv_play_state);
			holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play_ing);
			
			convertView.setTag(holder);
		} else {
			holder = (PlayHolder) convertView.getTag();
		}
		if (null != studies && studies.size() >= 1
				&& studies.size() > position) {
			StudyBean albumBean = studies.get(position);
			if (null != albumBean) {
				
				// Both branches set text, colour and icon, so a recycled row never keeps another
				// row's playing style.
				if (albumBean.isPlaying) {
					holder.stateView.setText(albumBean.study_name);
					holder.stateView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
					Drawable playIcon = context.getResources().getDrawable(R.drawable.ico_play);
					// setCompoundDrawables draws with the drawable's own bounds, so the bounds
					// must be set first or the icon has zero size.
					playIcon.setBounds(0, 0, playIcon.getMinimumWidth(), playIcon.getMinimumHeight());
					holder.stateView.setCompoundDrawables(playIcon, null ,null, null);
				} else {
					holder.stateView.setText(albumBean.study_name);
					holder.stateView.setTextColor(context.getResources().getColor(R.color.color_666666));
					Drawable playIcon = context.getResources().getDrawable(R.drawable.ico_pause);
					playIcon.setBounds(0, 0, playIcon.getMinimumWidth(), playIcon.getMinimumHeight());
					holder.stateView.setCompoundDrawables(playIcon, null ,null, null);
				}
			}
		}
		return convertView;
	}

	private class PlayHolder {
		private TextView stateView;
		private ImageView playIcon;
	}
}
