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
 * Lists teachers marked late (status 1) for one date; punchType 1 tells the parent list which kind
 * it shows.
 */
public class LateTeacherListActivity extends TeacherListActivity {

	private String date;

	/**
	 * Opens the list of teachers who were late on the given date.
	 */
	public static void launch(Activity activity, String date) {
		Intent intent = new Intent(activity, LateTeacherListActivity.class);

		intent.putExtra("date", date);

		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The date is read before super.onCreate, because the title built right after it uses the
		// date.
		Intent intent = getIntent();
		date = intent.getStringExtra("date");

		super.onCreate(savedInstanceState);

		applyTitleWithBack(date + "迟到", true);

		// punchType is set only after super.onCreate, so parent code run during that call sees the
		// earlier value.
		punchType = 1;
	}

	@Override
	public void onTapExit() {
		setLoadingState(contentState);

		ChildPunchDayRequest request = new ChildPunchDayRequest();
		request.schoolId = App.getUserInfo().school_id;
		request.status = 1;
		request.userType = 2;
		request.date = date;
		RequestManager.getInstance().request(context, ApiUrls.LATE_TEACHER_LIST,
				request, TeacherListResult.class,
				new ResponseCallback<TeacherListResult>() {
					@Override
					public void onSuccess(TeacherListResult result) {
						dismissLoading();

						// An empty or null result keeps whatever the adapter already holds.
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
