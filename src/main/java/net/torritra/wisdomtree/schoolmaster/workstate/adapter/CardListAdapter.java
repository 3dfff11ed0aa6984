/*
 * Feeds the work-state card list by mapping each card's cardCode, or its ad status, to a layout
 * and a CardViewHolder. Views are cached per cardCode in entries and returned directly instead of
 * being recycled by ListView, so a holder and its loaded state survive notifyDataSetChanged and
 * list reloads. removeInvalidCards installs a list and drops cards without a layout, so getView
 * never inflates layout 0. Each getView call rebinds the card, asks the holder to refresh, and
 * rewires the action icon's click.
 */
package net.torritra.wisdomtree.schoolmaster.workstate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult.CardEntity;
import net.torritra.wisdomtree.schoolmaster.workstate.card.AttendanceCardHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.BannerAdHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.BusAttendanceHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.CardDataCache;
import net.torritra.wisdomtree.schoolmaster.workstate.card.CardViewHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.ChildAttendanceHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.ClassRankHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.EnrollPromoteHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.FinanceHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.SchoolAssessHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.TeacherRankCardHolder;
import net.torritra.wisdomtree.schoolmaster.workstate.card.WeatherCardHolder;

/**
 * 园务卡片列表。每张卡片按cardCode对应一种CardViewHolder，不认识的卡片不显示。
 * 每张卡片保留自己的视图和holder（按cardCode），这样卡片已加载的数据和首次加载状态在刷新列表后仍在；
 * 点击卡片标题右侧的操作图标（隐藏的卡片是"恢复"）回调CardClickListener
 */
public class CardListAdapter extends BaseAdapter {
    /**
     * Each code is matched in both layoutOf and createHolder, so a new card type needs a branch in
     * both.
     */
    public static final String CARD_AD = "card_ad_president";
    public static final String CARD_WEATHER = "card_weather";
    public static final String CARD_CHILD_ATTENDANCE = "card_attendance_child_president";
    public static final String CARD_TEACHER_ATTENDANCE = "card_attendance_teacher_president";
    public static final String CARD_FINANCE = "card_finance_president";
    public static final String CARD_SCHOOL_BUS = "card_schoolbus_president";
    public static final String CARD_CLASS_RANK = "card_class_rank_president";
    public static final String CARD_TEACHER_RANK = "card_teacher_rank_president";
    public static final String CARD_SCHOOL_ASSESS = "card_school_assess_president";
    public static final String CARD_ENROL_PROMOTE = "card_enrol_promote_president";

    private Context context;
    /**
     * Replaced wholesale by removeInvalidCards, which stores the caller's own list object. Later
     * changes the caller makes to that list therefore show up here.
     */
    private List<CardEntity> cards = new ArrayList<>();
    /**
     * Keyed by cardCode. Nothing in this class removes entries, so an Entry outlives its card
     * leaving the list and is reused if the code comes back.
     */
    private HashMap<String, Entry> entries = new HashMap<>();
    private CardClickListener cardClickListener;

    public interface CardClickListener {
        void onCardClick(View v, CardEntity card);
    }

    /**
     * card holds the CardEntity last bound to this view. getView compares it by reference to tell
     * whether an ad card has been replaced.
     */
    private static class Entry {
        View view;
        CardViewHolder holder;
        CardEntity card;
    }

    public CardListAdapter(Context context) {
        this.context = context;
    }

    public void setOnCardClickListener(CardClickListener listener) {
        this.cardClickListener = listener;
    }

