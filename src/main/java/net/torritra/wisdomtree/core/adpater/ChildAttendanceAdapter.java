package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.GetChildInfoResult;

/**
 * Grid of children shown as selectable chips for attendance; the highlight comes from each child's
 * isSelect flag.
 */
public class ChildAttendanceAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<GetChildInfoResult.ChildBean> children = new ArrayList<>();

    private int selectedPosition;

    public ChildAttendanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and refreshes; it must not be null, because getCount calls size on it.
     */
    public void setChildren(ArrayList<GetChildInfoResult.ChildBean> children) {
        this.children = children;
        notifyDataSetChanged();
    }

    /**
     * Only records the index; the highlight in getView reads child.isSelect, not this value, and
     * no refresh is sent.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int position) {
        return getChild(position);
    }

    public GetChildInfoResult.ChildBean getChild(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_te_attendance, null);
            viewHolder = new ChildViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_class);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        GetChildInfoResult.ChildBean child = getChild(position);
        // An empty name leaves the text as it was, so a recycled view may still show the previous
        // child's name.
        if (!TextUtils.isEmpty(child.childName)) {
            viewHolder.nameView.setText(child.childName);
        }
        // Both branches set colour and background so recycled views never keep the other state.
        if (child.isSelect) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
            viewHolder.nameView.setBackgroundResource(R.drawable.background_28d19d_12px);
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
            viewHolder.nameView.setBackgroundResource(R.drawable.background_cccccc_12px);
        }

        return convertView;
    }

    public class ChildViewHolder {
        TextView nameView;
    }

}
