package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.TeacherHomeVisitListResult.Visit;

/**
 * Row adapter for visit records; the list is only read, never copied, so callers own it and must
 * call notifyDataSetChanged after changing it.
 */
public class VisitorsRecordAdapter extends BaseAdapter {

	private Context context;
	private List<Visit> visits;

	public VisitorsRecordAdapter(Context context) 
	{
		this.context = context;
	}

	public void setVisits(List<Visit> visits) 
	{
		this.visits = visits;
	}
	
	public List<Visit> getVisits() 
	{
		return visits;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() 
	{
		// ListUtils.size keeps a null list at zero rows, so the list stays empty until setVisits
		// is called.
		return ListUtils.size(visits);
	}

	public Visit getVisit(int position)
	{
		// Unlike getCount, this throws on a null list or an out-of-range position.
		return visits.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position)
	{
		return getVisit(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		VisitorViewHolder viewHolder;
		if (convertView == null) 
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_visitors_record_view, null);
			viewHolder = new VisitorViewHolder();
			viewHolder.avatar = (AvatarView) convertView.findViewById(R.id.avatar);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
			viewHolder.visitTime = (TextView) convertView.findViewById(R.id.visit_time_tv);
			viewHolder.visitNum = (TextView) convertView.findViewById(R.id.visit_num_tv);
			viewHolder.nextIcon = (ImageView) convertView.findViewById(R.id.next_iv);
			// Hidden once at inflation only; recycled rows keep it hidden because nothing here
			// shows it again.
			viewHolder.nextIcon.setVisibility(View.GONE);
			
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (VisitorViewHolder) convertView.getTag();

		Visit visit = visits.get(position);
		// Name and call are joined with no separator.
		viewHolder.nameText.setText(visit.name + visit.call);
		viewHolder.visitNum.setText(visit.total + "次");
		viewHolder.avatar.setUrl(visit.avatar);
		// Month has no padding but day does, e.g. 2015-3-07 09:05:00.
		viewHolder.visitTime.setText(DateUtils.reformatDate(visit.date, "yyyy-M-dd HH:mm:ss"));

		return convertView;
	}

	class VisitorViewHolder
	{
		AvatarView avatar;
		TextView nameText;
		TextView visitTime;
		TextView visitNum;
		ImageView nextIcon;
	}
}
