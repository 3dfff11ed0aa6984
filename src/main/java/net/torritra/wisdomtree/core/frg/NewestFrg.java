/*
 * Shows one topic's articles as a paged list, hosts a child publish-list fragment above it, and
 * keeps the rows in step with praise, delete, report, comment and publish events. initView
 * registers the "circle_v7" callback and loads the first page. Footer pulls then load more pages,
 * using the create_time_milli of the last row as the cursor. Each response either replaces or
 * extends the adapter's items. Taps store the row position in the ListView tag, and onTextSubmit
 * and onActivityResult (request 1000) later read that tag to remove the row. The shared
 * ArticleCacheHolder instance is released on pause, refresh, comment submit and publish.
 */
package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CircleDetailFrg;
import net.torritra.wisdomtree.core.circle_common.CircleV7OperationDialog;
import net.torritra.wisdomtree.core.circle_common.CircleV7PublishListFrg;
import net.torritra.wisdomtree.core.circle_common.CircleV7ReportFrg;
import net.torritra.wisdomtree.core.circle_common.PersonalHomePageFrg;
import net.torritra.wisdomtree.core.circle_common.adapter.ArticleListAdapter;
import net.torritra.wisdomtree.core.circle_common.listener.CommentPublishListener;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleOpListener;
import net.torritra.wisdomtree.core.circle_common.listener.CircleOperationCallback;
import net.torritra.wisdomtree.core.circle_common.bean.CircleArticleListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleArticleListResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7Operation;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleDeleteHelper;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticlePraiseHelper;
import net.torritra.wisdomtree.core.circle_common.widget.CommenNoContentHeadView;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.scrollablelayout.ScrollableHelper;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 最新
 */
