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
import net.torritra.wisdomtree.net.bean.RankingStarParentResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Ranking adapter for parents; same layout and rules as the level ranking, but it shows the score
 * under the monthly activity tip.
 */
public class RankStarParentAdapter extends BaseAdapter {

    private Context context;
    public List<RankingStarParentResult.RankClass> rankList; //成绩列表

    public RankStarParentAdapter(Context context) {
        this.context = context;
    }

    //设置成绩列表
    public void setRankList(List<RankingStarParentResult.RankClass> list) {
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
    public RankingStarParentResult.RankClass getRankClass(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankStarViewHolder holder;
        if (convertView == null) {
            holder = new RankStarViewHolder();
            convertView = View.inflate(context, R.layout.class_star_item_layout, null);
            holder.rank = (TextView) convertView.findViewById(R.id.rank);
            holder.rankName = (TextView) convertView.findViewById(R.id.rank_name);
            holder.rankScore = (TextView) convertView.findViewById(R.id.rank_score);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.rank_avatar);
            holder.rankTip = (TextView) convertView.findViewById(R.id.rank_context_tip);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (RankStarViewHolder) convertView.getTag();
        }
        RankingStarParentResult.RankClass rank = getRankClass(position);
        if (rank != null) {
            // Row 0 is taller (61dp against 55dp) with 5dp top padding to show the tip; both
            // branches reset these values for recycled rows.
            if (position == 0) {
                holder.layout.getLayoutParams().height = DensityUtils.dip2px(context, 61);
                holder.layout.setPadding(0, DensityUtils.dip2px(context, 5), 0, 0);
                holder.rankTip.setVisibility(View.VISIBLE);
            } else {
                holder.layout.getLayoutParams().height = DensityUtils.dip2px(context, 55);
                holder.layout.setPadding(0, 0, 0, 0);
                holder.rankTip.setVisibility(View.GONE);
            }
            holder.rankTip.setText("月活跃度");
            holder.rank.setText(rank.raking + "");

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
            holder.avatar.setIsMember(rank.is_member);
            // The avatar has user data attached, but clicks are disabled in this list.
            holder.avatar.disableClick();
            holder.avatar.setAvatarType("mxjz");
            // The fallback avatar comes from the user's sex.
            AvatarLoader.displayAvatar(rank.head, holder.avatar, DefaultHeadIcon.getInstance().getHeadIconForSex(rank.sex));

            holder.rankScore.setText(rank.score + "");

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

            // Only is_member == 1 gets a highlighted name; 0 and any other value use the default
            // colour.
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

    private class RankStarViewHolder {
        TextView rank;
        TextView rankName;
        TextView rankScore;
        TextView rankTip;
        AvatarView avatar;
        LinearLayout layout;
    }
}
