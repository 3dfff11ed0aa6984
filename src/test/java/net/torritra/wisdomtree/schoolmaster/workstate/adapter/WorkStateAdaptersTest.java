/*
 * Checks two adapters of the work-state pages on a Robolectric activity. CardListAdapter keeps
 * only the cards it can show, and FunctionMenuAdapter clears a menu item's new badge on its first
 * tap and records the item in the cache. Each test builds plain beans by hand, feeds them to the
 * adapter, and reads the outcome back through the adapter, a listener count or CacheUtils.
 */
package net.torritra.wisdomtree.schoolmaster.workstate.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.NewFunctionBean;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateCardListResult.CardEntity;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateCacheKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The work-state card list and the function menu grids, as the work-state pages use them.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkStateAdaptersTest {

    /**
     * setup() runs the activity through create, start and resume, so the adapters get a live
     * context to inflate and cache with.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Only the code and type are set; every other field of the card keeps its default.
     */
    private CardEntity card(String code, int type) {
        CardEntity card = new CardEntity();
        card.cardCode = code;
        card.cardType = type;
        return card;
    }

    /** Cards with no view of their own, and an ad card without its ad, are dropped from the list shown. */
    @Test
    public void unknownCardsAreDropped() {
        // Four cards go in. The ad card (type 2) and the unknown code are dropped, so two remain
        // in their original order.
        CardListAdapter adapter = new CardListAdapter(activity);
        ArrayList<CardEntity> cards = new ArrayList<>();
        cards.add(card("card_ad_president", 2));
        cards.add(card("card_finance_president", 1));
        cards.add(card("card_unknown_president", 1));
        cards.add(card("card_weather", 1));
        adapter.removeInvalidCards(cards);
        assertEquals(2, adapter.getCount());
        assertEquals("card_finance_president", adapter.getItem(0).cardCode);
        assertEquals("card_weather", adapter.getItem(1).cardCode);
        // The caller's list has shrunk to two as well, so removeInvalidCards removes from the list
        // it is given rather than from a copy.
        assertEquals(2, cards.size());
    }

    /** Tapping a "new" item clears its badge once and records it as seen; a plain item changes nothing. */
    @Test
    public void tappingANewItemRecordsItAsSeen() {
        // The user is put on the static App.userInfo before the adapter is built and is set back
        // to null at the end, so other tests see no user.
        App.userInfo = new UserInfo();
        App.userInfo.user_id = 7;
        App.userInfo.school_id = 3;
        FunctionMenuAdapter adapter = new FunctionMenuAdapter(activity);
        // A one-element array lets the anonymous listener count calls, because it can only capture
        // effectively final locals.
        final int[] changes = new int[1];
        adapter.setChangeListener(new FunctionMenuAdapter.BadgeChangeListener() {
            @Override
            public void onBadgeChanged() {
                changes[0]++;
            }
        });
        ArrayList<WorkStateMenuListResult.WorkStateMenuItem> items = new ArrayList<>();
        // WorkStateMenuItem is an inner class, so each item needs its own enclosing
        // WorkStateMenuListResult instance.
        WorkStateMenuListResult.WorkStateMenuItem fresh = new WorkStateMenuListResult().new WorkStateMenuItem();
        fresh.menuCode = "recipe_president";
        fresh.displayNew = 1;
        items.add(fresh);
        WorkStateMenuListResult.WorkStateMenuItem plain = new WorkStateMenuListResult().new WorkStateMenuItem();
        plain.menuCode = "notice_president";
        items.add(plain);
        // The second argument is passed as null, so the adapter must work without it.
        adapter.setMenuItems(items, null);

        // Trace: tapping the plain item leaves the count at 0. The first tap on the new item
        // raises it to 1. The second tap finds the badge already cleared and leaves it at 1.
        adapter.onItemClick(1);
        assertEquals(0, changes[0]);
        adapter.onItemClick(0);
        adapter.onItemClick(0);
        assertEquals(1, changes[0]);
        // The seen record is read back from CacheUtils under the same key the adapter writes, and
        // recipe_president must now be found in it.
        NewFunctionBean seen = CacheUtils.getCache(activity, WorkStateCacheKeys.newFunctionCacheKey(), NewFunctionBean.class);
        assertEquals(false, WorkStateCacheKeys.isMenuCodeMissing(seen, "recipe_president"));
        App.userInfo = null;
    }
}
