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
import net.torritra.wisdomtree.net.bean.ChildPunchInfoResult.ClassAttendanceInfo;

/**
 * 班级列表adapter
 */
public class AttendanceAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ClassAttendanceInfo> attendanceInfos;

    public AttendanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the list after setting it.
     */
    public void setAttendanceInfos(ArrayList<ClassAttendanceInfo> attendanceInfos) {
        this.attendanceInfos = attendanceInfos;
    }

    @Override
    public int getCount() {
        return ListUtils.size(attendanceInfos);
    }

    @Override
    public ClassAttendanceInfo getItem(int position) {
        return attendanceInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_punch_info, null);
            holder = new ViewHolder();
            holder.className = (TextView) convertView.findViewById(R.id.no_attendance_class_tv);
            holder.totalNum = (TextView) convertView.findViewById(R.id.no_attendance_total_num_tv);
            holder.checkinNum = (TextView) convertView.findViewById(R.id.no_attendance_checkin_num_tv);
            holder.rate = (TextView) convertView.findViewById(R.id.attendance_rate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassAttendanceInfo attendanceInfo = attendanceInfos.get(position);
        // A null or empty class_name or class_attendance_rate falls back to the default text.
        holder.className.setText(attendanceInfo.class_name != null && !attendanceInfo.class_name.equals("") ? attendanceInfo.class_name : "");
        holder.className.setTextColor(context.getResources().getColor(R.color.color_ffbe16));
        // Both counts are shown as plain numbers, and zero shows as "0" either way.
        holder.totalNum.setText(attendanceInfo.child_total_num != 0 ? "" + attendanceInfo.child_total_num : "0");
        holder.checkinNum.setText(attendanceInfo.child_checkin_num != 0 ? "" + attendanceInfo.child_checkin_num : "0");
        // An empty rate string is shown as "0%".
        holder.rate.setText(attendanceInfo.class_attendance_rate != null && !attendanceInfo.class_attendance_rate.equals("") ? attendanceInfo.class_attendance_rate : "0%");
        return convertView;
    }

    class ViewHolder {
        TextView className;
        TextView totalNum;
        TextView checkinNum;
        TextView rate;
    }
}