    /**
     * 去掉list里没有对应卡片样式的卡片（直接改传入的list），并把它作为当前显示的卡片
     */
    public void removeInvalidCards(List<CardEntity> list) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        if (list == null) {
            list = new ArrayList<>();
        }
        Iterator<CardEntity> iterator = list.iterator();
        while (iterator.hasNext()) {
            CardEntity card = iterator.next();
            // Removes null cards, cards with unknown codes, and ad cards without adCard, all of
            // which get layout 0. Removal goes through the iterator, so the caller's list is
            // edited in place without a ConcurrentModificationException.
            if (card == null || layoutOf(card) == 0) {
                iterator.remove();
            }
        }
        cards = list;
        notifyDataSetChanged();
    }

    /**
     * 标记所有卡片下次显示时重新请求数据
     */
    public void setAllNeedRefreshData(boolean needRefresh) {
        // Sets the flag on the CardEntity objects themselves. The notify that follows makes
        // getView call bindCard and refresh again for the visible cards.
        for (CardEntity card : cards) {
            card.needRefreshData = needRefresh;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CardEntity getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 视图由本适配器按卡片保留，不参与ListView的复用
     */
    @Override
    public int getItemViewType(int position) {
        // IGNORE_ITEM_VIEW_TYPE keeps ListView from putting these views into its recycler. That
        // way a cached card view is never passed back as convertView for another position.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardEntity card = getItem(position);
        Entry entry = entries.get(card.cardCode);
        // 广告卡片的内容来自卡片本身，换了广告就重建
        if (entry == null || (isAd(card) && entry.card != card)) {
            entry = new Entry();
            // Inflated with the parent so the layout params come from the ListView, but not
            // attached, because the ListView adds the returned view itself.
            entry.view = LayoutInflater.from(context).inflate(layoutOf(card), parent, false);
            entry.holder = createHolder(card, entry.view);
            entries.put(card.cardCode, entry);
            if (isAd(card)) {
                // The fresh holder is registered with CardDataCache together with the card's
                // adCard, since ad content comes from the card itself.
                CardDataCache.getInstance().put(entry.holder, card.adCard);
            }
        }
        // Updated before binding so the next getView compares against the card that is shown now.
        entry.card = card;
        entry.holder.bindCard(card);
        entry.holder.refresh();
        // The click listener is reinstalled on every call and captures the current card, so a
        // click reports the latest CardEntity for this code. cardClickListener is read only at
        // click time, so setting it later still takes effect.
        final View actionView = entry.holder.getActionView();
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardClickListener != null) {
                        cardClickListener.onCardClick(v, card);
                    }
                }
            });
        }
        return entry.view;
    }

    private static boolean isAd(CardEntity card) {
        // Either a cardType of 2 or the ad code marks an ad, and both route to the ad layout and
        // BannerAdHolder.
        return card.cardType == 2 || CARD_AD.equals(card.cardCode);
    }

    /**
     * @return 卡片的布局，0表示不认识的卡片
     */
    static int layoutOf(CardEntity card) {
        // An ad without adCard gets 0 and is therefore dropped by removeInvalidCards.
        if (isAd(card)) {
            return card.adCard != null ? R.layout.item_workstate_card_ad : 0;
        }
        String code = card.cardCode;
        if (CARD_WEATHER.equals(code)) return R.layout.item_workstate_card_weather;
        if (CARD_CHILD_ATTENDANCE.equals(code)) return R.layout.item_workstate_card_child_attendance;
        if (CARD_TEACHER_ATTENDANCE.equals(code)) return R.layout.item_workstate_card_teacher_attendance;
        if (CARD_FINANCE.equals(code)) return R.layout.item_workstate_card_finance;
        if (CARD_SCHOOL_BUS.equals(code)) return R.layout.item_workstate_card_school_bus;
        if (CARD_CLASS_RANK.equals(code)) return R.layout.item_workstate_card_class_rank;
        if (CARD_TEACHER_RANK.equals(code)) return R.layout.item_workstate_card_teacher_rank;
        if (CARD_SCHOOL_ASSESS.equals(code)) return R.layout.item_workstate_card_school_assess;
        if (CARD_ENROL_PROMOTE.equals(code)) return R.layout.item_workstate_card_enrol_promote;
        return 0;
    }

    /**
     * Must agree with layoutOf. The final fallback builds an EnrollPromoteHolder, which is correct
     * only because removeInvalidCards has already removed every code layoutOf does not know,
     * leaving CARD_ENROL_PROMOTE as the only code that reaches it.
     */
    private static CardViewHolder createHolder(CardEntity card, View view) {
        if (isAd(card)) return new BannerAdHolder(view);
        String code = card.cardCode;
        if (CARD_WEATHER.equals(code)) return new WeatherCardHolder(view);
        if (CARD_CHILD_ATTENDANCE.equals(code)) return new ChildAttendanceHolder(view);
        if (CARD_TEACHER_ATTENDANCE.equals(code)) return new AttendanceCardHolder(view);
        if (CARD_FINANCE.equals(code)) return new FinanceHolder(view);
        if (CARD_SCHOOL_BUS.equals(code)) return new BusAttendanceHolder(view);
        if (CARD_CLASS_RANK.equals(code)) return new ClassRankHolder(view);
        if (CARD_TEACHER_RANK.equals(code)) return new TeacherRankCardHolder(view);
        if (CARD_SCHOOL_ASSESS.equals(code)) return new SchoolAssessHolder(view);
        return new EnrollPromoteHolder(view);
    }
}
