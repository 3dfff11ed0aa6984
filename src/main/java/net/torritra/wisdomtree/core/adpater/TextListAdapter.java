/*
 * Feeds a grid or list with one plain string per cell, inflating item_text_list and writing the
 * string into its single text view. setItems copies the caller's strings into an internal list, so
 * later edits to the caller's list don't show until setItems runs again.
 */
package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;

/**
 * 一格一个名字的网格（如未打卡的老师）
 */
public class TextListAdapter extends BaseAdapter {

    private final Context context;

    private final List<String> items = new ArrayList<>();

    public TextListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than the list object; null clears the adapter to zero cells.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_text_item)).setText(items.get(position));
        return convertView;
    }
}
