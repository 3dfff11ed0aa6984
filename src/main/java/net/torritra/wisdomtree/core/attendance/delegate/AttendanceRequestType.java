package net.torritra.wisdomtree.core.attendance.delegate;

import android.content.Context;

import net.torritra.wisdomtree.core.attendance.bean.AttendanceDayResult;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthResult;
import net.torritra.wisdomtree.core.attendance.bean.MonthAttendanceRateResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 考勤请求类型/接口集合
 * <p/>
 * Params列表
 * <p/>
 * [0]: context
 * [1]: AttendanceMonthRequest
 */
public enum AttendanceRequestType {

    /**
     * Every constant sends the same request to the same URL; the split by role only gives callers
     * one type to hold.
     */
    PARENT {
        @Override
        public void requestMonthData(ResponseCallback<AttendanceMonthResult> callback, Object... params) {
            // params[0] must be a Context and params[1] an AttendanceMonthRequest; fewer than two
            // params throws ArrayIndexOutOfBoundsException, and a wrong type throws
            // ClassCastException.
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_MONTH,
                    (AttendanceMonthRequest) params[1], AttendanceMonthResult.class, callback);
        }

        // Uses the same AttendanceMonthRequest body as the month call; only the URL and the result
        // type differ.
        @Override
        public void requestDayData(ResponseCallback<AttendanceDayResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_DAY,
                    (AttendanceMonthRequest) params[1], AttendanceDayResult.class, callback);
        }

        @Override
        public void requestMonthRate(ResponseCallback<MonthAttendanceRateResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_MONTH_RATE,
                    (AttendanceMonthRequest) params[1], MonthAttendanceRateResult.class, callback);
        }

        // Parses into the same result class as requestMonthRate, so both endpoints must answer in
        // that shape.
        @Override
        public void requestRateStats(ResponseCallback<MonthAttendanceRateResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_RATE_STATS,
                    (AttendanceMonthRequest) params[1], MonthAttendanceRateResult.class, callback);
        }
    },
    /**
     * Same calls as PARENT; a change meant for one role has to be made in its own constant.
     */
    TEACHER {
        @Override
        public void requestMonthData(ResponseCallback<AttendanceMonthResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_MONTH,
                    (AttendanceMonthRequest) params[1], AttendanceMonthResult.class, callback);
        }

        @Override
        public void requestDayData(ResponseCallback<AttendanceDayResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_DAY,
                    (AttendanceMonthRequest) params[1], AttendanceDayResult.class, callback);
        }

        @Override
        public void requestMonthRate(ResponseCallback<MonthAttendanceRateResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_MONTH_RATE,
                    (AttendanceMonthRequest) params[1], MonthAttendanceRateResult.class, callback);
        }

        @Override
        public void requestRateStats(ResponseCallback<MonthAttendanceRateResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_RATE_STATS,
                    (AttendanceMonthRequest) params[1], MonthAttendanceRateResult.class, callback);
        }
    },
    /**
     * Same calls as PARENT and TEACHER.
     */
    MASTER {
        @Override
        public void requestMonthData(ResponseCallback<AttendanceMonthResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_MONTH,
                    (AttendanceMonthRequest) params[1], AttendanceMonthResult.class, callback);
        }

        @Override
        public void requestDayData(ResponseCallback<AttendanceDayResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_DAY,
                    (AttendanceMonthRequest) params[1], AttendanceDayResult.class, callback);
        }

        @Override
        public void requestMonthRate(ResponseCallback<MonthAttendanceRateResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_MONTH_RATE,
                    (AttendanceMonthRequest) params[1], MonthAttendanceRateResult.class, callback);
        }

        @Override
        public void requestRateStats(ResponseCallback<MonthAttendanceRateResult> callback, Object... params) {
            RequestManager.getInstance().request((Context) params[0], ApiUrls.ATTENDANCE_RATE_STATS,
                    (AttendanceMonthRequest) params[1], MonthAttendanceRateResult.class, callback);
        }
    };


    /**
     * Each method only starts the request; the outcome arrives later through the callback.
     */
    public abstract void requestMonthData(ResponseCallback<AttendanceMonthResult> callback, Object... params);

    public abstract void requestDayData(ResponseCallback<AttendanceDayResult> callback, Object... params);

    public abstract void requestMonthRate(ResponseCallback<MonthAttendanceRateResult> callback, Object... params);

    public abstract void requestRateStats(ResponseCallback<MonthAttendanceRateResult> callback, Object... params);

}
