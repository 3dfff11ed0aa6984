package net.torritra.wisdomtree.core.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceListResult.PersonBean;

/**
 * Roll-call list adapter. Clicks are forwarded to the optional PersonActionListener, and nothing
 * happens when no listener is set.
 */
public class PersonListAdapter extends BaseAdapter {

    private Context context;
    private List<PersonBean> persons = new ArrayList<>();
    private PersonActionListener listener;

    @Override
    public Object getItem(int position) {
        return getPerson(position);
    }

    public interface PersonActionListener {
        void onDetailClick(int position);
        void onLeaveClick(int position);
        void onStatusClick(PersonBean person);
    }

    public PersonListAdapter(Context context, List<PersonBean> persons) {
        this.context = context;
        this.persons = persons;
    }

    @Override
    public int getCount() {
        // A null list is reported as empty, but getPerson and getView would still throw if they
        // were called with one.
        return persons == null ? 0 : persons.size();
    }

    public PersonBean getPerson(int i) {
        return persons.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PersonViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new PersonViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher_roll_call_layout, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.child_status_normal);
            viewHolder.leaveView = (TextView) convertView.findViewById(R.id.leave);
            viewHolder.detailView = (TextView) convertView.findViewById(R.id.detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PersonViewHolder) convertView.getTag();
        }

        // The inner listeners capture position and bean, so a recycled row reports its current
        // item.
        final PersonBean bean = persons.get(position);

        viewHolder.nameView.setSelected(false);
        viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
        viewHolder.nameView.setText(bean.name);
        viewHolder.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onDetailClick(position);
            }
        });

        // States "1" and "6" style the status as a green badge with no click handler. Only the
        // leave view stays clickable.
        if ("1".equals(bean.state) || "6".equals(bean.state)) {
            viewHolder.statusView.setBackgroundResource(R.drawable.background_green_radio);
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
            viewHolder.statusView.setOnClickListener(null);
            viewHolder.statusView.setTextSize(12);
            viewHolder.leaveView.setBackgroundResource(0);
            viewHolder.leaveView.setTextSize(14);
            viewHolder.leaveView.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.leaveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) listener.onLeaveClick(position);
                }
            });
        } else if ("8".equals(bean.state)) {
            viewHolder.leaveView.setBackgroundResource(R.drawable.background_blue_radio);
            viewHolder.leaveView.setTextColor(context.getResources().getColor(R.color.color_4cabfc));
            viewHolder.leaveView.setOnClickListener(null);
            viewHolder.leaveView.setTextSize(12);
            viewHolder.statusView.setBackgroundResource(0);
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.statusView.setTextSize(14);
            viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) listener.onStatusClick(bean);
                }
            });
        } else {
            viewHolder.statusView.setBackgroundResource(0);
            viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.statusView.setTextSize(14);
            viewHolder.leaveView.setBackgroundResource(0);
            viewHolder.leaveView.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.leaveView.setTextSize(14);
            viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) listener.onStatusClick(bean);
                }
            });
            viewHolder.leaveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) listener.onLeaveClick(position);
                }
            });
        }

        return convertView;
    }

    public class PersonViewHolder {
        public TextView nameView;
        public TextView statusView;
        public TextView leaveView;
        public TextView detailView;
    }

    public void setOnPersonActionListener(PersonActionListener listener){
        this.listener = listener;
    }
}
