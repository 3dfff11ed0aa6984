package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ThemeAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.VipActivityDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.MyExpandableListView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ThemeActivitiesRequest;
import net.torritra.wisdomtree.net.bean.ThemeResult;

public class ThemeActivitiesFrg extends BaseFrg implements
		ExpandableListView.OnChildClickListener, PullToRefreshView.OnHeaderRefreshListener {

	private MyExpandableListView listView;
	private View emptyView;
	private PullToRefreshView refreshView;
	private ThemeAdapter adapter;
	public Handler handler = new Handler();

	@Override
	public int contentView() {
		return R.layout.frg_theme_activities;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.theme_activities, true);

		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);

		emptyView = findViewById(R.id.no_content_show);
		listView = (MyExpandableListView) findViewById(R.id.lv_activities);
		listView.setDividerHeight(0);
		View headerView = View.inflate(mContext, R.layout.item_theme_group,
				null);
		listView.setHeaderView(headerView);
		adapter = new ThemeAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(this);

		// Only pull-down refresh is used; the footer load-more is turned off.
		refreshView.setRefreshFooterState(false);
		loadThemes(true);
		SCHelperUtil.getInstance().track_app_browse(mContext,"选择话题活动","","","","");
	}

	/**
	 * showDialog is true on first load and false on pull refresh, where the pull header already
	 * shows progress. Nothing is requested when logged out.
	 */
	public void loadThemes(boolean showDialog) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (showDialog) {
				showLoadingFrame(LOADING_FRAME_LOADING);
			}
			ThemeActivitiesRequest request = new ThemeActivitiesRequest();
			request.user_id = App.getUserInfo().user_id;
			RequestManager.getInstance().request(mContext, ApiUrls.THEME_ACTIVITIES, request,
					ThemeResult.class, new ResponseCallback<ThemeResult>() {

						@Override
						public void onSuccess(ThemeResult result) {
							dismissLoadingFrame();
							refreshView.onHeaderRefreshComplete();
							ArrayList<String> groups = new ArrayList<String>();
							// The first group is always added, even when result.list is empty; the
							// second group is added only when list_me has items.
							groups.add("话题活动");

							ArrayList<ArrayList<ThemeResult.Theme>> children = new ArrayList<ArrayList<ThemeResult.Theme>>();
							children.add((ArrayList<ThemeResult.Theme>) result.list);
							if (ListUtils.size(result.list_me) > 0) {
								groups.add("我要上榜");
								children.add((ArrayList<ThemeResult.Theme>) result.list_me);
							}

							adapter.setGroups(groups);
							adapter.setChildren(children);

							// The empty view shows only when both lists are empty. In that case
							// the list is still redrawn so no stale rows remain.
							if (ListUtils.size(result.list) <= 0
									&& ListUtils.size(result.list_me) <= 0) {
								emptyView.setVisibility(View.VISIBLE);
								adapter.notifyDataSetChanged();
							} else {
								emptyView.setVisibility(View.GONE);
								adapter.notifyDataSetChanged();
							}
							updateRefreshTime();
							int count = adapter.getGroupCount();
							// Every group is expanded after each load so the themes show without
							// extra taps.
							for (int position = 0; position < count; position++)
								listView.expandGroup(position);
						}

						@Override
						public void onError(int errorResult, Object errorMsg) {
							dismissLoadingFrame();
							refreshView.onHeaderRefreshComplete();
						}
					});
		}
	}

	private void updateRefreshTime() {
		refreshView.setLastUpdated(DateUtils2.formatCurrentTime("HH:mm"));
	}

	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		loadThemes(false);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		ThemeResult.Theme theme = adapter.getChildTheme(groupPosition, childPosition);
		// The membership checks apply only to client type 1; other client types can always pick
		// any theme.
		if(App.getAppType() == 1){
			// can_join 2 appears to mark a members-only theme, blocked here for non-members;
			// can_join 1 is blocked here for members.
			if (theme.can_join == 2 && App.getUserInfo() != null
					&& App.getUserInfo().is_member == 0) {
				showVipDialog(theme);
				return false;
			} else if (theme.can_join == 1 && App.getUserInfo() != null
					&& App.getUserInfo().is_member == 1) {
				showTipsDialog(getString(R.string.dialog_activity_nom_tips));
				return false;
			}
		}

		Intent i = new Intent();
		i.putExtra("theme", theme);
		// The chosen theme is returned to the calling activity, which is then closed.
		getActivity().setResult(Activity.RESULT_OK, i);
		getActivity().finish();
		return false;
	}

	private void showVipDialog(ThemeResult.Theme theme) {
		VipActivityDialog.newInstance(mContext.getString(R.string.dialog_title1),
                mContext.getString(R.string.dialog_noVip),
                getString(R.string.dialog_give_up_vip_act),
                getString(R.string.dialog_go_memeber), new StateListener() {
            @Override
            public void onShow() {
                ActivityNavigator.startActivity(mContext, VipNotOpenedFrg.class);
            }

            @Override
            public void onHide() {
            }
        }).showDialog(getFragmentManager(),
                "consumeFlowerDialog");
	}

	private void showTipsDialog(String tips){
		OnlyYesDialog.createWithCallback(mContext.getString(R.string.dialog_title2),tips,new StateListener(){

            @Override
            public void onShow() {

			}

            @Override
            public void onHide() {

            }
        }).showDialog(getFragmentManager(), "activitiesTips");
	}
}
