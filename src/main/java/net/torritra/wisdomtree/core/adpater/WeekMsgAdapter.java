package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.WeekMsgBean;

/**
 * Numbered list of week messages. Row numbers start at 1, and the type label is always hidden.
 */
public class WeekMsgAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<WeekMsgBean> weekMsgs;

    public WeekMsgAdapter(Context context, ArrayList<WeekMsgBean> weekMsgs) {
        this.context = context;
        // A null list is replaced with an empty one, so getCount and getView never see null.
        if (weekMsgs == null) {
            this.weekMsgs = new ArrayList<WeekMsgBean>();
        } else {
            // The caller's list is kept by reference, so changes to it show up here only after
            // notifyDataSetChanged.
            this.weekMsgs = weekMsgs;
        }
    }

    @Override
    public int getCount() {
        return weekMsgs.size();
    }

    @Override
    public Object getItem(int position) {
        return weekMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekMsgHolder holder;
        if (convertView == null) {
            holder = new WeekMsgHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rep_weeks, null);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tvBottomLine = (TextView) convertView.findViewById(R.id.tv_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (WeekMsgHolder) convertView.getTag();
        }
        WeekMsgBean msgBean = weekMsgs.get(position);

        // The last row hides its bottom line. Visibility is set both ways because the row views
        // are recycled.
        if (position == weekMsgs.size() - 1) {
            holder.tvBottomLine.setVisibility(View.GONE);
        } else {
            holder.tvBottomLine.setVisibility(View.VISIBLE);
        }

        holder.tvMessage.setText(msgBean.details);
        holder.tvNumber.setText((position + 1) + "");
        holder.tvType.setVisibility(View.GONE);
        return convertView;
    }

    private class WeekMsgHolder {
        private TextView tvNumber;
        private TextView tvType;
        private TextView tvMessage;
        private TextView tvBottomLine;
    }
}
