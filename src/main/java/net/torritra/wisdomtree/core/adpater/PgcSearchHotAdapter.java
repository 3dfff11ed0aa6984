/*
 * Fills a grid of hot search terms, binding each string from BaseListAdapter's getItem into an
 * item_text_list cell.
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
 * 热门搜索词的网格，一格一个词
 */
public class PgcSearchHotAdapter extends BaseListAdapter<String> {

    public PgcSearchHotAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_text_item)).setText(getItem(position));
        return convertView;
    }
}
