package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.dragsort.DragSortListView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.ClassListResult.ClassInfo;

/**
 * Implements the DragSortListView callback drop so that a drag reorders the backing list.
 */
public class ClassSortAdapter extends BaseAdapter implements DragSortListView.DropListener {
    private Context context;
    private ArrayList<ClassInfo> classes;

    public ClassSortAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference, so drop reorders that same list in place.
     */
    public void setClasses(ArrayList<ClassInfo> classes) {
        this.classes = classes;
    }

    public ArrayList<ClassInfo> getClasses() {
        return classes;
    }

    @Override
    public int getCount() {
        return ListUtils.size(classes);
    }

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
            convertView = View.inflate(context, R.layout.item_class_sort, null);
            holder.position = (TextView) convertView.findViewById(R.id.tv_class_position);
            holder.name = (TextView) convertView.findViewById(R.id.tv_class_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassInfo classInfo = getItem(position);
        // Numbers are 1-based and follow the current list order, so they change after each drag.
        holder.position.setText(position + 1 + "");
        holder.name.setText(classInfo.class_name);
        return convertView;
    }

    @Override
    public void drop(int from, int to) {
        // Remove then insert: to is an index into the list after removal, so the item ends up at
        // position to. For example, moving from 0 to 2 in [A,B,C] gives [B,C,A].
        if (from != to) {
            ClassInfo item = classes.remove(from);
            classes.add(to, item);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        TextView position;
        TextView name;
    }
}
