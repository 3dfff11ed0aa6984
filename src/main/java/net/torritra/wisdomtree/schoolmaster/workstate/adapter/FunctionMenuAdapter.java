/*
 * Grid adapter for function menu items, taking items and an optional search keyword through
 * setMenuItems. Badges come from the item fields displayNew, number and isNew, combined with the
 * menu codes already seen, which are stored as a NewFunctionBean under
 * WorkStateCacheKeys.newFunctionCacheKey(). getView and onItemClick both reread that cache on each
 * call, so they agree. onItemClick records a seen "new" code, zeroes the item's badge fields and
 * then notifies BadgeChangeListener.
 */
package net.torritra.wisdomtree.schoolmaster.workstate.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.NewFunctionBean;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult.WorkStateMenuItem;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateCacheKeys;

/**
 * 园务功能菜单宫格（更多页、搜索页）：图标、名称（搜索时关键字标红）和角标。
 * 角标优先级："new"（新功能且本地未记录看过）> 数量 > 小红点；点击后清除该项角标并通知BadgeChangeListener
 */
public class FunctionMenuAdapter extends BaseAdapter {
    private Context context;
    /**
     * setMenuItems stores the given list object, and onItemClick edits its items in place, so
     * cleared badges are visible to anyone else holding those items.
     */
    private List<WorkStateMenuItem> items = new ArrayList<>();
    private String keyword;
    private BadgeChangeListener changeListener;

    public interface BadgeChangeListener {
        void onBadgeChanged();
    }

    public FunctionMenuAdapter(Context context) {
        this.context = context;
    }

    public void setChangeListener(BadgeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * @param keyword 不为空时标题中的关键字标红
     */
    public void setMenuItems(List<WorkStateMenuItem> items, String keyword) {
        // A null list becomes an empty one, so getCount returns 0.
        this.items = items != null ? items : new ArrayList<WorkStateMenuItem>();
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WorkStateMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 清除被点击项的角标；"new"角标同时记入本地已看过的新功能
     */
    public void onItemClick(int position) {
        // Positions outside the list are ignored, so no cache write or callback happens for them.
        if (position < 0 || position >= getCount()) return;
        WorkStateMenuItem item = items.get(position);
        NewFunctionBean seen = CacheUtils.getCache(context, WorkStateCacheKeys.newFunctionCacheKey(), NewFunctionBean.class);
        // Taken only when the item is flagged new and its code is not yet recorded. seen may be
        // null when nothing is cached, and its list may be null, so both are created before the
        // code is appended and the whole bean is written back.
        if (item.displayNew == 1 && WorkStateCacheKeys.isMenuCodeMissing(seen, item.menuCode)) {
            if (seen == null) {
                seen = new NewFunctionBean();
            }
            if (seen.list == null) {
                seen.list = new ArrayList<>();
            }
            // NewFunctionItem is an inner class, so it is created from the seen instance.
            NewFunctionBean.NewFunctionItem seenItem = seen.new NewFunctionItem();
            seenItem.menuCode = item.menuCode;
            seen.list.add(seenItem);
            CacheUtils.putCache(context, WorkStateCacheKeys.newFunctionCacheKey(), seen);
            clearBadge(item);
        } else if (item.number > 0 || item.isNew != 0) {
            clearBadge(item);
        }
    }

    private void clearBadge(WorkStateMenuItem item) {
        // All three fields are zeroed, so after a click no lower-priority badge shows. For
        // example, an item with "new" and number 5 shows nothing afterwards.
        item.displayNew = 0;
        item.number = 0;
        item.isNew = 0;
        notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onBadgeChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_functions, parent, false);
            holder = new Holder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_photo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
            holder.redDot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
            holder.notOpenView = (ImageView) convertView.findViewById(R.id.iv_not_open);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        WorkStateMenuItem item = getItem(position);
        ImageLoaderUtil.displayImage(holder.icon, item.icon, ImageOptionsFactory.getInstance().getResourceOptions(0));
        holder.nameView.setText(highlight(item.title));
        // notOpenView depends only on showNew, separate from the badge priority below.
        holder.notOpenView.setVisibility(item.showNew == 1 ? View.VISIBLE : View.GONE);

        NewFunctionBean seen = CacheUtils.getCache(context, WorkStateCacheKeys.newFunctionCacheKey(), NewFunctionBean.class);
        // First matching branch wins. A count of 150 shows "99+" and 7 shows "7". The red dot
        // appears only when there is neither "new" nor a count.
        if (item.displayNew == 1 && WorkStateCacheKeys.isMenuCodeMissing(seen, item.menuCode)) {
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText("new");
            holder.redDot.setVisibility(View.GONE);
        } else if (item.number > 0) {
            holder.numView.setVisibility(View.VISIBLE);
            holder.numView.setText(item.number > 99 ? "99+" : String.valueOf(item.number));
            holder.redDot.setVisibility(View.GONE);
        } else {
            holder.numView.setVisibility(View.GONE);
            holder.redDot.setVisibility(item.isNew == 1 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    /**
     * Returns the plain title when the title is null, the keyword is empty or the title has no
     * match. Otherwise it colours every occurrence, matched case-sensitively.
     */
    private CharSequence highlight(String title) {
        if (title == null || TextUtils.isEmpty(keyword) || !title.contains(keyword)) {
            return title;
        }
        SpannableString text = new SpannableString(title);
        int color = context.getResources().getColor(R.color.color_ff6666);
        int start = title.indexOf(keyword);
        while (start >= 0) {
            text.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the previous match, so matches never overlap.
            // For example, "aaa" with keyword "aa" colours only indexes 0 to 2.
            start = title.indexOf(keyword, start + keyword.length());
        }
        return text;
    }

    static class Holder {
        ImageView icon;
        TextView nameView;
        TextView numView;
        ImageView redDot;
        ImageView notOpenView;
    }
}
