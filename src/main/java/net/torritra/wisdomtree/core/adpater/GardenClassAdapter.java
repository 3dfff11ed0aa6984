package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeClassResult;

/**
 * 幼儿园通知班级适配器
 */
public class GardenClassAdapter extends BaseAdapter {

    private Context context;
    private List<GardenNoticeClassResult.GardenClassItem> classes = new ArrayList<GardenNoticeClassResult.GardenClassItem>();
    /**
     * 0 means unread, 1 means read, and 2 or any other value means joined. This value chooses both
     * the count shown and the filter.
     */
    private int selectedType = 0;

    public GardenClassAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without copying. Passing null would crash getCount.
     */
    public void setClasses(List<GardenNoticeClassResult.GardenClassItem> classes) {
        this.classes = classes;
        notifyDataSetChanged();
    }

    public void setType(int selectedType) {
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return getClassItem(position);
    }

    public GardenNoticeClassResult.GardenClassItem getClassItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder holder;
        if (convertView == null) {
            holder = new ClassViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice_class, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_no_confirm_size);
            holder.lineView = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ClassViewHolder) convertView.getTag();
        }

        // The size check guards against an empty list. A row is still returned even when it is not
        // bound.
        if (classes != null && classes.size() > 0) {
            GardenNoticeClassResult.GardenClassItem classItem = classes.get(position);
            //selectedType = 0未读，1已读，2参加
            if (selectedType == 0) { //未读
                String className = classItem.className;//班级名称
                int classCount = classItem.classCount;//班级人数总和
                int classRead = classItem.classRead;//已经查看的总人数
                //有效数据
                if (classCount - classRead <= 0) {
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }

                int classTeacherCount = classItem.classTeacherCount;//教师总人数
                int classTeacherRead = classItem.classTeacherRead;//已读教师总人数
                int classParentsCount = classItem.classParentsCount;//家长总人数
                int classPatentsRead = classItem.classPatentsRead;//已读家长总人数

                //未读教师数
                int classTeacherUnRead = classTeacherCount - classTeacherRead;
                //未读家长数
                int classParentsUnRead = classParentsCount - classPatentsRead;

                holder.nameView.setText(className);
                // The unread count is the sum of teacher and parent counts. For example, teachers
                // 5-3=2 and parents 30-20=10 give 12, which may differ from classCount-classRead.
                int showCount = classTeacherUnRead + classParentsUnRead;
                holder.countView.setText(String.format(context.getString(R.string.str_notice_no_read), String.valueOf(showCount)));//未读人数
            } else if (selectedType == 1) { //已读
                String className = classItem.className;//班级名称
                int classRead = classItem.classRead;//已经查看的总人数
                //有效数据
                if (classRead <= 0) {
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }
                int classTeacherRead = classItem.classTeacherRead;//已读教师总人数
                int classPatentsRead = classItem.classPatentsRead;//已读家长总人数
                holder.nameView.setText(className);
                int showCount = classTeacherRead + classPatentsRead;
                holder.countView.setText(String.format(context.getString(R.string.str_notice_read), String.valueOf(showCount)));//已读人数
            } else { //参加
                String className = classItem.className;//班级名称
                int classJoinNum = classItem.classJoinNum;//参加的班级总人数
                //有效数据
                if (classJoinNum <= 0) {
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }
                holder.nameView.setText(className);
                holder.countView.setText(String.format(context.getString(R.string.str_notice_join), String.valueOf(classJoinNum)));//参加
            }
            // The last item uses INVISIBLE instead of GONE, so the divider still takes up its
            // space.
            if (position == classes.size() - 1) {
                holder.lineView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public class ClassViewHolder {
        public TextView nameView;
        public TextView countView;
        public View lineView;
    }
}
