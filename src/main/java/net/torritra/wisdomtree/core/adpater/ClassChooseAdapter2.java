package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.ClassListResult.ClassInfo;

/**
 * 班级列表adapter
 */
public class ClassChooseAdapter2 extends BaseAdapter {
    private Context context;
    private ArrayList<ClassInfo> classes;
    /**
     * When this is not -1, getCount adds one extra row after the classes for the sort entry.
     */
    public int selectedIndex = -1;
    private int currentIndex = -1;

    public ClassChooseAdapter2(Context context, ArrayList<ClassInfo> classes, int hasSort) {
        this.context = context;
        this.classes = classes;
        selectedIndex = hasSort;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getCount() {
        if (selectedIndex == -1) {
            return ListUtils.size(classes);
        }
        // For example, 5 classes with sorting on gives 6 rows, and row 5 is the sort entry.
        return ListUtils.size(classes) + 1;
    }

    public int getClassCount() {
        return ListUtils.size(classes);
    }

    /**
     * Valid only for positions below getClassCount; the extra sort row has no ClassInfo.
     */
    @Override
    public ClassInfo getItem(int position) {
        return classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_dialog_choose_class, null);
            holder.name = (TextView) convertView.findViewById(R.id.class_name_tv);
            holder.arrow = (ImageView) convertView.findViewById(R.id.choose_class_iv);
            holder.line = convertView.findViewById(R.id.bottom_line);
            holder.currentMark = (ImageView) convertView.findViewById(R.id.iv_is_cur_class);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The counts differ only when the sort row is present, and then only the last position is
        // that row.
        if (ListUtils.size(classes) != getCount() && position == getCount() - 1) {
            holder.name.setText(context.getString(R.string.sm_class_sort));
            holder.arrow.setImageResource(R.drawable.icon_class_sort);
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            ClassInfo classInfo = classes.get(position);
            holder.name.setText(classInfo.class_name);
            holder.arrow.setImageResource(R.drawable.icon_class_selected);
            // The current-class mark is set only when the client type is 2. For other clients,
            // currentMark keeps whatever visibility the layout or a recycled view had.
            if (App.getAppType() == 2) {//家长
                if (App.getUserInfo() != null && classInfo.class_id == App.getUserInfo().class_id) {//当前班级
                    holder.currentMark.setVisibility(View.VISIBLE);
                    if (currentIndex == position) {//选中
                        holder.currentMark.setImageResource(R.drawable.icon_is_cur_class);
                    } else {
                        holder.currentMark.setImageResource(R.drawable.icon_is_no_cur_class);
                    }
                } else {
                    holder.currentMark.setVisibility(View.INVISIBLE);
                }
            }

            if (currentIndex == position) {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.arrow.setVisibility(View.INVISIBLE);
            }
        }
        // The last row never shows a divider, whether it is the sort row or a class.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.INVISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        public TextView name;
        public ImageView arrow;
        public ImageView currentMark;
        public View line;
    }
}
