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
import net.torritra.wisdomtree.net.bean.AttendanceSearchTeacherResult.AttendanceSearchTeacherItem;

/**
 * Grid adapter for teachers in attendance search; it reuses the same cell layout as the child
 * grid.
 */
public class AttendanceTeacherAdapter extends BaseAdapter
{
	public ArrayList<AttendanceSearchTeacherItem> items;
	private Context context;
	/**
	 * selectedIndex is never read here; highlighting comes from each item's isSelect flag.
	 */
	private int selectedIndex = -1;

	public AttendanceTeacherAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<AttendanceSearchTeacherItem> items) {
		this.items = items;
	}
	
	public Object getItem(int position) {
		return getTeacherItem(position);
	}

	/**
	 * Returns 0 while items is null, so getTeacherItem is never reached with a null list.
	 */
	public int getCount() {
		return ListUtils.size(items);
	}

	public AttendanceSearchTeacherItem getTeacherItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		TeacherViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_te_attendance, null);
			holder = new TeacherViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_class);
			convertView.setTag(holder);
		} else {
			holder = (TeacherViewHolder) convertView.getTag();
		}

		AttendanceSearchTeacherItem item = getTeacherItem(position);
		
		// A null teacherName keeps the old text, so a recycled cell can show a stale name.
		if(item.teacherName != null) {
			holder.nameView.setText(item.teacherName);
		}
		
		// Both branches set color and background, so recycled cells never keep the wrong selection
		// look.
		if(item.isSelect) {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
			holder.nameView.setBackgroundResource(R.drawable.background_28d19d_12px);
		}else {
			holder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
			holder.nameView.setBackgroundResource(R.drawable.background_cccccc_12px);
		}

		return convertView;
	}

	public class TeacherViewHolder {
		public TextView nameView;
	}
   
}
