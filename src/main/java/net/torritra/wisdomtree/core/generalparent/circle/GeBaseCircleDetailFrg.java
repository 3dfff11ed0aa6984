package net.torritra.wisdomtree.core.generalparent.circle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.AnchorPopupHelper;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.InternalListView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CommentListResult;
import net.torritra.wisdomtree.core.bean.LikeListResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.FromBottomDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.CommentDialogLauncher;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.WeiboDetailsRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class GeBaseCircleDetailFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, ProgressListener, CommentSelectListener,
		FromBottomDialog.BottomDialogListener {
	private InternalListView commentListView, likeListView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private TimeLineAdapter detailAdapter;
	private CircleCommentAdapter commentAdapter;
	private CircleLikeAdapter likeAdapter;
	private View footerView, replyInputView;
	private RelativeLayout commentLayout;
	private TextView writeCommentView, commentTab, likeTab, commentNumView;
	private ImageView expressionView, commentIconView, likeView, commentTabIndicator, likeTabIndicator;

	private String timelineSchoolId;

	private int userId;
	private String mongoTimelineId;

	private AnchorPopupHelper listStateHelper;
	private CommentDialogLauncher commentInputHelper;
	private int weiboId;
	private int remindId;
	private int circleType;
	private int fromSource = 0;
	private String detailType;
	private int currentPage;
	private int commentPage;
	private int likePage;
	private int classId;
	private int isEssence;
	private TimeLineResult.Condition condition;
	private CommentListResult.CommentList commentList;
	private String cacheKey;
	private String refreshTime;
	private FromBottomDialog moreDialog;

	private ArrayList<String> menuItems;

	public static BundleParamsBean buildParams(int userId, TimeLineResult.Condition condition, int clsId, String type) {
		BundleParamsBean paramsBean = new BundleParamsBean();
		paramsBean.addParam("user_id", userId);
		paramsBean.addParam("weibo", condition);
		paramsBean.addParam("class_id", clsId);
		paramsBean.addParam("type", type);
		return paramsBean;
	}

	@Override
	public int contentView() {
		return R.layout.frg_ge_base_circle;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
		if (paramsBean != null) {
			userId = paramsBean.getIntParam("user_id");
			classId = paramsBean.getIntParam("class_id", 0);
			fromSource = paramsBean.getIntParam("from");
			detailType = paramsBean.getStrParam("type");
			initTitleBar("详情", true);
			menuItems = new ArrayList<>();
			menuItems.add("分享");
			menuItems.add("删除");
			refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
			listView = (ListView) findViewById(R.id.listView);
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);
			refreshView.setRefreshHeaderState(false);
			writeCommentView = (TextView) findViewById(R.id.tv_write_comment);
			expressionView = (ImageView) findViewById(R.id.iv_expression);
			commentIconView = (ImageView) findViewById(R.id.iv_comment);
			commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
			commentNumView = (TextView) findViewById(R.id.tv_comment_num);
			likeView = (ImageView) findViewById(R.id.iv_like);
			replyInputView = findViewById(R.id.reply_input);
			footerView = LayoutInflater.from(mContext).inflate(R.layout.frg_ge_base_circle_footer, null);
			commentTab = (TextView) footerView.findViewById(R.id.tv_comment);
			likeTab = (TextView) footerView.findViewById(R.id.tv_like);
			commentTabIndicator = (ImageView) footerView.findViewById(R.id.iv_tab1);
			likeTabIndicator = (ImageView) footerView.findViewById(R.id.iv_tab2);
			commentTab.setText(getString(R.string.ge_circle_base_comment, 0));
			likeTab.setText(getString(R.string.ge_circle_base_like, 0));
			commentListView = (InternalListView) footerView.findViewById(R.id.comment_listview);
			likeListView = (InternalListView) footerView.findViewById(R.id.like_listview);
			commentAdapter = new CircleCommentAdapter(mContext);
			commentListView.setAdapter(commentAdapter);
			likeAdapter = new CircleLikeAdapter(mContext);
			likeListView.setAdapter(likeAdapter);
			listView.addFooterView(footerView);
			detailAdapter = new TimeLineAdapter(mContext);
			detailAdapter.setMode(1);
			listView.setAdapter(detailAdapter);
			loadArguments();
			bindListeners();
			switchTab(0);
			loadComments(false);
			loadLikes(false);
			commentInputHelper = new CommentDialogLauncher((CommentSelectListener) this, (Context) getActivity());
			listStateHelper = new AnchorPopupHelper(getContentView(), listView, mContext);
			if (TextUtils.equals(detailType, "dt")) {
				SCHelperUtil.getInstance().track_app_browse(mContext, "动态详情", "", "", "", "");
			} else if (TextUtils.equals(detailType, "tz")) {
				SCHelperUtil.getInstance().track_app_browse(mContext, "通知详情", "", "", "", "");
			}
		}
	}

	public void loadComments(final boolean loadMore) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		if (loadMore) {
			// The page advances before the request is sent and is not rolled back on error, so a
			// failed load-more skips that page on the next try.
			commentPage++;
		} else {
			commentPage = 1;
		}
		WeiboDetailsRequest detailRequest = new WeiboDetailsRequest();
		detailRequest.object_id = weiboId;
		detailRequest.user_id = userId;
		detailRequest.type = circleType;
		detailRequest.page = commentPage;
		detailRequest.mongo_timeline_id = mongoTimelineId;
		detailRequest.timeline_school_id = timelineSchoolId;
		RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_LIST, detailRequest,
				CommentListResult.class, new ResponseCallback<CommentListResult>() {
					@Override
					public void onSuccess(CommentListResult result) {
						finishRefresh();
						// Only the first entry of statuses is read; an empty statuses list here
						// throws.
						commentList = result.statuses.get(0);
						if (!loadMore) {
							commentAdapter.setItems(commentList.comment_list);
						} else {
							commentAdapter.addItems(commentList.comment_list);
							if (ListUtils.size(commentList.comment_list) == 0) {
								refreshView.setRefreshFooterState(false);
								// Marks the comment list as exhausted so switchTab does not
								// re-enable the footer for it; only a reload of the whole fragment
								// clears this.
								commentListView.setTag(false);
							}
						}
					}

					@Override
					public void onError(int errorCode, Object errorMsg) {
						finishRefresh();
					}
				});
	}

	public void loadLikes(final boolean loadMore) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		if (loadMore) {
			likePage++;
		} else {
			likePage = 1;
		}
		WeiboDetailsRequest detailRequest = new WeiboDetailsRequest();
		detailRequest.object_id = weiboId;
		detailRequest.user_id = userId;
		detailRequest.type = circleType;
		detailRequest.page = likePage;
		detailRequest.mongo_timeline_id = mongoTimelineId;
		detailRequest.timeline_school_id = timelineSchoolId;
		RequestManager.getInstance().request(mContext, ApiUrls.PRAISE_LIST, detailRequest,
				LikeListResult.class, new ResponseCallback<LikeListResult>() {
			@Override
			public void onSuccess(LikeListResult result) {
				finishRefresh();
				if (!loadMore) {
					likeAdapter.setItems(result.statuses.get(0).praise_user);
				} else {
					likeAdapter.addItems(result.statuses.get(0).praise_user);
					if (ListUtils.size(result.statuses.get(0).praise_user) == 0) {
						refreshView.setRefreshFooterState(false);
						// Marks the like list as exhausted so switchTab does not re-enable the
						// footer for it.
						likeListView.setTag(false);
					}
				}
			}

			@Override
			public void onError(int errorCode, Object errorMsg) {
				finishRefresh();
			}
		});
	}

	private void bindListeners() {
		commentTab.setOnClickListener(this);
		likeTab.setOnClickListener(this);
		writeCommentView.setOnClickListener(this);
		expressionView.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		likeView.setOnClickListener(this);
		commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final TimeLineResult.Comment comment = commentAdapter.getItems().get(position);
				listStateHelper.setAnchorView(view);
				commentInputHelper.showCommentDialogFlag(replyInputView, comment, condition, true);
			}
		});
		commentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				final TimeLineResult.Comment comment = commentAdapter.getItems().get(position);
				// Long-press deletion rules: on an essence post only the post author or the
				// comment author may delete; on a normal post a user of type 1 may never delete
				// others' comments, a type 2 user may delete others' comments only when they are
				// in the same class and the comment's type is not 2 or 3, and anyone deleting
				// their own type 2 comment must be in the same class. Returning true without a
				// dialog consumes the press silently.
				if (comment != null && App.getUserInfo() != null && condition != null) {
					UserInfo userInfo = App.getUserInfo();
					if (condition.is_essence == 1) {
						if (condition.from_user.user_id != userInfo.user_id
								&& comment.user_id != userInfo.user_id) {
							return true;
						}
					} else if (condition.is_essence == 0) {
						if (comment.user_id != userInfo.user_id) {
							if (userInfo.type == 2
									&& (comment.type == 2 || comment.type == 3 || userInfo.class_id != classId)
									|| userInfo.type == 1) {
								return true;
							}
						} else {
							if (comment.type == 2
									&& userInfo.class_id != classId) {
								return true;
							}
						}
					}
					String content = comment.comment_content;
					// Trims long comments for the confirm text, for example a 14 character comment
					// becomes its first 10 characters followed by "...".
					if (content.length() > 10) {
						content = comment.comment_content.substring(0, 10) + "...";
					}
					YesNoDialogV2.newInstance(null,
							String.format(getString(R.string.delete_this_weibo_format2), content),
							new StateListener() {

								@Override
								public void onShow() {
									LogUtils2.debug("devlog", "删除评论id为:" + comment.comment_id);
									// A comment id of 0 means the comment exists only locally and
									// was never stored by the server, so there is nothing to
									// delete remotely.
									if (comment.comment_id == 0) {
										Toast.makeText(mContext, R.string.unpost_comment,
												Toast.LENGTH_SHORT).show();
									} else {
										CommentDeleteRequest commentDeleteRequest = new CommentDeleteRequest();
										commentDeleteRequest.comment_id = comment.comment_id;
										commentDeleteRequest.status_id = weiboId;
										commentDeleteRequest.user_id = App.getUserInfo().user_id;
										commentDeleteRequest.type = circleType;
										commentDeleteRequest.mongo_timeline_id = mongoTimelineId;
										commentDeleteRequest.timeline_school_id = timelineSchoolId;
										RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_DELETE,
												commentDeleteRequest, BaseResult.class,
												new ResponseCallback<BaseResult>() {
													@Override
													public void onSuccess(BaseResult result) {
														if (result != null
																&& TextUtils.isEmpty(result.error)) {
															// position is the one captured at long-press time;
															// the item removed is whatever is at that index when
															// the server replies.
															commentAdapter.removeItem(position);
															// The count is kept on condition so later
															// updateCounts calls show the reduced number.
															condition.comment_count -= 1;
															int count = condition.comment_count;
															commentTab.setText(getString(R.string.ge_circle_base_comment, "" + count));
															updateCommentCount(count);
														}
													}

													@Override
													public void onError(int errorCode, Object errorMsg) {
													}
												});
									}
								}

								@Override
								public void onHide() {

								}
							}).showDialog(getActivity().getSupportFragmentManager(),
							"delete_weibo_comment1");
				}
				return true;
			}
		});
	}

	protected void loadArguments() {
		BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
		if (paramsBean != null) {
			condition = (TimeLineResult.Condition) paramsBean.getObjectParam("weibo",
					TimeLineResult.Condition.class);
			if (condition == null) {
				weiboId = paramsBean.getIntParam("weibo_id");
				cacheKey = "WeiboDetails" + weiboId;
				remindId = paramsBean.getIntParam("remind_id");
				circleType = paramsBean.getIntParam("circle_type", 0);
				isEssence = paramsBean.getIntParam("is_essence", 0);
				mongoTimelineId = paramsBean.getStrParam("mongo_timeline_id");
				timelineSchoolId = paramsBean.getStrParam("timeline_school_id");
				// The cache key is built only when no condition was passed in, so with a passed
				// condition cacheKey stays null and loadDetail saves the fetched result under that
				// null key.
				ArrayList<TimeLineResult.Condition> cacheList = (ArrayList<TimeLineResult.Condition>) CacheUtils
						.readCache(mContext, cacheKey,
								new com.google.gson.reflect.TypeToken<ArrayList<TimeLineResult.Condition>>() {
								}.getType());
				if (ListUtils.size(cacheList) > 0) {
					detailAdapter.setItems(cacheList);
				}
			} else {
				ArrayList<TimeLineResult.Condition> items = new ArrayList<>();
				items.add(condition);
				detailAdapter.setItems(items);
				weiboId = condition.id;
				// -1 marks that this detail was opened from a passed-in condition rather than from
				// a reminder id in the arguments.
				remindId = -1;
				circleType = condition.type;
				isEssence = condition.is_essence;
				mongoTimelineId = condition.mongo_timeline_id;
				timelineSchoolId = condition.timeline_school_id;
				if (condition.from_user != null && condition.from_user.user_id == userId) {
					initTitleBar("详情", true, R.drawable.icon_attendance_more);
				} else {
					initTitleBar("详情", true);
				}
			}
			// Runs for both branches; when the condition came from cache only, condition is still
			// null here and updateCounts returns early, leaving the counts at zero until
			// loadDetail succeeds.
			updateCounts(condition);
			loadDetail(true);
		}
	}

	protected void loadDetail(boolean cache) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		currentPage = 1;
		if (detailAdapter.getCount() == 0) {
			showLoadingFrame(LOADING_FRAME_LOADING);
		}
		WeiboDetailsRequest arg = new WeiboDetailsRequest();
		if (!TextUtils.isEmpty(timelineSchoolId)) {
			arg.mongo_timeline_id = mongoTimelineId;
			arg.timeline_school_id = timelineSchoolId;
		}
		arg.object_id = weiboId;
		arg.user_id = userId;
		arg.type = circleType;
		arg.page = currentPage;
		RequestManager.getInstance().request(mContext, ApiUrls.WEIBO_DETAILS, arg, TimeLineResult.class,
				new ResponseCallback<TimeLineResult>() {
					@Override
					public void onSuccess(TimeLineResult result) {
						dismissLoadingFrame();
						refreshTime = DateUtils2.getCurrentTime("HH:mm");
						finishRefresh();
						if (ListUtils.size(result.statuses) > 0) {
							if (userId == result.statuses.get(0).from_user.user_id) {
								initTitleBar("详情", true, R.drawable.icon_attendance_more);
							} else {
								initTitleBar("详情", true);
							}
							condition = result.statuses.get(0);
							// The server result does not carry the essence flag this screen relies
							// on, so the value taken from the arguments or the passed condition is
							// copied onto it before it replaces condition.
							result.statuses.get(0).is_essence = isEssence;
							detailAdapter.setItems(result.statuses);
							detailAdapter.notifyDataSetChanged();
							CacheUtils.saveCache(mContext, cacheKey, result.statuses);
							int comment_count = result.statuses.get(0).comment_count;
							int count = ListUtils.size(result.statuses.get(0).comment_list);
							updateCounts(result.statuses.get(0));
							// Type 7 posts have no paging: comments or likes come inline with the
							// detail, the footer load-more is turned off, and only the list that
							// is currently visible is filled from this response.
							if (result.statuses.get(0).type == 7) {
								refreshView.setRefreshFooterState(false);
								// Only one of the two lists is visible at a time, chosen by
								// switchTab.
								if (commentListView.getVisibility() == View.VISIBLE) {
									commentAdapter.setItems(result.statuses.get(0).comment_list);
								} else if (likeListView.getVisibility() == View.VISIBLE) {
									likeAdapter.setItems(result.statuses.get(0).praise_user);
								}
							} else
								refreshView.setRefreshFooterState(true);
						}
					}

					@Override
					public void onError(int errorCode, Object errorMsg) {
						dismissLoadingFrame();
						finishRefresh();
					}
				}, false);
	}

	private void updateCounts(TimeLineResult.Condition condition) {
		// Getting strings and resources needs an attached fragment; network callbacks may arrive
		// after detach.
		if (!isAdded()) {
			return;
		}
		if (condition == null) {
			return;
		}
		commentTab.setText(getString(R.string.ge_circle_base_comment, condition.comment_count));
		likeTab.setText(getString(R.string.ge_circle_base_like, condition.praise_count));
		updateCommentCount(condition.comment_count);
		// canPraise reads condition.praise_user, so condition must be non-null here, which the
		// null check above ensures.
		if (!canPraise()) {
			// The tag tells the like button which action to take: true means praise, false means
			// unpraise.
			likeView.setTag(false);
			likeView.setImageResource(R.drawable.icon_circledetails_like_on);
		} else {
			likeView.setTag(true);
			likeView.setImageResource(R.drawable.icon_circledetails_like);
		}
	}

	private void updateCommentCount(int commentNum) {
		// Counts of 1000 or more are capped in the badge, for example 1234 shows as "999+"; zero
		// or negative hides it.
		if (commentNum > 0) {
			commentNumView.setVisibility(View.VISIBLE);
			if (commentNum < 1000) {
				commentNumView.setText(commentNum + "");
			} else {
				commentNumView.setText("999+");
			}
		} else {
			commentNumView.setVisibility(View.GONE);
		}
	}

	private void switchTab(int index) {
		if (!isAdded()) {
			return;
		}
		if (index == 0) { // 切换到评论
			// Re-selecting the current tab does nothing, so the footer state is only touched on an
			// actual switch.
			if (commentListView.getVisibility() != View.VISIBLE) {
				commentTab.setTextColor(getResources().getColor(R.color.color_28d19d));
				likeTab.setTextColor(getResources().getColor(R.color.color_666666));
				commentTabIndicator.setVisibility(View.VISIBLE);
				likeTabIndicator.setVisibility(View.INVISIBLE);
				commentListView.setVisibility(View.VISIBLE);
				likeListView.setVisibility(View.GONE);
				// A tag of false is set once a load-more page came back empty; while it is set,
				// switching back to this tab leaves the footer refresh off, so paging never
				// restarts for that list.
				if (commentListView.getTag() == null) {
					refreshView.setRefreshFooterState(true);
				}
			}
		} else if (index == 1) { // 切换到赞
			if (likeListView.getVisibility() != View.VISIBLE) {
				commentTab.setTextColor(getResources().getColor(R.color.color_666666));
				likeTab.setTextColor(getResources().getColor(R.color.color_28d19d));
				commentTabIndicator.setVisibility(View.INVISIBLE);
				likeTabIndicator.setVisibility(View.VISIBLE);
				commentListView.setVisibility(View.GONE);
				likeListView.setVisibility(View.VISIBLE);
				if (likeListView.getTag() == null) {
					refreshView.setRefreshFooterState(true);
				}
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadDetail(false);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (commentListView.getVisibility() == View.VISIBLE) {
			loadComments(true);
		} else if (likeListView.getVisibility() == View.VISIBLE) {
			loadLikes(true);
		}
	}

	public void finishRefresh() {
		refreshView.onRefreshComplete();
		refreshView.setLastUpdated(refreshTime);
	}

	protected boolean canPraise() {
		boolean can = true;
		if (App.getUserInfo() != null) {
			int id = App.getUserInfo().user_id;
			// Returns true when the current user id is not among the praise users, so an unknown
			// user or an empty list always allows praising.
			ArrayList<UserInfo> list = condition.praise_user;
			if (list != null && list.size() >= 1) {
				try {
					for (UserInfo info : list) {
						if (info.user_id == id) {
							can = false;
							break;
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return can;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.tv_comment) {
			switchTab(0);
		} else if (v.getId() == R.id.tv_like) {
			switchTab(1);
		} else if (v.getId() == R.id.btn_right) {
			moreDialog = new FromBottomDialog(mContext, menuItems, this);
			moreDialog.showDialog(getFragmentManager(), "deleteorshare");
		} else if (v.getId() == R.id.tv_write_comment) {
			TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_DongTaiXiangQing_PingLun", "click");
			commentInputHelper.showCommentDialogFlag(replyInputView, null, condition, true);
		} else if (v.getId() == R.id.iv_expression) {
			commentInputHelper.showCommentDialogAndLoad(replyInputView, null, condition, true, true);
		} else if (v.getId() == R.id.rl_comment) {
			switchTab(0);
			// Position 1 is the first row after the single detail item, which is the footer
			// holding the comment and like tabs.
			listView.setSelection(1);
		} else if (v.getId() == R.id.iv_like) {
			boolean praised = false;
			// With no tag yet set, the button acts as praise.
			if (likeView.getTag() != null) {
				praised = (Boolean) likeView.getTag();
			} else {
				praised = true;
			}
			ArrayList<TimeLineResult.Comment> likes = likeAdapter.getItems();
			if (praised) {
				TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_DongTaiXiangQing_DianZan", "click");
				PraiseManager.getInstance().praiseWithComment(getActivity(), likeView, likes,
						condition, this);
				Animation paraiseAnim = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
				likeView.startAnimation(paraiseAnim);
			} else {
				PraiseManager.getInstance().unpraiseWithComment(getActivity(), likeView, likes,
						condition, this);
			}
		}
	}

	@Override
	public void onItemClicked(int position) {
		// Menu positions follow menuItems: 0 is share, 1 is delete.
		if (position == 0) {
			// Selections are ignored unless the menu was opened from the title bar button in this
			// fragment.
			if (moreDialog == null)
				return;
			TimeLineResult.Condition condition = detailAdapter.getItem(0);
			KindergartenShareRq request = new KindergartenShareRq();
			request.mongo_timeline_id = condition.mongo_timeline_id;
			if (condition.pics != null && condition.pics.size() > 0) {
				request.icon = condition.pics.get(0).thumb_pic;
			} else if (!TextUtils.isEmpty(condition.video_name)) {
				String video_url = buildUrl(condition.bucket, condition.domain, condition.video_name);
				// The thumbnail is taken to sit beside the video with the same name and a .jpg
				// extension, for example a.mp4 becomes a.jpg; names without an extension leave the
				// icon unset.
				if (condition.video_name.lastIndexOf(".") > 0) {
					String thumbImg = video_url.replace(".mp4", ".jpg");
					request.icon = thumbImg;
				}
			} else {
				request.icon = "";
			}
			// Type 8 posts that carry a recipe time are shared as a recipe keyed by that time
			// instead of by the post id.
			if (condition.type == 8 && !TextUtils.isEmpty(condition.recipe_time)) {
				request.recipe_time = condition.recipe_time;
				request.shareType = "recipe";
			} else {

				request.object_id = condition.id;
				request.shareType = "grouptimeline";
			}
			request.timeline_school_id = condition.timeline_school_id;
			ShareHelper shareHelper = new ShareHelper(mContext);
			shareHelper.shareKindergarten(request, "grouptimeline");
		} else if (position == 1) {
			if (moreDialog == null)
				return;

			final TimeLineResult.Condition condition = detailAdapter.getItem(0);

			YesNoDialogV2.newInstance(null, getString(R.string.delete_this_weibo), new StateListener() {

				@Override
				public void onShow() {
					// Type 8 posts with a recipe time are never deleted from here, even after the
					// user confirms.
					if (condition.type != 8 || TextUtils.isEmpty(condition.recipe_time)) {
						TimelineManager.getInstance().deleteTimeline(getActivity(), condition,
								GeBaseCircleDetailFrg.this);
					}
				}

				@Override
				public void onHide() {

				}
			}).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");
		}
	}

	@Override
	public void onProgress(int progress) {
		// Progress from a delete ends the screen and reports RESULT_OK so the caller can refresh
		// its list.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	@Override
	public void onFinish() {
		updateCounts(condition);
		// Finishing a praise or unpraise switches to the like tab so the changed like list is
		// shown.
		switchTab(1);
		likeAdapter.notifyDataSetChanged();
	}

	private String buildUrl(String bucket, String host, String filePath) {
		return "http://" + bucket + "." + host + filePath;
	}

	@Override
	public void onCommentSelected(final TimeLineResult.Comment comment) {
		// A newly posted comment is appended locally; the badge then shows the adapter's item
		// count, which is only the loaded pages plus this one, not the server total.
		this.commentAdapter.getItems().add(comment);
		this.commentAdapter.notifyDataSetChanged();
		int count = this.commentAdapter.getCount();
		commentTab.setText(getString(R.string.ge_circle_base_comment, "" + count));
		updateCommentCount(count);
	}
}
