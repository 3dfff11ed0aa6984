package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;

/**
 * 热门搜索
 */

public class HotSearchAdapter extends BaseListAdapter {

    /**
     * This is the base adapter's item list, taken once in the constructor. Later changes to it are
     * seen here only if the base adapter keeps the same list.
     */
    private ArrayList<String> hotWords;

    public HotSearchAdapter(Context context) {
        super(context);
        hotWords = getItems();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotSearchViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_hot, null);
            holder = new HotSearchViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotSearchViewHolder) convertView.getTag();
        }

        // When the list is null, the recycled view keeps its old text.
        if (null != hotWords) {
            String name = hotWords.get(position);
            holder.textView.setText(name);
        }
        return convertView;
    }

    class HotSearchViewHolder {
        private TextView textView;

        public HotSearchViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_hot_item);
        }
    }
}
