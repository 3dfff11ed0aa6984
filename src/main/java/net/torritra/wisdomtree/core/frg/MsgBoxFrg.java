package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.MsgBoxAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MsgBoxRequest;
import net.torritra.wisdomtree.net.bean.MsgBoxResult;

/**
 * 消息盒子
 */

public class MsgBoxFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private static final String TAG = MsgBoxFrg.class.getSimpleName();
	private ListView listView;
	private MsgBoxAdapter adapter;
	private String lastRefreshTime;
	private PullToRefreshView refreshView;
	private View noContentView;
	/**
	 * Page numbers start at 1; 0 only means nothing has been loaded yet.
	 */
	private int page = 0;

	@Override
	public int contentView() {
		return R.layout.frg_msg_box;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.associated_me_with, true);
		refreshView = (PullToRefreshView) findViewById(R.id.msg_box_pull_to_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.msg_box_list);
		adapter = new MsgBoxAdapter(mContext);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		noContentView = findViewById(R.id.no_content_show);

		loadMessages(false);
		// Client type 1 gets an extra tab statistics event.
		if (App.getAppType() == 1) {
			TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiaoXi_P", "load");
		}

		SCHelperUtil.getInstance().track_app_browse(mContext, "我的消息","","","","");

	}

	/**
	 * 获取消息列表
	 *
	 * @param isLoadMore 是否加载更多
	 */
	public void loadMessages(final boolean isLoadMore) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (isLoadMore) {
				++page;
			} else {
				page = 1;
			}
			// The blocking loader appears only while the list is empty, so refreshing a filled
			// list keeps its content on screen.
			if (ListUtils.size(adapter.getMessages()) < 1) {
				showLoadingFrame(LOADING_FRAME_LOADING);
			}
			MsgBoxRequest request = new MsgBoxRequest();
			request.page = page;
			request.user_id = App.getUserInfo().user_id;

			RequestManager.getInstance().request(mContext, ApiUrls.MSG_BOX, request, MsgBoxResult.class,
					new ResponseCallback<MsgBoxResult>() {
						@Override
						public void onSuccess(MsgBoxResult msgBoxResult) {
							finishRefresh();
							dismissLoadingFrame();
							if (msgBoxResult != null) {
								// 刷新时间
								if (page == 1) {
									lastRefreshTime = DateUtils2.formatCurrentTime("HH:mm");
								}
								ArrayList<MsgBoxResult.MessageItem> remind_list = msgBoxResult.remind_list;
								// Page 1 replaces the list; later pages append in place to the
								// adapter's own list.
								if (page == 1) {
									if (ListUtils.size(remind_list) > 0) {
										noContentView.setVisibility(View.GONE);
									} else {
										noContentView.setVisibility(View.VISIBLE);
									}
									adapter.setMessages(remind_list);
								} else {
									List<MsgBoxResult.MessageItem> messages = adapter.getMessages();
									// A later page is appended only when the adapter already has
									// items, so a load-more on an empty list adds nothing.
									if (ListUtils.size(remind_list) > 0 && ListUtils.size(messages) > 0) {
										messages.addAll(remind_list);
									}
								}
								adapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onError(int errorType, Object resultObject) {
							if (isLoadMore && page > 1) {
								--page;
							}
							finishRefresh();
							dismissLoadingFrame();
						}
					});
		}
	}

	private void finishRefresh() {
		refreshView.onFooterRefreshComplete();
		refreshView.onHeaderRefreshComplete(lastRefreshTime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (App.getAppType() == 1) {
			TabStatManager.getInstance().logEvent("DongTai_DongTai_DongTaiXiaoXi_XXLB", "click");
		}
		MsgBoxResult.MessageItem item = adapter.getMessage(position);

		// 进入微博详情界面
		BundleParamsBean paramsBean = new BundleParamsBean();
		{
			paramsBean.addParam("user_id", App.getUserInfo().user_id);

			paramsBean.addParam("weibo_id", item.object_id);
			paramsBean.addParam("remind_id", item.id);
			paramsBean.addParam("circle_type", item.classification);
			paramsBean.addParam("class_id", App.getUserInfo().class_id);

		}
		// Request code 100 is matched in onActivityResult to reload after the details page reports
		// a change.
		ActivityNavigator.startFragmentForResultWithParams(this, WeiboDetailsFrg.class, paramsBean, 100);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 重新加载数据
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// startHeaderRefresh triggers onHeaderRefresh, which reloads from page 1.
			refreshView.headerRefreshing();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadMessages(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadMessages(true);
	}

}
