package net.torritra.wisdomtree.core.circle_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.circle_common.bean.CircleRangeResult;

/**
 * Lists circle ranges, each with its name and checked state. The checkbox reflects the bean's
 * checked value on every bind.
 */
public class CircleSwitchAdapter extends BaseListAdapter<CircleRangeResult.CircleRange> {

    public CircleSwitchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwitchHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_circle_switch, parent, false);
            holder = new SwitchHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SwitchHolder) convertView.getTag();
        }

        CircleRangeResult.CircleRange data = getItem(position);
        // A null item leaves the recycled row's name and checkbox unchanged.
        if (data != null) {
            holder.name.setText(data.name);
            // The checked value is reset on every bind, so a toggle shows up in later rows only if
            // it is written back to the bean.
            holder.checkBox.setChecked(data.checked);
        }

        return convertView;
    }

    public static class SwitchHolder {

        public TextView name;
        public CheckBox checkBox;

        public SwitchHolder(View view) {
            name = (TextView) view.findViewById(R.id.tv_circle);
            checkBox = (CheckBox) view.findViewById(R.id.cb_circle);
        }


    }
}
