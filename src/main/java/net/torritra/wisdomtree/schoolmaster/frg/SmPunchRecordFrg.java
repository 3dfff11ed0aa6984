package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.adpater.PunchDayAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.CalendarLayout;
import net.torritra.wisdomtree.core.view.MyScrollView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.punch.PunchDayResult;
import net.torritra.wisdomtree.net.bean.punch.PunchMonthResult;
import net.torritra.wisdomtree.net.bean.punch.SmPunchDayRequest;
import net.torritra.wisdomtree.net.bean.punch.SmPunchMonthRequest;

/**
 * Shows the principal's clock-in records: a month calendar with per-day states and total days,
 * plus the record list for one selected day.
 */
public class SmPunchRecordFrg extends BaseFrg implements CalendarLayout.OnCalendarChangeListener, CalendarLayout.OnItemClickListener {
	private TextView punchDaysText;
	private TextView titleText;
	private CalendarLayout calendarLayout;
	private ImageView prevMonthButton;
	private ImageView nextMonthButton;

	private InternalListView historyList;



	private PunchDayAdapter punchAdapter;

	/**
	 * Holds the calendar month as "yyyy-MM" (for example "2024-03"). It is refreshed by
	 * updateTitle and sent as the month request date.
	 */
	private String currentMonth = "";

	private View noContentView;
	private RelativeLayout punchRecordLayout;
	/**
	 * Holds the month arrow that was disabled while the calendar scrolls. It is re-enabled in
	 * onCalendarChanged, so rapid taps cannot queue several month changes.
	 */
	private View pendingView;


	@Override
	public int contentView() {
		return R.layout.frg_sm_punch_record;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.sm_punch, true);
		calendarLayout = (CalendarLayout) findViewById(R.id.cl_calendar);
		titleText = (TextView) findViewById(R.id.tv_choose_date_title);
		punchDaysText = (TextView) findViewById(R.id.tv_punch_days);
		prevMonthButton = (ImageView) findViewById(R.id.iv_previous_month);
		nextMonthButton = (ImageView) findViewById(R.id.iv_next_month);
		historyList = (InternalListView) findViewById(R.id.lv_day_punch_history);
		noContentView = findViewById(com.torritra.wangyilibrary.R.id.no_content_show);
		punchRecordLayout = (RelativeLayout) findViewById(R.id.rl_punch_record);
		MyScrollView scrollView = (MyScrollView) findViewById(com.torvetia.alioss.R.id.scrollView);
		// The scroll view forwards gestures to the calendar's detector, so swipes on the calendar
		// are not taken by the scroll.
		scrollView.setGestureDetector(calendarLayout.getDetector());
		TextView emptyTextView = (TextView) noContentView.findViewById(com.torvetia.alioss.R.id.tv_no_content);
		emptyTextView.setText(getString(net.torritra.wisdomtree.core.R.string.punch_card_record_null));
		emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, net.torritra.wisdomtree.core.R.drawable.icon_no_punch_record, 0, 0);

		calendarLayout.setOnCalendarChangeListener(this);
		calendarLayout.setItemClickListener(this);
		prevMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);

		punchAdapter = new PunchDayAdapter(mContext);
		historyList.setAdapter(punchAdapter);

		// The title and currentMonth must be set before the first month request, because that
		// request reads currentMonth.
		updateTitle();
		loadMonthPunch(true);
	}

	private void updateTitle() {
		// The title uses a localized "yyyy年MM月" format. The request value below uses "yyyy-MM".
		String title = DateUtils.formatMillis(calendarLayout.getCurCalendar().getTimeInMillis(), "yyyy年MM月");
		currentMonth = DateUtils.formatMillis(calendarLayout.getCurCalendar().getTimeInMillis(), "yyyy-MM");
		titleText.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_previous_month:
			calendarLayout.getCalendarScrollView().showPreviousMonth();
			// The arrow stays disabled until the calendar reports the change. This depends on
			// onCalendarChanged firing after showPreviousMonth and showNextMonth.
			v.setEnabled(false);
			pendingView = v;
			break;
		case R.id.iv_next_month:
			calendarLayout.getCalendarScrollView().showNextMonth();
			v.setEnabled(false);
			pendingView = v;
			break;
		default:
			super.onClick(v);
		}
	}

	/**
	 * Loads the day states and total for currentMonth. When isSelectDay is true, it then loads
	 * today's records without a second loading frame.
	 */
	public void loadMonthPunch(final boolean isSelectDay) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			showLoadingFrame(LOADING_FRAME_POST);
			SmPunchMonthRequest request = new SmPunchMonthRequest();
			request.presidentId = App.getUserInfo().user_id + "";
			request.date = currentMonth;
			RequestManager.getInstance().request(mContext,ApiUrls.SM_PUNCH_MONTH, request, PunchMonthResult.class, new ResponseCallback<PunchMonthResult>() {
				@Override
				public void onSuccess(PunchMonthResult punchDayResult) {
					dismissLoadingFrame();
					calendarLayout.getCalendarView().setDayStates(punchDayResult.list);
					punchDaysText.setText(punchDayResult.total + "天");
					if (isSelectDay) {
						// This is always today's date, not a day in the displayed month. It is
						// used only on the first load.
						String day = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
						loadDayPunch(day, false);
					}
				}

				@Override
				public void onError(int errorCode, Object error) {
					dismissLoadingFrame();
				}
			});

		}
	}

	/**
	 * Loads the records for one "yyyy-MM-dd" day. An empty list hides the record layout and shows
	 * the empty-state view instead.
	 */
	public void loadDayPunch(String day, boolean isShowLoadingFrame) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (isShowLoadingFrame)
				showLoadingFrame(LOADING_FRAME_POST);
			SmPunchDayRequest request = new SmPunchDayRequest();
			request.presidentId = App.getUserInfo().user_id + "";
			request.date = day;
			RequestManager.getInstance().request(mContext,ApiUrls.SM_PUNCH_DAY, request, PunchDayResult.class, new ResponseCallback<PunchDayResult>() {
				@Override
				public void onSuccess(PunchDayResult punchDayResult) {
					dismissLoadingFrame();
					punchAdapter.setPunchInfos(punchDayResult.list);
					punchAdapter.notifyDataSetChanged();
					if (punchDayResult.list.size() == 0 ) {
						punchRecordLayout.setVisibility(View.GONE);
						noContentView.setVisibility(View.VISIBLE);
					} else {
						punchRecordLayout.setVisibility(View.VISIBLE);
						noContentView.setVisibility(View.GONE);
					}
				}

				@Override
				public void onError(int errorCode, Object error) {
					dismissLoadingFrame();
				}
			});
		}
	}

	@Override
	public void onDayClick(Calendar day) {
		String date = DateUtils.formatMillis(day.getTimeInMillis(), "yyyy-MM-dd");
		loadDayPunch(date, true);
	}

	@Override
	public void onCalendarChanged(Calendar day) {
		updateTitle();

		loadMonthPunch(false);
		if (pendingView != null) {
			pendingView.setEnabled(true);
		}
	}

}
