package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.RankingLevelResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

//等级排行
public class RankLevelAdapter extends BaseAdapter {

    private Context context;
    public List<RankingLevelResult.RankClass> rankList; //成绩列表

    public RankLevelAdapter(Context context) {
        this.context = context;
    }

    //设置成绩列表
    public void setRankList(List<RankingLevelResult.RankClass> list) {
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
     * Throws if rankList is null or position is out of range.
     */
    public RankingLevelResult.RankClass getRankClass(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankLevelViewHolder holder;
        if (convertView == null) {
            holder = new RankLevelViewHolder();
            convertView = View.inflate(context, R.layout.class_star_item_layout, null);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.rankName = (TextView) convertView.findViewById(R.id.rank_name);
            holder.rankScore = (TextView) convertView.findViewById(R.id.rank_score);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.rank_avatar);
            holder.rankTip = (TextView) convertView.findViewById(R.id.rank_context_tip);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (RankLevelViewHolder) convertView.getTag();
        }
        RankingLevelResult.RankClass rank = getRankClass(position);
        if (rank != null) {
            // Row 0 is taller (61dp against 55dp) with 5dp top padding to show the column tip;
            // both branches reset these values for recycled rows.
            if (position == 0) {
                holder.layout.getLayoutParams().height = DensityUtils.dip2px(context, 61);
                holder.layout.setPadding(0, DensityUtils.dip2px(context, 5), 0, 0);
                holder.rankTip.setVisibility(View.VISIBLE);
            } else {
                holder.layout.getLayoutParams().height = DensityUtils.dip2px(context, 55);
                holder.layout.setPadding(0, 0, 0, 0);
                holder.rankTip.setVisibility(View.GONE);
            }
            holder.rankTip.setText("等级");
            holder.rank.setText(rank.raking + "");

            // setIsMember is called again below; both calls pass the same value.
            holder.avatar.setIsMember(rank.is_member);
            // A UserInfo is built from the row data for the AvatarView; type is always 1.
            UserInfo userInfo = new UserInfo();
            userInfo.user_id = rank.user_id;
            userInfo.avatar = rank.head;
            userInfo.name = rank.name;
            userInfo.child_id = rank.child_id;
            userInfo.birthday = rank.birthday;
            userInfo.type = 1;

            holder.avatar.setClick_target(2);
            holder.avatar.setUser(userInfo);
            // The avatar holds user data but clicks are turned off, so tapping it does nothing in
            // this list.
            holder.avatar.disableClick();
            holder.avatar.setIsMember(rank.is_member);
            holder.avatar.setAvatarType("djpm");
            // The fallback avatar comes from the user's sex rather than a fixed default picture.
            AvatarLoader.displayAvatar(rank.head, holder.avatar, DefaultHeadIcon.getInstance().getHeadIconForSex(rank.sex));

            // The score column shows the level in this list, not a score.
            holder.rankScore.setText(rank.level + "");

            // Clears the rank text and icon set just above, so recycled rows never keep a stale
            // medal or number.
            holder.rank.setText("");
            holder.rank.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.rankName.setText(rank.name);

            // Positions 0 to 2 show medal icons; from position 3 on, the raking number is shown in
            // bold grey.
            if (position == 0) {
                holder.rank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_first, 0, 0);
            } else if (position == 1) {
                holder.rank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_second, 0, 0);
            } else if (position == 2) {
                holder.rank.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_third, 0, 0);
            } else {
                holder.rank.getPaint().setFakeBoldText(true);
                holder.rank.setText(rank.raking + "");
                holder.rank.setTextColor(context.getResources().getColor(R.color.color_999999));
            }

            // rank is already known to be non-null here. Members (is_member == 1) get a
            // highlighted name; every other value uses the default colour.
            if (holder.rankName != null && rank != null) {
                if (rank.is_member == 1) {
                    holder.rankName.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else if (rank.is_member == 0) {
                    holder.rankName.setTextColor(context.getResources().getColor(R.color.color_333333));
                } else {
                    holder.rankName.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }
        }
        return convertView;
    }

    private class RankLevelViewHolder {
        TextView rank;
        TextView rankName;
        TextView rankScore;
        TextView rankTip;
        AvatarView avatar;
        LinearLayout layout;
    }
}
