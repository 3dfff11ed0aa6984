package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.torritra.wisdomtreebroomall.R;
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.timeline.TimeLineAdapter3;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Comment;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.EssenceCircleBaseFrg;
import net.torritra.wisdomtree.core.frg.WeiboDetailsFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.CommentDialogLauncher;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CancelEssenceResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.DelSheldRequest;
import net.torritra.wisdomtree.net.bean.DeleteKeyWordsResult;
import net.torritra.wisdomtree.net.bean.KeyWordsListResult;
import net.torritra.wisdomtree.net.bean.TimeLineRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.WeiboDeleteRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class PublicOpinionMonitoringFrg extends BaseFrg implements
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		ProgressListener, ViewActionListener {
	private TextView keywordText;
	private LinearLayout keywordLayout;

	private static final String TAG = EssenceCircleBaseFrg.class
			.getSimpleName();
	protected TimeLineAdapter3 adapter;
	protected PullToRefreshView refreshView;
	protected ListView listView;
	public ProgressBar footerProgress;
	public TextView footerText;
	public View footerView;
	protected View replyInputView;
	protected CommentDialogLauncher commentPopup;
	private View emptyView;
	private ImageView shieldButton;

	private static JoinPoint.StaticPart resumeJoinPoint;

	@Override
	public void onResume() {
		// The join point is built before the body runs, and the finally block reports it even if
		// the body throws.
		JoinPoint joinPoint = Factory.makeJP(resumeJoinPoint, this, this);
		try {
			// The keywords are requested on every resume, so changes made in WordsManagementFrg
			// show when the user returns.
			loadKeywords();
			super.onResume();
		} finally {
			FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
		}
	}

	private String lastRefreshTime;
	protected final int wordsRequestCode = 99;

	public int getClassId() {
		return App.getUserInfo().class_id;
	}

	private int page = 1;

	/**
	 * The cache is kept per user, so another login does not see this user's list. Without a user,
	 * a shared key is used.
	 */
	public String getCacheKey() {
		return App.getUserInfo() == null ? "PublicOpinionMonitoringFrg"
				: "PublicOpinionMonitoringFrg_" + App.getUserInfo().user_id;
	}

	@Override
	public int contentView() {
		return R.layout.frg_public_opinion_monitoring;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	public int getTimelineType() {
		return 2;
	}

	protected String getTimelineUrl() {
		return ApiUrls.timelineUrl;
	}

	@Override
	public void initView(Bundle bundle) {
		initTitleBar(getString(net.torritra.wisdomtree.core.R.string.public_opinion), true,
				R.drawable.shield_icon);
		keywordText = (TextView) findViewById(R.id.maping_keyword);
		keywordLayout = (LinearLayout) findViewById(R.id.ll_keyword);
		shieldButton = (ImageView) findViewById(com.torvetia.alioss.R.id.btn_right);
		// The tag starts at 0, meaning on, until loadKeywords reports the server state.
		shieldButton.setTag(0);
		keywordText.setOnClickListener(this);
		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.lv_time);
		listView.setDividerHeight(0);
		adapter = new TimeLineAdapter3(App.getUserInfo(), getActivity(), this);

		emptyView = findViewById(com.torritra.wangyilibrary.R.id.no_content_show);

		footerView = LayoutInflater.from(mContext).inflate(
				R.layout.weibo_details_frg_footer, null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.progressBar);
		footerText = (TextView) footerView.findViewById(R.id.textView);
		// The footer must be added before setAdapter, because ListView wraps the adapter to
		// include footer views.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		// The cache task posts its result asynchronously. Both it and loadFirstPage can end in a
		// first-page load.
		loadCache();
		loadFirstPage();
		replyInputView = findViewById(R.id.reply_input);
		commentPopup = new CommentDialogLauncher(this, getActivity());

		listView.setOnItemClickListener(this);
		TabStatManager.getInstance().logEvent("YuanWu-DongTaiJianKong-DongTaiJianKong-P","load");

	}

	@Override
	public void onClick(View view) {
		// The click is always reported in finally, including for view ids this method does not
		// handle.
		JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);

		try {
			if (view.getId() == R.id.maping_keyword) {

				ActivityNavigator.startFragmentForResult(this,
						WordsManagementFrg.class, wordsRequestCode);
				TabStatManager.getInstance().logEvent(
						"YuanWu-DongTaiJianKong-DongTaiJianKong-GuanJianZiGuanLi", "click");
			} else if (view.getId() == com.torvetia.alioss.R.id.btn_right) {
				TabStatManager.getInstance().logEvent(
						"YuanWu-DongTaiJianKong-DongTaiJianKong-TiXingKaiGuan","click");
				// A tag of 0 means monitoring is on, so this tap offers to close it. The tag is
				// kept in step with the icon in initView, setShieldEnabled and loadKeywords, and
				// any new state change must set both.
				if ((Integer) shieldButton.getTag() == 0) {// 关闭舆情监控
					YesNoDialogV2.newInstanceWithButtons(
							null,
							getString(net.torritra.wisdomtree.core.R.string.close_public_optinion),
							"取消", "关闭", new StateListener() {

								@Override
								public void onShow() {

									// The close request is sent from the dialog's onShow callback,
									// which this class treats as the confirmed action. onHide is
									// left empty, so cancelling sends nothing.
									setShieldEnabled(false);
								}

								@Override
								public void onHide() {

								}
							}).showDialog(getActivity().getSupportFragmentManager(),
							"delete_weibo");
				} else {// 开起舆情监控
					YesNoDialogV2.newInstanceWithButtons(
							null,
							getString(net.torritra.wisdomtree.core.R.string.open_public_optinion),
							"取消", "开启", new StateListener() {

								@Override
								public void onShow() {

									setShieldEnabled(true);
								}

								@Override
								public void onHide() {

								}
							}).showDialog(getActivity().getSupportFragmentManager(),
							"delete_weibo");
				}
				TabStatManager.getInstance().checkEventValue("5.8.0",1);
			}
		} finally {
			ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
		}
	}

	private static JoinPoint.StaticPart clickJoinPoint;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("PublicOpinionMonitoringFrg.java",
				PublicOpinionMonitoringFrg.class);
		resumeJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig(
						"1",
						"onResume",
						"net.torritra.wisdomtree.schoolmaster.frg.PublicOpinionMonitoringFrg",
						"", "", "", "void"), 166);
		clickJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onClick",
						"net.torritra.wisdomtree.schoolmaster.frg.PublicOpinionMonitoringFrg", "android.view.View", "v", "",
						"void"), 206);
		itemClickJoinPoint = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "onItemClick", "net.torritra.wisdomtree.schoolmaster.frg.PublicOpinionMonitoringFrg", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 312);
	}

	/**
	 * 设置是否开启舆情监控
	 *
	 * @param flag true 开启, false 关闭
	 */
	private void setShieldEnabled(boolean flag) {
		if (flag) {// 开起舆情监控
			DelSheldRequest delRequest = new DelSheldRequest();
			delRequest.user_id = App.getUserInfo().user_id;
			delRequest.school_id = App.getUserInfo().school_id;
			RequestManager.getInstance().request(getActivity(),
					ApiUrls.openMonitoringUrl, delRequest,
					DeleteKeyWordsResult.class,
					new ResponseCallback<DeleteKeyWordsResult>() {

						@Override
						public void onSuccess(DeleteKeyWordsResult result) {

							Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
							shieldButton.setImageResource(R.drawable.shield_icon);
							shieldButton.setTag(0);
						}

						@Override
						public void onError(int errcode, Object data) {

						}
					});
		} else {// 关闭舆情监控
			DelSheldRequest delRequest = new DelSheldRequest();
			delRequest.user_id = App.getUserInfo().user_id;
			delRequest.school_id = App.getUserInfo().school_id;
			RequestManager.getInstance().request(getActivity(),
					ApiUrls.closeMonitoringUrl, delRequest,
					DeleteKeyWordsResult.class,
					new ResponseCallback<DeleteKeyWordsResult>() {

						@Override
						public void onSuccess(DeleteKeyWordsResult result) {

							shieldButton
									.setImageResource(net.torritra.wisdomtree.core.R.drawable.shield_no_icon);
							Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
							shieldButton.setTag(1);

						}

						@Override
						public void onError(int errcode, Object data) {

						}
					});
		}
	}

	/**
	 * 获取关键字列表
	 */
	private void loadKeywords() {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			DelSheldRequest delRequest = new DelSheldRequest();
			delRequest.user_id = App.getUserInfo().user_id;
			delRequest.school_id = App.getUserInfo().school_id;
			RequestManager.getInstance().request(getActivity(),
					ApiUrls.keywordListUrl, delRequest,
					KeyWordsListResult.class,
					new ResponseCallback<KeyWordsListResult>() {

						@Override
						public void onSuccess(KeyWordsListResult result) {

							// The keywords are joined with commas and the trailing comma is
							// dropped, so "a" and "b" give "a,b". An empty list gives an empty
							// string. result.data must not be null.
							StringBuffer stringBuffer = new StringBuffer();
							for (int i = 0; i < result.data.size(); i++) {
								stringBuffer.append(result.data.get(i).keywords)
										.append(",");
							}
							keywordText.setText(stringBuffer.length() > 0
									? stringBuffer.substring(0, stringBuffer.length() - 1)
									: "");
							// An off_school value of 0 means monitoring is on, so the icon and tag
							// are set to state 0. Any other value is treated as off.
							if (result.off_school == 0) {
								shieldButton.setImageResource(R.drawable.shield_icon);
								shieldButton.setTag(0);
							} else {
								shieldButton
										.setImageResource(net.torritra.wisdomtree.core.R.drawable.shield_no_icon);
								shieldButton.setTag(1);
							}

							// The adapter receives the whole result, presumably for keyword
							// matching in rows.
							adapter.setKeyWords(result);

						}

						@Override
						public void onError(int errcode, Object data) {

						}
					}, false);
		}
	}

	public class CacheLoadTask extends AsyncTask<Void, Integer, ArrayList<Condition>> {

		@Override
		protected ArrayList<TimeLineResult.Condition> doInBackground(
				Void... params) {
			return loadCacheInBackground(params);
		}

		@Override
		protected void onPostExecute(ArrayList<TimeLineResult.Condition> conditions) {
			showCache(conditions);
		}

		protected ArrayList<TimeLineResult.Condition> loadCacheInBackground(
				Void... params) {
			// Loading from the cache runs off the UI thread. Only showCache, in onPostExecute,
			// touches the adapter.
			return (ArrayList<TimeLineResult.Condition>) CacheUtils.loadList(mContext,
					getCacheKey(), new TypeToken<ArrayList<TimeLineResult.Condition>>() {
					}.getType());
		}

		protected void showCache(ArrayList<TimeLineResult.Condition> conditions) {
			// An empty or missing cache leaves the adapter untouched.
			if (ListUtils.size(conditions) > 0) {
				adapter.setConditions(conditions);
				adapter.notifyDataSetChanged();
			}
			// A reload always runs after the cache is shown, even if the cache was empty. This
			// way, cached rows appear first and the network result then replaces them.
			reload();
		}
	}

	protected void loadCache() {
		CacheLoadTask cacheLoadTask = new CacheLoadTask();
		cacheLoadTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JoinPoint joinPoint = Factory.makeJP(itemClickJoinPoint, this, this,
				new Object[] { parent, view, Conversions.intObject(position),
						Conversions.longObject(id) });

		try {
			if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
				// The list position counts header views, so they are subtracted to get the adapter
				// index. Taps on headers give a negative index and are ignored.
				int pos = position - listView.getHeaderViewsCount();
				if (pos >= 0) {
					openConditionDetail(pos);
				}
			}
		} finally {
			AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
		}
	}

	private static JoinPoint.StaticPart itemClickJoinPoint;

	public void reload() {
		loadFirstPage();
	}

	private void loadFirstPage() {
		loadTimeLine(true);
	}

	protected void loadTimeLine(final boolean isReload) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			// A reload resets page to 1, and any other call moves to the next page before the
			// request is built.
			if (isReload) {
				page = 1;
			} else {
				page++;
			}
			// The full loading frame is shown only when no rows are visible, for example when
			// nothing was restored from the cache.
			if (adapter.getCount() == 0)
				showLoadingFrame(LOADING_FRAME_LOADING);

			TimeLineRequest request = new TimeLineRequest();
			// Each page requests 20 items.
			request.count = 20;
			request.type = getTimelineType();
			request.page = page;
			request.user_id = App.getUserInfo().user_id;
			request.class_id = getClassId();

			String url = getTimelineUrl();
			RequestManager.getInstance().request(getActivity(), url, request,
					TimeLineResult.class,
					new ResponseCallback<TimeLineResult>() {
						@Override
						public void onSuccess(TimeLineResult t) {
							dismissLoadingFrame();
							// The first page replaces the adapter's list and the cache, and it
							// also sets the empty view and the refresh time. Later pages append
							// instead.
							if (page == 1) {
								lastRefreshTime = DateUtils2.format("HH:mm");
							}
							finishRefresh();
							if (page == 1) {
								if (ListUtils.size(t.statuses) > 0) {
									emptyView.setVisibility(View.GONE);
								} else {
									emptyView.setVisibility(View.VISIBLE);
								}
								adapter.setConditions(t.statuses);
								saveCache(t.statuses);
							} else {
								List<Condition> conditions = adapter
										.getConditions();
								// A later page is appended only when the list already has rows.
								// With an empty or null list, its items are dropped.
								if (conditions != null
										&& conditions.size() > 0) {
									conditions.addAll(t.statuses);
								}
							}
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onError(int errType, Object o) {
							dismissLoadingFrame();
							finishRefresh();
						}
					});
		}
	}

	private void saveCache(ArrayList<Condition> conditionList) {
		// getClassId is public and may be overridden. The cache is written only when it still
		// matches the logged-in user's class.
		if (App.getUserInfo().class_id == getClassId()) {
			CacheUtils.saveList(mContext, getCacheKey(), conditionList);
		}
	}

	private void finishRefresh() {
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
		refreshView.setLastUpdated(lastRefreshTime);
	}

	@Override
	public void onViewAction(final View from, final int position, final int action) {
		final Condition condition = adapter.getCondition(position);
		if (action == 3) {
			TabStatManager.getInstance().logEvent("YuanWu-DongTaiJianKong-DongTaiJianKong-PingBi","click");
			// The tapped view's tag carries the shield type, which is sent unchanged as
			// request.type. The code treats 1 as the shield prompt and any other value as the
			// unshield prompt, and both reload the first page on success.
			final int shieldType = (Integer) from.getTag();
			if (shieldType == 1) {
				YesNoDialogV2.newInstanceWithButtons(
						null,
						getString(net.torritra.wisdomtree.core.R.string.sheidle_on),
						"放弃", "屏蔽", new StateListener() {

							@Override
							public void onShow() {
								WeiboDeleteRequest request = new WeiboDeleteRequest();
								request.id = condition.id;
								request.user_id = App.getUserInfo().user_id;
								request.type = shieldType;

								RequestManager.getInstance().request(mContext,
										ApiUrls.shieldWeiboUrl, request,
										DeleteKeyWordsResult.class,
										new ResponseCallback<DeleteKeyWordsResult>() {

											@Override
											public void onSuccess(
													DeleteKeyWordsResult result) {
												Toast.makeText(mContext,
														result.msg, Toast.LENGTH_SHORT).show();
												loadTimeLine(true);
											}

											@Override
											public void onError(int errcode,
													Object data) {

											}
										});
							}

							@Override
							public void onHide() {}
						}).showDialog(getActivity().getSupportFragmentManager(),
						"Shield_weibo");
			} else {
				YesNoDialogV2.newInstanceWithButtons(null,
						getString(net.torritra.wisdomtree.core.R.string.sheidle_off),
						"取消", "确认", new StateListener() {

							@Override
							public void onShow() {
								WeiboDeleteRequest request = new WeiboDeleteRequest();
								request.id = condition.id;
								request.user_id = App.getUserInfo().user_id;
								request.type = shieldType;

								RequestManager.getInstance().request(mContext,
										ApiUrls.shieldWeiboUrl, request,
										DeleteKeyWordsResult.class,
										new ResponseCallback<DeleteKeyWordsResult>() {

											@Override
											public void onSuccess(
													DeleteKeyWordsResult result) {
												Toast.makeText(mContext,
														result.msg, Toast.LENGTH_SHORT).show();
												loadTimeLine(true);
											}

											@Override
											public void onError(int errcode,
													Object data) {

											}
										});
							}

							@Override
							public void onHide() {}
						}).showDialog(getActivity().getSupportFragmentManager(),
						"Shield_weibo");
			}
		} else if (action == 4) {
			YesNoDialogV2.newInstanceWithButtons(null,
					getString(net.torritra.wisdomtree.core.R.string.sheidle_on),
					"放弃", "屏蔽", new StateListener() {

						@Override
						public void onShow() {

							// The request is sent only for a logged-in user. Otherwise confirming
							// does nothing.
							if (UserSessionManager.getInstance().isLoggedIn(
									mContext) ) {
								final LoadingDialog dialog = new LoadingDialog();
								dialog.showDialog(
										getFragmentManager(),
										"dialog_cancel_essence");
								WeiboDeleteRequest request = new WeiboDeleteRequest();
								request.id = condition.id;
								request.user_id = App.getUserInfo().user_id;
								// This request uses the condition's own type, not the shield type
								// from the view tag.
								request.type = condition.type;
								RequestManager.getInstance().request(mContext,
										ApiUrls.cancelEssenceUrl, request,
										CancelEssenceResult.class,
										new ResponseCallback<CancelEssenceResult>() {

											@Override
											public void onSuccess(
													CancelEssenceResult t) {
												// Failures to dismiss the loading dialog are
												// ignored, so the toast and row removal still run.
												try {
													dialog.dismissDialog();
												} catch (Exception e) {}
												Toast.makeText(mContext, t.msg,
														Toast.LENGTH_SHORT).show();
												// The row is removed by the position captured when
												// the dialog opened. If the list was reloaded or
												// paged in between, a different row or an
												// out-of-range index can be hit.
												adapter.getConditions().remove(
														position);
												adapter.notifyDataSetChanged();
											}

											@Override
											public void onError(int errcode,
													Object data) {

												// The loading dialog is dismissed on error as well,
												// and any failure to dismiss is ignored.
												try {
													dialog.dismissDialog();
												} catch (Exception e) {
												}
											}
										});
							}

						}

						@Override
						public void onHide() {}
					}).showDialog(getActivity().getSupportFragmentManager(),
					"delete_weibo");
		} else if (action == 5) {
			openConditionDetail(position);
		}
	}

	@Override
	public void onViewActionExtra(final View from, final int position,
			final int extra, int action) {
		final Condition condition = adapter.getCondition(position);
		if (action == 7) {
			// extra is an index into the post's comment_list and must be in range here. It is not
			// bounds-checked before get.
			final Comment comment = condition.comment_list.get(extra);
			final UserInfo user = App.getUserInfo();
			// These checks return early when the user may not delete the comment. Reaching the
			// dialog below means deletion is allowed, and is_essence values other than 0 and 1
			// skip every check.
			if (condition.is_essence == 1) {
				// 精华帖不能删除别人的评论,除非自己是发帖人
				if (condition.from_user.user_id == user.user_id
						|| comment.user_id == user.user_id) {
				} else {
					LogUtils2.debug(true, TAG, "不满足精华帖删除权限");
					return;
				}
			} else if (condition.is_essence == 0) {
				// 1.评论不是自己发的
				if (comment.user_id != user.user_id) {
					// 2.老师不能删除类型为2或3的评论,也不能删除其他班级的评论
					if (user.type == 2) {
						if (comment.type == 2 || comment.type == 3
								|| user.class_id != getClassId()) {
							LogUtils2.debug(true, TAG, "不满足删除条件....教师");
							return;
						}
					}
					// 3.家长不能删评论
					if (user.type == 1) {
						LogUtils2.debug(true, TAG, "不满足删除条件....家长");
						return;
					}
				} else {
					// 4.自己发表的类型为2的评论,不在当前班级时不能删除
					if (comment.type == 2 && user.class_id != getClassId()) {

						return;
					}
				}
			}
			String tempStr = comment.comment_content;
			// The prompt shows at most 10 characters of the comment. For example, a 14-character
			// comment shows its first 10 characters followed by "...".
			if (comment.comment_content.length() > 10) {
				tempStr = comment.comment_content.substring(0, 10) + "...";
			}
			YesNoDialogV2 yesNoDialogV2 = YesNoDialogV2.newInstance(
					null,
					String.format(getString(R.string.delete_this_weibo_format2),
							tempStr), new StateListener() {

						@Override
						public void onShow() {
							LogUtils2.debug(
									true,
									TAG,
									"删除评论id为:"
											+ comment.comment_id);
							// A comment_id of 0 marks a comment that has no server id yet. Only a
							// toast is shown and no delete request is made.
							if (comment.comment_id == 0) {
								Toast.makeText(mContext,
										R.string.unpost_comment, Toast.LENGTH_SHORT).show();
							} else {
								CommentDeleteRequest request = new CommentDeleteRequest();
								request.comment_id = comment.comment_id;
								request.status_id = condition.id;
								request.user_id = user.user_id;
								request.type = condition.type;
								request.mongo_timeline_id = condition.mongo_timeline_id;
								request.timeline_school_id = condition.timeline_school_id;
								RequestManager.getInstance().request(
										mContext,ApiUrls.deleteCommentUrl,
										request,
										BaseResult.class,
										new ResponseCallback<BaseResult>() {
											@Override
											public void onSuccess(
													BaseResult t) {

												ArrayList<Condition> conditions = adapter
														.getConditions();
												// The list may have been reloaded while the request
												// was in flight. So the position and comment index
												// are checked again before removing, and the count
												// goes down only when a comment was actually
												// removed.
												if (ListUtils.size(conditions) > position) {
													Condition condition = conditions
															.get(position);
													if (condition != null
															&& ListUtils.size(condition.comment_list) >= 1
															&& ListUtils.size(condition.comment_list) > extra) {
														condition.comment_list
																.remove(extra);
														condition.comment_count--;
														adapter.notifyDataSetChanged();
													}
												}
											}

											@Override
											public void onError(
													int errCode, Object o) {}
										});

							}
						}

						@Override
						public void onHide() {}
					});
			yesNoDialogV2.showDialog(getActivity().getSupportFragmentManager(),
					"delete_weibo_comment");
		} else if (action == 6) {
			// An extra of -1 means the reply is to the post itself, so a null comment is passed.
			// Any other value must be a valid comment index.
			Comment comment = (extra != -1) ? condition.comment_list
					.get(extra) : null;

			commentPopup.showCommentDialog(replyInputView, comment, condition);
		}
	}

	public void openConditionDetail(int position) {
		listView.setTag(position);
		Condition condition = adapter.getCondition(position);
		// is_essence 0 or 1 opens the native detail fragment with request code 100. Values 2 and 3
		// open condition.link in a web view instead, and any other value does nothing.
		if (condition.is_essence == 1 || condition.is_essence == 0) {
			TabStatManager.getInstance().logEvent("YuanWu-DongTaiJianKong-DongTaiJianKong-XXLBXiang","click");
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("user_id", App.getUserInfo().user_id);
			paramsBean.addParam("weibo", condition);
			paramsBean.addParam("class_id", getClassId());
			ActivityNavigator.startFragmentForResultWithParams(this,
					WeiboDetailsFrg.class, paramsBean, 100);
		} else if (condition.is_essence == 2 || condition.is_essence == 3) {
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("web_url", condition.link);
			paramsBean.addParam("web_title", condition.title);
			ActivityNavigator.startActivityWithParams(mContext,
					WebViewDetailAct.class, paramsBean);

			// Statistics differ by client type. On client type 1, only is_essence 2 is logged.
			if (App.getAppType() == 1) {
				if (condition.is_essence == 2) {
					TabStatManager.getInstance().verifyPageTag(TabStatManager.PageKey.CircleActivity_POST,1);
				} else if (condition.is_essence == 3) {}
			} else if (App.getAppType() == 2) {
				if (condition.is_essence == 2) {
					TabStatManager.getInstance().checkEventValue("4.9",1);
				} else if (condition.is_essence == 3) {
					TabStatManager.getInstance().checkEventValue("4.10",1);
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadFirstPage();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadTimeLine(false);
	}

	@Override
	public void onProgress(int progress) {
		loadTimeLine(true);
	}

	@Override
	public void onFinish() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
