package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.NoticeListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListRequest;
import net.torritra.wisdomtree.core.notice.bean.NoticeJoinOrVoteRequest;
import net.torritra.wisdomtree.core.notice.bean.NoticeJoinOrVoteResult;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 通知列表
 *
 */
public class NoticePushFrg extends BaseFrg implements
		AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		NoticeListAdapter.NoticeActionListener {


	private ListView listView;
	private PullToRefreshView refreshView;
	private LinearLayout noContentLayout;
	private TextView noContentText;
	private NoticeListAdapter adapter;
	private int page = 1;
	/**
	 * Only "push", "pull" and "all" are handled. Any other value gets neither role nor childId in
	 * the request, and it falls through to the all-notices URL.
	 */
	private String tabType = "push"; // push、pull 或 all
	public String cacheKey;
    private int joinFilter;

	/**
	 * 列表显示模式，默认 0
	 */
	private int displayMode = 0;
	
	
	public String getTabType() {
		return tabType;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	/**
	 * Can be called before or after the view exists: it is stored for initViews and also pushed to
	 * the adapter if it is already built.
	 */
	public void setJoinFilter(int joinFilter) {
	    this.joinFilter = joinFilter;
	    if(null != adapter){
            adapter.setPendingTip(joinFilter);
        }
    }

	@Override
	public int contentView() {
		return R.layout.item_notice_list_frg;
	}

	@Override
	public boolean titleBarVisible() {
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 缓存键
		cacheKey = "notice_list" + App.getUserInfo().user_id + getTabType();
		initViews();
		// 缓存
		loadCachedNotices();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.lv_garden_notice);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_notice);
		noContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
		noContentText = (TextView) findViewById(R.id.tv_no_content);

		adapter = new NoticeListAdapter(mContext);
		adapter.setListMode(displayMode);
		adapter.setPendingTip(joinFilter);
		adapter.setPageType(getTabType());
		adapter.setActionListener(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
		refreshView.setFooterViewVisibility(View.INVISIBLE);
		refreshView.setRefreshFooterState(true);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);


	}

	/**
	 * 切换列表显示模式
	 */
	public void enableDisplayMode() {
		displayMode = 1;
	}

	/**
	 * 加载数据
	 */
	public void loadNotices(boolean showLoading) {
		// This navbar loading frame is shown on every call, even when showLoading is false.
		showLoadingFrame(LOADING_NAVBAR_BELOW);
		GardenNoticeListRequest request = new GardenNoticeListRequest();
		request.schoolId = App.getUserInfo().school_id;
		request.userId = App.getUserInfo().user_id;
		request.classId = App.getUserInfo().class_id;
		if (getTabType().equals("push") || getTabType().equals("all")){
			request.role = App.getAppType();
		}
		if (getTabType().equals("pull")) {
			request.childId = App.getUserInfo().child_id;
		}
		// page is changed by the refresh listeners before this method runs. Page 1 replaces the
		// list and the cache, and later pages append.
		request.curPage = page;
		String url = getTabType().equals("push") ? ApiUrls.NOTICE_PUSH_LIST :
				getTabType().equals("pull") ? ApiUrls.NOTICE_PULL_LIST : ApiUrls.NOTICE_ALL_LIST;
		if (showLoading) {
			showLoadingFrame(LOADING_FRAME_LOADING);
		}
		RequestManager.getInstance().request(mContext,
				url, request,
				GardenNoticeListPullResult.class,
				new ResponseCallback<GardenNoticeListPullResult>() {
					@Override
					public void onSuccess(
							GardenNoticeListPullResult result) throws Exception {
						// 取消读取动画
						dismissLoadingFrame();
						// 取消刷新
						refreshView.onFooterRefreshComplete();
						refreshView.onHeaderRefreshComplete("");
						if (result.data !=  null) {
							// Empty is shown only when items is null and nothing is displayed yet.
							// An empty non-null list still falls through to the check below.
							if (result.data.items == null && adapter.getCount() == 0) {
								// 无数据
								showEmptyView();
							}else {
								List<GardenNoticeListPullResult.NoticeMsgDetail> noticeList = new ArrayList<GardenNoticeListPullResult.NoticeMsgDetail>();
								if (page == 1) {
									noticeList = result.data.items;
									// 缓存
									cacheNotices(noticeList);
									adapter.setNotices(noticeList);
								}else {
									// 分页处理
									noticeList = adapter.getNotices();
									noticeList.addAll(result.data.items);
									adapter.setNotices(noticeList);
								}
								if (noticeList == null || noticeList.size() == 0) {
									showEmptyView();
								}else {
									showListView();
								}
							}
							
						}
					}

					// On failure page is not rolled back, so a failed footer refresh skips that
					// page the next time.
					@Override
					public void onError(int statusCode, Object errorObject) {
						// 取消读取动画
						dismissLoadingFrame();
						// 取消刷新
						refreshView.onFooterRefreshComplete();
						refreshView.onHeaderRefreshComplete("");
					}
				});

	}
	
	/**
	 * 缓存数据
	 */
	private void cacheNotices(
			List<GardenNoticeListPullResult.NoticeMsgDetail> list) {

		CacheUtils.saveCache(mContext, cacheKey, list);
	}
	
	/**
	 * 取缓存通知
	 */
	private void loadCachedNotices() {
		showLoadingFrame(LOADING_FRAME_LOADING);
		// The cache is read on the UI thread, which only defers the read. Any exception, including
		// a failed cast, is swallowed and neither network load starts.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<GardenNoticeListPullResult.NoticeMsgDetail> noticeList = null;
					noticeList = (ArrayList<GardenNoticeListPullResult.NoticeMsgDetail>) CacheUtils.readCache(mContext, cacheKey,
							new TypeToken<ArrayList<GardenNoticeListPullResult.NoticeMsgDetail>>() {
							}.getType());
					dismissLoadingFrame();
					// Cached data is shown first and refreshed quietly. With no cache the full
					// loading frame is shown.
					if (noticeList != null && noticeList.size() > 0) {
						adapter.setNotices(noticeList);
						// 重新从网络获取
						loadNotices(false);
					} else {
						loadNotices(true);
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * 显示空视图
	 */
	private void showEmptyView() {
		listView.setVisibility(View.GONE);
		noContentLayout.setVisibility(View.VISIBLE);
		noContentText.setVisibility(View.VISIBLE);
		noContentText.setText("暂无通知哦" + "\n" + "用旧版App发布的通知需在动态中查看");
	}
	
	/**
	 * 显示列表
	 */
	private void showListView() {
		// The list is restored only if the empty view is visible, which undoes showEmptyView.
		if (noContentLayout.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.VISIBLE);
			noContentLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page ++ ;
		loadNotices(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadNotices(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Marks the notice list screen for refresh when it is next shown, since opening a notice
		// can change its read state.
		GardenNoticeListFrg.needRefresh = true;
		GardenNoticeListPullResult.NoticeMsgDetail previewData = adapter.getNotice(position);
		BundleParamsBean bundleParamsBean = new BundleParamsBean();
		bundleParamsBean.addParam("noticeId", previewData.noticeId);
		bundleParamsBean.addParam(
				"KEY_IS_READ_FLAG", previewData.isRead);
		bundleParamsBean.addParam(
                "PREVIEW_DATA",previewData);
		bundleParamsBean.addParam("page_title", getTabType());

		ActivityNavigator.startActivityWithParams(mContext,
				GardenNoticeDetailFrg.class, bundleParamsBean);
	}

	@Override
	public void onOptionSelected(final int position, final int joinOpt) {
		showLoadingFrame(LOADING_FRAME_POST);

        GardenNoticeListPullResult.NoticeMsgDetail noticeMsgDetail = adapter.getNotice(position);

		NoticeJoinOrVoteRequest request = new NoticeJoinOrVoteRequest();
		// joinOpt 0 sends "不参加". Any other value sends "参加", and the values are the literal keys
		// the server receives.
		if(joinOpt == 0) {
			request.key = "不参加";
		} else {
			request.key = "参加";
		}

		if(null != noticeMsgDetail) {
			request.noticeId = noticeMsgDetail.noticeId;
		}
		if(App.getUserInfo() != null) {
			request.userId = App.getUserInfo().user_id;
			request.classId = App.getUserInfo().class_id;
			request.childId = App.getUserInfo().child_id;
			request.schoolId = App.getUserInfo().school_id;
			request.role = App.getAppType();
		}

		RequestManager.getInstance().request(
				mContext, ApiUrls.NOTICE_JOIN_OR_VOTE, request,
				NoticeJoinOrVoteResult.class,
				new ResponseCallback<NoticeJoinOrVoteResult>() {
					@Override
					public void onSuccess(NoticeJoinOrVoteResult result) throws Exception {
						dismissLoadingFrame();

						List<GardenNoticeListPullResult.NoticeMsgDetail> noticeList = adapter.getNotices();
						if(joinOpt == 0) {
							// Local state is updated only after success: 2 means declined and 1
							// means joined, matching the key sent. It relies on position still
							// indexing the same notice when the response arrives.
							noticeList.get(position).isJoin = 2;
						} else {
							noticeList.get(position).isJoin = 1;
						}

						adapter.setNotices(noticeList);
					}

					@Override
					public void onError(int status, Object error) {
						dismissLoadingFrame();
					}
				});

	}

}
