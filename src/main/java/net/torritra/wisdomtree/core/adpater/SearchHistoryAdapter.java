package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.SearchHistoryHelper;

/**
 * 历史搜索
 */

public class SearchHistoryAdapter extends BaseListAdapter {

    /**
     * This is the same list the base adapter holds, so removing from it changes what the adapter
     * shows.
     */
    private ArrayList<String> history;

    public SearchHistoryAdapter(Context context) {
        super(context);
        history = getItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_history, null);
            holder = new HistoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }
        // The keyword and position are captured per bind. The click handler uses the position from
        // the bind that last set the listener.
        final String keyword = history.get(position);
        holder.textView.setText(keyword);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is removed from persisted history first, then from the in-memory
                // list, and then the list is redrawn.
                SearchHistoryHelper.removeSearchHistory(context, keyword);
                // Removal is by index, not by value. If the list changed since the bind, this
                // index may point at a different keyword.
                history.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class HistoryViewHolder {
        private TextView textView;
        private TextView deleteButton;

        public HistoryViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.tv_history_item);
            deleteButton = (TextView) view.findViewById(R.id.iv_history_del);
        }
    }
}
