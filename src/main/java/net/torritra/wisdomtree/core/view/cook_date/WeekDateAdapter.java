package net.torritra.wisdomtree.core.view.cook_date;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.R;

/**
 * Grid cells are labelled by position as Monday to Sunday, so the items must be ordered Monday
 * first and hold at most 7 entries.
 */
public class WeekDateAdapter extends BaseListAdapter<WeekInfo> {
    private String[] weekNames = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    /**
     * -1 means no cell is selected until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public WeekDateAdapter(Context context) {
        super(context);
    }

    public void setSelectedPosition(int i) {
        selectedPosition = i;
        this.notifyDataSetChanged();
    }

    public class ViewHolder {
        ImageView statusIcon;
        TextView dayNum;
        TextView dayData;
        View weekLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekInfo info = getItems().get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_week, null);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.dayNum = (TextView) convertView.findViewById(R.id.week_num);
            viewHolder.dayData = (TextView) convertView.findViewById(R.id.item_data);
            viewHolder.weekLayout = convertView.findViewById(R.id.layout_week);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 日期显示，今日特殊显示
        viewHolder.dayNum.setText(weekNames[position]);
        viewHolder.dayData.setText(info.day);
        // The selected cell uses white text and the _s icon set on the selection background; other
        // cells use grey, or green for today, on a white background.
        if (selectedPosition == position) { // 选中
            viewHolder.dayNum.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.dayData.setTextColor(Color.parseColor("#ffffff"));
            if (info.status == WeekInfo.CookStatus.COOK_HAS) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.drawable.icon_recipe_calendar_have_s);// 带勾
            } else if (info.status == WeekInfo.CookStatus.COOK_PUBLISH_FAIL) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.drawable.icon_recipe_calendar_wrong_s);// 带叉
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so cells line up whether or
                // not they have an icon.
                viewHolder.statusIcon.setVisibility(View.INVISIBLE);
            }
            viewHolder.weekLayout.setBackgroundResource(R.drawable.icon_recipe_calendar_s);
        } else {
            viewHolder.dayNum.setTextColor(Color.parseColor("#999999"));
            if (info.isToday) {
                viewHolder.dayData.setTextColor(Color.parseColor("#28d19d"));
            } else {
                viewHolder.dayData.setTextColor(Color.parseColor("#333333"));
            }
            if (info.status == WeekInfo.CookStatus.COOK_HAS) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.drawable.icon_recipe_calendar_have);// 带勾
            } else if (info.status == WeekInfo.CookStatus.COOK_PUBLISH_FAIL) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.drawable.icon_recipe_calendar_wrong);// 带叉
            } else {
                viewHolder.statusIcon.setVisibility(View.INVISIBLE);
            }

            viewHolder.weekLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

}
