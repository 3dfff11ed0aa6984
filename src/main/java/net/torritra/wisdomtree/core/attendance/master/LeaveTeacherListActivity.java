package net.torritra.wisdomtree.core.attendance.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.attendance.bean.TeacherListResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.punch.ChildPunchDayRequest;

/**
 * Lists teachers who left early (status 2) for one date; punchType 2 marks this variant for the
 * parent list.
 */
public class LeaveTeacherListActivity extends TeacherListActivity {

	private String date;

	/**
	 * Opens the list of teachers who left early on the given date.
	 */
	public static void launch(Activity activity, String date) {
		Intent intent = new Intent(activity, LeaveTeacherListActivity.class);

		intent.putExtra("date", date);

		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The date is read first because the title right after super.onCreate is built from it.
		Intent intent = getIntent();
		date = intent.getStringExtra("date");

		super.onCreate(savedInstanceState);

		applyTitleWithBack(date + "早退", true);

		// punchType is assigned after super.onCreate, so anything the parent runs during that call
		// sees the earlier value.
		punchType = 2;
	}

	@Override
	public void onTapExit() {
		setLoadingState(contentState);

		ChildPunchDayRequest request = new ChildPunchDayRequest();
		request.schoolId = App.getUserInfo().school_id;
		request.status = 2;
		request.userType = 2;
		request.date = date;
		RequestManager.getInstance().request(context, ApiUrls.EARLY_LEAVE_TEACHER_LIST,
				request, TeacherListResult.class,
				new ResponseCallback<TeacherListResult>() {
					@Override
					public void onSuccess(TeacherListResult result) {
						dismissLoading();

						// An empty or null result leaves the adapter's current items unchanged.
						if (result.data != null && result.data.size() > 0) {
							adapter.setItems(result.data);
						}
					}

					@Override
					public void onError(int errCode, Object error) {
						dismissLoading();
					}
				});
	}
}
