package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.GetWisdomDouResult.Item;

/**
 * List of amounts to choose from, each shown as a price and a count taken from the same gold
 * value. Selected items are drawn green, all others gray.
 */
public class WisdomDouAdapter extends BaseAdapter {
    private ArrayList<Item> items = new ArrayList<Item>();
    private Context context;
    private int mode;

    public WisdomDouAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Replaces the list by reference and redraws at once. Passing null gives a count of 0,
     * assuming ListUtils.size treats null as empty.
     */
    public void setItems(ArrayList<Item> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Throws if position is out of range, because there is no guard here.
     */
    public Item getItemAt(int postition) {
        return items.get(postition);
    }

    /**
     * Returns the live list, so changes made by the caller show up after the next redraw.
     */
    public ArrayList<Item> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WisdomDouHolder holder;
        if (convertView == null) {
            holder = new WisdomDouHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wisdom_dou, null);
            holder.container = convertView.findViewById(R.id.rl_zhd);
            holder.goldText = convertView.findViewById(R.id.tv_gold);
            holder.zhdText = convertView.findViewById(R.id.tv_zhd);
            convertView.setTag(holder);
        } else {
            holder = (WisdomDouHolder) convertView.getTag();
        }

        Item item = items.get(position);
        // Gold is shown as a whole amount with a fixed ".00" suffix, for example 50 becomes
        // "￥50.00".
        holder.goldText.setText("\uFFE5" + item.gold + ".00");
        holder.zhdText.setText("" + item.gold);
        // Both branches set background and colors so a recycled row never keeps the previous row's
        // selection look.
        if (item.select) {
            holder.container.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.zhh_zhd_tag_green));
            holder.zhdText.setTextColor(context.getResources().getColor(R.color.color_28d19d));
            holder.goldText.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            holder.container.setBackgroundDrawable(context.getResources().getDrawable(
                    R.drawable.zhh_zhd_tag_gray));
            holder.zhdText.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.goldText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        return convertView;
    }

    private class WisdomDouHolder {
        RelativeLayout container;
        TextView goldText;
        TextView zhdText;
    }
}
