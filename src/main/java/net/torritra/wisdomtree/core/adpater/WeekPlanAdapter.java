package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.torritra.utils.DateUtils2;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AddWeekPlayActivity;
import net.torritra.wisdomtree.core.act.EditWeekPlayAct;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.bean.WeekMsgBean;
import net.torritra.wisdomtree.net.bean.WeekPlayResult;

/**
 * Lists one entry per day of a week plan; each row shows the weekday and date and an inner list
 * decoded from the day's JSON content.
 */
public class WeekPlanAdapter extends BaseAdapter {

    private com.google.gson.Gson gson;
    private Context context;
    private WeekMsgAdapter innerAdapter;
    private ArrayList<WeekPlayResult.WeekPlay> weekPlays = new ArrayList<>();


    public WeekPlanAdapter(Context context) {
        super();
        this.context = context;
        gson = new com.google.gson.Gson();
    }


    /**
     * A null list is replaced by an empty one so getCount never sees null; a non-null list is kept
     * by reference, so later changes to it show up only after another notify call.
     */
    public void setData(ArrayList<WeekPlayResult.WeekPlay> data) {
        if (data == null) {
            this.weekPlays = new ArrayList<>();
        } else {
            this.weekPlays = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return weekPlays.size();
    }

    @Override
    public Object getItem(int pos) {
        return weekPlays.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_week_repices, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.listView = (InternalListView) convertView.findViewById(R.id.pre_listview);
            viewHolder.addButton = (Button) convertView.findViewById(R.id.bt_add_rep);
            viewHolder.editText = (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(viewHolder);
            // Tags are set only when the row is first inflated, so on a recycled row they keep the
            // position of its first use, not the current one.
            viewHolder.addButton.setTag(R.id.bt_add_rep, position);
            viewHolder.editText.setTag(R.id.tv_edit, position);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final WeekPlayResult.WeekPlay weekplay = weekPlays.get(position);
        // The anonymous subclass captures the generic element type, so the JSON decodes as a list
        // of WeekMsgBean.
        Type collectionType = new com.google.gson.reflect.TypeToken<ArrayList<WeekMsgBean>>() {
        }.getType();
        ArrayList<WeekMsgBean> weekList = (ArrayList<WeekMsgBean>) gson.fromJson(weekplay.content, collectionType);
        Log.i("TAg", "+++++++++++" + weekList);
        // Decoding empty content yields null; an empty list keeps the inner adapter from receiving
        // null.
        if (weekList == null) {
            weekList = new ArrayList<>();
        }
        // A new inner adapter is built on every bind; the field only holds the one for the last
        // bound row.
        innerAdapter = new WeekMsgAdapter(context, weekList);
        viewHolder.listView.setAdapter(innerAdapter);
        // The listener is reset on every bind so a recycled row opens the edit screen for its
        // current day, not a former one.
        viewHolder.editText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditWeekPlayAct.class);
                intent.putExtra("result", weekplay);
                context.startActivity(intent);
            }
        });
        // Length 2 matches an empty JSON array "[]", so days with no entries show the add button
        // instead of edit. Content must not be null here, since length() is called on it.
        if ("".equals(weekplay.content) || weekplay.content.length() == 2) {
            viewHolder.addButton.setVisibility(View.VISIBLE);
            viewHolder.editText.setVisibility(View.GONE);
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AddWeekPlayActivity.class);
                    intent.putExtra("day", weekplay.days);
                    context.startActivity(intent);
                    TabStatManager.getInstance().logEvent("YouErYuan-JiHua-XiaZhou-TianJia", "click");
                }
            });
        } else {
            viewHolder.addButton.setVisibility(View.GONE);
            viewHolder.editText.setVisibility(View.VISIBLE);
        }
        // The day string must be in yyyy-MM-dd form; DAY_OF_WEEK runs 1 (Sunday) to 7, so minus
        // one indexes week_name from 0, e.g. a Monday reads index 1.
        Date date = DateUtils2.parse(weekplay.days, "yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String name = context.getResources().getStringArray(R.array.week_name)[c.get(Calendar.DAY_OF_WEEK) - 1];
        String td = DateUtils2.format(date, "MM月dd日");
        viewHolder.titleText.setText(name + "  (" + td + ")");
        return convertView;
    }

    private class ViewHolder {
        private TextView titleText, editText;
        private InternalListView listView;
        private Button addButton;
    }

}
