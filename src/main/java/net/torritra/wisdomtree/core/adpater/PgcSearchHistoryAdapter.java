/*
 * Shows search history, one term per row in item_search_history. The data list and getItem come
 * from BaseListAdapter.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;

/**
 * 搜索历史，一行一个搜索词
 */
public class PgcSearchHistoryAdapter extends BaseListAdapter<String> {

    public PgcSearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_search_history)).setText(getItem(position));
        return convertView;
    }
}
