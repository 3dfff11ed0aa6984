package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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
import net.torritra.wisdomtree.net.bean.RankingRequest;
import net.torritra.wisdomtree.net.bean.RankingResult;
import net.torritra.wisdomtree.schoolmaster.adapter.RankingAdapter;

/**
 * Paged ranking list, page size 20, with pull-down refresh resetting to page 1 and pull-up loading
 * the next page.
 */
public class StatisticalTeacherFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Static single instance, cleared in onDestroy so a new fragment is created afterwards.
	 */
	private static StatisticalTeacherFrg instance;
	private PullToRefreshView refreshView;
	private ListView listView;
	private RankingAdapter adapter;
	private boolean firstLoad = true;
	private int page = 1;
	private int pageSize = 20;

	public static Fragment getInstance()
	{
		if (instance == null)
		{
			instance = new StatisticalTeacherFrg();
		}
		return instance;
	}

	@Override
	public boolean titleBarVisible()
	{
		return false;
	}

	@Override
	public int contentView()
	{
		return R.layout.frg_only_list;
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_only);

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_statistical_class,
				null);
		TextView nameTv = (TextView) view.findViewById(R.id.class_name_tv);
		nameTv.setText(getString(R.string.name));
		listView.addHeaderView(view);

		adapter = new RankingAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	public void lazyLoad()
	{
		if (firstLoad)
		{
			// Cleared before loading so later selections of this page never reload.
			firstLoad = !firstLoad;
			loadData(false);
		}
	}

	public void loadData(final boolean isLoadMore)
	{
		if (!UserSessionManager.getInstance().isLoggedIn(mContext))
		{
			return;
		}

		if (isLoadMore)
		{
			// Page moves before the request; rollbackPage undoes it when a load-more returns
			// nothing or fails.
			page++;
		}
		else
		{
			page = 1;
		}
		// The full loading frame appears only while the list is empty; refreshes of a shown list
		// rely on the pull indicator.
		if (adapter.getCount() == 0)
		{
			showLoadingFrame(LOADING_FRAME_LOADING);
		}
		RankingRequest request = new RankingRequest();
		request.class_id = App.getUserInfo().class_id;
		request.school_id = App.getUserInfo().school_id;
		// Type 2 is the ranking kind this screen requests.
		request.type = 2;
		request.user_id = App.getUserInfo().user_id;
		request.page = page;
		request.page_size = pageSize;
		RequestManager.getInstance().request(getActivity(), ApiUrls.RANKING_LIST, request, RankingResult.class,
				new ResponseCallback<RankingResult>()
				{
					@Override
					public void onSuccess(final RankingResult result)
					{
						dismissLoadingFrame();
						List<RankingResult.RankingInfo> rankings = result.list;
						// Page 1 replaces the list and stamps the refresh time; a later page
						// appends only when it returns between 1 and pageSize rows.
						if (page == 1)
						{
							refreshView.setLastUpdated(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
							adapter.setRankings(rankings);
							// Switched off below when this page holds fewer than pageSize rows.
							refreshView.setRefreshFooterState(true);
						}
						else if (ListUtils.size(rankings) > 0
								&& ListUtils.size(rankings) <= pageSize)
						{
							List<RankingResult.RankingInfo> list = adapter.getRankings();
							list.addAll(rankings);
							adapter.setRankings(list);
						}
						else
						{
							// An empty or oversized later page is discarded and the page counter
							// is stepped back so the next load-more asks for it again.
							rollbackPage(isLoadMore);
						}
						if (ListUtils.size(rankings) < pageSize)
						{
							refreshView.setRefreshFooterState(false);
						}
						adapter.notifyDataSetChanged();

						stopRefresh();
					}

					@Override
					public void onError(int code, Object error)
					{
						stopRefresh(); // 停止刷新
						rollbackPage(isLoadMore);
						dismissLoadingFrame();
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView p)
	{
		loadData(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView p)
	{
		loadData(false);
	}

	private void rollbackPage(boolean isLoadMore)
	{
		if (isLoadMore)
		{
			// Only load-more advanced the page, so only it is undone; refresh already set page to
			// 1.
			page--;
		}
	}

	/**
	 * 停止刷新、加载
	 */
	private void stopRefresh()
	{
		refreshView.onFooterRefreshComplete();
		refreshView.onHeaderRefreshComplete("");
	}

	@Override
	public void onDestroy()
	{
		instance = null;
		super.onDestroy();
	}
}
