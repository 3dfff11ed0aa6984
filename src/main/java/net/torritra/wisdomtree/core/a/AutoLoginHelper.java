package net.torritra.wisdomtree.core.a;

import android.content.Context;
import android.text.TextUtils;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.attendance.AttendanceTypeChecker;
import net.torritra.wisdomtree.core.dialog.LoadingAdManager;
import net.torritra.wisdomtree.core.utils.AppUpdateManager;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.LoginRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 使用缓存的账号信息自动登录
 */
public class AutoLoginHelper {
   
    private static final String tag = AutoLoginHelper.class.getSimpleName();

    private Context context;
    /**
     * closeAlpha is not used.
     */
    public AutoLoginHelper(Context context, int closeAlpha) {
        this.context = context;
    }

    public void autoLogin() {
        String uname = CacheUtils.getString(context, "uname");
        String pass = CacheUtils.getString(context, "upass");
        String tokenId = CacheUtils.getString(context, "token_id");

        // Needs a user name and at least one credential, either a password or a token.
        boolean hasAccount = !TextUtils.isEmpty(uname) && (!TextUtils.isEmpty(pass) || !TextUtils.isEmpty(tokenId));
        // Skips auto-login when the app type is 1 and the logged-in user already has a nonzero
        // jump2page.
        if (hasAccount && !(
                App.getAppType() == 1 && App.getUserInfo() != null && App.getUserInfo().jump2page != 0)
                ) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.action = "load";
            loginRequest.username = uname;
            // The token takes priority over the password: loginType 3 uses the token and loginType
            // 0 uses the password. The checks compare against "", so a null value from the cache
            // would still be sent as a credential.
            if (!"".equals(tokenId)) {
                loginRequest.token_id = tokenId;
                loginRequest.loginType = 3;
            } else if (!"".equals(pass)) {
                loginRequest.password = pass;
                loginRequest.loginType = 0;
            }
            loginRequest.client_type = App.getInstance().getAppType();
            loginRequest.versionCode = DeviceUtils.getVersionCode(context);
            String url = ApiUrls.LOGIN_URL;
            if (App.getAppType() == 2 && App.getUserInfo() != null) {
                // A user_id of -1 is treated as not set, and the class and user ids are left out
                // of the request.
                if (App.getUserInfo().user_id != -1) {
                    loginRequest.classId = App.getUserInfo().class_id;
                    loginRequest.userId = App.getUserInfo().user_id;
                }
            }

            RequestManager.getInstance().request(context, url, loginRequest, UserInfo.class, new ResponseCallback<UserInfo>() {
                @Override
                public void onSuccess(UserInfo data) {
                    if (data != null && TextUtils.isEmpty(data.error)) {
                        // In app type 3, multi-group users are not saved as the session user;
                        // their info goes into the "super_user_info" cache instead.
                        if (App.getAppType() != 3 || data.isMultiGroup != 1) {
                            UserSessionManager.getInstance().saveUserInfo(context, data);
                        }
                        UserSessionManager.getInstance().loadLoginEnd(context, data);
                        AttendanceTypeChecker.checkAttendanceType(context, data);
                        if (data.isMultiGroup != 1) {
                            if (App.getAppType() != 1) {
                                LoadingAdManager.getInstance().requestStartAds(context);
                            }
                            if (AliPushManager.getInstance().initialized) {
                                AliPushManager.getInstance().bindUser(data, context, true);
                            }
                        } else {
                            CacheUtils.saveObject(context, "super_user_info", data);
                        }

                        if (data.mandatory != null) {
                            AppUpdateManager.pendingMandatory = data.mandatory;
                        }
                    } else {
                        // A null response or one carrying an error logs the user out through both
                        // managers, while a network error (onError) does nothing.
                        UserSessionManager.getInstance().logout(context, true);
                        LogoutManager.getInstance().logout(context, true);
                    }
                }

                @Override
                public void onError(int statusCode, Object error) {
                }
            }, false);
        }
    }
}
