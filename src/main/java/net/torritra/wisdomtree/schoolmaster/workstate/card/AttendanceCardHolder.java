package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.view.View;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.NumberParser;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardTeacherAttendanceRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardTeacherAttendanceResult;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.CircleProgressBar;

/**
 * 教工出勤情况
 */
public class AttendanceCardHolder extends CardViewHolder<CardTeacherAttendanceResult.AttendanceData> {
    private final CircleProgressBar progressCircle;
    private final TextView attendanceNumView;
    private final TextView notPunchView;
    private final TextView attendanceRateView;
    private final TextView lateEarlyView;

    public AttendanceCardHolder(View itemView) {
        super(itemView);
        progressCircle = (CircleProgressBar) findViewById(R.id.progress_circle);
        attendanceNumView = (TextView) findViewById(R.id.tv_attendance_num);
        notPunchView = (TextView) findViewById(R.id.tv_not_punch);
        attendanceRateView = (TextView) findViewById(R.id.tv_attendance_rate);
        lateEarlyView = (TextView) findViewById(R.id.tv_latearly_num);
    }

    @Override
    protected void requestData() {
        CardTeacherAttendanceRequest request = new CardTeacherAttendanceRequest();
        request.attendanceType = App.getUserInfo().attendance_type;
        request.userId = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;

        // The trailing false is passed through to RequestManager; its effect is not visible here.
        RequestManager.getInstance().request(context, ApiUrls.CARD_TEACHER_ATTENDANCE, request, CardTeacherAttendanceResult.class, new ResponseCallback<CardTeacherAttendanceResult>() {
            @Override
            public void onSuccess(CardTeacherAttendanceResult model) throws Exception {
                setData(model.data);
            }

            @Override
            public void onError(int errorCode, Object error) {
                // Passing null lets setData show a failure only when no earlier or cached data
                // exists.
                setData(null);
            }

        }, false);
    }

    @Override
    public void updateView(CardTeacherAttendanceResult.AttendanceData data) {
        super.updateView(data);
        if (data != null) {
            attendanceNumView.setText(String.valueOf(data.attendanceNum) + "人");
            // Not-punched count is derived, e.g. 30 teachers with 27 attended shows 3人.
            notPunchView.setText(String.valueOf(data.teacherNum - data.attendanceNum) + "人");
            lateEarlyView.setText(String.valueOf(data.lateEarlyNum) + "人");
            // attendanceRate is kept as a string; it is shown as-is and parsed to a float for the
            // ring, e.g. "90" gives 90%.
            attendanceRateView.setText(data.attendanceRate + "%");
            progressCircle.setProgress(NumberParser.parseFloat(data.attendanceRate));
        } else {
            // Dash placeholders stand for no data, whether still loading or after a failure.
            attendanceNumView.setText("-人");
            notPunchView.setText("-人");
            lateEarlyView.setText("-人");
            attendanceRateView.setText("-%");
            progressCircle.setProgress(0.0f);
        }
    }

}
