package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.HotTopicsAct;
import net.torritra.wisdomtree.core.act.SophTabloidMainAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.ReplyMsgAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ParkMsgBoxRequest;
import net.torritra.wisdomtree.net.bean.ParkMsgBoxResult;

/**
 * Paged list of park messages; load-more pages are keyed by the createTime of the last shown
 * reply.
 */
public class ParkMsgBoxFrg extends BaseFrg
		implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ListView listView;
	private ReplyMsgAdapter adapter;
	private String refreshTime;
	private int pageNo = 0;
	private PullToRefreshView refreshView;
	private View noContentView;

	@Override
	public int contentView() {
		return R.layout.frg_msg_box;
	}

	@Override
	public boolean titleBarVisible() {
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		refreshView = (PullToRefreshView) findViewById(R.id.msg_box_pull_to_refresh);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.msg_box_list);
		adapter = new ReplyMsgAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);

		noContentView = findViewById(R.id.no_content_show);

		if (App.getAppType() == 1){
			// 乐园-消息-乐园消息 埋点
			TabStatManager.getInstance().logEvent("DongTai_DongTai_LeYuanXiaoXi_P", "load");
		}
	}

	/**
	 * Nothing loads without a login, and the pull-to-refresh spinner is then left running.
	 */
	public void loadMessages(boolean isMore) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		long time = 0;
		if (isMore) {
			pageNo++;
			// The server pages by timestamp: time 0 means newest first, otherwise replies older
			// than the last one shown.
			if (adapter != null && adapter.getCount() > 0) {
				time = adapter.getReply(adapter.getCount() - 1).createTime;
			}
		} else {
			pageNo = 1;
		}
		// The full-screen loader is shown only when nothing is on screen; refreshes over existing
		// items use the pull spinner alone.
		if (ListUtils.size(adapter.getReplies()) < 1) {
			showLoadingFrame(LOADING_FRAME_LOADING);
		}

		ParkMsgBoxRequest barberDetailRequest = new ParkMsgBoxRequest();
		barberDetailRequest.userId = App.getUserInfo().user_id;
		barberDetailRequest.createTime = time;
		barberDetailRequest.needAES = false;
		barberDetailRequest.targetUrl = ApiUrls.parkMsgBoxUrl;
		barberDetailRequest.showFailMsg = false;

		RequestManager.getInstance().post(mContext, barberDetailRequest,
				new ResponseCallback<ParkMsgBoxResult>() {
					@Override
					public void onSuccess(ParkMsgBoxResult result) {
						finishRefresh();
						dismissLoadingFrame();

						if (result != null) {
							if (pageNo == 1) {
								refreshTime = DateUtils2.format("HH:mm");
							}
							if (pageNo == 1) {
								if (ListUtils.size(result.data) > 0){
									noContentView.setVisibility(View.GONE);
								} else {
									noContentView.setVisibility(View.VISIBLE);
								}
								adapter.setReplies(result.data);
							} else {
								List<ParkMsgBoxResult.Reply> list = adapter.getReplies();
								if (ListUtils.size(result.data) > 0) {
									// More replies are appended only to a non-empty list; they are
									// dropped if the list was cleared.
									if (ListUtils.size(list) > 0) {
										list.addAll(result.data);
									}
								}

							}
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onError(int errorType, Object msg) {
						finishRefresh();
						dismissLoadingFrame();
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		if (App.getAppType() == 1){
			// 埋点
			TabStatManager.getInstance().logEvent("DongTai_DongTai_LeYuanXiaoXi_XXLB", "click");
		}

		ParkMsgBoxResult.Reply reply = adapter.getReply(position);
		// Marks the item read locally before navigating, including type 2 items that go nowhere.
		adapter.getReply(position).read = true;
		adapter.notifyDataSetInvalidated();
		if (reply.type == 2) {
			return;
		}
		int hotId = -1;

		try {
			// A postId that is not a number leaves hotId at -1, which is still passed to the topic
			// and article screens.
			hotId = Integer.parseInt(reply.postId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// parkType 0 or 1 opens the post address in a web view; types above 3 do nothing.
		if (reply.parkType <= 1) {
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("web_url",reply.postAddress);
			paramsBean.addParam("web_title",getString(R.string.msg_details));
			ActivityNavigator.startActivityWithParams(mContext,WebViewDetailAct.class, paramsBean);
		} else if (reply.parkType == 2) {
			Intent intent = new Intent(mContext, HotTopicsAct.class);
			intent.putExtra("hot_id", hotId);
			startActivity(intent);
		} else if (reply.parkType == 3) { // 3跳转头条文章。
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("id",hotId);
			ActivityNavigator.startActivityWithParams(mContext,SophTabloidMainAct.class, paramsBean);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadMessages(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadMessages(false);
	}

	private void finishRefresh() {
		refreshView.onRefreshComplete();
		refreshView.setLastUpdated(refreshTime);
	}
}
