package net.torritra.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.widget.xlistview.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/** A PullToRefreshView around a short list, laid out laid out. */
	private PullToRefreshView refreshViewWithList() {
		PullToRefreshView view = new PullToRefreshView(activity);
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"a", "b"}));
		view.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	private static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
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
		drag(view, 100, 600);
		assertEquals(1, header[0]);
		assertEquals(0, footer[0]);
	}

	@Test
	public void pullingUpAtTheEndCallsTheFooterListenerUnlessTurnedOff() {
		PullToRefreshView view = refreshViewWithList();
		final int[] footer = {0};
		view.setOnFooterRefreshListener(v -> footer[0]++);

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
		view.headerRefreshing();
		view.onHeaderRefreshComplete("12:30");
		TextView time = (TextView) view.findViewById(R.id.xlistview_header_time);
		assertEquals(View.VISIBLE, time.getVisibility());
		assertEquals(true, time.getText().toString().endsWith("12:30"));
	}
}
