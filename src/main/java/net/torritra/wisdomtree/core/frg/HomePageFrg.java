package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.adpater.WorkListAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.scrollablelayout.ScrollableHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ZhhAlbumBean;
import net.torritra.wisdomtree.net.bean.ZhhInfo;
import net.torritra.wisdomtree.net.bean.ZhhListRequest;
import net.torritra.wisdomtree.net.bean.ZhhListResult;
import net.torritra.wisdomtree.net.bean.ZhhListResult.WorkData;

public class HomePageFrg extends ScrollAbleFragment implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, ScrollableHelper.ScrollableViewProvider {

	private PullToRefreshView refreshView;
	private ListView listView;
	private FrameLayout noContentLayout;
	private WorkListAdapter adapter;
	private int curPage;
	private int wisId; // 智慧号id
	private int classifyId;
	private String classifyName;
	private WorkData selectedWork;
	private String wisdomName;
	private ZhhInfo zhhInfo;
	private TextView noContentText;

	@Override
	public int contentView() {
		return R.layout.frg_homepager;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}
	@Override
	public void initView(Bundle savedInstanceState) {
		findViewById(R.id.title_bar).setVisibility(View.GONE);

		Bundle bundle = getArguments();
		if (null != bundle) {
			zhhInfo = (ZhhInfo) bundle.getSerializable("zhhinfo");
			wisdomName = bundle.getString("wisdom_name");
		}
		// Without zhhinfo in the arguments, wisId and classifyId stay 0 and are sent that way in
		// every request.
		if (zhhInfo != null) {
			wisId = zhhInfo.wis_id;
			classifyId = zhhInfo.classify_id;
			classifyName = zhhInfo.classify_name;
		}
		noContentLayout = (FrameLayout) findViewById(R.id.fl_no_content);
		noContentText = (TextView) findViewById(R.id.tv_no_content);
		// The category-specific empty text is used only when both a non-zero classifyId and a name
		// are present. Otherwise the layout default stays.
		if (classifyId != 0 && !TextUtils.isEmpty(classifyName)) {
			noContentText.setText(String.format(getString(R.string.zhh_no_content_v2), classifyName));
		}

		listView = (ListView) findViewById(R.id.list_view);
		adapter = new WorkListAdapter(mContext);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		// Pull-down refresh is disabled. Only the footer loads more pages.
		refreshView.setRefreshHeaderState(false);
		refreshView.setOnFooterRefreshListener(this);

		loadData(true);
	}

	@Override
	public View getScrollableView() {
		return listView;
	}

	@Override
	public void loadData(final boolean isRefresh) {
		if (isRefresh) {
			curPage = 1;
		} else {
			curPage++;
		}
		// The loading frame shows only for a first page on an empty list.
		if (curPage == 1 && adapter.getCount() == 0) {
			showLoadingFrame(LOADING_FRAME_LOADING);
		}

		ZhhListRequest listRequest = new ZhhListRequest();
		listRequest.curPage = curPage;
		listRequest.pageSize = 20;
		if (App.getUserInfo() != null) {
			listRequest.userId = App.getUserInfo().user_id;
		}
		listRequest.classifyId = classifyId;
		listRequest.wisId = wisId;
		RequestManager.getInstance().request(mContext, ApiUrls.ZHH_WORK_LIST, listRequest, ZhhListResult.class,
				new ResponseCallback<ZhhListResult>() {
			@Override
			public void onSuccess(ZhhListResult result) throws Exception {
				dismissLoadingFrame();
				stopRefreshing();
				// The footer is re-enabled on every success, then disabled again below when a
				// later page comes back empty.
				refreshView.setRefreshFooterState(true);
				// Null data leaves the list and the empty view exactly as they were.
				if (result == null || result.data == null) {
					return;
				}
				ArrayList<WorkData> worklist = result.data.worklist;
				if (curPage == 1) {
					if (ListUtils.size(worklist) > 0) {
						adapter.setWorks(worklist);
						noContentLayout.setVisibility(View.GONE);
					} else {
						noContentLayout.setVisibility(View.VISIBLE);
						// Clears the adapter's list in place rather than replacing it, so an empty
						// first page empties the list.
						adapter.getWorks().clear();
					}

				} else {
					if (ListUtils.size(worklist) > 0) {
						ArrayList<WorkData> list = adapter.getWorks();
						// A later page is appended only when the list already holds items, so it
						// is dropped if the earlier pages were empty.
						if (list != null && list.size() > 0) {
							adapter.addWorks(worklist);
						}
					} else {
						refreshView.setRefreshFooterState(false);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int error, Object msg) {
				if (!isRefresh) {
					curPage--;
				}
				dismissLoadingFrame();
				stopRefreshing();
			}
		});
	}

	private void stopRefreshing() {
		refreshView.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The view type picks the target: 1 opens an album and 2 opens an article in a web view.
		// Other types do nothing.
		int type = adapter.getItemViewType(position);
		selectedWork = adapter.getWork(position);
		if (type == 1) {
			// 专辑
			ZhhAlbumBean zhhAlbumBean = new ZhhAlbumBean();
			zhhAlbumBean.albumId = selectedWork.id;
			zhhAlbumBean.wisId = wisId;
			zhhAlbumBean.albumTitle = selectedWork.title;
			BundleParamsBean bean = new BundleParamsBean();
			bean.addParam("wisdom_name", wisdomName);
			bean.addParam("video_classify", "智慧号");
			bean.addParam("jsonStr", zhhAlbumBean);
			ActivityNavigator.startActivityWithParams(mContext, AlbumDetailFrg.class, bean);
		} else if (type == 2) {
			// 文章
			if (!TextUtils.isEmpty(selectedWork.articleUrl)) {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("web_url", selectedWork.articleUrl)
						.addParam("web_title", getString(R.string.detail))
						.addParam("articleId", selectedWork.id)
						.addParam("commentType", 4)
						.addParam("wisdom_id", "" + wisId)
						.addParam("wisdom_name", zhhInfo != null ? zhhInfo.name : wisdomName);

				ActivityNavigator.startActivityWithParams(mContext, WebViewDetailArticleAct.class, paramsBean);
			}
		}
	}
}
