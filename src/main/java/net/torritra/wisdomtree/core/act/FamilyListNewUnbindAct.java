package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import net.torritra.utils.ListUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.FamilyListAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.callback.CountListener;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.FamilyListRequest;
import net.torritra.wisdomtree.net.bean.FamilyListResultV6;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.UserUnbindFailRequest;
import net.torritra.wisdomtree.net.bean.UserUnbindFailResult;
import net.torritra.wisdomtree.net.bean.UserUnbindRequest;
import net.torritra.wisdomtree.net.bean.UserUnbindResult;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Unbind screen reached from FamilyListNewAct. Same layout and adapter, but the list is always
 * editable and the title button always blank.
 */
public class FamilyListNewUnbindAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, CountListener {

    /**
     * Declared but never written in this class; it is separate from the fields of the same name in
     * the other two screens.
     */
    public static boolean needEditChild = false;

    private GridView familyGrid;
    protected PullToRefreshView refreshView;
    private String lastRefreshTime;
    private FamilyListAdapter2 familyAdapter;
    private boolean isInvite;

    @Override
    public int getLayoutId() {
        return R.layout.act_family_list;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTopLineVisible(false);
        if (UserSessionManager.getInstance().isLoggedIn(context)) {

            isInvite = App.getUserInfo().is_invite;
            applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, "");

            refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setRefreshFooterState(false);
            refreshView.setFooterViewVisibility(View.GONE);
            familyGrid = (GridView) findViewById(R.id.family_list_layout);
            familyAdapter = new FamilyListAdapter2(context, isInvite, this, getSupportFragmentManager());
            familyGrid.setAdapter(familyAdapter);

            if (App.getAppType() == 1)
                TabStatManager.getInstance().logEvent("ChengZhang_ChengZhang_YaoQingJiaRen_P", "load");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onTapExit();
    }

    private void onTapExit() {
        if (!UserSessionManager.getInstance().checkLoggedIn(context, true)) {
            return;
        }
        setLoadingState(loadingState);
        FamilyListRequest request = new FamilyListRequest();
        request.user_id = App.getUserInfo().user_id;
        // 1 marks this as the unbind-list request, paired with the FAMILY_UNBIND_LIST_V6 endpoint.
        request.is_unbundling = 1;
        RequestManager.getInstance().request(context, ApiUrls.FAMILY_UNBIND_LIST_V6, request, FamilyListResultV6.class, new ResponseCallback<FamilyListResultV6>() {
            @Override
            public void onSuccess(FamilyListResultV6 result) {
                dismissLoading();
                updateRefreshTime();
                lastRefreshTime = DateUtils2.formatCurrentTime("HH:mm");
                familyGrid.setVisibility(View.VISIBLE);
                familyAdapter.setCurrentPosition(result.list.size());
                familyAdapter.setMaxCount(result.invite_number);
                familyAdapter.setFamilies(result.list);
                // Always editable, so every item offers unbinding as soon as it loads.
                familyAdapter.setEditMode(true);
                familyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, Object error) {
                dismissLoading();
                updateRefreshTime();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_right_btn) {
            // With entries present the right button does nothing, since its text is blank and the
            // list is already editable.
            if (ListUtils.size(familyAdapter.getFamilies()) == 0) {
                Toast.makeText(context, R.string.u_have_not_invite_family_cant_user_this_function, Toast.LENGTH_SHORT).show();
                onTapExit();
            }
        } else if (id == R.id.btn_left) {
            finish();
        }
    }


    @Override
    public void onCountChanged(int count) {
        if (!UserSessionManager.getInstance().checkLoggedIn(context, true)) {
            return;
        }
        FamilyListResultV6.Family family = familyAdapter.getFamily(count);
        if (family == null) {
            Toast.makeText(context, R.string.sms_confirm_userid_doesnt_match, Toast.LENGTH_SHORT).show();
        } else {
            UserInfo userInfo = family.user_info;
            // 解除未注册的用户
            if (userInfo == null || userInfo.user_id == -1) {
                setLoadingState(contentState);
                UserUnbindFailRequest request = new UserUnbindFailRequest();
                request.from_mobile = App.getUserInfo().mobile;
                request.to_mobile = family.to_mobile;
                RequestManager.getInstance().request(context, ApiUrls.USER_UNBIND_FAIL, request, UserUnbindFailResult.class, new ResponseCallback<UserUnbindFailResult>() {
                    @Override
                    public void onSuccess(UserUnbindFailResult result) {
                        dismissLoading();
                        // 刷新界面
                        onResume();
                        // The title is reset to a blank button to keep this screen's fixed layout
                        // after the reload.
                        applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, "");
                    }

                    @Override
                    public void onError(int errCode, Object error) {
                        dismissLoading();
                    }
                });
            } else {
                setLoadingState(contentState);
                UserUnbindRequest request = new UserUnbindRequest();
                request.user_id = App.getUserInfo().user_id;
                request.to_user_id = userInfo.user_id;
                request.is_member = App.getUserInfo().is_invite;
                RequestManager.getInstance().request(context, ApiUrls.USER_UNBIND, request, UserUnbindResult.class, new ResponseCallback<UserUnbindResult>() {
                    @Override
                    public void onSuccess(UserUnbindResult result) {
                        dismissLoading();
                        // If an invited member unbinds, the whole session is ended, not just this
                        // screen; the caller is not returned to.
                        if (isInvite) {
                            LogoutManager.getInstance().logout(context, false);
                            finish();
                        } else {
                            // 刷新界面
                            onResume();
                            applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, "");
                        }
                    }

                    @Override
                    public void onError(int errCode, Object error) {
                        dismissLoading();
                    }
                });
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        onTapExit();
    }

    private void updateRefreshTime() {
        refreshView.onHeaderRefreshComplete(lastRefreshTime);
    }
}
