/*
 * Checks two work-state widgets on a Robolectric activity. DragGridView forwards its swap calls to
 * an EditFunctionAdapter, and that adapter reorders its items by moving one and shifting the
 * others. RefreshAndSwitchLayout passes a header refresh to its listener together with the layout
 * itself. Both tests drive the widgets through their public calls, not through touch events.
 */
package net.torritra.wisdomtree.schoolmaster.workstate.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.wisdomtree.schoolmaster.workstate.adapter.EditFunctionAdapter;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The work-state edit grid and the first page's pull layout, as their screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkStateWidgetsTest {

    /**
     * setup() carries the activity through its lifecycle, so the widgets get a resumed context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The title is set to the id, so each item also has text to show.
     */
    private WorkStateMenuListResult.WorkStateMenuItem item(String menuId) {
        WorkStateMenuListResult.WorkStateMenuItem item = new WorkStateMenuListResult().new WorkStateMenuItem();
        item.menuId = menuId;
        item.title = menuId;
        return item;
    }

    /** A drag over a later cell moves the dragged item there; the others close up (the saved favorite order). */
    @Test
    public void dragMovesTheItemAndShiftsTheOthers() {
        DragGridView grid = new DragGridView(activity);
        EditFunctionAdapter adapter = new EditFunctionAdapter(activity);
        ArrayList<WorkStateMenuListResult.WorkStateMenuItem> items = new ArrayList<>();
        items.add(item("a"));
        items.add(item("b"));
        items.add(item("c"));
        items.add(item("d"));
        adapter.setItems(items);
        // The grid gets its adapter after the items are set, so its swap interface acts on those
        // four items.
        grid.setAdapter(adapter);

        // Trace: a b c d. a is taken from 0 and put at 2, b and c move up, giving b c a d. A plain
        // swap would have given c b a d.
        grid.getInterface().swapItems(0, 2);
        StringBuilder order = new StringBuilder();
        for (WorkStateMenuListResult.WorkStateMenuItem menuItem : adapter.getData()) {
            order.append(menuItem.menuId);
        }
        assertEquals("bcad", order.toString());

        // From b c a d, d moves from 3 to 0 and the rest shift down, giving d b c a. No item is
        // lost or duplicated, so the count stays 4.
        grid.getInterface().swapItems(3, 0);
        assertEquals("d", adapter.getItem(0).menuId);
        assertEquals(4, adapter.getCount());
    }

    /** A header pull on page one reaches its listener with the layout itself. */
    @Test
    public void headerRefreshReportsTheSwitchLayout() {
        final RefreshAndSwitchLayout layout = new RefreshAndSwitchLayout(activity);
        // The ListView is the content the layout pulls and switches. The layout holds no content
        // until it is added.
        layout.addView(new ListView(activity));
        // A one-element array carries the reported view out of the anonymous listener.
        final RefreshAndSwitchLayout[] refreshed = new RefreshAndSwitchLayout[1];
        layout.setOnHeaderRefreshListener(new RefreshAndSwitchLayout.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(RefreshAndSwitchLayout view) {
                refreshed[0] = view;
            }
        });
        // headerRefreshing() is called directly, so no touch pull is needed to reach the listener.
        layout.headerRefreshing();
        assertSame(layout, refreshed[0]);
    }
}
