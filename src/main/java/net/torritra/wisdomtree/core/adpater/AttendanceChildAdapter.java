package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.AttendanceSearchChildResult.AttendanceSearchChildItem;

/**
 * Grid adapter for children in attendance search; selection comes from each item's isSelect flag.
 */
public class AttendanceChildAdapter extends BaseAdapter
{
	public ArrayList<AttendanceSearchChildItem> items;
	private Context context;
	
	public AttendanceChildAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the list by reference, so the caller's later changes show on the next refresh.
	 */
	public void setItems(ArrayList<AttendanceSearchChildItem> items) {
		this.items = items;
	}
	
	public Object getItem(int position) {
		return getChildItem(position);
	}

	/**
	 * ListUtils.size is used because items can be null before setItems is called.
	 */
	public int getCount() {
		return ListUtils.size(items);
	}

	public AttendanceSearchChildItem getChildItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_te_attendance, null);
			holder = new ChildViewHolder();
			holder.classNameView = (TextView) convertView.findViewById(R.id.tv_class);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		AttendanceSearchChildItem item = getChildItem(position);
		
		// A null childName leaves the text unchanged, so a recycled cell can show a previous
		// child's name.
		if(item.childName!= null) {
			holder.classNameView.setText(item.childName);
		}
		
		if(item.isSelect) {
			holder.classNameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
			holder.classNameView.setBackgroundResource(R.drawable.background_28d19d_12px);
		}else {
			holder.classNameView.setTextColor(context.getResources().getColor(R.color.color_666666));
			holder.classNameView.setBackgroundResource(R.drawable.background_cccccc_12px);
		}
		return convertView;
	}

	public class ChildViewHolder {
		public TextView classNameView;
	}
}
