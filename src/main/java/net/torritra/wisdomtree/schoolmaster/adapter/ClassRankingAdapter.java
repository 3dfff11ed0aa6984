package net.torritra.wisdomtree.schoolmaster.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import net.torritra.wisdomtree.net.bean.RankingClassResult;

/**
 * List adapter for the class ranking. It reuses the statistics item layout and hides the header
 * and avatar parts.
 */
public class ClassRankingAdapter extends BaseAdapter {
    private Context context;
    private List<RankingClassResult.RankClass> classes;

    public ClassRankingAdapter(Context context) {
        this.context = context;
    }

    public List<RankingClassResult.RankClass> getClasses() {
        return classes;
    }

    public void setClasses(List<RankingClassResult.RankClass> classes) {
        this.classes = classes;
    }

    @Override
    public int getCount() {
        return ListUtils.size(classes);
    }

    public RankingClassResult.RankClass getRankClass(int position) {
        return this.classes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRankClass(position);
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
            holder.rateTv = (TextView) convertView.findViewById(R.id.rate_tv);
            convertView.findViewById(R.id.class_head_tv).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a recycled view would keep showing the previous row's
        // content.
        RankingClassResult.RankClass rankClass = classes.get(position);
        if (rankClass != null) {
            // Both branches only assign locals that are never used, so no class image is
            // displayed.
            try {
                if (TextUtils.isEmpty(rankClass.class_pic)) {
                    String avatarUrl = rankClass.startavatar;
                } else {
                    String picUrl = rankClass.class_pic;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The colour follows list position, not the raking value. Positions 0 and 2 share the
            // same colour.
            if (position == 0) {
                holder.rankingTv.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));
            } else if (position == 1) {
                holder.rankingTv.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_ff6666));
            } else if (position == 2) {
                holder.rankingTv.setTextColor(context.getResources().getColor(net.torritra.utils.media.R.color.color_ffbe16));
            } else {
                holder.rankingTv.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
            }

            holder.rankingTv.setText(rankClass.raking + "");
            // Names longer than two characters get the smaller text size. A null name throws here.
            if (rankClass.name.length() > 2) {
                holder.classNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenWidth(context, 30));
            } else {
                holder.classNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByScreenWidth(context, 33));
            }
            holder.classNameTv.setText(rankClass.name);
            holder.classNameTv.setTextColor(context.getResources().getColor(com.torvetia.alioss.R.color.color_333333));
            holder.scoreTv.setText(rankClass.score + "");
            holder.scoreTv.setTextColor(context.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
            holder.rateTv.setText(rankClass.rate + "");
            holder.rateTv.setVisibility(View.VISIBLE);
            holder.rateTv.setTextColor(context.getResources().getColor(net.torritra.utils.R.color.color_28d19d));

            convertView.findViewById(R.id.ll_avatar).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Scales a size given against a 720-pixel-wide design to the current screen width, truncating
     * the result. For example, 30 on a 1080-pixel screen gives 45.
     */
    public static int scaleByScreenWidth(Context ctx, int px) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        px = (int) ((float) screenWidth * px / 720f);
        return px;
    }

    private class ViewHolder {
        TextView rankingTv, classNameTv, scoreTv, rateTv;
    }
}
