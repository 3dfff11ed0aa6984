package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;

/**
 * Lists region names, one per row.
 */
public class CircleRegionAdapter extends BaseListAdapter<CircleV7Article.Region> {

    public CircleRegionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_region, parent, false);
            holder = new RegionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RegionHolder) convertView.getTag();
        }

        CircleV7Article.Region data = getItem(position);
        // A null item leaves the recycled row showing the previous region's name.
        if (data != null) {
            holder.circleName.setText(data.name);
        }


        return convertView;
    }

    public static class RegionHolder {

        public TextView circleName;

        public RegionHolder(View view) {
            circleName = (TextView) view.findViewById(R.id.tv_circle);
        }


    }
}
