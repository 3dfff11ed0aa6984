/*
 * Shows version-update records, one row per item with its title above its publish time, using the
 * item_title_sub layout. setData copies the given items into an internal list and refreshes.
 * getData hands back that internal list itself, so a caller that edits it must call
 * notifyDataSetChanged for the change to show.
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
import net.torritra.wisdomtree.core.bean.VersionListResult;

/**
 * 版本更新记录：标题和发布时间
 */
public class VersionListAdapter extends BaseAdapter {

    private final Context context;

    private final List<VersionListResult.Data.Item> data = new ArrayList<>();

    public VersionListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is treated as an empty list, leaving zero rows.
     */
    public void setData(List<VersionListResult.Data.Item> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<VersionListResult.Data.Item> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reused rows are searched with findViewById on every bind, since no holder is kept in the
     * tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_title_sub, parent, false);
        }
        VersionListResult.Data.Item item = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_item_sub)).setText(item.publishTime);
        return convertView;
    }
}
