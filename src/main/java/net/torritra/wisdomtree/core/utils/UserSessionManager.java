/*
 * Manages the user session. It decides whether a user is logged in from App's UserInfo, caches
 * that info, clears cached keys on logout, and sends the login-begin and login-end requests.
 * App.getUserInfo() is the shared state every method reads. A null UserInfo or a user_id of -1
 * means logged out. The fill methods copy child or class details from the logged-in user into a
 * caller's UserInfo. They choose the source by comparing user_id, child_id and class_id.
 */
package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.KindergarentChildrenInfoBean;
import net.torritra.wisdomtree.net.bean.KindergarentClassInfoBean;
import net.torritra.wisdomtree.net.bean.MyViprequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.UserLoginBegin;
import net.torritra.wisdomtree.net.bean.UserLoginEnd;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.PrefStore;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * 保存用户登录信息,登出
 */
public class UserSessionManager {

    public static UserSessionManager getInstance() {
        return instance;
    }

    private static UserSessionManager instance = new UserSessionManager();

    /**
     * Constructor
     */
    private UserSessionManager() {
    }

    /**
     * 用户登陆认证
     *
     * @param context
     * @return
     */
    public boolean isLoggedIn(Context context) {
        // Shows a toast when the user is not logged in.
        return checkLoggedIn(context, true);
    }

    /**
     * Logged in means App holds a UserInfo whose user_id is not -1. Any other id, including 0,
     * counts as logged in.
     */
    public boolean checkLoggedIn(Context context, boolean displayToast) {
        boolean logined = false;
        UserInfo userInfo = App.getUserInfo();
        if (userInfo != null && userInfo.user_id != -1) {
            logined = true;
        } else {
            if (displayToast) {
                Toast.makeText(context, R.string.sms_confirm_userid_doesnt_match,
                        Toast.LENGTH_SHORT).show();
            }
        }
        return logined;
    }

    /**
     * 缓存用户登录信息
     */
    public void saveUserInfo(Context context, UserInfo userInfo) {
        // Written under the user_info key, the same key logout removes. App.loadUserInfo is called
        // only after the write.
        CacheUtils.putObject(context, "user_info",
                userInfo);
        App.loadUserInfo();
    }

    /**
     * 登出
     */
    public void logout(Context mContext, boolean isLogined) {
        // App's in-memory user is cleared first, so login checks report logged out from here on.
        App.userInfo = null;

        AppConfig.reset();

        // The upass, token_id and other login keys are removed only when isLogined is true.
        // user_info and super_user_info are removed in every case.
        if (isLogined) {
            CacheUtils.remove(mContext, "upass");
            CacheUtils.remove(mContext, "insevenday");
            CacheUtils.remove(mContext, "out_day");
            CacheUtils.remove(mContext, "lv");
            CacheUtils.remove(mContext, "login_type");

            CacheUtils.remove(mContext, "token_id");
        }

        CacheUtils.remove(mContext, "user_info");
        CacheUtils.remove(mContext, "super_user_info");

        // clearCache runs last. Its per-user pass_friend key is removed only if App.getUserInfo()
        // still returns a user at that point.
        clearCache(mContext);
    }

    /**
     * 接口登录前请求
     */
    public void loadLoginBegin(final Context context) {
        // A logged-out user is sent as user_id -1.
        int vipUserId = -1;
        if (App.getUserInfo() != null && App.getUserInfo().user_id != -1) {
            vipUserId = App.getUserInfo().user_id;
        }
        MyViprequest cityRequest = new MyViprequest();
        cityRequest.user_id = vipUserId;
        RequestManager.getInstance().request(context, ApiUrls.USER_LOGIN_BEGIN, cityRequest, UserLoginBegin.class, new ResponseCallback<UserLoginBegin>() {
            @Override
            public void onSuccess(UserLoginBegin result) {
                // The server's flags drive local actions. user_logout 1 logs out through
                // LogoutManager, and user_cache 1 clears cached content. A non-empty user_message
                // is shown as a toast. user_regist_type is stored as login_show_type only when it
                // differs from the stored value.
                if (result.user_logout == 1) {
                    LogoutManager.getInstance().logout(App.getInstance());
                }
                if (result.user_cache == 1) {
                    clearCache(App.getInstance());
                }
                if (!TextUtils.isEmpty(result.user_message)) {
                    Toast.makeText(App.getInstance(), result.user_message, Toast.LENGTH_SHORT).show();
                }
                int old_login_show_type = CacheUtils.getInt(App.getInstance(), "login_show_type");
                if (result.user_regist_type != old_login_show_type) {
                    CacheUtils.putInt(App.getInstance(), "login_show_type", result.user_regist_type);
                }
            }

            // Failures are ignored and leave local state unchanged.
            @Override
            public void onError(int statusCode, Object throwable) {
            }
        }, false);
    }

