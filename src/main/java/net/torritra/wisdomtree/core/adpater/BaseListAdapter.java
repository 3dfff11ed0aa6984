package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected ArrayList<T> items;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored as given; getCount treats null as empty.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * New items go at the front, as when older entries are loaded above; a null list is created
     * first.
     */
    public void prependItems(ArrayList<T> newItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(0, newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ListUtils.size(items);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so row ids cannot tell items apart.
        return 0;
    }
}
