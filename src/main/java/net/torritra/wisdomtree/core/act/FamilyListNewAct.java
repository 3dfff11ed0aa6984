package net.torritra.wisdomtree.core.act;

import android.content.Intent;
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
 * Version of the family list that reads the V6 list and opens FamilyListNewUnbindAct for
 * unbinding, without editing in place.
 */
public class FamilyListNewAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, CountListener {

    /**
     * Static and separate from the field of the same name in FamilyListAct; it holds this screen's
     * latest need_edit_child value.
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
            // The title button starts blank; it only gets its text once the server says it should
            // be shown.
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
        // Unlike FamilyListAct, the full loading state is always used, even when entries are
        // already shown.
        setLoadingState(loadingState);
        FamilyListRequest request = new FamilyListRequest();
        request.user_id = App.getUserInfo().user_id;
        // 0 asks for the normal list; FamilyListNewUnbindAct sends 1 for its unbind view.
        request.is_unbundling = 0;
        RequestManager.getInstance().request(context, ApiUrls.FAMILY_LIST_V6, request, FamilyListResultV6.class, new ResponseCallback<FamilyListResultV6>() {
            @Override
            public void onSuccess(FamilyListResultV6 result) {
                dismissLoading();
                updateRefreshTime();

                // A null result is ignored, leaving the grid and title as they were.
                if (result != null) {
                    // displayButton 1 shows the unbind button; any other value blanks it.
                    if(result.displayButton == 1){
                        applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, getString(R.string.family_unwrap));
                    }else{
                        applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, "");
                    }
                    // need_edit_child is an int here; only 0 counts as false.
                    if(result.need_edit_child == 0){
                        needEditChild = false;
                    }else{
                        needEditChild = true;
                    }
                    lastRefreshTime = DateUtils2.formatCurrentTime("HH:mm");
                    familyGrid.setVisibility(View.VISIBLE);
                    familyAdapter.setCurrentPosition(result.list.size());
                    familyAdapter.setMaxCount(result.invite_number);
                    familyAdapter.setFamilies(result.list);
                    // This screen always shows the list in view mode; editing happens in the
                    // separate unbind activity.
                    familyAdapter.setEditMode(false);
                    familyAdapter.notifyDataSetChanged();
                }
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
            if (ListUtils.size(familyAdapter.getFamilies()) == 0) {
                Toast.makeText(context, R.string.u_have_not_invite_family_cant_user_this_function, Toast.LENGTH_SHORT).show();
                onTapExit();
            } else {
                // The next screen loads its own list. When it closes, onResume here reloads this
                // list.
                startActivity(new Intent(this, FamilyListNewUnbindAct.class));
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
            if (userInfo == null) {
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
                        // Same unbind flow as in FamilyListAct, but with setEditMode on the V6
                        // adapter.
                        familyAdapter.setEditMode(false);
                        applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, getString(R.string.family_unwrap));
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
                        if (isInvite) {
                            LogoutManager.getInstance().logout(context, false);
                            finish();
                        } else {
                            // 刷新界面
                            onResume();
                            familyAdapter.setEditMode(false);
                            applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, getString(R.string.family_unwrap));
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
