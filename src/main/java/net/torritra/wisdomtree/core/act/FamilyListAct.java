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
import net.torritra.wisdomtree.core.adpater.FamilyListAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.callback.CountListener;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.FamilyListRequest;
import net.torritra.wisdomtree.net.bean.FamilyListResult;
import net.torritra.wisdomtree.net.bean.UserUnbindFailRequest;
import net.torritra.wisdomtree.net.bean.UserUnbindFailResult;
import net.torritra.wisdomtree.net.bean.UserUnbindRequest;
import net.torritra.wisdomtree.net.bean.UserUnbindResult;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Screen listing the user's invited family members, with an in-place edit mode for unbinding them.
 * It listens for pull-to-refresh and for per-item unbind taps through CountListener.
 */
public class FamilyListAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, CountListener {

    /**
     * Static, so it outlives this activity and is shared with every reader of the field; it holds
     * the need_edit_child flag from the latest successful list load.
     */
    public static boolean needEditChild = false;

    private GridView familyGrid;
    protected PullToRefreshView refreshView;
    private String lastRefreshTime;
    private FamilyListAdapter familyAdapter;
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
        // When no user is logged in, none of the views or the adapter are set up, so onResume and
        // the click handlers must not reach familyAdapter or refreshView in that state.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {

            // Read once at creation; the unbind success path later relies on this cached value,
            // not on a fresh read of the user.
            isInvite = App.getUserInfo().is_invite;
            applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, getString(R.string.family_unwrap));

            refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
            refreshView.setOnHeaderRefreshListener(this);
            // Only header refresh is used; the footer is disabled and hidden, which is why
            // onFooterRefresh is empty.
            refreshView.setRefreshFooterState(false);
            refreshView.setFooterViewVisibility(View.GONE);
            familyGrid = (GridView) findViewById(R.id.family_list_layout);
            familyAdapter = new FamilyListAdapter(context, isInvite, this, getSupportFragmentManager());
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

    /**
     * Reloads the family list. It runs on every resume, on header pull and after each successful
     * unbind, so the list is always refetched, never patched locally.
     */
    private void onTapExit() {
        if (!UserSessionManager.getInstance().checkLoggedIn(context, true)) {
            return;
        }
        // An empty adapter means nothing has been shown yet, so the full loading state is used;
        // otherwise the existing grid stays up behind a lighter state.
        if (familyAdapter.getCount() == 0) {
            setLoadingState(loadingState);
        } else {
            setLoadingState(emptyState);
        }
        FamilyListRequest request = new FamilyListRequest();
        request.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(context, ApiUrls.FAMILY_LIST, request, FamilyListResult.class, new ResponseCallback<FamilyListResult>() {
            @Override
            public void onSuccess(FamilyListResult result) {
                dismissLoading();
                // Uses lastRefreshTime from the previous success, because the new time is only
                // stored a few lines below; the first load passes whatever the field holds before
                // any success.
                updateRefreshTime();

                needEditChild = result.need_edit_child;
                lastRefreshTime = DateUtils2.formatCurrentTime("HH:mm");
                familyGrid.setVisibility(View.VISIBLE);
                // setType gets the item count, for example 3 for three families.
                familyAdapter.setType(result.list.size());
                // number arrives as a string and is parsed here; a value that is not an integer
                // throws NumberFormatException inside the callback.
                familyAdapter.setMode(Integer.parseInt(result.number));
                familyAdapter.setFamilies(result.list);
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
            // With no families there is nothing to unbind, so the user is told and the list is
            // reloaded in case it is stale.
            if (ListUtils.size(familyAdapter.getFamilies()) == 0) {
                Toast.makeText(context, R.string.u_have_not_invite_family_cant_user_this_function, Toast.LENGTH_SHORT).show();
                onTapExit();
            } else {
                toggleEditMode();
            }
        } else if (id == R.id.btn_left) {
            finish();
        }
    }

    private void toggleEditMode() {
        // A single entry is treated the same as none, so edit mode is only offered with at least
        // two entries.
        if (ListUtils.size(familyAdapter.getFamilies()) == 1) {
            Toast.makeText(context, R.string.u_have_not_invite_family_cant_user_this_function, Toast.LENGTH_SHORT).show();
        } else {
            // Flips edit mode, then the title button text is set to match the new state so the two
            // never disagree.
            familyAdapter.setEditable(!familyAdapter.isEditable());
            familyAdapter.notifyDataSetChanged();
            if (familyAdapter.isEditable()) {
                applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, getString(R.string.family_unwrap_cancel));
            } else {
                applyTitleWithLeftIconAndButton(getString(R.string.invite_family), R.drawable.icon_back, getString(R.string.family_unwrap));
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        if (!UserSessionManager.getInstance().checkLoggedIn(context, true)) {
            return;
        }
        FamilyListResult.Family family = familyAdapter.getFamily(count);
        // No family at that position means the adapter and the tapped item disagree; nothing is
        // sent.
        if (family == null) {
            Toast.makeText(context, R.string.sms_confirm_userid_doesnt_match, Toast.LENGTH_SHORT).show();
        } else {
            FamilyListResult.FamilyInfo userInfo = family.user_info;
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
                        // The reload is asynchronous, so edit mode is turned off and the title
                        // reset right away rather than after the new list arrives.
                        familyAdapter.setEditable(false);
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
                        // An invited member who unbinds loses access, so the session is ended and
                        // the screen closed instead of reloading.
                        if (isInvite) {
                            LogoutManager.getInstance().logout(context, false);
                            finish();
                        } else {
                            // 刷新界面
                            onResume();
                            familyAdapter.setEditable(false);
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
