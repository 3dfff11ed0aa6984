/*
 * Robolectric tests of the custom widgets: a pull-to-refresh container, a numeric wheel, a number
 * picker, a drag-sort list and MTextView. Each test builds its view on a shared Activity and lays
 * it out at a fixed size with a helper. It then sends synthetic touch sequences through drag or
 * dispatchTouchEvent and checks the resulting listener calls or selected item.
 */
package net.torritra.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.widget.dragsort.DragSortController;
import net.torritra.widget.dragsort.DragSortListView;
import net.torritra.widget.wheel.WheelView;
import net.torritra.widget.wheel.adapters.NumericWheelAdapter;
import net.torritra.widget.xlistview.PullToRefreshView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * JUnit creates a new instance for each test, so each test gets a fresh resumed Activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A PullToRefreshView around a short list, laid out laid out. */
	private PullToRefreshView refreshViewWithList() {
		PullToRefreshView view = new PullToRefreshView(activity);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		// A height of 0 with weight 1 makes the list take whatever height the other children
		// leave.
		view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		// Measured and laid out at exactly 480 × 800 so that the tests' touch coordinates land
		// inside the view.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	private static void drag(View view, int fromY, int toY) {
		// All events share one down time, and the event times are 10 ms apart.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		// The first move is a 10 px step in the drag direction, so the view has seen the direction
		// before the jump to toY.
		int step = fromY < toY ? 10 : -10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, fromY + step, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullingDownPastTheHeaderCallsTheHeaderListener() {
		PullToRefreshView view = refreshViewWithList();
		final int[] header = {0};
		final int[] footer = {0};
		view.setOnHeaderRefreshListener(v -> header[0]++);
		view.setOnFooterRefreshListener(v -> footer[0]++);

		drag(view, 100, 110);     // a short pull springs back
		assertEquals(0, header[0]);
		// A 500 px pull goes past the header and gives exactly one call.
		drag(view, 100, 600);
		assertEquals(1, header[0]);
		// Pulling down never calls the footer listener.
		assertEquals(0, footer[0]);
	}

	@Test
	public void pullingUpAtTheEndCallsTheFooterListenerUnlessTurnedOff() {
		PullToRefreshView view = refreshViewWithList();
		assertEquals(800, view.getChildAt(1).getBottom());    // the footer starts out below the view
		final int[] footer = {0};
		view.setOnFooterRefreshListener(v -> footer[0]++);

		// With footer refresh off, the same 600 px upward drag calls nothing.
		view.setRefreshFooterState(false);
		drag(view, 700, 100);
		assertEquals(0, footer[0]);
		view.setRefreshFooterState(true);
		drag(view, 700, 100);
		assertEquals(1, footer[0]);
	}

	@Test
	public void headerShowsTheLastUpdatedTextItIsGiven() {
		PullToRefreshView view = refreshViewWithList();
		// Puts the header into refreshing first, then completes it with the time text.
		view.headerRefreshing();
		view.onHeaderRefreshComplete("12:30");
		TextView time = (TextView) view.findViewById(R.id.xlistview_header_time);
		assertEquals(View.VISIBLE, time.getVisibility());
		// Only the end of the text is checked, so a label may come before the time.
		assertEquals(true, time.getText().toString().endsWith("12:30"));
	}

	/** Lays the view out alone in a parent of the given size. */
	private void layout(View view, int width, int height) {
		// Adding the view to a parent gives it layout parameters before it is measured.
		new FrameLayout(activity).addView(view);
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	@Test
	public void numericWheelAdapterNamesEachValueWithItsUnit() {
		NumericWheelAdapter adapter = new NumericWheelAdapter(activity, 2004, 2026, "年");
		// 2004 to 2026 inclusive is 23 values.
		assertEquals(23, adapter.getItemsCount());
		assertEquals("2004年", adapter.getItemText(0).toString());
		// Without a unit the text is the bare number, and index 22 is the last value, 2026.
		assertEquals("2026", new NumericWheelAdapter(activity, 2004, 2026).getItemText(22).toString());
	}

	@Test
	public void draggingTheWheelUpMovesToLaterItemsAndReportsTheChange() {
		WheelView wheel = new WheelView(activity);
		wheel.setViewAdapter(new NumericWheelAdapter(activity, 1, 12));
		final List<Integer> changes = new ArrayList<>();
		wheel.addChangingListener((w, oldValue, newValue) -> changes.add(newValue));
		// measure(0, 0) is UNSPECIFIED in both directions, so the wheel reports its own preferred
		// size.
		wheel.measure(0, 0);
		// The test takes a fifth of that height as one item, i.e. five visible rows.
		int itemHeight = wheel.getMeasuredHeight() / 5;
		layout(wheel, 200, wheel.getMeasuredHeight());

		// Dragging up by three item heights plus 10 px moves the wheel three items, from 0 to 3.
		drag(wheel, 300, 300 - 3 * itemHeight - 10);
		assertEquals(3, wheel.getCurrentItem());
		// The drag reports only one change, to the final item.
		assertEquals(Arrays.asList(3), changes);
		// A 500 px downward drag would pass before item 0, so without cycling the wheel stops
		// there.
		drag(wheel, 100, 600);     // not cyclic: stops at the first item
		assertEquals(0, wheel.getCurrentItem());
	}

	@Test
	public void scrollerNumberPickerSelectsTheItemDraggedToTheMiddle() {
		ScrollerNumberPicker picker = new ScrollerNumberPicker(activity);
		// Three rows, and setDefault(1) starts on "09:00".
		picker.setData(Arrays.asList("08:00", "09:00", "10:00"));
		picker.setDefault(1);
		final String[] selected = {null};
		picker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void onSelected(int which, String text) {
				selected[0] = which + " " + text;
			}

			@Override
			public void onSelecting(int which, String text) {
			}
		});
		layout(picker, 200, 200);
		// Dragging up by 40 dp moves one row, so the picker lands on index 2, and onSelected
		// receives that index and its text.
		drag(picker, 100, 100 - DensityUtils.dp2px(activity, 40));
		assertEquals("2 10:00", selected[0]);
		assertEquals("10:00", picker.getSelectedText());
	}

	@Test
	public void droppingADraggedRowHandsBothPositionsToTheAdapter() {
		final List<String> rows = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));
		final int[] moved = {-1, -1};
		// The adapter is also the DropListener. drop only records the positions, so rows itself is
		// not reordered.
		class SortAdapter extends ArrayAdapter<String> implements DragSortListView.DropListener {
			SortAdapter() {
				super(activity, android.R.layout.simple_list_item_1, android.R.id.text1, rows);
			}

			@Override
			public void drop(int from, int to) {
				moved[0] = from;
				moved[1] = to;
			}
		}
		DragSortListView list = new DragSortListView(activity);
		// The float view shown during the drag is a plain TextView.
		list.setFloatViewManager(new DragSortController(list, android.R.id.text1, DragSortController.ON_DOWN, 0) {
			@Override
			public View onCreateFloatView(int position) {
				return new TextView(activity);
			}
		});
		list.setAdapter(new SortAdapter());
		layout(list, 480, 800);
		// The laid-out first row gives the height used to compute the touch positions.
		int rowHeight = list.getChildAt(0).getHeight();

		list.startDrag(0, rowHeight / 2);
		long t = SystemClock.uptimeMillis();
		// rowHeight × 5 / 2 is the middle of row 2: with 48 px rows that is y = 120, inside 96 to
		// 144.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, rowHeight * 5 / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, rowHeight * 5 / 2, 0));
		assertEquals(0, moved[0]);
		// Row 0 dropped on row 2 gives drop(0, 2).
		assertEquals(2, moved[1]);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)    // real text measuring and line breaking
	public void mTextViewReportsAfterLayoutWhetherItsTextIsCut() {
		MTextView text = new MTextView(activity);
		text.setMaxLines(2);
		FrameLayout root = new FrameLayout(activity);
		root.addView(text, new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Attaching the view to the activity window lets layout happen, and the callback waits for
		// that layout.
		activity.setContentView(root);
		// Starts as null, so a callback that never ran fails the check against TRUE.
		final Boolean[] cut = {null};
		StringBuilder longText = new StringBuilder();
		for (int i = 0; i < 60; i++) {
			longText.append("word ");
		}
		text.setMText(longText, v -> cut[0] = v.isEllipsized());
		// Draining the main looper lets the pending layout and the callback run before the check.
		ShadowLooper.idleMainLooper();
		assertEquals(Boolean.TRUE, cut[0]);

		text.setMText("word", v -> cut[0] = v.isEllipsized());
		ShadowLooper.idleMainLooper();
		// A single word fits on one line, so it is not cut.
		assertEquals(Boolean.FALSE, cut[0]);
	}
}
