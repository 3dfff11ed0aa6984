package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.TagConfig;
import net.torritra.wisdomtree.net.bean.ZhhListResult;

/**
 * Works list with three row layouts, chosen by classifyId. The works list may stay null until set
 * or added.
 */
public class WorkListAdapter extends BaseAdapter {
    private ArrayList<ZhhListResult.WorkData> works;
    private Context context;

    public WorkListAdapter(Context context) {
        this.context = context;
    }

    /**
     * This does not notify the list. The caller must call notifyDataSetChanged after replacing
     * works.
     */
    public void setWorks(ArrayList<ZhhListResult.WorkData> works) {
        this.works = works;
    }

    public void addWorks(ArrayList<ZhhListResult.WorkData> works) {
        if (this.works == null) {
            this.works = new ArrayList<>();
        }
        // A null batch is ignored and triggers no redraw. A non-null batch is appended after the
        // existing works.
        if (works != null) {
            this.works.addAll(works);
            notifyDataSetChanged();
        }
    }

    /**
     * Never returns null. It creates and keeps an empty list when none was set.
     */
    public ArrayList<ZhhListResult.WorkData> getWorks() {
        if (works == null) {
            works = new ArrayList<>();
        }
        return works;
    }

    @Override
    public int getCount() {
        return ListUtils.size(works);
    }

