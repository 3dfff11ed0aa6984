package net.torritra.wisdomtree.schoolmaster.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.net.bean.TeAttendanceStatisticsResult;

/**
 * Shows one row per class, with the class name, the total number of children, the number checked
 * in and the attendance rate.
 */
public class AttendanceAdapter extends BaseAdapter {
	private Context context;

	private List<TeAttendanceStatisticsResult.ClassAttendanceLsit> classList;

	public AttendanceAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list without copying it, so the caller must call notifyDataSetChanged
	 * after changing it.
	 */
	public void setClassList(ArrayList<TeAttendanceStatisticsResult.ClassAttendanceLsit> classList) {
		this.classList = classList;
	}

	@Override
	public int getCount() {
		// Uses ListUtils.size so that a list that was never set counts as zero rows.
		return ListUtils.size(classList);
	}

	@Override
	public Object getItem(int position) {
		return getClassAttendance(position);
	}

	/**
	 * Throws if the list is null or the position is out of range.
	 */
	public TeAttendanceStatisticsResult.ClassAttendanceLsit getClassAttendance(int position) {
		return classList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row returns the same id, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout params from the item's root are
			// dropped.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_no_attendance_view, null);
			viewHolder = new ViewHolder();
			viewHolder.idText = convertView.findViewById(R.id.no_attendance_id_tv);
			viewHolder.nameText = convertView.findViewById(R.id.no_attendance_name_tv);
			viewHolder.remarkText = convertView.findViewById(R.id.no_attendance_remark_tv);
			// The remark text size is set in code when the row is first inflated, so recycled rows
			// keep it.
			viewHolder.remarkText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
			viewHolder.rateText = convertView.findViewById(R.id.attendance_rate);
			convertView.findViewById(R.id.v_line).setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.setting_line_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		TeAttendanceStatisticsResult.ClassAttendanceLsit item = classList.get(position);
		viewHolder.idText.setText(item.class_name);
		viewHolder.idText.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));

		// The counts are ints, so they are joined with an empty string to pass text to setText
		// instead of a resource id.
		viewHolder.nameText.setText(item.child_total_num + "");
		viewHolder.remarkText.setText(item.child_checkin_num + "");
		viewHolder.rateText.setText(item.class_attendance_rate);

		return convertView;
	}

	class ViewHolder {
		TextView idText;
		TextView nameText;
		TextView remarkText;
		TextView rateText;
	}

}
