package net.torritra.wisdomtree.core.attendance.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.attendance.StringListCache;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceListResult;
import net.torritra.wisdomtree.core.attendance.delegate.PunchedCardActivity;
import net.torritra.wisdomtree.core.bean.SchoolBusMachineIdsRequest;
import net.torritra.wisdomtree.core.bean.SchoolBusMachineIdsResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.punch.ChildPunchDayRequest;

/**
 * Shows one day's child punch records for a class; the date and class come from the intent extras
 * set by launch.
 */
public class ChildrenPunchedInTeacherActivity extends PunchedCardActivity {
	private int classId;

	/**
	 * Opens the children's punch list for the given date and class.
	 */
	public static void launch(Activity activity, String date, int classId) {
		Intent intent = new Intent(activity, ChildrenPunchedInTeacherActivity.class);

		intent.putExtra("date", date);
		intent.putExtra("class_id", classId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras and the adapter are set before super.onCreate, since the parent setup may read
		// attendanceDate and listAdapter.
		Intent intent = getIntent();
		attendanceDate = intent.getStringExtra("date");
		// A missing "class_id" extra falls back to 0 and that value is sent as the request class
		// id.
		classId = intent.getIntExtra("class_id", 0);
		listAdapter = new PunchedCardAdapter(this, 2);

		super.onCreate(savedInstanceState);
		applyTitleWithBack("幼儿考勤", true);
	}

	@Override
	public void onTapExit() {
		setLoadingState(contentState);

		// Caches the school's bus machine ids before loading the punch list
		SchoolBusMachineIdsRequest request = new SchoolBusMachineIdsRequest();
		request.schoolId = App.getUserInfo().school_id;
		RequestManager.getInstance().request(this, ApiUrls.SCHOOL_BUS_MACHINE_IDS,
				request, SchoolBusMachineIdsResult.class,
				new ResponseCallback<SchoolBusMachineIdsResult>() {
					@Override
					public void onSuccess(SchoolBusMachineIdsResult result) throws Exception {
						// A null result ends here without loading the list, so the loading state
						// is never dismissed on this path.
						if (result != null) {
							if (result.data != null) {
								// The cache is replaced only when data is present; otherwise the
								// earlier cached ids stay.
								StringListCache.replaceItems(result.data);
							}
							loadAttendance();
						}
						
					}

					@Override
					public void onError(int errCode, Object error) {
						// The punch list still loads when the bus machine request fails, just
						// without refreshed ids.
						loadAttendance();
					}
				});

	}

	public void loadAttendance(){
		
		ChildPunchDayRequest request = new ChildPunchDayRequest();
		request.childId = App.getUserInfo().child_id;
		request.schoolId = App.getUserInfo().school_id;
		request.personId = App.getUserInfo().user_id;
		request.userType = 1;
		request.classId = classId;
		request.date = attendanceDate;
		RequestManager.getInstance().request(context, ApiUrls.CHILD_PUNCH_LIST,
				request, AttendanceListResult.class,
				new ResponseCallback<AttendanceListResult>() {
					@Override
					public void onSuccess(AttendanceListResult result) {
						dismissLoading();

						// An empty or null list leaves the adapter's previous items in place.
						if (result.data != null && result.data.size() > 0) {
							listAdapter.setItems(result.data);
						}
					}

					@Override
					public void onError(int errCode, Object error) {
						dismissLoading();
					}
				});
	}
}
