/*
 * Binds membership-benefit items to item_vip_menu rows: icon, title, a remark line, a corner label
 * and a dot for new entries. The list passed in is kept as is, not copied, so the caller's later
 * edits reach the adapter once it refreshes. Each row's child views are found once and kept in a
 * ViewHolder stored as the row's tag. Every bind resets each field's text and visibility, because
 * a recycled row still carries the previous item's state.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.VipOpenedResult2;

/**
 * 会员页的权益列表：图标、标题、说明、角标文字，新权益带红点
 */
public class VipOpenedAdapter extends BaseAdapter {

    private final ArrayList<VipOpenedResult2.Item> items;

    private final FragmentManager fragmentManager;

    private final Context context;

    public VipOpenedAdapter(ArrayList<VipOpenedResult2.Item> items, FragmentManager fragmentManager, Context context) {
        // A null list becomes an empty one, so getCount returns 0.
        this.items = items == null ? new ArrayList<VipOpenedResult2.Item>() : items;
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    /**
     * 越界时为 null
     */
    public VipOpenedResult2.Item getItemAt(int position) {
        // getItem goes through here, so an out-of-range position yields null instead of an
        // IndexOutOfBoundsException; getView reads the list directly and has no such guard.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_menu, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_vip_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_vip_item_title);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_vip_item_remark);
            holder.lable = (TextView) convertView.findViewById(R.id.tv_vip_item_lable);
            holder.newDot = convertView.findViewById(R.id.v_vip_item_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipOpenedResult2.Item item = items.get(position);
        holder.title.setText(item.title);
        // Remark falls back to desc when remark is null or empty; if both are empty the line is
        // hidden, e.g. remark "" and desc null gives GONE.
        String remark = TextUtils.isEmpty(item.remark) ? item.desc : item.remark;
        holder.remark.setText(remark);
        holder.remark.setVisibility(TextUtils.isEmpty(remark) ? View.GONE : View.VISIBLE);
        holder.lable.setText(item.lable);
        holder.lable.setVisibility(TextUtils.isEmpty(item.lable) ? View.GONE : View.VISIBLE);
        // Only an isNew of exactly 1 shows the dot; 0 or any other value hides it.
        holder.newDot.setVisibility(item.isNew == 1 ? View.VISIBLE : View.GONE);
        ImageLoaderUtil.displayImage(holder.icon, item.icon);
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView remark;
        TextView lable;
        View newDot;
    }
}
