/*
 * Grid adapter for the menu-editing screen, where each cell shows an icon, a title and a "-" or
 * "+" mark chosen by editMode. It also serves as DragGridView's ItemMoveListener: swapItems moves
 * one item inside the backing list and redraws, which is how dragging changes the order.
 * setEditMode does not redraw, so a change shows only after the next notifyDataSetChanged; the
 * default of 0 shows "+".
 */
package net.torritra.wisdomtree.schoolmaster.workstate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult.WorkStateMenuItem;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.DragGridView;

/**
 * 编辑首页功能菜单的宫格。editMode 1：首页已选（可拖动排序，角上"-"移除）；2：其他（角上"+"添加）
 */
public class EditFunctionAdapter extends BaseListAdapter<WorkStateMenuItem> implements DragGridView.ItemMoveListener {
    private int editMode;

    public EditFunctionAdapter(Context context) {
        super(context);
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    public int getEditMode() {
        return editMode;
    }

    @Override
    public void swapItems(int from, int to) {
        // Equal indexes and any index outside 0..getCount()-1 are ignored, so a drag ending off
        // the grid changes nothing.
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) return;
        // Moves rather than swaps, so the items in between shift by one. For example, [A,B,C,D]
        // moved from 0 to 2 becomes [B,C,A,D].
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so findViewById runs on every bind, for recycled rows too.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workstate_edit_function, parent, false);
        }
        WorkStateMenuItem item = getItem(position);
        ImageLoaderUtil.displayImage((ImageView) convertView.findViewById(R.id.iv_photo), item.icon,
                ImageOptionsFactory.getInstance().getResourceOptions(0));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_edit_op)).setText(editMode == 1 ? "-" : "+");
        return convertView;
    }
}
