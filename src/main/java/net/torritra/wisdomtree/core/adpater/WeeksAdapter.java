/*
 * Binds one day's meals from a list of Weeks entries to item_rep_weeks rows, with a 1-based
 * number, the meal type and the content text. The list passed in is kept, not copied, and a null
 * list becomes empty. Views are cached in a WeeksHolder tag, and every bind resets the type and
 * divider visibility because recycled rows carry another row's state.
 */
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
import net.torritra.wisdomtree.net.bean.Weeks;

/**
 * 一天食谱的各餐：序号、餐别（type，如“早餐”）、内容（msg）。最后一行不画分隔线。
 */
public class WeeksAdapter extends BaseAdapter {

    private final Context context;

    private final ArrayList<Weeks> weeks;

    public WeeksAdapter(Context context, ArrayList<Weeks> weeks) {
        this.context = context;
        this.weeks = weeks == null ? new ArrayList<Weeks>() : weeks;
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    @Override
    public Object getItem(int position) {
        return weeks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeeksHolder holder;
        if (convertView == null) {
            holder = new WeeksHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rep_weeks, null);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvBottomLine = (TextView) convertView.findViewById(R.id.tv_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (WeeksHolder) convertView.getTag();
        }
        Weeks item = weeks.get(position);
        // The number comes from the position, not the data, so the first row shows 1.
        holder.tvNumber.setText(String.valueOf(position + 1));
        holder.tvMessage.setText(item.msg);
        holder.tvType.setText(item.type);
        // An empty or null type hides the type label entirely.
        holder.tvType.setVisibility(TextUtils.isEmpty(item.type) ? View.GONE : View.VISIBLE);
        // With 4 meals, positions 0 to 2 show the divider and position 3 hides it; a single meal
        // shows none.
        holder.tvBottomLine.setVisibility(position == weeks.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static class WeeksHolder {
        TextView tvNumber;
        TextView tvType;
        TextView tvMessage;
        TextView tvBottomLine;
    }
}
