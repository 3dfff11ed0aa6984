package net.torritra.wisdomtree.core.attendance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.StringListCache;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceListResult.PersonBean;

/**
 * Grid adapter for unsigned persons. The highlight flag applies to every row at once, so call
 * notifyDataSetChanged after changing it.
 */
public class UnsignedPersonAdapter extends BaseListAdapter<PersonBean> {

    private boolean highlighted = false;
    private View.OnClickListener clickListener;

    public UnsignedPersonAdapter(Context context) {
        super(context);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnsignedPersonViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new UnsignedPersonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.unsign_in_people_item_layout, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.vehicleIcon= (ImageView) convertView.findViewById(R.id.is_vechicle_attentence);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UnsignedPersonViewHolder) convertView.getTag();
        }

        PersonBean person = getItem(position);

        viewHolder.nameView.setSelected(false);
        viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
        viewHolder.nameView.setText(person.name);
        // The click listener reads the PersonBean back from the plain tag and the name from the
        // punch_card_name keyed tag.
        viewHolder.nameView.setTag(person);
        viewHolder.nameView.setTag(R.id.punch_card_name, person.name);

        if (highlighted) {
            viewHolder.nameView.setBackgroundResource(R.drawable.background_select_solid_green);
        } else {
            viewHolder.nameView.setBackgroundResource(R.drawable.background_border_f5f5f5);
        }

        // Without a click listener the vehicle icon is always hidden.
        if(null != clickListener){
            viewHolder.nameView.setOnClickListener(clickListener);
            // The icon shows only when the shared cache holds this person's non-empty machineId. A
            // null or empty cache hides it.
            if(StringListCache.items == null || ListUtils.size(StringListCache.items) <= 0)viewHolder.vehicleIcon.setVisibility(View.GONE);
            else {
                if(TextUtils.isEmpty(person.machineId) || !StringListCache.items.contains(person.machineId))viewHolder.vehicleIcon.setVisibility(View.GONE);
                else viewHolder.vehicleIcon.setVisibility(View.VISIBLE);
            }
        }else 	{
            viewHolder.vehicleIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class UnsignedPersonViewHolder {
        public TextView nameView;
        public ImageView vehicleIcon;
    }
}
