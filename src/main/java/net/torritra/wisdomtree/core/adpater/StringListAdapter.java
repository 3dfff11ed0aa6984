package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;

/**
 * 从底部弹出
 */
public class StringListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;

    public StringListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder = null;
        if (convertView == null) {
            holder = new TextViewHolder();
            convertView = View.inflate(context, R.layout.item_from_bottom, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        String s = items.get(position);

        // Null entries render as empty text, so a recycled row never keeps old text.
        if (s != null) {
            holder.textView.setText(s);
        } else {
            holder.textView.setText("");
        }

        return convertView;
    }

    public class TextViewHolder {
        public TextView textView;
    }
}
