package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.SchoolNewsAdapter2;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SchoolNewsRequest;
import net.torritra.wisdomtree.net.bean.SchoolNewsResult;

public class SchoolNewsAct extends BaseFragAct implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private SchoolNewsAdapter2 newsAdapter;
	private ListView listView;
	private PullToRefreshView pullRefreshView;
	private FrameLayout noContentView;
	private int page = 1;
	@Override
	public int getLayoutId() {
		return R.layout.act_school_news;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitleResWithBack(R.string.school_news,true);
		noContentView = (FrameLayout) findViewById(R.id.no_content_show);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.news_pull_refresh_view);
		listView = (ListView) findViewById(R.id.school_news_list);
		newsAdapter = new SchoolNewsAdapter2(this);
		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(this);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		loadNews(false);
		if(App.getAppType() == 1) {
			TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoXinWen_YuanSuoXinWen_P","load");
		}

		SCHelperUtil.getInstance().track_app_browse(context, "园所新闻", "", "", "", "");
	}

	/**
	 * loadMore moves to the next page. A refresh resets to page 1, and rollbackPage undoes the
	 * increment when the load fails.
	 */
	private void loadNews(final boolean loadMore) {
		if(UserSessionManager.getInstance().isLoggedIn(context)){
			if (loadMore) {
				page++;
			} else {
				page = 1;
			}
			// The loading state shows only when the list is empty, so pull-to-refresh keeps its
			// own indicator.
			if(newsAdapter.getCount() == 0){
				setLoadingState(loadingState);
			}
			SchoolNewsRequest request = new SchoolNewsRequest();
			// Each page holds 20 items. Appended pages are accepted only with 1 to 20 items;
			// anything else counts as no more data and rolls back the page.
			request.count = 20;
			request.school_id = App.getUserInfo().school_id;
			request.page = page;
			request.user_id = App.getUserInfo().user_id;
			RequestManager.getInstance().request(this, ApiUrls.SCHOOL_NEWS, request, SchoolNewsResult.class, new ResponseCallback<SchoolNewsResult>() {
				@Override
				public void onSuccess(SchoolNewsResult result) {
					dismissLoading();
					if(result != null && TextUtils.isEmpty(result.error)) {
						noContentView.setVisibility(View.VISIBLE);
						List<SchoolNewsResult.News> newsList = result.news;
						// Page 1 replaces the list and stamps the refresh time as HH:mm. Later
						// pages append to the adapter's existing data.
						if(page == 1){
							pullRefreshView.setLastUpdated(DateUtils2.getCurrentTime("HH:mm"));
							if(ListUtils.size(newsList) > 0){
								// 使有内容显示
								noContentView.setVisibility(View.GONE);
								newsAdapter.setNewsList(newsList);
							}else {
								noContentView.setVisibility(View.VISIBLE);
							}
						}else {
							if(ListUtils.size(newsList) > 0 && ListUtils.size(newsList) <= 20){
								noContentView.setVisibility(View.GONE);
								List<SchoolNewsResult.News> _newsList =  newsAdapter.getNewsList();
								_newsList.addAll(newsList);
								newsAdapter.setNewsList(_newsList);
							}else {
								noContentView.setVisibility(View.GONE);
								rollbackPage(loadMore);
							}
						}
						newsAdapter.notifyDataSetChanged();
						stopRefreshing();
					}else{
						stopRefreshing();
						// A response with an error string is treated like a failure: the page is
						// rolled back and the empty view is shown.
						rollbackPage(loadMore);
						noContentView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(int statusCode, Object obj) {
					stopRefreshing();
					dismissLoading();
					rollbackPage(loadMore);
				}
			});

		}
	}

	private void rollbackPage(boolean loadMore){
		if (loadMore) {
			page--;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadNews(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadNews(true);
	}

	private void stopRefreshing() {
		pullRefreshView.onHeaderRefreshComplete();
		pullRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SchoolNewsResult.News news = newsAdapter.getNews(position);
		if(news != null){
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("web_url", news.url);
			paramsBean.addParam("web_title", getString(R.string.school_news));
			paramsBean.addParam("id", news.id);
			// The id and share icon go to the web view along with the URL.
			paramsBean.addParam("rightIcon", R.drawable.icon_share_school);
			ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
			if(App.getAppType() == 1) {
				TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoXinWen_YuanSuoXinWen_XW","click");
			}
		}
	}
}
