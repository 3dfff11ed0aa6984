package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PublishBlogAct;
import net.torritra.wisdomtree.core.adpater.CircleParentAdapter;
import net.torritra.wisdomtree.core.adpater.TimeLineAdapter3;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Comment;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.TimeLineActionListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.CommentInputPopup;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.MsgUnreadNumberRequest;
import net.torritra.wisdomtree.net.bean.MsgUnreadNumberResult;
import net.torritra.wisdomtree.net.bean.TimeLineRequest;
import net.torritra.wisdomtree.net.bean.UpdateChildInfoRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Base screen for a circle timeline. It pages the list, caches the first page, uploads header
 * images and handles praise, post deletion and comment deletion. Subclasses supply the cache key,
 * type, circle id, header and extra views.
 */
public abstract class CircleBaseFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, ImageUploader.UploadListener, ProgressListener, ResultListener,
		TimeLineActionListener {

	private static final String TAG = CircleBaseFrg.class.getSimpleName();
	protected ListView listView;
	protected PullToRefreshView refreshView;
	protected TimeLineAdapter3 adapter;
	protected CommentInputPopup commentInput;
	protected View replyInputView;

	private View noContentView;

	/**
	 * Request code for the publish screen. Only a RESULT_OK reply with this code reloads the list.
	 * Any other result is passed on to the header avatar.
	 */
	private final int requestCode = 99;
	private int page = 1;
	private String lastRefreshTime;
	/**
	 * Remembers which image onResult picked (1 for avatar, else background), because
	 * onUploadResult sends it later as the request type.
	 */
	private int requestType;

	private CircleBaseHeadView headView;
	private UnreadCountListener unreadListener;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public int getClassId() {
		return App.getUserInfo().class_id;
	}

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
		setupViews();
		refreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView) this.findViewById(R.id.lv_time);
		// The adapter must exist before the header is added and setAdapter is called, and
		// loadCache writes into it.
		adapter = createAdapter();
		// 加载头部视图
		headView = createHeadView();
		if (headView != null) {
			listView.addHeaderView(headView);
		}
		noContentView = this.findViewById(R.id.no_content_show);
		// The header is added before setAdapter, so header and list show together.
		listView.setAdapter(adapter);
		// 先加载一次缓存
		loadCache();
		replyInputView = findViewById(R.id.reply_input);
		commentInput = new CommentInputPopup(this, getActivity());
		if (getActivity() instanceof UnreadCountListener) {
			unreadListener = (UnreadCountListener) getActivity();
		}
		// 加载网络数据
		refreshData();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (shouldLoadUnread()) {
				loadUnreadCount();
			}
			onPostResume();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onPostResume() {
	}

	protected abstract boolean shouldLoadUnread();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A publish result refreshes the list. Everything else, such as a camera or crop result,
		// goes to the avatar view.
		if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
			refreshData();
		} else {
			if (headView != null) {
				try {
					AvatarView avatarView = headView.getUser_avatar();
					if (avatarView != null) {
						avatarView.handleActivityResult(requestCode, resultCode, data, this);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResult(int requestCode, String imgUrl) {
		if (headView != null) {
			// Code 1 is the avatar. Every other code is treated as the header background. Both
			// preview the local file before the upload finishes.
			if (requestCode == 1) {
				try {
					AvatarView avatarView = headView.getUser_avatar();
					if (avatarView != null) {
						avatarView.setUrl("file:///" + imgUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					ImageView backgroudIV = headView.getBackgroudIV();
					if (backgroudIV != null) {
						ImageLoaderUtil.displayImage(backgroudIV, "file:///" + imgUrl,
								ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
										R.drawable.bg_album_record,
										new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// An empty path leaves imgList null, and the uploader is still started with it.
		List<String> imgList = null;
		if (!TextUtils.isEmpty(imgUrl)) {
			imgList = new ArrayList<>();
			imgList.add(imgUrl);
		}
		requestType = requestCode;
		ImageUploader imageUploader = new ImageUploader(this, imgList, ApiUrls.UPLOAD_IMAGE, mContext,
				getFragmentManager());
		imageUploader.start();
	}

	private void refreshData() {
		loadData(true);
		if (headView != null) {
			try {
				headView.refreshData(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadData(false);
	}

	/**
	 * page is reset to 1 on refresh and bumped on load-more before the request. A failed load-more
	 * rolls it back, so the next attempt asks for the same page again.
	 */
	protected void loadData(boolean refresh) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext))
			return;

		// 刷新页数
		if (refresh) {
			page = 1;
		} else {
			page++;
		}
		// The full-screen loader shows only when nothing is listed yet, neither cached nor loaded.
		if (adapter.getCount() == 0) {
			showLoadingFrame(LOADING_FRAME_LOADING);
		}

		String url = getListUrl();

		TimeLineRequest params = new TimeLineRequest();
		// Fixed page size of 20 rows.
		params.count = 20;
		params.type = getType();
		params.page = page;
		params.user_id = App.getUserInfo().user_id;
		params.class_id = getClassId();

		RequestManager.getInstance().request(getActivity(), url, params, TimeLineResult.class,
				new ResponseCallback<TimeLineResult>() {

					@Override
					public void onError(int errorCode, Object msg) {
						if (!refresh && page > 1) {
							page--;
						}
						dismissLoadingFrame();
						refreshComplete();
					}

					@Override
					public void onSuccess(TimeLineResult response) {
						dismissLoadingFrame();

						// The callback reads the shared page field, not the page that was
						// requested. If another load starts first, the reply is handled as that
						// newer page.
						if (page == 1) {
							// 上次刷新时间
							lastRefreshTime = DateUtils2.getCurrentTime("HH:mm");
						}
						refreshComplete();

						ArrayList<Condition> list = response.statuses;
						if (page == 1) {

							// Only page 1 toggles the empty view and is cached. Later pages append
							// to the adapter's existing list in place.
							if (ListUtils.size(list) > 0) {
								noContentView.setVisibility(View.GONE);
							} else {
								noContentView.setVisibility(View.VISIBLE);
							}

							adapter.setConditions(list);
							saveCache(list);
						} else {
							List<Condition> oldList = adapter.getConditions();
							if (oldList != null && oldList.size() > 0) {
								oldList.addAll(list);
							} else {
								// With no rows yet, a later page becomes the whole list instead of
								// being appended.
								adapter.setConditions(list);
							}
						}
						adapter.notifyDataSetChanged();
					}

				});
	}

	/**
	 * 加载缓存
	 */
	protected void loadCache() {
		ArrayList<Condition> list =
				(ArrayList<Condition>) CacheUtils.getCache(mContext, getCacheKey(),
						new com.google.gson.reflect.TypeToken<ArrayList<Condition>>() {
						}.getType());
		if (ListUtils.size(list) < 1)
			return;
		adapter.setConditions(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 保存缓存
	 */
	private void saveCache(ArrayList<Condition> cacheList) {
		CacheUtils.saveCache(mContext, getCacheKey(), cacheList);
	}

	/**
	 * Both success and error call this, so the pull spinner always stops. lastRefreshTime stays
	 * null until page 1 succeeds once.
	 */
	private void refreshComplete() {
		// 刷新完成
		refreshView.onRefreshComplete();
		// 更新时间
		refreshView.setLastUpdated(lastRefreshTime);
	}

	// popup-window回复
	@Override
	public void onUserAction(View clickView, UserInfo userInfo, Condition info, int position) {
		commentInput.show(replyInputView, userInfo, info, position);
	}

	// 点赞/取消点赞
	@Override
	public void onUserClick(View clickView, UserInfo userInfo, Condition condition) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext))
			return;

		int currUserId = App.getUserInfo().user_id;
		// The clicked view's tag must hold a Boolean. A missing tag throws on unboxing. True sends
		// praise and false sends unpraise.
		boolean isPraised = (boolean) clickView.getTag();
		if (isPraised) {
			PraiseManager.getInstance().praiseTimeline(getActivity(), currUserId, condition, this);
		} else {
			PraiseManager.getInstance().unpraiseTimeline(getActivity(), currUserId, condition, this);
		}
	}

	// 删除微博
	@Override
	public void onConditionClick(View clickView, Condition condition) {
		YesNoDialogV2.newInstance(null, getString(R.string.delete_this_weibo), new StateListener() {

			@Override
			public void onShow() {
				// The delete request goes out from onShow, the dialog's confirm path. onHide does
				// nothing.
				TimelineManager.getInstance().deleteTimeline(getActivity(), condition,
						CircleBaseFrg.this);
			}

			@Override
			public void onHide() {
			}
		}).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");
	}

	// 删除评论
	@Override
	public void onCommentAction(View clickView, final int conditionPos, final int commentPos,
			final Comment comment, final Condition condition) {
		if (comment == null || condition == null) {
			return;
		}

		UserInfo userInfo = App.getUserInfo();
		// Type 3 may delete any comment, and only logs. Type 2 is refused when the post or the
		// comment comes from type 3. Type 1 may delete only its own comments.
		if (userInfo.type == 3) {
			LogUtils2.debug(true, TAG, "不满足删除条件....园长");
		} else {
			if (userInfo.type == 2
					&& (condition.from_user.type == 3
					|| comment.from_user.type == 3)) {
				LogUtils2.debug(true, TAG, "不满足删除条件....教师");
				return;
			} else if (userInfo.type == 1
					&& comment.from_user.user_id != userInfo.user_id) {
				LogUtils2.debug(true, TAG, "不满足删除条件....家长");
				return;
			}
		}

		// 只显示一部分评论的内容
		final String commentContent =
				(comment.comment_content.length() > 10) ? comment.comment_content.substring(0, 10)
						+ "..." : comment.comment_content;

		YesNoDialogV2.newInstance(null, String.format(getString(R.string.delete_this_weibo_format2),
				commentContent), new StateListener() {

			@Override
			public void onShow() {
				LogUtils2.debug(true, TAG, "删除评论id为:" + comment.comment_id);
				// Id 0 means the comment has no server id yet, so only a toast is shown and no
				// request is sent.
				if (comment.comment_id == 0) {
					Toast.makeText(mContext, R.string.unpost_comment, Toast.LENGTH_SHORT).show();
				} else {
					CommentDeleteRequest params = new CommentDeleteRequest();
					params.comment_id = comment.comment_id;
					params.status_id = condition.id;
					params.user_id = userInfo.user_id;
					params.type = condition.type;
					params.mongo_timeline_id = condition.mongo_timeline_id;
					params.timeline_school_id = condition.timeline_school_id;

					RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_DELETE, params,
							BaseResult.class, new ResponseCallback<BaseResult>() {

								@Override
								public void onError(int errorCode, Object msg) {
								}

								@Override
								public void onSuccess(BaseResult response) {
									ArrayList<Condition> conList = adapter.getConditions();
									// The list may have changed while the request ran. Both
									// positions are bounds-checked before removing, and an
									// out-of-range index does nothing. A shift in the list can
									// still remove a different comment at the same index.
									if (ListUtils.size(conList) > conditionPos) {
										Condition con = conList.get(conditionPos);
										if (con == null
												|| ListUtils.size(con.comment_list) < 1
												|| ListUtils.size(con.comment_list) <= commentPos) {
											return;
										}
										con.comment_list.remove(commentPos);
										adapter.notifyDataSetChanged();
									}
								}
							});
				}
			}

			@Override
			public void onHide() {
			}
		}).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo_comment");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_right) {
			PublishBlogAct.launchFromFragment(getCircleId(), requestCode, R.string.circle_parent, this, App.getUserInfo().type);
		}
	}

	@Override
	public void onProgress(int current) {
		// Every progress callback reloads page 1 from the start.
		loadData(true);
	}

	@Override
	public void onFinish() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUploadResult(String uploadResult) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext))
			return;

		UpdateChildInfoRequest params = new UpdateChildInfoRequest();
		params.avatar = uploadResult;
		// Only the avatar field and the type taken from requestType are sent for an update.
		// birthday is null.
		params.birthday = null;
		params.user_id = App.getUserInfo().user_id;
		params.child_id = App.getUserInfo().child_id;
		params.type = requestType;

		RequestManager.getInstance().request(getActivity(), ApiUrls.UPDATE_CHILD_INFO, params,
				BaseResult.class, new ResponseCallback<BaseResult>() {

					@Override
					public void onError(int errorCode, Object msg) {
						// On failure the header reloads, which drops the local preview set in
						// onResult.
						if (headView != null) {
							headView.refreshData(true);
						}
					}

					@Override
					public void onSuccess(BaseResult response) {
						Toast.makeText(mContext, R.string.edit_user_info_success, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

	/**
	 * 加载未读消息数
	 */
	private void loadUnreadCount() {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext))
			return;

		MsgUnreadNumberRequest params = new MsgUnreadNumberRequest();
		params.user_id = App.getUserInfo().user_id;

		RequestManager.getInstance().request(mContext, ApiUrls.MSG_UNREAD_NUMBER, params,
				MsgUnreadNumberResult.class, new ResponseCallback<MsgUnreadNumberResult>() {

					@Override
					public void onError(int errorCode, Object msg) {
					}

					@Override
					public void onSuccess(MsgUnreadNumberResult response) {
						// Counts reach the host only when the activity implements
						// UnreadCountListener.
						if (unreadListener != null) {
							unreadListener.onUnreadCount(response.number);
						}
					}
				});
	}

	/** 创建Adapter实例 */
	protected TimeLineAdapter3 createAdapter() {
		// Default adapter. Subclasses may return another TimeLineAdapter3.
		return new CircleParentAdapter(App.getUserInfo(), getActivity(), this);
	}

	protected String getListUrl() {
		return ApiUrls.TIME_LINE_LIST;
	}

	/** 缓存Key */
	public abstract String getCacheKey();

	/** 获取类型 */
	public abstract int getType();

	/** 获取圈子ID */
	public abstract int getCircleId();

	/** 创建顶部头 */
	public abstract CircleBaseHeadView createHeadView();

	/** 设置页面视图 */
	protected abstract void setupViews();

	/** 未读数回调 */
	public interface UnreadCountListener {

		void onUnreadCount(int count);
	}

}
