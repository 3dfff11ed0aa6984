package net.torritra.wisdomtree.core.attendance;

import android.content.Context;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.IsRollMachineRequest;
import net.torritra.wisdomtree.net.bean.IsRollMachineResult;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class AttendanceTypeChecker {
    public static String TAG = AttendanceTypeChecker.class.getSimpleName();

    /**
     * Does nothing for a null user. On success it sets attendance_type to 1 if the school has a
     * roll machine and to 0 otherwise, then saves the user. Errors leave the stored value
     * unchanged.
     */
    public static void checkAttendanceType(final Context ct, final UserInfo userInfo) {
        if (userInfo == null) return;
        final IsRollMachineRequest request = new IsRollMachineRequest();
        request.schoolId = userInfo.school_id;

        // The application context is used so the request does not hold on to the caller's context.
        RequestManager.getInstance().request((Context) App.getInstance(), ApiUrls.IS_ROLL_MACHINE, request, IsRollMachineResult.class,
                new ResponseCallback<IsRollMachineResult>() {

                    @Override
                    public void onSuccess(IsRollMachineResult result) throws Exception {
                        if (result == null || result.data == null) {
                            return;
                        }
                        LogUtils2.debug(true, TAG, "request school_id  == " + request.schoolId + " exist = "
                                + result.data.exist);
                        if (result.data.exist) {
                            userInfo.attendance_type = 1;
                        } else {
                            userInfo.attendance_type = 0;
                        }

                        UserSessionManager.getInstance().saveUserInfo(App.getInstance(), userInfo);
                    }

                    @Override
                    public void onError(int error, Object message) {

                    }
                }, false);

    }
}
