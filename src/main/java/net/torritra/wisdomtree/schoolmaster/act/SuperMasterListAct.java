/*
 * Lets a user with several schools pick one and log in as that school's account. loadSchoolList
 * first shows the school lists cached on App's user info, then replaces them with the server's
 * lists and saves those back into the session. The search box narrows the shown rows by name. The
 * confirm button sends the chosen row to superLogin or loginWithRequest, depending on whether its
 * userId is in virtualSchoolList. Both paths save the new session, rebind push and IM, send the
 * logout broadcast, start SmMainActivity, and open webUrl in a web view when one was passed in.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.attendance.AttendanceTypeChecker;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingAdManager;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.KindergarentInfoBean;
import net.torritra.wisdomtree.net.bean.LoginRequest;
import net.torritra.wisdomtree.net.bean.SuperLoginRequest;
import net.torritra.wisdomtree.net.bean.SwitchSchoolListReq;
import net.torritra.wisdomtree.net.bean.SwitchSchoolListRes;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.adapter.SuperMasterSelectAdapter;

public class SuperMasterListAct extends BaseFragAct implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Full list of schools from the last load. The adapter may show a filtered subset, but
     * filterSchools always searches this list, so deleting search text brings rows back.
     */
    private ArrayList<KindergarentInfoBean> schoolList;
    private ListView listView;
    private SuperMasterSelectAdapter schoolAdapter;
    private boolean fromUser = false;
    /**
     * Taken from the "key_web_url" extra. When it is not empty, a successful switch also opens
     * WebViewDetailAct with this address as "web_url".
     */
    private String webUrl;
    private EditText keyWordEdit;
    private PullToRefreshView refreshView;

    @Override
    public int getLayoutId() {
        return R.layout.frg_super_master;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra("key_web_url");
        }

        schoolList = new ArrayList<>();
        // schoolList must exist before this call, because the setup below starts loadSchoolList,
        // which fills it.
        onTapExit();
    }

    public void onTapExit() {
        applyTitleWithLeftIconAndButton(getString(R.string.select_name), net.torritra.utils.R.drawable.icon_back, "确定");
        setTopLineVisible(false);
        if (getIntent() != null) {
            fromUser = getIntent().getBooleanExtra("fromUser", false);
        }
        this.refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        // The footer is turned off, so only a pull on the header reloads the list through
        // onHeaderRefresh.
        this.refreshView.setRefreshFooterState(false);
        this.refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_only);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        schoolAdapter = new SuperMasterSelectAdapter(context);
        listView.setAdapter(schoolAdapter);
        // The load runs before the search box is wired. Typing before any rows exist does nothing,
        // since filterSchools returns early on an empty list.
        loadSchoolList();

        initSearchBox();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadSchoolList();
    }

    /**
     * Runs in two phases: a quick fill from the cached user info, then a server request whose
     * result replaces the list. Both onSuccess and onError end the pull-refresh and the loading
     * view, so neither stays on screen after the reply.
     */
    private void loadSchoolList() {
        if (App.getUserInfo() == null) return;
        // On the first load the list is empty, so it is seeded from the cached virtual and then
        // common lists, and rows appear before the network answers. On a later pull-refresh the
        // list is already full, so the loading state is shown instead.
        if (ListUtils.size(schoolList) == 0) {
            if (App.getUserInfo() != null && ListUtils.size((App.getUserInfo().virtualSchoolList)) > 0) {
                schoolList.addAll(App.getUserInfo().virtualSchoolList);
            }

            if (App.getUserInfo() != null && ListUtils.size((App.getUserInfo().commSchoolList)) > 0) {
                schoolList.addAll(App.getUserInfo().commSchoolList);
            }
            if (ListUtils.size(schoolList) > 0) {
                schoolAdapter.setItems(schoolList);
            }

        } else {
            setLoadingState(loadingState);
        }
        UserInfo user = App.getUserInfo();
        String userName = App.getUserInfo() != null ? user.username : "";
        SwitchSchoolListReq switchSchoolListReq = new SwitchSchoolListReq();
        switchSchoolListReq.targetUrl = ApiUrls.SWITCH_SCHOOL_LIST;
        switchSchoolListReq.dataVer = 55;
        switchSchoolListReq.mainType = App.getAppType();
        switchSchoolListReq.userName = userName;
        // Errors are meant to stay silent here: onError below only stops the refresh and the
        // loading view.
        switchSchoolListReq.showFailMsg = false;
        RequestManager.getInstance().post(this, switchSchoolListReq, new ResponseCallback<SwitchSchoolListRes>() {
            @Override
            public void onSuccess(SwitchSchoolListRes result) {
                stopRefresh();
                dismissLoading();
                // With no data in the reply, the list and adapter keep what they showed before.
                if (result.data != null) {
                    // The server order is common schools first, then virtual ones. This differs
                    // from the cached seed order above, so rows can reorder once the reply
                    // arrives.
                    schoolList.clear();
                    if (ListUtils.size(result.data.commSchoolList) > 0) {
                        schoolList.addAll(result.data.commSchoolList);
                    }

                    if (ListUtils.size(result.data.virtualSchoolList) > 0) {
                        schoolList.addAll(result.data.virtualSchoolList);
                    }

                    // If both server lists are empty, the adapter is not updated. schoolList is
                    // then empty, but the previous rows stay visible.
                    if (ListUtils.size(schoolList) > 0) {
                        schoolAdapter.setItems(schoolList);
                    }
                    // The fresh lists are written onto the cached user info and saved. The next
                    // visit's first-load seed and isVirtualSchoolUser therefore see the server's
                    // latest lists.
                    if (App.getUserInfo() != null) {
                        App.getUserInfo().commSchoolList = result.data.commSchoolList;
                        App.getUserInfo().virtualSchoolList = result.data.virtualSchoolList;
                        UserSessionManager.getInstance().saveUserInfo(context, App.getUserInfo());
                    }

                }

            }

            @Override
            public void onError(int errorCode, Object errorMsg) {
                stopRefresh();
                dismissLoading();
            }
        });
    }

    public void stopRefresh() {
        refreshView.onHeaderRefreshComplete("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View parentView, int position,
                            long id) {
        // The selection lives in the adapter; onClick reads it back with getSelected when the
        // confirm button is pressed.
        schoolAdapter.setSelected(schoolAdapter
                .getBean(position));
    }

    private void initSearchBox() {
        keyWordEdit = (EditText) findViewById(R.id.key_word);
        keyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Runs on every keystroke. Clearing the box gives an empty key, which every name
                // contains, so the full list returns.
                String key = s.toString();
                key = key.toLowerCase();
                filterSchools(key);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rebuilds the shown rows from schoolList, keeping names that contain the lower-cased key. For
     * example, key "sun" keeps "Sunny Garden" and drops "Moon Bay".
     */
    private void filterSchools(String key) {
        if (ListUtils.size(schoolList) == 0)
            return;
        int listSize = schoolList.size();
        List<KindergarentInfoBean> tempList = new ArrayList<KindergarentInfoBean>();
        KindergarentInfoBean kindergarentInfoBean;
        for (int i = 0; i < listSize; i++) {
            kindergarentInfoBean = schoolList.get(i);
            // the key is lower-cased, so compare against the lower-cased name
            if (kindergarentInfoBean.schoolName.toLowerCase().contains(key)) {
                tempList.add(kindergarentInfoBean);
            }
        }
        schoolAdapter.setItems(tempList);
        schoolAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method then acts only on the right confirm
        // button and the left back button.
        super.onClick(v);
        int id = v.getId();
        if (id == com.torvetia.alioss.R.id.btn_right_btn) {
            KindergarentInfoBean beanToSwitch = this.schoolAdapter.getSelected();
            if (beanToSwitch == null) {
                Toast.makeText(context, "请选择幼儿园", Toast.LENGTH_SHORT).show();
            } else {
                // The credentials cached from the original login are reused. uname becomes
                // super_username for a super login and username for a normal one.
                String uname = CacheUtils.getString(context, "uname");
                String upass = CacheUtils.getString(context, "upass");
                setLoadingState(contentState);
                // A school counts as virtual when its userId appears in the cached
                // virtualSchoolList. Such schools go through superLogin with the cached password;
                // all others go through a token or credential login for that userId.
                if (isVirtualSchoolUser(beanToSwitch.userId)) {
                    superLogin(context, uname, upass, beanToSwitch.userName);
                } else {
                    loginWithRequest(uname, beanToSwitch.userId, context, beanToSwitch.token_id);
                }
            }
        } else if (id == com.torvetia.alioss.R.id.btn_left) {
            finish();
        }
    }

    /**
     * Picks one credential in priority order: a non-empty token_id gives type 3, else a cached
     * login code gives type 2, else the cached password gives type 0. If all three are empty, no
     * credential or loginType is set.
     */
    private void loginWithRequest(String userName, int userId, Context mContext, String token_id) {
        LoginRequest loginRequest = new LoginRequest();
        String code = CacheUtils.getString(mContext, "LOGIN_CODE");// 登录验证码
        String upass = CacheUtils.getString(mContext, "upass");// 登录密码
        if (!"".equals(token_id)) {
            loginRequest.token_id = token_id;
            loginRequest.loginType = 3;
        } else if (!"".equals(code)) {
            loginRequest.verificationCode = code;
            loginRequest.loginType = 2;
        } else if (!"".equals(upass)) {
            loginRequest.password = upass;
            loginRequest.loginType = 0;
        }
        loginRequest.username = userName;
        loginRequest.userId = userId;
        loginRequest.client_type = App.getInstance().getAppType();
        loginRequest.versionCode = DeviceUtils.getVersionCode(mContext);
        loginRequest.targetUrl = ApiUrls.LOGIN;
        RequestManager.getInstance().post(mContext, loginRequest, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                dismissLoading();
                if (result == null) {
                    return;
                }
                // Either of these two codes is taken as a successful login; any other code is
                // dropped without a message once the loading view closes.
                if (result.error_code == 9527 || result.error_code == 0) {


                    UserSessionManager.getInstance().saveUserInfo(mContext, result);
                    // Records token login as the local login mode and stores the new token for
                    // later logins. It also clears LOGIN_CODE so an old code is not sent again.
                    CacheUtils.putInt(mContext, "login_type", 3);// 本地登录方式
                    CacheUtils.putString(mContext, "token_id", result.token_id);
                    CacheUtils.putString(mContext, "LOGIN_CODE", "");// 清空
                    // Only multi-group accounts keep a copy of this result under
                    // "super_user_info".
                    if (result.isMultiGroup == 1) {
                        CacheUtils.saveObject(mContext, "super_user_info", result);
                    }
                    CacheUtils.saveValue(mContext, "school_name", result.school_name);
                    // 切换园所
                    if (AliPushManager.getInstance().initialized) {
                        // Push binding moves to the new account only when push was already
                        // initialized; otherwise this step is skipped.
                        AliPushManager.getInstance().bindUser(result, mContext, true);
                    }
                    // 网易置空token，并重新登录
                    WYHelper.getInstance().logout(mContext);
                    // The IM session is logged out before relogin, so the IM connection switches
                    // to the new user_id.
                    WYHelper.getInstance().relogin(result.user_id);

                    // The logout broadcast goes out before the new main screen starts. The main
                    // screen is started with FLAG_ACTIVITY_NEW_TASK because it is started through
                    // the passed Context.
                    LogoutManager.getInstance().sendLogoutBroadcast(mContext);
                    Intent in = new Intent(mContext, SmMainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    // The attendance check runs only on this path, not after superLogin.
                    AttendanceTypeChecker.checkAttendanceType(mContext, result);
                    if (!TextUtils.isEmpty(webUrl)) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("web_url", webUrl);
                        ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Sends the cached super credentials, the target account's username and the current user's
     * user_id. On success it follows the same steps as loginWithRequest, except that it does not
     * cache a login type, token or code. It also requests start ads and skips the attendance
     * check.
     */
    public void superLogin(final Context mContext, String super_username,
                           String super_pass, String username) {
        SuperLoginRequest loginRequest = new SuperLoginRequest();
        loginRequest.username = username;
        loginRequest.super_pass = super_pass;
        loginRequest.super_username = super_username;
        // The current user_id is read from the session that exists before the switch, since the
        // new session is only saved in onSuccess.
        loginRequest.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(mContext, ApiUrls.SUPER_LOGIN, loginRequest, UserInfo.class, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                dismissLoading();
                if (result == null) {
                    return;
                }
                if (result.error_code == 9527 || result.error_code == 0) {
                    UserSessionManager.getInstance().saveUserInfo(mContext, result);
                    if (result.isMultiGroup == 1) {
                        CacheUtils.saveObject(mContext, "super_user_info", result);
                    }
                    CacheUtils.saveValue(mContext, "school_name", result.school_name);
                    LoadingAdManager.getInstance().requestStartAds(mContext);
                    // 切换园所
                    if (AliPushManager.getInstance().initialized) {
                        AliPushManager.getInstance().bindUser(result, mContext, true);
                    }
                    // 网易置空token，并重新登录
                    WYHelper.getInstance().logout(mContext);
                    WYHelper.getInstance().relogin(result.user_id);

                    LogoutManager.getInstance().sendLogoutBroadcast(mContext);
                    Intent in = new Intent(mContext, SmMainActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                    if (!TextUtils.isEmpty(webUrl)) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("web_url", webUrl);
                        ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object errorMsg) {
                dismissLoading();
            }
        });
    }

    /**
     * Scans the cached virtualSchoolList for the id. When that list's size is 0 the loop never
     * runs and the result is false.
     */
    private boolean isVirtualSchoolUser(int id) {
        int virtualListSize = ListUtils.size(App.getUserInfo().virtualSchoolList);
        boolean isVirtualSchool = false;
        for (int i = 0; i < virtualListSize; i++) {
            if (id == App.getUserInfo().virtualSchoolList.get(i).userId) {
                return true;
            }
        }
        return isVirtualSchool;
    }
}
