package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.timeline.CircleBaseAdapter;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 个人主页
 */
public class HomePageTimelineAdapter extends CircleBaseAdapter {

    /**
     * Reuses the CircleBaseAdapter row logic with the home-page item layout, set after the super
     * constructor runs.
     */
    public HomePageTimelineAdapter(UserInfo userInfo, Context context, ViewActionListener listener) {
        super(userInfo, context, listener);
        layoutId = R.layout.item_te_home_page;
    }

    public ArrayList<TimeLineResult.Condition> getConditions() {
        return getItems();
    }

    /**
     * 传入的就是 ArrayList 时直接用它，调用方之后在它上面追加的条目也会显示
     */
    public void setConditions(List<TimeLineResult.Condition> conditions) {
        setItems(conditions == null || conditions instanceof ArrayList
                ? (ArrayList<TimeLineResult.Condition>) conditions
                : new ArrayList<TimeLineResult.Condition>(conditions));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // The first row gets 15dp of top padding and the rest get 13.5dp; the sides are 12dp and
        // the bottom 0.
        if (position == 0) {
            convertView.setPadding(DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 15.0F), DensityUtils.dp2px(context, 12.0F), 0);
        } else {
            convertView.setPadding(DensityUtils.dp2px(context, 12.0F), DensityUtils.dp2px(context, 13.5f), DensityUtils.dp2px(context, 12.0F), 0);
        }
        View comment_like_layout = convertView.findViewById(R.id.comment_like_layout);
        // Each lookup is null-checked because the inherited row views may not contain these
        // children.
        if (comment_like_layout!=null){
            comment_like_layout.setBackgroundResource(0);
        }
        View lineView = convertView.findViewById(R.id.line_v);
        TimeLineResult.Condition condition = items.get(position);
        int praiseCount = ListUtils.size(condition.praise_user);
        int commentListCount = ListUtils.size(condition.comment_list);
        // The divider shows only when the post has praise or comments.
        if (praiseCount > 0 || commentListCount > 0) {
            if (lineView != null) {
                lineView.setVisibility(View.VISIBLE);
            }
        } else {
            if (lineView != null) {
                lineView.setVisibility(View.GONE);
            }
        }

        TextView dayView = (TextView) convertView.findViewById(R.id.weibo_publish_day);
        if(dayView != null){
            // The day, month and hour are drawn from the same date string; the month text parses
            // it as "yyyy-MM-dd HH:mm:ss".
            dayView.setText(DateUtils.reformatDate(condition.date, "dd"));
        }
        TextView monthView = (TextView) convertView.findViewById(R.id.weibo_publish_month);
        if(monthView != null){
            monthView.setText(DateUtils.monthName(condition.date,"yyyy-MM-dd HH:mm:ss"));
        }
        TextView hourView = (TextView) convertView.findViewById(R.id.tv_hour);
        if(hourView != null){
            hourView.setText(DateUtils.reformatDate(condition.date, "HH:mm"));
        }
        return convertView;
    }

}
