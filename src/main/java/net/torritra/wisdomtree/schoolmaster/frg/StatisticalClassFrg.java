package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.torritra.wisdomtreebroomall.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.RankingClassResult;
import net.torritra.wisdomtree.net.bean.RankingRequest;
import net.torritra.wisdomtree.schoolmaster.adapter.ClassRankingAdapter;

/**
 * 统计班级排名
 */
public class StatisticalClassFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView refreshView;
	private ListView listView;
	private ClassRankingAdapter adapter;
	private int pageNo = 1;
	private int pageSize = 100;
	/**
	 * A single shared instance is kept for reuse. It is cleared in onDestroy, so the next
	 * getInstance creates a fresh fragment.
	 */
	private static StatisticalClassFrg instance;

	public static Fragment getInstance() {
		if (instance == null) {
			instance = new StatisticalClassFrg();
		}
		return instance;
	}


	@Override
	public int contentView() {
		return R.layout.frg_only_list;
	}


	@Override
	public boolean titleBarVisible() {
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_only);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_statistical_class, null);
		view.findViewById(R.id.rate_tv).setVisibility(View.VISIBLE);
		view.findViewById(R.id.ll_avatar).setVisibility(View.GONE);
		// This header row is a static column-title line. Because of it, ListView positions are
		// offset by one from adapter positions.
		listView.addHeaderView(view);
		adapter = new ClassRankingAdapter(getActivity());
		listView.setAdapter(adapter);
		loadRankings(false);
	}


	private void loadRankings(final boolean isLoadMore) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (isLoadMore)
				pageNo++;
			else
				pageNo = 1;

			if (adapter.getCount() == 0) {
				showLoadingFrame(LOADING_FRAME_LOADING);
			}

			RankingRequest request = new RankingRequest();
			request.class_id = App.getUserInfo().class_id;
			request.school_id = App.getUserInfo().school_id;
			// The type is fixed at 1 for this class ranking.
			request.type = 1;
			request.user_id = App.getUserInfo().user_id;
			request.page = pageNo;
			request.page_size = pageSize;

			RequestManager.getInstance().request(getActivity(), ApiUrls.RANKING_CLASS, request, RankingClassResult.class, new ResponseCallback<RankingClassResult>() {
				@Override
				public void onSuccess(RankingClassResult rankingClassResult) {
					dismissLoadingFrame();
					List<RankingClassResult.RankClass> classes = rankingClassResult.list;
					if (pageNo == 1) {
						refreshView.setLastUpdated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
						adapter.setClasses(classes);
						refreshView.setRefreshFooterState(true);
					} else {
						// A later page is appended only if it holds 1 to pageSize (100) items.
						// Otherwise the page increment is undone.
						if (ListUtils.size(classes) > 0 && ListUtils.size(classes) <= pageSize) {
							List<RankingClassResult.RankClass> oldClasses = adapter.getClasses();
							oldClasses.addAll(classes);
							adapter.setClasses(oldClasses);
						} else {
							rollbackPage(isLoadMore);
						}
					}
					// Paging stops when pageNo reaches the server's pagecount. For example, page 3
					// of 3 turns the footer off.
					if (pageNo >= rankingClassResult.pagecount) {
						refreshView.setRefreshFooterState(false);
					}
					adapter.notifyDataSetChanged();
					// The refresh indicators end only after the data is applied. On error they end
					// before the rollback.
					finishRefresh();
				}

				@Override
				public void onError(int errorCode, Object error) {
					finishRefresh();
					rollbackPage(isLoadMore);
					dismissLoadingFrame();
				}
			});
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadRankings(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadRankings(true);
	}

	private void rollbackPage(final boolean isLoadMore) {
		if (isLoadMore)
			pageNo--;
	}

	private void finishRefresh() {
		refreshView.onFooterRefreshComplete();
		refreshView.onHeaderRefreshComplete("");
	}

	@Override
	public void onDestroy() {
		// Clears the static reference so a destroyed fragment is not returned by getInstance.
		instance = null;
		super.onDestroy();
	}
}