public class NewestFrg extends TopicTabAbstractFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, CircleOperationCallback, CommentPublishListener,
	ArticleOpListener, CallbackRegistry.ResultCallback, ScrollableHelper.ScrollableViewProvider
{
	private PullToRefreshView refreshView;
	private ListView listView;
	private ArticleListAdapter adapter;
	private CommenNoContentHeadView noContentHeadView;
	private String headerTitle;
	/**
	 * Taken from the logged-in user in initView; stays 0 when no user info is present.
	 */
	private int userId = 0;
	/**
	 * Paging cursor holding the create_time_milli of the adapter's last row. It is reset to "" on
	 * refresh, so the next request asks for the first page.
	 */
	private String lastCreateTimeMilli;

	@Override
	public int contentView()
	{
		return R.layout.frg_newest;
	}

	@Override
	public boolean titleBarVisible()
	{
		return false;
	}

	@Override
	public void initView(Bundle paramBundle)
	{
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		// The pull-down header is switched off, so only the footer (load more) can be pulled; full
		// reloads come from setCircleInfo.
		refreshView.setRefreshHeaderState(false);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.listview);
		noContentHeadView = new CommenNoContentHeadView(mContext);

		CircleV7PublishListFrg publishListFrg = new CircleV7PublishListFrg();
		Bundle publishListParams = new Bundle();
		publishListParams.putString("circle_id", topicId);
		// The child publish list is told it runs inside a topic (circle_type 3, from_topic) and is
		// scoped to the same topicId as this list.
		publishListParams.putInt("circle_type", 3);
		publishListParams.putBoolean("from_topic", true);
		publishListFrg.setArguments(publishListParams);
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

		transaction.replace(R.id.ll_publish_list, publishListFrg);
		transaction.disallowAddToBackStack();
		// Commits even when the host state is already saved, instead of throwing.
		transaction.commitAllowingStateLoss();

		// The header sits above the articles, so every ListView position is offset by one header;
		// onItemClick subtracts it.
		listView.addHeaderView(noContentHeadView);
		adapter = new ArticleListAdapter(mContext, this);
		// ArticleListAdapter never shows the circle name, so nothing to switch off here.
		adapter.setSpanDisabled(true); // topic mode: inside a topic the topic prefix is not repeated
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		if (App.getUserInfo() != null)
		{
			userId = App.getUserInfo().user_id;
		}
		// Registered under "circle_v7" so that onResult receives newly published articles.
		CallbackRegistry.getInstance().registerCallback("circle_v7", this);
		// First load: restart from page one and show the loading frame.
		loadArticles(true, true);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(null!=ArticleCacheHolder.currentInstance)
			ArticleCacheHolder.currentInstance.release();
	}

	@Override
	public void setCircleInfo(CircleInfoResult.CircleInfo circleInfo)
	{
		// The passed info is not read; a new circle simply triggers a silent first-page reload.
		loadArticles(true, false);
	}

	@Override
	public void reload()
	{
		// getCount on the header-wrapped adapter includes the header, so after initView this
		// scrolls to the top whenever the list exists.
		if (listView != null && listView.getAdapter().getCount() > 0)
		{
			listView.setSelection(0);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		loadArticles(false, false);
	}

	@Override
	public View getScrollableView()
	{
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (!UserSessionManager.getInstance().isLoggedIn(mContext))
		{
			return;
		}
		// With one header, tapping the first article gives 1 - 1 = 0, while tapping the header
		// gives -1, which is ignored.
		position -= listView.getHeaderViewsCount();
		if (position >= 0)
		{
			openArticleDetail(position);
		}
	}

	private void openArticleDetail(int position)
	{
		// Remembers the tapped row for onActivityResult, which removes it when the detail screen
		// returns RESULT_OK.
		listView.setTag(position);
		CircleV7Article item = adapter.getItem(position);
		item.isTopic = true;
		// Request code 1000 is the one onActivityResult checks for.
		ActivityNavigator.startFragmentForResultWithParams(NewestFrg.this, CircleDetailFrg.class, CircleDetailFrg.createParams(item, item.user_role), 1000);
	}

	@Override
	public void onViewAction(final View view, int position, int actionType)
	{
		listView.setTag(position);
		final CircleV7Article item = adapter.getItem(position);
		// Action codes handled: 1 toggles praise, 10 opens the operations dialog, 14 opens the
		// detail with the comment flag set, 5 opens the detail, and 4 opens the author's home
		// page.
		switch (actionType)
		{
			case 1:

				// The current praised flag decides the direction; the like animation plays only
				// when praising.
				if (item.praised)
				{
					ArticlePraiseHelper.getInstance().unpraise(mContext, view, item, null, item.circle_id, item.article_id, 0, this);
				}
				else
				{
					ArticlePraiseHelper.getInstance().praise(mContext, view, item, null, item.circle_id, item.article_id, 0, this);
					Animation animation=AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
					((ImageView) view.findViewById(R.id.iv_like)).startAnimation(animation);
				}
				break;

			case 10:
				CircleV7OperationDialog dialog = new CircleV7OperationDialog(mContext, 0, item, item.user_role, new CircleV7OperationDialog.OnOperationClickListener()
				{
					@Override
					public void onOperationClick(View v, ArrayList<CircleV7Operation> operations, int checkedPosition, int from)
					{
						if (operations != null && ListUtils.size(operations) > 0)
						{
							// checkedPosition indexes the same operations list the dialog showed.
							// operate_type 2 opens the report screen and 3 asks to delete.
							CircleV7Operation operation = operations.get(checkedPosition);
							if (operation != null)
							{
								switch (operation.operate_type)
								{
									case 2:
										BundleParamsBean bundle = new BundleParamsBean();
										bundle.addParam("circle_id", item.circle_id);
										bundle.addParam("target_id", item.article_id);
										bundle.addParam("create_time", item.create_time);
										bundle.addParam("target_type", 0);
										ActivityNavigator.startActivityWithParams(mContext, CircleV7ReportFrg.class, bundle);
										break;
									case 3:
										confirmBlockOrDelete(item, 0);
										break;
								}
							}
						}
					}
				});
				// Needs mContext to be a FragmentActivity; the dialog goes through its platform
				// fragment manager.
				dialog.show(((FragmentActivity) mContext).getFragmentManager(), "show_operations");
				break;

			case 14:
				ActivityNavigator.startFragmentForResultWithParams(NewestFrg.this, CircleDetailFrg.class, CircleDetailFrg.createParamsWithComment(item, item.user_role, true), 1000);
				break;

			case 5:
				ActivityNavigator.startFragmentForResultWithParams(NewestFrg.this, CircleDetailFrg.class, CircleDetailFrg.createParams(item, item.user_role), 1000);
				break;

			case 4:
				BundleParamsBean bundle = new BundleParamsBean();
				bundle.addParam("user_info", item.author);
				bundle.addParam("circle_id", item.circle_id);
				bundle.addParam("circle_type", item.circle_type);
				ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class, bundle);
				break;
		}
	}

	/**
	 * Called on both success and error, so the footer spinner always stops and the tab callback
	 * learns the load finished.
	 */
	public void onRefreshComplete()
	{
		refreshView.onRefreshComplete();
		refreshView.setLastUpdated(headerTitle);
		if (callback != null)
		{
			callback.onTabRefreshFinished();
		}
	}


	/**
	 * isRefresh restarts paging from an empty cursor; showLoading adds the full loading frame.
	 * When no user is logged in, nothing is requested and no frame is shown.
	 */
	private void loadArticles(final boolean isRefresh, final boolean showLoading)
	{
		if (!UserSessionManager.getInstance().isLoggedIn(mContext))
		{
			return;
		}

		if (showLoading)
		{
			showLoadingFrame(LOADING_FRAME_POST);
		}

		CircleArticleListRequest request = new CircleArticleListRequest();
		request.circle_id = topicId;
		if (isRefresh)
		{
			if(null!=ArticleCacheHolder.currentInstance)
				ArticleCacheHolder.currentInstance.release();
			lastCreateTimeMilli="";
		}
		request.create_time_milli = lastCreateTimeMilli;
		// Page size: 20 articles per request.
		request.size = 20;
		DisplayMetrics display = DeviceUtils.getDisplayMetrics(mContext);
		String screenSize = display.widthPixels + "x" + display.heightPixels;
		// Image width is the screen width minus 92dp. For example, 1080px at density 3 gives 1080
		// - 276 = 804, then 804 * 259 / 720 = 289 in integer math, so ratio_type is "804x289".
		int imageMarginWidth = display.widthPixels - DensityUtils.dp2px(mContext, 72 + 20);
		String ratioType = imageMarginWidth + "x" + (imageMarginWidth * 259 / 720);
		// The list type is chosen by app type: 1 gives 24, 2 gives 102, and anything else gives
		// 202.
		if (App.getAppType() == 1)
		{
			request.type = 24;
		}
		else if (App.getAppType() == 2)
		{
			request.type = 102;
		}
		else
		{
			request.type = 202;
		}
		request.ratio_type = ratioType;
		request.appType = App.getAppType();
		if(App.getUserInfo().is_member==1)
		{
			request.userType="vip";
		}else{
			request.userType="nomal";
		}
		request.screenSize = screenSize;
		request.density = display.density + "";
		request.connt = DeviceUtils.getNetworkType(mContext);
		request.imei = DeviceUtils.getImei(mContext);
		request.andid = DeviceUtils.getAndroidId(mContext);
		SaveLocationInfo savedLocation = CacheUtils.readObject(mContext, "location_info", SaveLocationInfo.class);

		// A cached location is sent only if it was saved less than App.dayMillis ago; otherwise
		// the location fields stay unset.
		if (savedLocation != null && System.currentTimeMillis() - savedLocation.savetime < App.dayMillis)
		{
			request.lng = savedLocation.lng;
			request.lat = savedLocation.lat;
			request.privince = savedLocation.privince;
			request.city = savedLocation.city;
			request.area = savedLocation.area;
		}
		RequestManager.getInstance().request(mContext, ApiUrls.ARTICLE_LIST, request, CircleArticleListResult.class, new ResponseCallback<CircleArticleListResult>()
		{
			@Override
			public void onSuccess(CircleArticleListResult result) throws Exception
			{
				if (showLoading)
				{
					dismissLoadingFrame();
				}
				onRefreshComplete();
				if (result != null)
				{
					// A refresh replaces the items. A footer pull also replaces them when the
					// cursor is still empty, which is the case when no earlier load produced a
					// last row; otherwise the new page is appended.
					if (isRefresh)
					{
						adapter.setItems(result.data.articles);
					}else if (TextUtils.isEmpty(lastCreateTimeMilli)){
						adapter.setItems(result.data.articles);
					}
					else
					{
						adapter.addItems(result.data.articles);
					}

					ArrayList items=adapter.getItems();
					if(null!=items&&ListUtils.size(items)>0){
						noContentHeadView.hideNoContent();
						// The cursor moves to the last row of the whole adapter, not of this page
						// only.
						CircleV7Article item=(CircleV7Article) items.get(ListUtils.size(items)-1);
						if(null!=item)
							lastCreateTimeMilli=item.create_time_milli;
					}else{
						noContentHeadView.showNoContent();
						if(!isAdded())
							return;
					}

				}
			}

			@Override
			public void onError(int errorCode, Object error)
			{
				if (showLoading)
				{
					dismissLoadingFrame();
				}
				onRefreshComplete();
				// A failed load keeps the rows already shown and shows the empty state only when
				// there are none.
				if(ListUtils.size(adapter.getItems())<1){
					noContentHeadView.showNoContent();
					if(!isAdded())
						return;
				}else{
					noContentHeadView.hideNoContent();
				}

			}
		}, false);
	}


	@Override
	public void onViewLongAction(View v, int position, int resultCode)
	{
	}

	@Override
	public void onIndexSelected(int type)
	{
		adapter.notifyDataSetChanged();
	}

	/**
	 * type 1 shields the article and any other value deletes it; this class only passes 0. The
	 * chosen action is issued from the dialog listener's onShow, with this fragment as the result
	 * listener.
	 */
	private void confirmBlockOrDelete(final CircleV7Article item, final int type)
	{
		String title = "";
		if (type == 1)
		{
			title = getString(R.string.circle_article_block_tip);
		}
		else
		{
			title = getString(R.string.circle_article_delete_tip);
		}

		YesNoDialogV2.newInstance(null, title, Gravity.CENTER, new StateListener()
		{
			@Override
			public void onShow()
			{
				if (type == 1)
				{
					ArticleDeleteHelper.getInstance().shieldTarget(mContext, item.circle_id, item.article_id, 0, item.create_time, NewestFrg.this);
				}
				else
				{
					ArticleDeleteHelper.getInstance().deleteArticle(mContext, item.circle_id, item, NewestFrg.this);
				}
			}

			@Override
			public void onHide()
			{
			}
		}).showDialog(getActivity().getSupportFragmentManager(), "delete_article_v7");
	}

	@Override
	public void onTextSubmit(String articleId)
	{
		if(null!=ArticleCacheHolder.currentInstance)
			ArticleCacheHolder.currentInstance.release();
		if (callback != null)
		{
			callback.onTabReloadRequested();
		}
		// Reads the position stored by the last tap or action. A stale tag beyond the last index,
		// such as 3 when only 3 items remain, ends here.
		int position = (Integer) listView.getTag();
		if(position> adapter.getCount()-1){
			return;
		}
		if (position >= 0)
		{
			// The row is removed only if it still holds the article that was commented on, so a
			// list that changed since the tap is left alone.
			if (!TextUtils.equals(articleId, adapter.getItems().get(position).article_id))
			{
				return;
			}
			adapter.getItems().remove(position);
			adapter.notifyDataSetChanged();

		}
		if (adapter.getItems() != null && ListUtils.size(adapter.getItems()) > 0)
		{
			noContentHeadView.hideNoContent();
		}
		else
		{
			noContentHeadView.showNoContent();
			if(!isAdded())
				return;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A RESULT_OK from the detail screen removes the tapped row by its stored position and
		// asks the tab to reload.
		if (resultCode == Activity.RESULT_OK && requestCode == 1000)
		{
			if (callback != null)
			{
				callback.onTabReloadRequested();
			}
			int position = (Integer) listView.getTag();
			if (position >= 0)
			{
				adapter.getItems().remove(position);
				adapter.notifyDataSetChanged();

			}
			if (adapter.getItems() != null && ListUtils.size(adapter.getItems()) > 0)
			{
				noContentHeadView.hideNoContent();
			}
			else
			{
				noContentHeadView.showNoContent();
				if(!isAdded())
					return;
			}


		}
	}

	@Override
	public void onTextCancel()
	{
	}

	@Override
	public void onResult(int from, Object data)
	{
		// from 0 carries a freshly published article, which is inserted at the top of the list.
		if (from == 0)
		{
			if(null!=ArticleCacheHolder.currentInstance)
			ArticleCacheHolder.currentInstance.release();
			CircleV7Article article = (CircleV7Article) data;
			if (article != null && App.getUserInfo() != null)
			{
				adapter.insertItem(0, article);
				if (adapter.getItems() != null && ListUtils.size(adapter.getItems()) > 0)
				{
					noContentHeadView.hideNoContent();
				}
				else
				{
					noContentHeadView.showNoContent();
					if(!isAdded())
						return;
				}
				if (callback != null)
				{
					callback.onTabReloadRequested();
				}

			}

		}
	}
}
