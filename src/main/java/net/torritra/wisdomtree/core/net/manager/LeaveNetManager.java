package net.torritra.wisdomtree.core.net.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.LeaveApplyRequest;
import net.torritra.wisdomtree.core.bean.LeaveDetailResult;
import net.torritra.wisdomtree.core.bean.LeaveListRequest;
import net.torritra.wisdomtree.core.bean.LeaveListResult;
import net.torritra.wisdomtree.core.bean.LeaveReasonResult;
import net.torritra.wisdomtree.core.bean.LeaveRequest;
import net.torritra.wisdomtree.core.bean.LeaveResult;
import net.torritra.wisdomtree.core.bean.LeaveReviewRequest;
import net.torritra.wisdomtree.core.bean.SickReasonResult;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.DefaultRequest;

/**
 * 请假相关请求管理类
 *
 */
public class LeaveNetManager {

    /**
     * The context is held for all calls and is also used to show toasts from response callbacks.
     */
    private Context context;

    /**
     * The endpoints with a request in flight: while one is, another call to the same endpoint is
     * dropped and its callback is never invoked. Calls to other endpoints go ahead.
     */
    private final Set<String> requesting = new HashSet<>();

    public LeaveNetManager(Context context) {
        this.context = context;
    }

    /**
     * 获取详情
     */
    public void getLeaveDetail(final int userType, int id, final LeaveCallback<LeaveDetailResult> callback) {
        // When the user is not logged in, the method returns without contacting the server or
        // invoking the callback.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            LeaveRequest request = new LeaveRequest();
            request.id = id;
            request.userType = userType;
            if (requesting.add(ApiUrls.LEAVE_DETAIL)) {
                RequestManager.getInstance().request(context, ApiUrls.LEAVE_DETAIL, request, LeaveDetailResult.class,
                        new ResponseCallback<LeaveDetailResult>() {
                            @Override
                            public void onSuccess(LeaveDetailResult result) throws Exception {
                                // Reset before checking the result so that a failed business code
                                // still lets later requests through.
                                requesting.remove(ApiUrls.LEAVE_DETAIL);
                                // A non-"000" code is reported to the caller through onError.
                                if (null != result && "000".equals(result.code)) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.LEAVE_DETAIL);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 审核请假
     */
    public void reviewLeave(final int userType, int leaveId, int reviewer, int applicant, int leaveStatus, String remark,
                            final LeaveCallback<LeaveResult> callback) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            LeaveReviewRequest request = new LeaveReviewRequest();
            request.id = leaveId;
            request.reviewer = reviewer;
            request.applicant = applicant;
            request.leaveStatus = leaveStatus;
            request.userType = userType;
            // Remark is left unset when it is null or empty, rather than being sent as an empty
            // string.
            if (!TextUtils.isEmpty(remark)) {
                request.remark = remark;
            }
            if (requesting.add(ApiUrls.LEAVE_REVIEW)) {
                RequestManager.getInstance().request(context, ApiUrls.LEAVE_REVIEW, request, LeaveResult.class,
                        new ResponseCallback<LeaveResult>() {
                            @Override
                            public void onSuccess(LeaveResult result) throws Exception {
                                requesting.remove(ApiUrls.LEAVE_REVIEW);
                                if (null != result && "000".equals(result.code)) {
                                    // The server's data string is shown as a toast before the
                                    // caller is told of success.
                                    Toast.makeText(context, result.data, Toast.LENGTH_SHORT).show();
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.LEAVE_REVIEW);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 获取请假列表
     */
    public void getLeaveList(final int userType, int classId, int curPage, final LeaveCallback<LeaveListResult> callback) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            LeaveListRequest request = new LeaveListRequest();
            // A negative classId leaves classId at the request's default value.
            if (classId >= 0) {
                request.classId = classId;
            }
            request.curPage = curPage;
            request.userType = userType;

            if (requesting.add(ApiUrls.LEAVE_LIST)) {
                RequestManager.getInstance().request(context, ApiUrls.LEAVE_LIST, request, LeaveListResult.class,
                        new ResponseCallback<LeaveListResult>() {
                            @Override
                            public void onSuccess(LeaveListResult result) throws Exception {
                                requesting.remove(ApiUrls.LEAVE_LIST);
                                if (null != result && "000".equals(result.code)) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.LEAVE_LIST);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }


    /**
     * 按请假日期获取列表
     */
    public void getLeaveListByDate(final int userType, String searchDate, int curPage, int classId, final LeaveCallback<LeaveListResult> callback) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            LeaveListRequest request = new LeaveListRequest();
            request.searchDate = searchDate;
            request.userType = userType;
            request.curPage = curPage;
            request.classId = classId;

            if (requesting.add(ApiUrls.LEAVE_LIST_BY_DATE)) {
                RequestManager.getInstance().request(context, ApiUrls.LEAVE_LIST_BY_DATE, request, LeaveListResult.class,
                        new ResponseCallback<LeaveListResult>() {
                            @Override
                            public void onSuccess(LeaveListResult result) throws Exception {
                                requesting.remove(ApiUrls.LEAVE_LIST_BY_DATE);
                                if (null != result && "000".equals(result.code)) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.LEAVE_LIST_BY_DATE);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 按请假人获取列表
     */
    public void getLeaveListByPerson(final int userType, int curPage, int personId, final LeaveCallback<LeaveListResult> callback) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            LeaveListRequest request = new LeaveListRequest();
            request.curPage = curPage;
            request.userType = userType;
            request.personId = personId;
            // The class comes from the logged-in user's info, not from a parameter.
            request.classId = App.userInfo.class_id;

            if (requesting.add(ApiUrls.LEAVE_LIST_BY_PERSON)) {
                RequestManager.getInstance().request(context, ApiUrls.LEAVE_LIST_BY_PERSON, request, LeaveListResult.class,
                        new ResponseCallback<LeaveListResult>() {
                            @Override
                            public void onSuccess(LeaveListResult result) throws Exception {
                                requesting.remove(ApiUrls.LEAVE_LIST_BY_PERSON);
                                if (null != result && "000".equals(result.code)) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.LEAVE_LIST_BY_PERSON);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 申请请假
     */
    public void applyLeaveFromRole(int role, String startTime, String endTime, int personId, int leaveType,
                                   String leaveReason, String symptom, final LeaveCallback<LeaveResult> callback, int classId) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            LeaveApplyRequest request = new LeaveApplyRequest();
            request.startTime = startTime;
            request.endTime = endTime;
            request.personId = personId;
            request.leaveType = leaveType;
            request.leaveReason = leaveReason;
            // userType is always 1 here, whatever the role.
            request.userType = 1;
            request.symptom = symptom;
            // Role 3 takes classId from the argument, role 1 takes it from the user's info, and
            // role 2 sends none. Any other role leaves applicantType and applicantName unset.
            if (3 == role) {
                request.applicantType = 3;
                request.applicantName = App.getUserInfo().name;
                request.classId = classId;
            } else if (2 == role) {
                request.applicantType = 2;
                request.applicantName = App.getUserInfo().name;
            } else if (1 == role) {
                request.applicantType = 1;
                request.classId = App.getUserInfo().class_id;
                // Role 1 appends the user's call field directly to the name, with no separator.
                request.applicantName = App.getUserInfo().name + App.getUserInfo().call;
            }
            if (requesting.add(ApiUrls.LEAVE_APPLY)) {
                RequestManager.getInstance().request(context, ApiUrls.LEAVE_APPLY, request, LeaveResult.class,
                        new ResponseCallback<LeaveResult>() {
                            @Override
                            public void onSuccess(LeaveResult result) throws Exception {
                                requesting.remove(ApiUrls.LEAVE_APPLY);
                                if (null != result && "000".equals(result.code)) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                    // Unlike reviewLeave, the toast comes after the callback has
                                    // run.
                                    Toast.makeText(context, result.data, Toast.LENGTH_SHORT).show();
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.LEAVE_APPLY);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 申请请假
     */
    public void applyLeave(int userType, String startTime, String endTime, int personId, int leaveType,
                           String leaveReason, final LeaveCallback<LeaveResult> callback) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            LeaveApplyRequest request = new LeaveApplyRequest();
            request.startTime = startTime;
            request.endTime = endTime;
            request.personId = personId;
            request.leaveType = leaveType;
            request.leaveReason = leaveReason;
            request.userType = userType;
            if (requesting.add(ApiUrls.LEAVE_APPLY)) {
                RequestManager.getInstance().request(context, ApiUrls.LEAVE_APPLY, request, LeaveResult.class,
                        new ResponseCallback<LeaveResult>() {
                            @Override
                            public void onSuccess(LeaveResult result) throws Exception {
                                requesting.remove(ApiUrls.LEAVE_APPLY);
                                if (null != result && "000".equals(result.code)) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                    Toast.makeText(context, result.data, Toast.LENGTH_SHORT).show();
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.LEAVE_APPLY);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 获取请假原因列表
     */
    public void getLeaveReasons(final int userType, final LeaveCallback<LeaveReasonResult> callback) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            LeaveRequest request = new LeaveRequest();
            request.userType = userType;
            if (requesting.add(ApiUrls.LEAVE_REASONS)) {
                RequestManager.getInstance().request(context, ApiUrls.LEAVE_REASONS, request, LeaveReasonResult.class,
                        new ResponseCallback<LeaveReasonResult>() {
                            @Override
                            public void onSuccess(LeaveReasonResult result) throws Exception {
                                requesting.remove(ApiUrls.LEAVE_REASONS);
                                if (null != result && "000".equals(result.code)) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.LEAVE_REASONS);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }


    /**
     * 生病申请理由列表
     */
    public void getSickReasons(final LeaveCallback<SickReasonResult> callback) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            // No parameters are needed beyond the default request.
            DefaultRequest request = new DefaultRequest();
            if (requesting.add(ApiUrls.SICK_REASONS)) {
                RequestManager.getInstance().request(context, ApiUrls.SICK_REASONS, request, SickReasonResult.class,
                        new ResponseCallback<SickReasonResult>() {
                            @Override
                            public void onSuccess(SickReasonResult result) throws Exception {
                                requesting.remove(ApiUrls.SICK_REASONS);
                                if (null != result && "000".equals(result.code)) {
                                    if (callback != null) {
                                        callback.onSuccess(result);
                                    }
                                } else if (callback != null) {
                                    callback.onError(-1, result);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                requesting.remove(ApiUrls.SICK_REASONS);
                                if (callback != null) {
                                    callback.onError(errorCode, error);
                                }
                            }
                        });
            }
        }
    }

    public interface LeaveCallback<T> {

        void onSuccess(T result);

        void onError(int errorCode, Object error);
    }
}
