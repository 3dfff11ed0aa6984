package net.torritra.wisdomtree.core.net.manager;

import android.content.Context;

import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.ChildrenAttendanceRateResult;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class AttendanceNetManager {

    /**
     * Created eagerly, so the null check in getInstance never triggers unless the field is reset.
     */
    private static AttendanceNetManager instance = new AttendanceNetManager();

    public static synchronized AttendanceNetManager getInstance() {
        if (null == instance) {
            instance = new AttendanceNetManager();
        }
        return instance;
    }

    /**
     * There is no login check or in-flight gate here; concurrent calls each send a request.
     */
    public void getAttendanceRate(Context context, AttendanceMonthRequest monthRequest, final AttendanceCallback callback) {
        RequestManager.getInstance().request(context, ApiUrls.CHILDREN_ATTENDANCE_RATE, monthRequest, ChildrenAttendanceRateResult.class,
                new ResponseCallback<ChildrenAttendanceRateResult>() {
                    @Override
                    public void onSuccess(ChildrenAttendanceRateResult result) {
                        // The result code is not checked, and result itself is dereferenced
                        // without a null check. When data is null, neither onResult nor onError is
                        // called.
                        if (result.data != null && callback != null) {
                            callback.onResult(result.data.exist);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object error) {
                        if (callback != null) {
                            callback.onError(errorCode, error);
                        }
                    }
                });
    }

    /**
     * The request is fire-and-forget; errors are ignored.
     */
    public void resetExist(Context context, AttendanceMonthRequest monthRequest) {
        RequestManager.getInstance().request(context, ApiUrls.CHILDREN_ATTENDANCE_RATE_RESET, monthRequest, ChildrenAttendanceRateResult.class,
                new ResponseCallback<ChildrenAttendanceRateResult>() {
                    @Override
                    public void onSuccess(ChildrenAttendanceRateResult result) {
                        if (result.data != null) {
                            // This changes only the local response object, which is discarded
                            // afterwards, so nothing observable is updated.
                            result.data.exist = false;
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object error) {

                    }
                });
    }


    public interface AttendanceCallback {
        void onResult(boolean isExist);

        void onError(int errorCode, Object error);
    }
}
