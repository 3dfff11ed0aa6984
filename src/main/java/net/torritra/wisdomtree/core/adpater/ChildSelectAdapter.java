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
import net.torritra.wisdomtree.net.bean.GetChildInfoResult.ChildBean;

/**
 * 类说明：adapater
 */
public class ChildSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * This field is public, so callers can read or replace the list directly without going through
     * setChildren.
     */
    public ArrayList<ChildBean> children;
    /**
     * Stored for callers only; getView draws selection from each child's isSelect, not from this
     * index.
     */
    private int selectedPosition;

    public ChildSelectAdapter(Context context) {
        this.context = context;

    }

    public void setSelectedPosition(int selected) {
        this.selectedPosition = selected;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setChildren(ArrayList<ChildBean> children) {
        // Does not call notifyDataSetChanged, so the caller must refresh the list after changing
        // it.
        this.children = children;
    }

    @Override
    public int getCount() {
        return ListUtils.size(children);
    }

    @Override
    public ChildBean getItem(int position) {
        return children.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell children apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_te_attendance, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.tv_class);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChildBean child = getItem(position);
        // A null childName leaves the text unchanged, so a recycled view keeps the previous
        // child's name.
        if (null != child.childName){
            holder.text.setText(child.childName);
        }

        // Both branches set the colour and background, so a recycled cell never keeps the wrong
        // selected state.
        if (child.isSelect){
            //选中
            holder.text.setTextColor(context.getResources().getColor(R.color.color_28d19d));
            holder.text.setBackgroundResource(R.drawable.background_28d19d_12px);
        }else{
            //未选中
            holder.text.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.text.setBackgroundResource(R.drawable.background_cccccc_12px);
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView text;
    }
}
