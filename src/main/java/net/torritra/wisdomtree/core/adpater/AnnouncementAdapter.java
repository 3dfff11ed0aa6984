package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import net.torritra.wisdomtree.core.bean.AnnouncementDetailResult.Data;
import net.torritra.wisdomtree.core.net.error.AnnouncementManager;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorFloatView;

public class AnnouncementAdapter extends BaseAdapter {
    public Map<Integer, Data> dataMap = null;
    public ArrayList<Data> data;
    public Context context;

    public AnnouncementAdapter(Context context) {
        this.context = context;
        data = new ArrayList<Data>();
        dataMap = new HashMap<Integer, Data>();
        dataMap.putAll(AnnouncementManager.announcements);
        // dataMap was just built, so it is never null here. Its row order follows HashMap
        // iteration, not key order.
        if (dataMap != null && dataMap.size() > 0) {
            for (Iterator<Entry<Integer, Data>> iterator = dataMap.entrySet().iterator(); iterator.hasNext();) {
                Entry<Integer, Data> next = iterator.next();
                Data value = next.getValue();
                // Changes the shared objects in AnnouncementManager.announcements too, since only
                // the map is copied, not the values.
                value.isClose = 0;
                data.add(value);
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the list size, not the item at position.
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is built on every call; convertView is never reused.
        DataRequestErrorFloatView view = new DataRequestErrorFloatView(context);
        view.setData(data.get(position));
        view.setOnImageClickListener(new DataRequestErrorFloatView.ImageClickListener() {
            @Override
            public void onClick() {
                // The captured position is the one the view was bound with; after other removals
                // it may point to a different row or past the end.
                data.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