    public ZhhListResult.WorkData getWork(int position) {
        return works.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getWork(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of row layouts, which are live, album and article (types 0 to 2).
        return 3;
    }

    @Override
    public int getItemViewType(int pos) {
        // An unknown classifyId or a null work yields -1. getView then returns an empty view.
        int type = -1;
        ZhhListResult.WorkData work = getWork(pos);
        if (work != null) {
            // classifyId: 1 直播, 2 专辑, 3 文章
            if (work.classifyId == 1) {
                type = 0;
            } else if (work.classifyId == 2) {
                type = 1;
            } else if (work.classifyId == 3) {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        WorkViewHolder holder = null;
        WorkViewHolder holderLive = null;
        WorkViewHolder holderAblum = null;
        WorkViewHolder holderArticle = null;
        int type = getItemViewType(position);
        if (type != -1) {
            // The holder is built and tagged only on inflate. Recycled views are trusted to carry
            // the holder matching their type, which getItemViewType guarantees.
            if (view == null) {
                switch (type) {
                    case 0:
                        holder = new WorkViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.item_live, null);
                        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                        holder.tagView = (TextView) view.findViewById(R.id.tv_live_tag);
                        holder.takeNumberView = (TextView) view.findViewById(R.id.tv_take_number);
                        holder.zhdSignView = (ImageView) view.findViewById(R.id.iv_zhd_sign);
                        holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
                        holder.coverView = (ImageView) view.findViewById(R.id.iv_pre);
                        view.setTag(holder);
                        holderLive = holder;
                        break;
                    case 1:
                        holder = new WorkViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.item_album, null);
                        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                        holder.albumTagView = (TextView) view.findViewById(R.id.tv_album_tag);
                        holder.updateTimeView = (TextView) view.findViewById(R.id.tv_update_time);
                        holder.watchNumberView = (TextView) view.findViewById(R.id.tv_watch_number);
                        holder.albumNumberView = (TextView) view.findViewById(R.id.tv_album_number);
                        holder.coverView = (ImageView) view.findViewById(R.id.iv_pre);
                        view.setTag(holder);
                        holderAblum = holder;
                        break;
                    case 2:
                        holder = new WorkViewHolder();
                        view = LayoutInflater.from(context).inflate(R.layout.item_artcle, null);
                        holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                        holder.praiseNumView = (TextView) view.findViewById(R.id.tv_praise_num);
                        holder.watchNumberView = (TextView) view.findViewById(R.id.tv_watch_number);
                        holder.coverView = (ImageView) view.findViewById(R.id.iv_pre);
                        view.setTag(holder);
                        holderArticle = holder;
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        holderLive = (WorkViewHolder) view.getTag();
                        break;
                    case 1:
                        holderAblum = (WorkViewHolder) view.getTag();
                        break;
                    case 2:
                        holderArticle = (WorkViewHolder) view.getTag();
                        break;
                }
            }
            //显示数据
            ZhhListResult.WorkData work = getWork(position);
            if (work != null) {
                switch (type) {
                    case 0:
                        ImageLoaderUtil.displayImage(holderLive.coverView, work.coverUrl,
                                ImageOptionsFactory.getInstance().getResourceOptions(R.drawable
                                        .default_small_ugc));
                        if (!TextUtils.isEmpty(work.title)) {
                            holderLive.nameView.setText(work.title);
                        }
                        // isPayed 0 shows the price and the sign. Any other value hides both.
                        if (work.isPayed == 0) {
                            holderLive.moneyView.setVisibility(View.VISIBLE);
                            holderLive.zhdSignView.setVisibility(View.VISIBLE);
                            holderLive.moneyView.setText(work.price + "");
                        } else {
                            holderLive.zhdSignView.setVisibility(View.GONE);
                            holderLive.moneyView.setVisibility(View.GONE);
                        }
                        // Status 1 to 3 indexes the TagConfig arrays at status minus one, so each
                        // array needs three entries. Other statuses leave the recycled tag as it
                        // was.
                        if (work.status == 1 || work.status == 2 || work.status == 3) {
                            holderLive.tagView.setText(TagConfig.liveTagNames[work.status - 1]);
                            holderLive.tagView.setBackgroundDrawable(context.getResources().getDrawable(TagConfig
                                    .liveTagIcons[work.status - 1]));
                            holderLive.tagView.setTextColor(context.getResources().getColor(TagConfig.liveTagColors[work
                                    .status - 1]));
                        }
                        // Status 1 and 3 show the participant count. Any other status shows the
                        // create time when present.
                        if (work.status == 1 || work.status == 3) {
                            holderLive.takeNumberView.setText(work.joinNum + "人参加");
                        } else {
                            if (!TextUtils.isEmpty(work.create_time)) {
                                holderLive.takeNumberView.setText(work.create_time);
                            }
                        }
                        break;
                    case 1:
                        ImageLoaderUtil.displayImage(holderAblum.coverView, work.coverUrl,
                                ImageOptionsFactory.getInstance().getResourceOptions(R.drawable
                                        .default_small_ugc));
                        if (!TextUtils.isEmpty(work.title)) {
                            holderAblum.nameView.setText(work.title);
                        }
                        // Type 1 or 2 indexes the album tag arrays at type minus one. Other types
                        // keep the previous tag.
                        if (work.type == 1 || work.type == 2) {
                            holderAblum.albumTagView.setText(TagConfig.albumTagNames[work.type - 1]);
                            holderAblum.albumTagView.setBackgroundDrawable(context.getResources().getDrawable(TagConfig
                                    .albumTagIcons[work.type - 1]));
                        }
                        // Counts of 10000 or more use integer division and drop the remainder, so
                        // 25600 shows as 2 in the 万 unit. Zero or negative hides the view.
                        if (work.readNum >= 10000) {
                            holderAblum.watchNumberView.setVisibility(View.VISIBLE);
                            holderAblum.watchNumberView.setText(work.readNum / 10000 + "万播放");
                        } else {
                            if (work.readNum > 0) {
                                holderAblum.watchNumberView.setVisibility(View.VISIBLE);
                                holderAblum.watchNumberView.setText(work.readNum + "播放");
                            } else {
                                holderAblum.watchNumberView.setVisibility(View.GONE);
                            }
                        }
                        if (work.num > 0) {
                            holderAblum.albumNumberView.setVisibility(View.VISIBLE);
                            holderAblum.albumNumberView.setText(work.num + "集");
                        } else {
                            holderAblum.albumNumberView.setVisibility(View.GONE);
                        }
                        // formatTime is called twice. The text is only set when the result is
                        // non-empty.
                        if (!TextUtils.isEmpty(DateUtils.formatRelativeTimeHours(work.create_time, null))) {
                            holderAblum.updateTimeView.setText(DateUtils.formatRelativeTimeHours(work.create_time, null));
                        }
                        break;
                    case 2:
                        //显示数据
                        ImageLoaderUtil.displayImage(holderArticle.coverView, work.coverUrl,
                                ImageOptionsFactory.getInstance().getResourceOptions(R.drawable
                                        .default_small_ugc));
                        if (!TextUtils.isEmpty(work.title)) {
                            holderArticle.nameView.setText(work.title);
                        }
                        if (work.readNum >= 10000) {
                            holderArticle.watchNumberView.setVisibility(View.VISIBLE);
                            holderArticle.watchNumberView.setText(work.readNum / 10000 + "万浏览");
                        } else {
                            if (work.readNum > 0) {
                                holderArticle.watchNumberView.setVisibility(View.VISIBLE);
                                holderArticle.watchNumberView.setText(work.readNum + "浏览");
                            } else {
                                holderArticle.watchNumberView.setVisibility(View.GONE);
                            }
                        }
                        // Same scaling as the read count: 15000 shows as 1 in the 万 unit, and 9999
                        // shows in full.
                        if (work.praiseNum >= 10000) {
                            holderArticle.praiseNumView.setVisibility(View.VISIBLE);
                            holderArticle.praiseNumView.setText(work.praiseNum / 10000 + "万赞");
                        } else {
                            if (work.praiseNum > 0) {
                                holderArticle.praiseNumView.setVisibility(View.VISIBLE);
                                holderArticle.praiseNumView.setText(work.praiseNum + "赞");
                            } else {
                                holderArticle.praiseNumView.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        } else {
            // An unknown classifyId or a null work gets an empty row, as the list cannot lay out
            // a null view.
            view = new View(context);
        }
        return view;
    }

    public class WorkViewHolder {
        public TextView nameView;
        public TextView tagView;
        public TextView takeNumberView;
        public TextView moneyView;
        public ImageView coverView;
        public ImageView zhdSignView;
        public TextView updateTimeView;
        public TextView watchNumberView;
        public TextView albumNumberView;
        public TextView albumTagView;
        public TextView praiseNumView;
    }
}
