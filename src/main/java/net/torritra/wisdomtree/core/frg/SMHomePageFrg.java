package net.torritra.wisdomtree.core.frg;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.HomePageTimelineAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.CommentDialogLauncher;
import net.torritra.wisdomtree.core.view.circle_head.SMHomeHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.SmInfoUpdateRequest;
import net.torritra.wisdomtree.net.bean.TimeLineRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.WeiboCookDeleteRequest;
import net.torritra.wisdomtree.net.bean.WeiboDeleteResult;

/**
 * Personal timeline page of one user; the header shows that user's profile, the list their posts,
 * and the footer holds both the empty-state view and the "no more" hint.
 */
public class SMHomePageFrg extends BaseFrg
			implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
			PullToRefreshView.OnFooterRefreshListener, ImageUploader.UploadListener, ProgressListener, ResultListener, ViewActionListener {
	private PullToRefreshView refreshView;
	private ListView listView;
	private HomePageTimelineAdapter adapter;
	private SMHomeHeadView headView;
	private LinearLayout footerView;
	private View noContentView;
	private View replyInputView;
	private TextView noMoreHintView;
	private CommentDialogLauncher replyDialog;
	/**
	 * Launch origin read from the arguments; 1 together with client type 3 triggers the page-load
	 * stat event.
	 */
	private int from = 0;
	/**
	 * 1-based page of the timeline; 1 means the list is replaced rather than appended.
	 */
	private int page = 1;
	private UserInfo user;

	// 1（头像），其他（背景图）
	private int uploadType;

	@Override
	public int contentView() {
		return R.layout.frg_circle;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		BundleParamsBean params = BundleParamsBean.getParamsBean(getArguments());
		if (null != params) {
			getContentView().setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
			user = (UserInfo) params.getObjectParam("user", UserInfo.class);
			// Without a target user nothing is built, so adapter stays null and onResume skips
			// loading.
			if(user == null){
				return;
			}
			from = params.getIntParam("from");
			listView = (ListView) findViewById(R.id.lv_time);
			headView = new SMHomeHeadView(mContext);
			footerView =  (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.sm_home_page_more, null);// 包含noContentView的layout
			noMoreHintView = (TextView) footerView.findViewById(R.id.tv_no_more_content_hint);
			noContentView = footerView.findViewById(R.id.no_content_show);
			listView.addHeaderView(headView);
			listView.addFooterView(footerView);
			adapter = new HomePageTimelineAdapter(user, getActivity(), this);
			listView.setAdapter(adapter);
			listView.setDivider(null);
			listView.setDividerHeight(0);

			refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);

			if (headView != null) {
				headView.setFragmentManager(getFragmentManager());
				headView.setParentFrg(this);
				headView.setTargetUser(user);
			}

			listView.setOnItemClickListener(this);

			// The own-page title is used only when the shown user matches the signed-in user;
			// otherwise the name plus the optional call suffix fills the format string.
			if (App.getUserInfo() != null && user.user_id == App.getUserInfo().user_id) {
				initTitleBar(R.string.home_page, true);
			} else {
				String title = user.name;
				if (!TextUtils.isEmpty(user.call)){
					title += user.call;
				}
				initTitleBar(getString(R.string.other_te_home_page,title), true);
			}
			replyInputView = findViewById(R.id.reply_input);
			replyDialog = new CommentDialogLauncher(this, getActivity());
			if (App.getAppType() == 3 && from == 1) {
				TabStatManager.getInstance().logEvent("DongTai-0-GeRenZhuYe-P", "load");
			}

		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Loads only while the list is empty, so returning from another screen keeps the current
		// items and position.
		if (adapter != null && ListUtils.size(adapter.getItems()) < 1) {
			loadTimeLine(true);
		}
	}

	/**
	 * Pulling the header advances the page and appends, while pulling the footer reloads page 1;
	 * this is reversed from the listener names and the code depends on that pairing.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadTimeLine(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		headView.refreshData();
		loadTimeLine(true);
		refreshView.setRefreshFooterState(true);
	}

	/**
	 * refresh=true resets to page 1, false moves to the next page. Nothing happens when signed
	 * out, and the page counter is left unchanged then.
	 */
	private void loadTimeLine (boolean refresh) {
		boolean isLoggedIn = UserSessionManager.getInstance().isLoggedIn(mContext);
		if (isLoggedIn) {
			int targetUserId = user.user_id;
			if (refresh) {
				page = 1;
			} else {
				page++;
			}
			// The full loading frame is shown only when nothing is on screen yet, so paging keeps
			// the list visible.
			if (ListUtils.size(adapter.getItems()) <= 0){
				showLoadingFrame(LOADING_FRAME_LOADING);
			}
			TimeLineRequest request = new TimeLineRequest();
			request.user_id = targetUserId;
			request.myuser_id = App.getUserInfo().user_id;
			request.page = page;
			RequestManager.getInstance().request((Context) getActivity(), ApiUrls.TIME_LINE_LIST, request, TimeLineResult.class,
					new ResponseCallback<TimeLineResult>() {
						@Override
						public void onSuccess(TimeLineResult result) {
							dismissLoadingFrame();
							if (page == 1) {
								String time = DateUtils2.getCurrentTime("HH:mm");
								refreshView.onHeaderRefreshComplete(time);
							}
							ArrayList<TimeLineResult.Condition> statuses = result.statuses;
							// On page 1 the adapter items are replaced. With zero results, the
							// empty view is shown and footer refresh is turned off.
							if (page == 1) {
								adapter.setItems(statuses);
								if(ListUtils.size(statuses)==0){
									noContentView.setVisibility(View.VISIBLE);
									refreshView.setRefreshFooterState(false);
								}else{
									noContentView.setVisibility(View.GONE);
									refreshView.setRefreshFooterState(true);
								}
								noMoreHintView.setVisibility(View.GONE);
							} else {
								List<TimeLineResult.Condition> mList = adapter.getItems();
								// The returned items are appended to the adapter's own list in
								// place; setItems is used only if that list is missing or empty.
								if (mList != null && mList.size() > 0){
									mList.addAll(statuses);
								} else {
									adapter.setItems(statuses);
								}
								// An empty later page means the end was reached; the hint text
								// depends on whose page this is, and footer refresh is turned off.
								if (ListUtils.size(statuses) == 0) {
									if (App.getUserInfo() != null && user.user_id == App.getUserInfo().user_id) {
										noMoreHintView.setText(getString(R.string.sm_home_page_more_hint));
									} else {
										noMoreHintView.setText(getString(R.string.sm_other_home_page_more_hint));
									}
									refreshView.setRefreshFooterState(false);
									noContentView.setVisibility(View.GONE);
									noMoreHintView.setVisibility(View.VISIBLE);
								}
							}
							adapter.notifyDataSetChanged();
							finishRefresh();
						}

						@Override
						public void onError(int errorCode, Object error) {
							// On failure the page counter keeps the advanced value, so the next
							// append request skips to the following page.
							dismissLoadingFrame();
							finishRefresh();
						}
					});
		}
	}
	private void finishRefresh() {
		refreshView.onHeaderRefreshComplete();
		refreshView.onFooterRefreshComplete();
	}

	/**
	 * progress 2 means the item whose position is stored in the list view's tag was deleted, so it
	 * is removed locally. Any other value reloads from page 1.
	 */
	@Override
	public void onProgress(int progress) {
		if (progress == 2) {
			// The tag is set by onViewAction or openWeiboDetail before any path reaches here; it
			// is unboxed to an int.
			int pos = (int) listView.getTag();
			if (pos >= 0) {
				adapter.getItems().remove(pos);
				adapter.notifyDataSetChanged();
			}
		} else {
			loadTimeLine(true);
		}
		headView.refreshData();


	}

	@Override
	public void onFinish() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the detail screen opened from openWeiboDetail; RESULT_OK from it is
		// treated as a deletion of the tagged item.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK){
			onProgress(2);
		} else if (headView != null) {
			headView.onActivityResult(requestCode, resultCode, data, this);
		}
	}

	/**
	 * type 1 is the avatar, any other value is the background image. The local file is shown
	 * first, then uploaded.
	 */
	@Override
	public void onResult(int type, String path) {
		// 更新本地
		if (headView != null) {
			if (type == 1) {
				try {
					AvatarView user_avatar = headView.getUser_avatar();
					if (user_avatar != null) {
						user_avatar.setUrl("file:///" + path);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					ImageView backgroudIV = headView.getBackgroudIV();
					if (backgroudIV != null) {
						ImageLoaderUtil.displayImage(backgroudIV,"file:///" + path, ImageOptionsFactory.getInstance()
								.getDisplayerOptions(new SimpleBitmapDisplayer()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		ArrayList<String> paths = null;
		if (!TextUtils.isEmpty(path)) {
			paths = new ArrayList<String>();
			paths.add(path);
		}
		// Stored so onUploadResult knows whether the URL goes to avatar or wall.
		uploadType = type;
		new ImageUploader(this, paths, ApiUrls.UPLOAD_IMAGE, mContext, getFragmentManager()).start();
	}
	@Override
	public void onUploadResult(String url) {
		// An empty URL means the upload failed; the header reloads from the server to undo the
		// local preview.
		if (TextUtils.isEmpty(url)) {
			if (headView != null) {
				headView.refreshData();
			}
			return;
		}
		SmInfoUpdateRequest request = new SmInfoUpdateRequest();
		request.user_id = App.getUserInfo().user_id;
		if (uploadType == 1) {
			request.avatar = url;
		} else {
			request.wall = url;
		}
		RequestManager.getInstance().request((Context) getActivity(), ApiUrls.SM_INFO_UPDATE, request, UserInfo.class,
				new ResponseCallback<UserInfo>() {
					@Override
					public void onSuccess(UserInfo result) {
						Toast.makeText(mContext, R.string.edit_user_info_success, Toast.LENGTH_SHORT).show();
						UserSessionManager.getInstance().saveUserInfo(mContext, result);
					}
					@Override
					public void onError(int errorCode, Object error) {
						if(headView != null){
							headView.refreshData();
						}

					}
				});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header views take list positions, so the click position is shifted to an adapter index
		// before opening.
		int index = position - listView.getHeaderViewsCount();
		if (index >= 0 && index < adapter.getCount()) {
			openWeiboDetail(index);
		}
	}
	/**
	 * @param position
	 * @param actionId
	 * 1(praise), 2(delete), 5(show details)
	 */
	@Override
	public void onViewAction(View v, int position, int actionId) {
		final TimeLineResult.Condition condition = adapter.getCondition(position);
		// Records the acted-on position for later removal in onProgress(2).
		listView.setTag(position);
		if (actionId == 1) { // 点赞
			if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
				int user_id = App.getUserInfo().user_id;
				// The view tag carries the desired new state: true praises (with animation), false
				// unpraises.
				boolean isLike =  (Boolean) v.getTag();
				if(isLike){
					PraiseManager.getInstance().praiseTimeline(getActivity(), user_id, condition, this);
					Animation rotate = AnimationUtils.loadAnimation(
							mContext, R.anim.btn_paraise);
					ImageView iv_like =  (ImageView) v.findViewById(R.id.iv_like); //增加点赞动画
					iv_like.startAnimation(rotate);
				}else{
					PraiseManager.getInstance().unpraiseTimeline(getActivity(), user_id, condition, this);
				}
			}
		} else if (actionId == 2) { // 删除
			YesNoDialogV2.newInstance(null, getString(R.string.delete_this_weibo),new StateListener() {
				@Override
				public void onShow() {
					// Type 8 posts with a recipe time go through the cook delete endpoint;
					// everything else goes through TimelineManager.
					if (condition.type == 8 && !TextUtils.isEmpty(condition.recipe_time)){
						deleteWeibo(getActivity(),condition,position);
					}else {
						TimelineManager.getInstance().deleteTimeline(getActivity(), condition, SMHomePageFrg.this);
					}
				}

				@Override
				public void onHide() {
				}
			}).showDialog(getActivity().getSupportFragmentManager(),"delete_weibo");
		} else if (actionId == 5) {
			openWeiboDetail(position);
		}
	}

	/**
	 * 删除微博
	 */
	public void deleteWeibo(final Context context,final TimeLineResult.Condition factWeibo ,final int position) {
		if (!UserSessionManager.getInstance().isLoggedIn(context)) {
			return;
		}
		WeiboCookDeleteRequest request = new WeiboCookDeleteRequest();

		request.mongo_timeline_id = factWeibo.mongo_timeline_id;
		request.timeline_school_id = factWeibo.timeline_school_id;

		RequestManager.getInstance().request(context, ApiUrls.WEIBO_COOK_DELETE, request,
				WeiboDeleteResult.class, new ResponseCallback<WeiboDeleteResult>() {
					@Override
					public void onSuccess(WeiboDeleteResult result) {
						Toast.makeText(context, context.getString(R.string.delete_suc), Toast.LENGTH_SHORT).show();
						adapter.getItems().remove(position);
						adapter.notifyDataSetChanged();
						loadTimeLine(true);
						headView.refreshData();
					}

					@Override
					public void onError(int errorCode, Object error) {

					}
				});
	}

	@Override
	public void onViewActionExtra(View v, int position,int extra, int actionId) {
		final TimeLineResult.Condition condition = adapter.getCondition(position);
		if (actionId == 7) {
			final TimeLineResult.Comment comment = condition.comment_list.get(extra);
			final UserInfo user = App.getUserInfo();
			String content = comment.comment_content;
			// The confirm text shows at most 10 characters, for example a 14-char comment becomes
			// its first 10 followed by "...".
			if (content.length() > 10) {
				content = content.substring(0, 10) + "...";
			}
			YesNoDialogV2.newInstance(null,
					String.format(getString(R.string.delete_this_weibo_format2), content),
					new StateListener() {

						@Override
						public void onShow() {
							// comment_id 0 marks a comment not yet posted to the server, so there
							// is nothing to delete remotely.
							if (comment.comment_id == 0) {
								Toast.makeText(mContext, R.string.unpost_comment, Toast.LENGTH_SHORT).show();
							} else {
								CommentDeleteRequest request = new CommentDeleteRequest();
								request.comment_id = comment.comment_id;
								request.status_id = condition.id;
								request.user_id = user.user_id;
								request.type = condition.type;
								request.mongo_timeline_id = condition.mongo_timeline_id;
								request.timeline_school_id = condition.timeline_school_id;

								RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_DELETE, request, BaseResult.class,
										new ResponseCallback<BaseResult>() {
											@Override
											public void onSuccess(BaseResult result) {
												ArrayList<TimeLineResult.Condition> array = adapter.getItems();
												// Bounds are checked again on success because the
												// list may have been reloaded while the request was
												// in flight.
												if(ListUtils.size(array) > position) {
													TimeLineResult.Condition condition = array.get(position);
													if (  condition != null	&& ListUtils.size(condition.comment_list) >= 1
															&& ListUtils.size(condition.comment_list) > extra) {
														condition.comment_list.remove(extra);
														condition.comment_count -- ;
														adapter.notifyDataSetChanged();
													}
												}
											}
											@Override
											public void onError(int errorCode, Object error) { }
										});
							}
						}

						@Override
						public void onHide() {
						}
					}).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo_comment");
		} else if (actionId == 6) {
			TimeLineResult.Comment comment = null;
			// extra -1 means a new comment on the post rather than a reply to a listed comment.
			if(extra != -1){
				 comment = condition.comment_list.get(extra);
			}
			replyDialog.showCommentDialog(replyInputView, comment, condition);
		}
	}

	/**
	 * Type 8 opens the recipe detail. Others open post detail for result 100 so a deletion there
	 * removes the item here.
	 */
	public void openWeiboDetail(int position) {
		final TimeLineResult.Condition condition = adapter.getCondition(position);
		listView.setTag(position);
		// Only is_essence values 0 and 1 open anything; other values are ignored.
		if (condition.is_essence == 1 || condition.is_essence == 0) {
			if (condition.type == 8) {
				BundleParamsBean params = new BundleParamsBean();
				params.addParam("Condition",condition);
				ActivityNavigator.startActivityWithParams(mContext, CoolListDetailFrg.class,params);
			}else{
				BundleParamsBean params = new BundleParamsBean();
				params.addParam("user_id", App.getUserInfo().user_id);
				params.addParam("weibo", condition);
				params.addParam("class_id", App.getUserInfo().class_id);
				ActivityNavigator.startFragmentForResultWithParams(this, WeiboDetailsFrg.class, params,100);
			}
		}
	}
}