    /**
     * 清空缓存
     *
     * @param context
     */
    public void clearCache(Context context) {
        // Removes feed, start-page ad, kindergarten and nearby-list entries. It uses
        // CacheUtils.remove for plain keys and CacheUtils.removeCache for cached content. These
        // key names must match the code that writes them, or the entries survive.
        PrefStore.remove(context, "circle_time");

        // (圈子)缓存
        CacheUtils.removeCache(context, "more_tab");
        CacheUtils.removeCache(context, "new_paradise");
        // 启动页面
        CacheUtils.remove(context, "ads_first");
        CacheUtils.remove(context, "ads_start");
        CacheUtils.remove(context, "ads_end");
        CacheUtils.remove(context, "is_show_time");
        CacheUtils.remove(context, "loading_ads_sp");
        CacheUtils.remove(context, "loading_ads_comm");
        // 幼儿园
        CacheUtils.remove(context, "school_name");
        CacheUtils.remove(context, "logo");
        CacheUtils.remove(context, "school_content");
        CacheUtils.removeCache(context, "diary_head");
        CacheUtils.removeCache(context, "diary_list");
        // new 缓存内容
        CacheUtils.removeCache(context, "new_kindergarten"); // 新园所
        CacheUtils.removeCache(context, "nearby_patriarch"); // 周边家长
        CacheUtils.removeCache(context, "nearby_kindergarten"); // 周边园所

        // The key is suffixed with the user id, for example pass_friend42 for user 42, so it can
        // only be built while a user is known.
        if (App.getUserInfo() != null)
            // pass_friend+user_id
            CacheUtils.removeCache(context, "pass_friend"
                    + App.getUserInfo().user_id);

        PrefStore.remove(context, "circle_time");
        PrefStore.remove(context, "ad_time");
        CacheUtils.remove(context, "recipe_add_food_first");
    }

    /**
     * 接口登录后请求
     */
    public void loadLoginEnd(final Context context, UserInfo result) {
        // Nothing is requested for user_id -1. On success, the login time is stored per user and
        // the guide config is built from the response.
        if (result.user_id != -1) {
            MyViprequest cityRequest = new MyViprequest();
            cityRequest.user_id = result.user_id;
            RequestManager.getInstance().request(context, ApiUrls.USER_LOGIN_END, cityRequest, UserLoginEnd.class, new ResponseCallback<UserLoginEnd>() {
                @Override
                public void onSuccess(UserLoginEnd result) throws Exception {
                    if (App.getUserInfo() != null) {
                        // Keyed per user, for example first_login_app42. It is overwritten on
                        // every successful call, so it holds the time of the most recent one.
                        CacheUtils.putLong(context, "first_login_app"
                                + App.getUserInfo().user_id, System.currentTimeMillis());
                    }
                    UserLoginEnd.GuideConfig.getInstance().build(result);
                }

                @Override
                public void onError(int statusCode, Object throwable) {
                }
            }, false);
        }
    }

    /**
     * Completes a caller's UserInfo from the logged-in user. nickname and parent_avatar are always
     * copied first. With user_id -1, the whole identity comes from the logged-in user. With a
     * different child_id, the child is looked up in the user's children. With the same child_id,
     * only the child-level fields are refreshed. When not logged in, it only shows the toast.
     */
    public void fillUserInfo(Context context, UserInfo userInfo, boolean showToast) {
        if (isLoggedIn(context)) {
            userInfo.nickname = App.getUserInfo().nickname;
            userInfo.parent_avatar = App.getUserInfo().parent_avatar;
            if (userInfo.user_id == -1) {
                userInfo.user_id = App.getUserInfo().user_id;
                userInfo.type = App.getUserInfo().type;
                userInfo.avatar = App.getUserInfo().avatar;
                userInfo.class_name = App.getUserInfo().class_name;
                userInfo.class_id = App.getUserInfo().class_id;
                userInfo.school_id = App.getUserInfo().school_id;
                userInfo.school_name = App.getUserInfo().school_name;
                userInfo.is_member = App.getUserInfo().is_member;
                userInfo.name = App.getUserInfo().name;
                userInfo.call = App.getUserInfo().call;
                userInfo.style = App.getUserInfo().style;
                userInfo.jump2page = App.getUserInfo().jump2page;
            } else {
                if (userInfo.child_id != App.getUserInfo().child_id) {
                    ArrayList<KindergarentChildrenInfoBean> mChildrens = (ArrayList<KindergarentChildrenInfoBean>) App
                            .getUserInfo().children;

                    int len = net.torritra.utils.ListUtils.size(mChildrens);
                    for (int i = 0; i < len; i++) {
                        KindergarentChildrenInfoBean child = mChildrens.get(i);
                        // A child matches by child_id. When child_id is 0, it can also match by
                        // class_id, or by nickname equal to the child's name plus call. That
                        // nickname is the one just copied from the logged-in user. Example:
                        // nickname "TomDad" matches a child with name "Tom" and call "Dad", and
                        // that child supplies its child_id.
                        if (userInfo.child_id == child.child_id
                                || (userInfo.child_id == 0
                                && !TextUtils.isEmpty(userInfo.nickname)
                                && TextUtils.equals(userInfo.nickname, child.name
                                + child.call))
                                || (userInfo.child_id == 0
                                && userInfo.class_id == child.class_id)) {
                            userInfo.child_id = child.child_id;
                            userInfo.avatar = child.avatar;
                            userInfo.class_name = child.class_name;
                            userInfo.class_id = child.class_id;
                            userInfo.school_id = child.school_id;
                            userInfo.school_name = child.school_name;

                            userInfo.is_member = child.is_member;
                            userInfo.name = child.name;
                            userInfo.call = child.call;
                            userInfo.style = child.style;
                            userInfo.jump2page = child.jump2page;
                            break;
                        }
                    }
                    // Falls back to the logged-in user's current child and identity only when
                    // child_id was 0 and nothing matched. A nonzero child_id with no match keeps
                    // the caller's own values.
                    if (userInfo.child_id == 0) {
                        userInfo.child_id = App.getUserInfo().child_id;
                        userInfo.user_id = App.getUserInfo().user_id;
                        userInfo.type = App.getUserInfo().type;
                        userInfo.avatar = App.getUserInfo().avatar;
                        userInfo.class_name = App.getUserInfo().class_name;
                        userInfo.class_id = App.getUserInfo().class_id;
                        userInfo.school_id = App.getUserInfo().school_id;
                        userInfo.school_name = App.getUserInfo().school_name;

                        userInfo.is_member = App.getUserInfo().is_member;
                        userInfo.name = App.getUserInfo().name;
                        userInfo.call = App.getUserInfo().call;
                        userInfo.style = App.getUserInfo().style;
                        userInfo.jump2page = App.getUserInfo().jump2page;

                    }

                } else {
                    userInfo.avatar = App.getUserInfo().avatar;
                    userInfo.class_name = App.getUserInfo().class_name;
                    userInfo.class_id = App.getUserInfo().class_id;
                    userInfo.school_id = App.getUserInfo().school_id;
                    userInfo.school_name = App.getUserInfo().school_name;

                    userInfo.is_member = App.getUserInfo().is_member;
                    userInfo.name = App.getUserInfo().name;
                    userInfo.call = App.getUserInfo().call;
                    userInfo.style = App.getUserInfo().style;
                    userInfo.jump2page = App.getUserInfo().jump2page;
                }
            }
        }
    }

