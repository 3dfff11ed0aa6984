package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.RankingClassResult;

/**
 * Adapter for the class star ranking list: one row per RankClass, with the first three rows shown
 * as medal icons instead of a rank number.
 */
public class ClassStarRankAdapter extends BaseAdapter {

    private Context context;
    public List<RankingClassResult.RankClass> rankList; //成绩列表

    public ClassStarRankAdapter(Context context) {
        this.context = context;
    }

    //设置成绩列表
    public void setRankList(List<RankingClassResult.RankClass> list) {
        this.rankList = list;
    }

    @Override
    public int getCount() {
        return ListUtils.size(rankList);
    }

    @Override
    public Object getItem(int position) {
        return getRankClass(position);
    }

    /**
     * Throws if rankList is null or position is out of range; getCount keeps ListView calls within
     * range.
     */
    public RankingClassResult.RankClass getRankClass(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassStarViewHolder holder;
        if (convertView == null) {
            holder = new ClassStarViewHolder();
            convertView = View.inflate(context, R.layout.class_star_item_layout, null);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.rankName = (TextView) convertView.findViewById(R.id.rank_name);
            holder.rankScore = (TextView) convertView.findViewById(R.id.rank_score);
            holder.avatar = (ImageView) convertView.findViewById(R.id.rank_avatar);
            holder.rankTip = (TextView) convertView.findViewById(R.id.rank_context_tip);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ClassStarViewHolder) convertView.getTag();
        }
        RankingClassResult.RankClass rank = getRankClass(position);
        if (rank != null) {
            // Row 0 is taller (61dp against 55dp) with 5dp top padding to make room for the column
            // tip; every branch resets these values because row views are recycled.
            if (position == 0) {
                holder.layout.getLayoutParams().height = DensityUtils.dip2px(context, 61);
                holder.layout.setPadding(0, DensityUtils.dip2px(context, 5), 0, 0);
                holder.rankTip.setVisibility(View.VISIBLE);
            } else {
                holder.layout.getLayoutParams().height = DensityUtils.dip2px(context, 55);
                holder.layout.setPadding(0, 0, 0, 0);
                holder.rankTip.setVisibility(View.GONE);
            }
            // The tip text is set on every row, but it is only visible on row 0.
            holder.rankTip.setText("月活跃度");
            holder.rank.setText(rank.raking + "");

            AvatarLoader.displayAvatar(rank.startavatar, holder.avatar, R.drawable.default_avatar);

            holder.rankScore.setText(rank.score + "");

            // Clears the rank text and icon set just above, so a recycled row never keeps an old
            // medal or number.
            holder.rank.setText("");
            holder.rank.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.rankName.setText(rank.name);

            // Positions 0 to 2 show medal icons only; from position 3 on, the raking number is
            // shown instead.
            if (position == 0) {
                holder.rank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_first, 0, 0);
            } else if (position == 1) {
                holder.rank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_second, 0, 0);
            } else if (position == 2) {
                holder.rank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_third, 0, 0);
            } else {
                // Bold and grey are set only in this branch and never reset, so a recycled row
                // reused for a top-three position keeps them. The text is empty there, so this
                // does not show.
                holder.rank.getPaint().setFakeBoldText(true);
                holder.rank.setText(rank.raking + "");
                holder.rank.setTextColor(context.getResources().getColor(R.color.color_999999));
            }
        }
        return convertView;
    }

    private class ClassStarViewHolder {
        TextView rank;
        TextView rankName;
        TextView rankScore;
        TextView rankTip;
        ImageView avatar;
        LinearLayout layout;
    }
}
