/*
 * Lists teacher punch-card records with name, class, time and remark, and colours the remark by
 * whether it reads exactly "正常". setTeacherInfos copies the records and refreshes, and getView
 * binds through a ViewHolder kept in the row's tag.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.SmTeacherAttendanceStatisticsResult.AttendanceTeacherInfo;

/**
 * 老师打卡明细：姓名、班级、打卡时间、状态（“正常”为绿色，其他为橙色）
 */
public class TeacherStatisticsAdapter extends BaseAdapter {

    private final Context context;

    /**
     * The adapter's own copy of the records, replaced whole by setTeacherInfos.
     */
    private final List<AttendanceTeacherInfo> teacherInfos = new ArrayList<>();

    public TeacherStatisticsAdapter(Context context) {
        this.context = context;
    }

    public void setTeacherInfos(List<AttendanceTeacherInfo> infos) {
        // A null list empties the adapter, and notifyDataSetChanged runs in both cases.
        teacherInfos.clear();
        if (infos != null) {
            teacherInfos.addAll(infos);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return teacherInfos.size();
    }

    @Override
    public AttendanceTeacherInfo getItem(int position) {
        return teacherInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows store their holder as the tag, and recycled rows read it back, so the four
        // views are found only once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_statistics, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_statistics_name);
            holder.className = (TextView) convertView.findViewById(R.id.tv_statistics_class);
            holder.time = (TextView) convertView.findViewById(R.id.tv_statistics_time);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_statistics_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AttendanceTeacherInfo info = teacherInfos.get(position);
        holder.name.setText(info.user_name);
        holder.className.setText(info.class_name);
        holder.time.setText(info.punch_card_time);
        holder.remark.setText(info.remark);
        // Only an exact "正常" is green. Any other text, including a null remark, is orange, because
        // the comparison is called on the literal.
        holder.remark.setTextColor("正常".equals(info.remark) ? Color.parseColor("#28D19D") : Color.parseColor("#FF8840"));
        return convertView;
    }

    /**
     * Caches the four text views of one row between binds.
     */
    private static class ViewHolder {
        TextView name;
        TextView className;
        TextView time;
        TextView remark;
    }
}
