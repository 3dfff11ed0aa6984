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
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.RankingResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Ranking list adapter. viewMode 2 shows the "月活跃度" tip and a sex-based default avatar. Other
 * modes use a generic avatar and attach a synthetic type-1 UserInfo.
 */
public class RankingAdapter extends BaseAdapter {
    private Context context;
    private int viewMode;

    public List<RankingResult.RankingInfo> rankings;

    public RankingAdapter(Context context, int mode) {
        this.context = context;
        viewMode = mode;
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must refresh the list.
     */
    public void setRankings(List<RankingResult.RankingInfo> lists) {
        this.rankings = lists;
    }

    @Override
    public int getCount() {
        return ListUtils.size(rankings);
    }

    public RankingResult.RankingInfo getRanking(int position) {
        return rankings.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRanking(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        RankingViewHolder holder = null;
        if (convertView == null) {
            holder = new RankingViewHolder();
            // There is a single layout for both view types, so the type does not affect inflation.
            convertView = View.inflate(context, R.layout.class_star_item_layout, null);
            holder.rankText = (TextView) convertView.findViewById(R.id.rank);
            holder.rankNameText = (TextView) convertView.findViewById(R.id.rank_name);
            holder.rankScoreText = (TextView) convertView.findViewById(R.id.rank_score);
            holder.rankAvatar = (AvatarView) convertView.findViewById(R.id.rank_avatar);
            holder.rankContextTip = (TextView) convertView.findViewById(R.id.rank_context_tip);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (RankingViewHolder) convertView.getTag();
        }
        RankingResult.RankingInfo rankingInfo = getRanking(position);
        if (rankingInfo != null) {
            // name
            holder.rankNameText.setText(rankingInfo.name);
            //认证标识
            holder.rankAvatar.setIsMember(rankingInfo.is_member);
            holder.rankAvatar.setAvatarType("bjzx");
            if (viewMode != 2) {
                AvatarLoader.displayAvatar(rankingInfo.head, holder.rankAvatar, DefaultHeadIcon.getHeadIconForSex(-1));
                UserInfo userInfo = new UserInfo();
                userInfo.user_id = rankingInfo.user_id;
                userInfo.avatar = rankingInfo.head;
                userInfo.name = rankingInfo.name;
                userInfo.child_id = rankingInfo.child_id;
                userInfo.birthday = rankingInfo.birthday;
                userInfo.type = 1;
                userInfo.is_member = rankingInfo.is_member;
                holder.rankAvatar.setUser(userInfo);
            } else {
                holder.rankContextTip.setText("月活跃度");
                AvatarLoader.displayAvatar(rankingInfo.head, holder.rankAvatar, DefaultHeadIcon.getHeadIconForSex(rankingInfo.sex));
            }
            holder.rankAvatar.disableClick();
            // The first row is taller (61dp against 55dp) and has top padding. It is the only row
            // that shows the context tip.
            if (position == 0) {
                holder.itemLayout.getLayoutParams().height = DensityUtils.dip2px(context, 61);
                holder.itemLayout.setPadding(0, DensityUtils.dip2px(context, 5), 0, 0);
                holder.rankContextTip.setVisibility(View.VISIBLE);
            } else {
                holder.itemLayout.getLayoutParams().height = DensityUtils.dip2px(context, 55);
                holder.itemLayout.setPadding(0, 0, 0, 0);
                holder.rankContextTip.setVisibility(View.GONE);
            }
            // rank
            bindRankIcon(holder.rankText, position, "" + rankingInfo.raking);
            // score
            holder.rankScoreText.setText("" + rankingInfo.score);

            if (holder.rankNameText != null) {
                if (rankingInfo.is_member == 1) {
                    holder.rankNameText.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else {
                    holder.rankNameText.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }
        }
        return convertView;
    }

    private void bindRankIcon(TextView textView, int position, String position_desc) {
        // The text and drawable are reset first because rows are recycled across both branches.
        textView.setText("");
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Client type 1 shows the "second" and "third" icons on the first two rows. Other clients
        // show first, second and third icons on the first three rows. Every remaining row shows
        // the bold rank number.
        if (App.getAppType() == 1 && position < 2) {
            if (position == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_second, 0, 0);
            } else if (position == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_third, 0, 0);
            }
        } else if (App.getAppType() != 1 && position < 3) {
            if (position == 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_first, 0, 0);
            } else if (position == 1) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_second, 0, 0);
            } else if (position == 2) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_class_star_third, 0, 0);
            }
        } else {
            textView.getPaint().setFakeBoldText(true); //加粗字体
            textView.setText(position_desc);
            textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
    }

    private class RankingViewHolder {
        AvatarView rankAvatar;
        TextView rankText;
        TextView rankNameText;
        TextView rankScoreText;
        TextView rankContextTip;
        LinearLayout itemLayout;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (App.getAppType() == 1) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

}
