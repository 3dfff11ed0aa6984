package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.RankingResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * List adapter for the teacher ranking. It shares the class ranking row layout, with the avatar
 * shown instead.
 */
public class RankingAdapter extends BaseAdapter {
    private Context context;
    private List<RankingResult.RankingInfo> rankings;

    public RankingAdapter(Context context) {
        this.context = context;
    }

    public List<RankingResult.RankingInfo> getRankings() {
        return rankings;
    }

    public void setRankings(List<RankingResult.RankingInfo> rankings) {
        this.rankings = rankings;
    }

    @Override
    public int getCount() {
        return ListUtils.size(rankings);
    }

    public RankingResult.RankingInfo getRanking(int position) {
        return this.rankings.get(position);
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_statistical_class, null);
            holder.rankingTv = (TextView) convertView.findViewById(R.id.raking_tv);
            holder.classNameTv = (TextView) convertView.findViewById(R.id.class_name_tv);
            holder.scoreTv = (TextView) convertView.findViewById(R.id.score_tv);
            convertView.findViewById(R.id.class_head_tv).setVisibility(View.GONE);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.avatar);
            holder.avatar.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RankingResult.RankingInfo rankingInfo = rankings.get(position);
        if (rankingInfo != null) {
            // A UserInfo is built from the ranking entry so that a tap on the avatar can open this
            // teacher. Type 2 matches the teacher type used in the contact list.
            UserInfo userInfo = new UserInfo();
            userInfo.user_id = rankingInfo.user_id;
            userInfo.avatar = rankingInfo.head;
            userInfo.call = "教师";
            userInfo.name = rankingInfo.name;
            userInfo.type = 2;

            holder.avatar.setUser(userInfo);
            holder.avatar.setClick_target(2);
            holder.avatar.enableClick();

            // A failure while loading the avatar is only logged, so the rest of the row still
            // binds.
            try {
                AvatarLoader.displayAvatar(rankingInfo.head, holder.avatar, net.torritra.utils.R.drawable.default_avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // As in ClassRankingAdapter, the colour depends on position, and positions 0 and 2
            // share a colour.
            if (position == 0) {
                holder.rankingTv.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));
            } else if (position == 1) {
                holder.rankingTv.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_ff6666));
            } else if (position == 2) {
                holder.rankingTv.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));
            } else {
                holder.rankingTv.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
            }

            holder.rankingTv.setText(rankingInfo.raking + "");
            // A null name throws here.
            if (rankingInfo.name.length() > 2) {
                holder.classNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenWidth(context, 30));
            } else {
                holder.classNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenWidth(context, 33));
            }
            holder.classNameTv.setText(rankingInfo.name);
            holder.classNameTv.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_333333));
            holder.scoreTv.setText(rankingInfo.score + "");
            holder.scoreTv.setTextColor(context.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
        }
        return convertView;
    }

    /**
     * Same scaling as ClassRankingAdapter.scaleByScreenWidth, using a 720-pixel base width.
     */
    public static int scaleByScreenWidth(Context ctx, int px) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        px = (int) ((float) screenWidth * px / 720f);
        return px;
    }

    private class ViewHolder {
        TextView rankingTv, classNameTv, scoreTv;
        AvatarView avatar;
    }
}
