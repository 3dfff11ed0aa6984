package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import net.torritra.utils.DateUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.InviteRelationAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.InviteChooseRelationRequest;
import net.torritra.wisdomtree.net.bean.InviteChooseRelationResult;

/**
 * Grid of family relations to choose from when inviting a family member. It is loaded once on open
 * and again on pull-up.
 */
public class InviteFamilyChooseRelationAct extends BaseFragAct implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	protected PullToRefreshView refreshView;
	private GridView relationGrid;
	private InviteRelationAdapter relationAdapter;
	private String refreshTime;

	@Override
	public int getLayoutId() {
		return R.layout.invite_family_choose_relation_main;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitleResWithBack(R.string.title_choose_relation, true);
		setTopLineVisible(false);
		onTapExit();
		loadRelations();
	}

	/**
	 * Sets up the pull view and the grid. It must run before loadRelations, because the callback
	 * uses refreshView and relationAdapter.
	 */
	public void onTapExit() {
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		// The footer is hidden and disabled, so onFooterRefresh is reached only if the view still
		// fires it. onHeaderRefresh does nothing.
		refreshView.setRefreshFooterState(false);
		refreshView.setFooterViewVisibility(View.GONE);
		relationGrid = (GridView) findViewById(R.id.gv_choose_relation);
		relationAdapter = new InviteRelationAdapter(context);
		relationGrid.setAdapter(relationAdapter);
	}

	public void loadRelations() {
		// With true, a logged-out user gets the login prompt and nothing is requested.
		if (UserSessionManager.getInstance().checkLoggedIn(context, true)) {
			setLoadingState(loadingState);
			InviteChooseRelationRequest request = new InviteChooseRelationRequest();
			request.user_id = App.getUserInfo().user_id;
			RequestManager.getInstance().request(
					context,
					ApiUrls.INVITE_CHOOSE_RELATION,
					request,
					InviteChooseRelationResult.class,
					new ResponseCallback<InviteChooseRelationResult>() {
						@Override
						public void onSuccess(InviteChooseRelationResult result) {
							dismissLoading();
							// This shows the previous refreshTime before it is updated. The first
							// successful load passes null.
							updateRefreshTime();
							refreshTime = DateUtils2.formatTime("HH:mm");
							relationAdapter.setRoles(result.roles);
							relationAdapter.notifyDataSetChanged();
						}

						@Override
						public void onError(int requestCode, Object error) {
							dismissLoading();
						}
					});
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadRelations();
	}

	private void updateRefreshTime() {
		refreshView.setLastUpdated(refreshTime);
	}
}
