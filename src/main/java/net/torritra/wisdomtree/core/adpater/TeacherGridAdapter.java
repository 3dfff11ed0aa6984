/*
 * Shows teachers as grid cells and highlights those whose isSelect flag is set. setTeachers copies
 * the list and refreshes, and getTeacher hands back the bean itself, so a change to its isSelect
 * shows after the next refresh.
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
import net.torritra.wisdomtree.net.bean.SmSelectTeacherResult;

/**
 * 选择老师的网格：一格一个老师，选中的高亮
 */
public class TeacherGridAdapter extends BaseAdapter {

    private final Context context;

    /**
     * The adapter's own copy; clearing or changing the caller's list later does not affect it.
     */
    private final List<SmSelectTeacherResult.SmSelectTeacherBean> teachers = new ArrayList<>();

    public TeacherGridAdapter(Context context) {
        this.context = context;
    }

    public void setTeachers(List<SmSelectTeacherResult.SmSelectTeacherBean> list) {
        // Replaces the contents and refreshes at once. A null list empties the grid.
        teachers.clear();
        if (list != null) {
            teachers.addAll(list);
        }
        notifyDataSetChanged();
    }

    public SmSelectTeacherResult.SmSelectTeacherBean getTeacher(int position) {
        return teachers.get(position);
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return getTeacher(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_list, parent, false);
        }
        SmSelectTeacherResult.SmSelectTeacherBean teacher = teachers.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_text_item);
        name.setText(teacher.teacherName);
        // Text and background are both set for either state on every bind, so a recycled cell
        // never keeps an old highlight.
        name.setTextColor(teacher.isSelect ? Color.WHITE : Color.parseColor("#666666"));
        name.setBackgroundColor(teacher.isSelect ? Color.parseColor("#28D19D") : Color.parseColor("#F5F5F5"));
        return convertView;
    }
}
