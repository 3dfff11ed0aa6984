package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.view.View;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.NumberParser;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardChildAttendanceRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.CardChildAttendanceResult;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.CircleProgressBar;

/**
 * Card that shows today's child attendance: the number present, the number not yet punched in, and
 * the rate as a ring.
 */
public class ChildAttendanceHolder extends CardViewHolder<CardChildAttendanceResult.AttendanceData> {
    private final CircleProgressBar progressCircle;
    private final TextView attendanceNumView;
    private final TextView notPunchView;
    private final TextView attendanceRateView;

    public ChildAttendanceHolder(View itemView) {
        super(itemView);

        progressCircle = (CircleProgressBar) findViewById(R.id.progress_circle);
        attendanceNumView = (TextView) findViewById(R.id.tv_attendance_num);
        notPunchView = (TextView) findViewById(R.id.tv_not_punch);
        attendanceRateView = (TextView) findViewById(R.id.tv_attendance_rate);
    }

    @Override
    protected void updateView(CardChildAttendanceResult.AttendanceData data) {
        super.updateView(data);
        if (data != null) {
            attendanceNumView.setText(String.valueOf(data.attendanceNum) + "人");
            // The count not yet punched in is derived as childNum minus attendanceNum. For
            // example, 120 − 95 = 25.
            notPunchView.setText(String.valueOf(data.childNum - data.attendanceNum) + "人");
            attendanceRateView.setText(data.attendanceRate + "%");
            // A non-numeric attendanceRate still shows as text, but the ring keeps its previous
            // progress.
            try {
                float num = NumberParser.parseFloat(data.attendanceRate);
                progressCircle.setProgress(num);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            attendanceNumView.setText("-人");
            notPunchView.setText("-人");
            attendanceRateView.setText("-%");
            progressCircle.setProgress(0.0F);
        }
    }

    @Override
    protected void requestData() {
        // No request is made when the user is not logged in, so the card keeps whatever it already
        // shows.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            CardChildAttendanceRequest request = new CardChildAttendanceRequest();
            request.attendanceType = App.getUserInfo().attendance_type;
            // 类型为3时班级ID传0，不限定班级
            if (App.getAppType() == 3) {
                request.classId = 0;
            } else {
                request.classId = App.getUserInfo().class_id;
            }
            request.userId = App.getUserInfo().user_id;
            request.schoolId = App.getUserInfo().school_id;
            RequestManager.getInstance().request(context, ApiUrls.CARD_CHILD_ATTENDANCE,
                    request, CardChildAttendanceResult.class, new ResponseCallback<CardChildAttendanceResult>() {
                        @Override
                        public void onSuccess(CardChildAttendanceResult responseData) throws Exception {
                            setData(responseData.data);
                        }

                        @Override
                        public void onError(int errorCode, Object errMsg) {
                            setData(null);
                        }
                    }, false);
        }
    }
}