    /**
     * set userinfo when get class
     */
    public void fillClassInfo(Context context, UserInfo userInfo, boolean showToast) {
        if (isLoggedIn(context)) {

            userInfo.name = App.getUserInfo().name;
            userInfo.call = App.getUserInfo().call;
            userInfo.avatar = App.getUserInfo().avatar;

            if (userInfo.user_id == -1) {

                userInfo.user_id = App.getUserInfo().user_id;
                userInfo.type = App.getUserInfo().type;

                userInfo.class_name = App.getUserInfo().class_name;
                userInfo.class_id = App.getUserInfo().class_id;
                userInfo.school_id = App.getUserInfo().school_id;
                userInfo.school_name = App.getUserInfo().school_name;
                userInfo.attendance_type = App.getUserInfo().attendance_type;
            } else {
                if (userInfo.class_id == App.getUserInfo().class_id) {
                    userInfo.class_name = App.getUserInfo().class_name;
                    userInfo.class_id = App.getUserInfo().class_id;
                    userInfo.school_id = App.getUserInfo().school_id;
                    userInfo.school_name = App.getUserInfo().school_name;
                    userInfo.attendance_type = App.getUserInfo().attendance_type;
                } else {
                    ArrayList<KindergarentClassInfoBean> mClasses = App.getUserInfo().classes;

                    if (mClasses != null) {
                        int len = net.torritra.utils.ListUtils.size(mClasses);
                        for (int i = 0; i < len; i++) {
                            KindergarentClassInfoBean classInfo = mClasses.get(i);
                            if (userInfo.class_id == classInfo.class_id) {
                                userInfo.class_name = classInfo.class_name;
                                userInfo.class_id = classInfo.class_id;
                                userInfo.school_id = App.getUserInfo().school_id;
                                userInfo.school_name = App.getUserInfo().school_name;
                                userInfo.attendance_type = App.getUserInfo().attendance_type;
                                break;
                            }
                        }
                        // Falls back to the user's own class only when class_id was 0 and nothing
                        // matched. A null classes list skips both the lookup and this fallback.
                        if (userInfo.class_id == 0) {

                            userInfo.user_id = App.getUserInfo().user_id;
                            userInfo.type = App.getUserInfo().type;

                            userInfo.class_name = App.getUserInfo().class_name;
                            userInfo.class_id = App.getUserInfo().class_id;
                            userInfo.school_id = App.getUserInfo().school_id;
                            userInfo.school_name = App.getUserInfo().school_name;
                            userInfo.attendance_type = App.getUserInfo().attendance_type;

                        }
                    }
                }
            }
        }
    }

    /**
     * 更新用户缓存 classes 集合
     *
     * @param context
     * @param classes
     */
    public void setClasses(Context context, ArrayList<KindergarentClassInfoBean> classes) {
        // Replaces the contents of the existing classes list rather than the list object, then
        // saves. App.getUserInfo() and its classes list must be non-null here.
        UserInfo userInfo = App.getUserInfo();
        userInfo.classes.clear();
        userInfo.classes.addAll(classes);

        saveUserInfo(context, userInfo);
    }
}
