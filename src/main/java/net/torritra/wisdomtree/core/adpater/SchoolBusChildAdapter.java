package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.SchoolBusChildResult;

/**
 * One row per child on the bus list. The count is 0 while no result is set, so getView and
 * getChildData are called only once result holds data.
 */
public class SchoolBusChildAdapter extends BaseAdapter {

    private Context context;
    private SchoolBusChildResult result;

    public SchoolBusChildAdapter(Context context) {
        this.context = context;
    }

    public void setResult(SchoolBusChildResult result) {
        this.result = result;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return result == null ? 0 : ListUtils.size(result.data);
    }

    @Override
    public Object getItem(int position) {
        return getChildData(position);
    }

    public SchoolBusChildResult.ChildData getChildData(int position) {
        return result.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, so no colour or visibility carries over from a
        // recycled row.
        View view = View.inflate(context, R.layout.item_layout_school_bus_child, null);
        SchoolBusChildResult.ChildData childData = result.data.get(position);
        TextView name = (TextView) view.findViewById(R.id.child_name);
        name.setText(childData.childName);
        // With BaseAdapter's default isEnabled every row is enabled, so this grey colour shows
        // only if isEnabled is overridden.
        if (!isEnabled(position)) {
            name.setTextColor(context.getResources().getColor(R.color.color_666666));
        }
        ImageView status = (ImageView) view.findViewById(R.id.status);
        // Only onBus == 1 shows the status icon; any other value hides it.
        if (childData.onBus == 1) {
            status.setVisibility(View.VISIBLE);
        } else {
            status.setVisibility(View.GONE);
        }
        return view;
    }
}
