package net.torritra.wisdomtree.core.attendance.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceListResult;
import net.torritra.wisdomtree.core.attendance.delegate.PunchedCardActivity;
import net.torritra.wisdomtree.net.bean.punch.ChildPunchDayRequest;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Shows the teacher attendance records of one day; the day comes in the "date" extra.
 */
public class TeacherPunchedInMasterActivity extends PunchedCardActivity {

    public static void start(Activity context, String date) {
        Intent intent = new Intent(context, TeacherPunchedInMasterActivity.class);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, whose setup can read attendanceDate and listAdapter.
        attendanceDate = getIntent().getStringExtra("date");
        // The second argument, 1, is passed to PunchedCardAdapter as it stands.
        listAdapter = new PunchedCardAdapter(TeacherPunchedInMasterActivity.this, 1);
        super.onCreate(savedInstanceState);

        applyTitleWithBack("教师考勤", true);
    }

    @Override
    public void onTapExit() {
        // Loading is shown before the request and dismissed in both callbacks.
        setLoadingState(contentState);

        ChildPunchDayRequest request = new ChildPunchDayRequest();
        request.schoolId = App.getUserInfo().school_id;
        request.personId = App.getUserInfo().user_id;
        // userType 2 asks for the records of the signed-in user at their school on the chosen
        // date.
        request.userType = 2;
        request.date = attendanceDate;
        RequestManager.getInstance().request(context, ApiUrls.PUNCH_DAY_LIST,request, AttendanceListResult.class, new ResponseCallback<AttendanceListResult>() {
            @Override
            public void onSuccess(AttendanceListResult result) {
                dismissLoading();

                // An empty or missing list returns early, so the adapter keeps its current items.
                if (null == result.data || result.data.size() <= 0) {
                    return;
                }

                listAdapter.setItems(result.data);
            }

            @Override
            public void onError(int statusCode, Object error) {
                dismissLoading();
            }
        });

    }
}
