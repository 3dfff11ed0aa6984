package net.torritra.wisdomtree.core.generalparent.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.AnchorPopupHelper;
import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.SubscriptView;
import net.torritra.widget.UserAgentUtil;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.timeline.EssenceCircleAdapter;
import net.torritra.wisdomtree.core.adpater.timeline.TimeLineAdapter2;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Admodel;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Comment;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.dialog.FromBottomDialog;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.frg.MsgBoxFrg;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.DataCacheManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.CommentDialogLauncher;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CancelEssenceResult;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.TimeLineRequest;
import net.torritra.wisdomtree.net.bean.UpdateTeacherInfoRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.WeiboDeleteRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.PrefStore;

public abstract class GeEssenceCircleBaseFrg extends BaseFrg implements AdapterView.OnItemClickListener, DoubleClickTextView.DoubleClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ImageUploader.UploadListener, ProgressListener, ResultListener, ViewActionListener, FromBottomDialog.BottomDialogListener {

	private static final String TAG = GeEssenceCircleBaseFrg.class.getSimpleName();

	protected PullToRefreshView pullRefreshView;

	protected ListView listView;

	protected CircleBaseHeadView headView;

	protected TimeLineAdapter2 adapter;

	protected ImageView backgroundImage;
	protected FrameLayout backgroundLayout;

	protected View emptyHintView;

	/**
	 * 没有内容时显示的view
	 */
	protected View noContentView;

	public String targetUserId;

	public ProgressBar footerProgressBar;
	public TextView footerTextView;
	public View footerView;

	protected TimeLineResult timeLineResult;
	private int pageIndex = 1;

	private int requestType;

	protected CommentDialogLauncher replyPopup;

	protected View replyInputView;

	private int unusedCounter = 0;

	protected String refreshTimeText;

	protected ImageView lotteryButton;
	private FromBottomDialog optionsDialog;
	private ArrayList<String> deleteOptions;
	private AnchorPopupHelper listScrollHelper;

	@Override
	public int contentView() {
		return R.layout.frg_ge_circle;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	/**
	 * 子类重写此方法，并且创建对应的Adapter对象
	 */
	protected TimeLineAdapter2 createAdapter() {
		return new EssenceCircleAdapter(App.getUserInfo(), getActivity(), this);
	}

	/**
	 * 子类重写此方法，返回请求列表的接口地址
	 */
	protected String getTimelineUrl() {
		return ApiUrls.timelineUrl;
	}

	/**
	 * 子类重写此方法，返回打开详情时传入的圈子标识，默认为空
	 */
	public String getCircleTag() {
		return "";
	}

	public int getClassId() {
		return App.getUserInfo().class_id;
	}

	/**
	 * 请求参数is_show的值
	 */
	public int getShowType() {
		return 1;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		deleteOptions = new ArrayList<String>();
		deleteOptions.add("删除");
		deleteOptions.add("取消");

		lotteryButton = (ImageView)findViewById(R.id.draw_lottery);
		// 点击事件
		lotteryButton.setOnClickListener(this);
		initChildViews();
		pullRefreshView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView)findViewById(R.id.lv_time);

		listView.setDividerHeight(0);
		adapter = createAdapter();

		headView = createHeadView();
		if(headView != null){
			listView.addHeaderView(headView);
		}

		backgroundLayout = (FrameLayout)findViewById(R.id.fl_circle_bg_layout);
		backgroundImage = (ImageView)findViewById(R.id.bg_iv);
		noContentView = findViewById(R.id.no_content_show);

		footerView = LayoutInflater.from(mContext).inflate(R.layout.weibo_details_frg_footer, null);
		footerProgressBar = (ProgressBar)footerView.findViewById(R.id.progressBar);
		footerTextView = (TextView)footerView.findViewById(R.id.textView);
		listView.addFooterView(footerView);

		listView.setAdapter(adapter);
		loadLocalCache();

		replyInputView = findViewById(R.id.reply_input);
		replyPopup = new CommentDialogLauncher(this, getActivity());

		listView.setOnItemClickListener(this);
		listScrollHelper = new AnchorPopupHelper(getContentView(), listView, mContext);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					LogUtils2.error("videoTest", "SCROLL_STATE_IDLE");
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					LogUtils2.error("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
					break;
				case SCROLL_STATE_FLING:
					LogUtils2.error("videoTest", "SCROLL_STATE_FLING");
					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The head view is told to pause when this fragment resumes, and onPause tells it to
		// resume, the reverse of the fragment's own lifecycle.
		try {
			if (headView != null) {
				headView.onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// In circle mode, for users with style 1, an automatic refresh runs only when
		// "circle_time" is unset (-1) or at least two days old, judged by DateUtils.getTimeDiff.
		if (isCircleMode() && App.getUserInfo() != null && 1 == App.getUserInfo().style) {
			long circleTime = PrefStore.getLong(mContext, "circle_time");
			if (circleTime != -1) {
				float diffDay = DateUtils.hoursBetween(System.currentTimeMillis(), circleTime);
				// 判断是否大于两天
				if (diffDay < 2) {
					return;
				}
			}
			pullRefreshView.headerRefreshing();
		}
	}

	@Override
	public void onPause() {
		if (headView != null) {
			headView.onResume();
		}

		super.onPause();
	}

	public void reloadTimeline() {
		reloadFromTop();
	}

	@Override
	public void onDoubleClick() {
		listView.setSelection(0);
		super.onDoubleClick();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 99 reloads the whole list. Request code 100 comes from the detail screen
		// opened in onItemPosition; onProgress(2) then removes the item whose index was stored in
		// the list view's tag. Every other result is passed to the head view.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			reloadFromTop();
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			onProgress(2);
		} else {
			if (headView != null) {
				headView.onActivityResult(requestCode, resultCode, data, this);
			}
		}
	}

	/**
	 * Type 1 updates the avatar preview and any other type updates the background preview. Both
	 * previews load the local file before the upload starts. requestType keeps the type while the
	 * upload runs.
	 */
	@Override
	public void onResult(int type, String path) {
		if (headView != null) {
			if (type == 1) {
				try {
					AvatarView avatarView = headView.getUser_avatar();
					if (avatarView != null) {
						avatarView.setUrl("file:///" + path);
					}
					TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoTongZhi_YuanSuoTongZhiTX", "click");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					ImageView bgIV = headView.getBackgroudIV();
					if (bgIV != null) {
						ImageLoaderUtil.displayImage(bgIV, "file:///" + path,
								ImageOptionsFactory.getInstance().getDisplayerOptions(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		List<String> selectPhotos = null;

		// An empty path uploads with a null photo list rather than an empty one.
		if (!TextUtils.isEmpty(path)) {
			selectPhotos = new ArrayList<String>();
			selectPhotos.add(path);
		}

		requestType = type;

		new ImageUploader(this, selectPhotos, ApiUrls.uploadUrl, mContext, getFragmentManager()).start();
	}

	private void reloadFromTop() {
		if (headView != null) {
			headView.refreshData(true);
		}
		loadTimeline(true);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_XiaLaShuaXin", "click");
		reloadFromTop();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_ShangLaJaZai", "click");
		loadTimeline(false);
	}

	protected  abstract boolean isCircleMode();
	protected  abstract void initChildViews();
	public  abstract String getCircleId();
	public  abstract int getTypeCode();
	public  abstract CircleBaseHeadView createHeadView();

	/**
	 * Loads one page of 20 items. A reload from the top resets pageIndex to 1, while loading more
	 * increments it before the request and steps it back if the request fails.
	 * Nothing is sent when the user is not logged in.
	 */
	protected void loadTimeline(final boolean isReloadFromTop) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (isReloadFromTop) {
				pageIndex = 1;
			} else {
				pageIndex++;
			}
			// The full loading frame appears only while the list is empty; otherwise the
			// pull-to-refresh indicator is the only progress shown.
			if (adapter.getCount() == 0) {
				showLoadingFrame(LOADING_FRAME_LOADING);
			}

			// 屏幕尺寸
			DisplayMetrics dm = DeviceUtils.getDisplayMetrics(mContext);
			// Banner size keeps a 720:259 ratio at full screen width, e.g. 1080 px wide gives
			// "1080x388" after integer division.
			String bannerRatio = (dm.widthPixels) + "x" + (dm.widthPixels * 259 / 720);
			String bannerType = (dm.widthPixels) + "x" + (dm.heightPixels);
			int width = 0;

			// Native ad width is the screen width less 92dp of margins, and nativeRatio uses the
			// same 720:259 ratio, e.g. 1080 - 276 = 804 px at density 3 gives "804x289".
			width = dm.widthPixels - DensityUtils.dp2px(mContext, 92.0f);

			String nativeRatio = width + "x" + (width * 259 / 720);

			TimeLineRequest lineRequest = new TimeLineRequest();
			lineRequest.count = 20;
			lineRequest.type = getTypeCode();
			lineRequest.page = pageIndex;
			lineRequest.user_id = App.getUserInfo().user_id;
			lineRequest.class_id = getClassId();
			lineRequest.is_show = getShowType();

			lineRequest.connt = DeviceUtils.getConnectionType(mContext);
			lineRequest.school_id = App.getUserInfo().school_id;
			lineRequest.imei = DeviceUtils.getImei(mContext);
			lineRequest.andid = DeviceUtils.getAndroidId(mContext);
			lineRequest.ip = DeviceUtils.getIp(mContext);
			lineRequest.ua = UserAgentUtil.getUserAgent(mContext);
			lineRequest.banner_ratio_type = bannerRatio;
			lineRequest.native_ratio_type = nativeRatio;
			lineRequest.screenSize = bannerType;
			lineRequest.density = dm.density + "";

			SaveLocationInfo info = CacheUtils.getCache(mContext, "location_info", SaveLocationInfo.class);

			// Location fields are sent only when the cached location is younger than
			// App.dayMillis; otherwise they are left unset.
			if (info != null && (System.currentTimeMillis() - info.savetime) < App.dayMillis) {
				lineRequest.lng = info.lng;
				lineRequest.lat = info.lat;

				lineRequest.privince = info.privince;
				lineRequest.city = info.city;
				lineRequest.area = info.area;
			}

			lineRequest.targetUrl = getTimelineUrl();
			lineRequest.showFailMsg = false;
			lineRequest.buseragent = true;
			RequestManager.getInstance().post(getActivity(), lineRequest, new ResponseCallback<TimeLineResult>() {
				@Override
				public void onSuccess(TimeLineResult result) {
					dismissLoadingFrame();
					// pageIndex is a field shared with later calls, not captured per request, so a
					// newer request started before this response arrives decides whether this page
					// is treated as the first.
					if (pageIndex == 1) {
						refreshTimeText = DateUtils2.format("HH:mm");
					}
					finishRefresh();
					timeLineResult = result;
					if (timeLineResult != null && TextUtils.isEmpty(timeLineResult.error)) {
						// Only items with is_essence 0 to 3 reach the adapter; items with any
						// other value are dropped from both the list and the cache.
						ArrayList<TimeLineResult.Condition> filterList = new ArrayList<>();
						if (ListUtils.size(timeLineResult.statuses) > 0) {
							for (TimeLineResult.Condition condition : timeLineResult.statuses) {
								if (condition.is_essence == 0 || condition.is_essence == 1 || condition.is_essence == 3 || condition.is_essence == 2) {
									filterList.add(condition);
								}
							}
						}
						// The first page replaces the adapter's list and is written to the cache.
						// Later pages are appended only when the list already holds items, so a
						// later page arriving after an empty first page is discarded.
						if (pageIndex == 1) {
							// The empty hint is switched only when style is 2 and the app type is
							// 1; in every other case emptyHintView is left as it is and may never
							// have been assigned.
							if (2 == App.getUserInfo().style) {
								if (App.getAppType() == 1) {
									if (ListUtils.size(filterList) > 0) {
										emptyHintView.setVisibility(View.GONE);
									} else {
										emptyHintView.setVisibility(View.VISIBLE);
									}
								}
							}
							adapter.setConditions(filterList);
							if (headView != null) {
								try {
									DataCacheManager.getInstance().clear();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							saveConditions(filterList);
						} else {
							List<TimeLineResult.Condition> list = adapter.getConditions();
							if (list != null && list.size() > 0) {
								list.addAll(filterList);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onError(int errorType, Object error) {
					if (!isReloadFromTop && pageIndex > 1) {
						pageIndex--;
					}
					dismissLoadingFrame();
					finishRefresh();
				}
			});
		}
	}

	/**
	 * In circle mode the head is redrawn from its own data only when "circle_time" is less than
	 * two days old. The cached list is then read on a background thread.
	 */
	protected void loadLocalCache() {
		if (isCircleMode()) {
			long circleTime = PrefStore.getLong(mContext, "circle_time");
			if (circleTime != -1) {
				float diffDay = DateUtils.hoursBetween(System.currentTimeMillis(), circleTime);
				if (diffDay < 2 && headView != null) {
					headView.refreshData(false);
				}
			}
		}
		new LoadCacheTask().execute();
	}

	public class LoadCacheTask extends AsyncTask<Void, Void, ArrayList<TimeLineResult.Condition>> {

		@Override
		protected ArrayList<TimeLineResult.Condition> doInBackground(Void... params) {
			return loadCache(params);
		}

		@Override
		protected void onPostExecute(ArrayList<TimeLineResult.Condition> result) {
			showCache(result);
		}

		protected ArrayList<TimeLineResult.Condition> loadCache(Void... params) {
			ArrayList<TimeLineResult.Condition> list = (ArrayList<TimeLineResult.Condition>) CacheUtils.getCacheList(mContext, getCircleId(),
					new com.google.gson.reflect.TypeToken<ArrayList<TimeLineResult.Condition>>() {
					}.getType());
			// Cached items are all reset to is_essence 0, so they always open as ordinary posts,
			// whatever their cached value was.
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					list.get(i).is_essence = 0;
				}
			}
			return list;
		}

		/**
		 * Outside circle mode a non-empty cache triggers a pull refresh and an empty cache
		 * triggers a full reload. In circle mode the refresh depends on "circle_time" instead.
		 */
		protected void showCache(ArrayList<TimeLineResult.Condition> result) {
			if (ListUtils.size(result) > 0) {
				adapter.setConditions(result);
				if (!isCircleMode()) {
					pullRefreshView.headerRefreshing();
				}
			} else {
				adapter.setConditions((ArrayList<TimeLineResult.Condition>)null);
				if (!isCircleMode()) {
					reloadTimeline();
				}
			}
			adapter.notifyDataSetChanged();
			if (isCircleMode()) {
				long circleTime = PrefStore.getLong(mContext, "circle_time");
				// With "||" this is true whenever "circle_time" is set, so the two-day age test
				// only matters when the value is -1.
				if (circleTime != -1 || DateUtils.hoursBetween(System.currentTimeMillis(), circleTime) < 2) {
					pullRefreshView.headerRefreshing();
				}
			}
		}
	}

	@Override
	public void onItemClicked(int position) {
		switch(position){
			case 0:
				if(optionsDialog != null) {
					// The list view's tag stores the index that onProgress(2) removes after a
					// delete succeeds.
					listView.setTag(optionsDialog.getSelectedIndex());
					// The item comes from the position stored in the bottom dialog, which may
					// differ from the position passed to this method.
					final Condition condition = adapter.getCondition(optionsDialog.getSelectedIndex());
					// 删除微博提示框
					YesNoDialogV2.create(null, getString(R.string.delete_this_weibo), new StateListener() {
						@Override
						public void onShow() {
							TimelineManager.getInstance().deleteTimeline(getActivity(), condition, GeEssenceCircleBaseFrg.this);
						}

						@Override
						public void onHide() {

						}
					}).show(getActivity().getSupportFragmentManager(), "delete_weibo");
				}
				break;
			case 1:
				if(optionsDialog != null){
					optionsDialog.dismiss();
				}
				break;
		}
	}

	/**
	 * Only the user's own class is cached, under the key from getCircleId(), so a subclass that
	 * overrides getClassId() writes nothing.
	 */
	public void saveConditions(ArrayList<TimeLineResult.Condition> conditions) {
		if(App.getUserInfo().class_id == this.getClassId()) {
			CacheUtils.putCache(mContext, getCircleId(), conditions);
		}
	}

	public void finishRefresh() {
		pullRefreshView.onRefreshComplete();
		pullRefreshView.setLastUpdated(refreshTimeText);
	}

	@Override
	public void onViewAction(final View view, final int position, int actionType) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		// Many actions store the adapter position in the list view's tag, and onProgress later
		// reads it back. Any action that changes the list must set the tag first.
		listView.setTag(position);
		final Condition condition = adapter.getCondition(position);
		// 赞
		if (actionType == 1) {
			int userId = App.getUserInfo().user_id;
			// For a like, the view's tag is a Boolean: true sends a like and plays the animation,
			// false removes the like.
			if ((Boolean)view.getTag()) {
				PraiseManager.getInstance().praiseTimeline(getActivity(), userId, condition, this);
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
				((ImageView) view.findViewById(R.id.iv_like)).startAnimation(animation);
				TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_DongTaiDianZan", "click");
			} else {
				PraiseManager.getInstance().unpraiseTimeline(getActivity(), userId, condition, this);
			}
		} else if(actionType == 10){
			optionsDialog = new FromBottomDialog(mContext, deleteOptions, position, this);
            optionsDialog.show(getFragmentManager(), "pull");
		}
		// 删除微博
		else if (actionType == 2) {
			// 删除微博提示框
			YesNoDialogV2.create(null, getString(R.string.delete_this_weibo), new StateListener() {
				@Override
				public void onShow() {
					TimelineManager.getInstance().deleteTimeline(getActivity(), condition, GeEssenceCircleBaseFrg.this);
				}

				@Override
				public void onHide() {

				}
			}).show(getActivity().getSupportFragmentManager(), "delete_weibo");
		}
		// 屏蔽微博
		else if (actionType == 3) {
			// 屏蔽微博提示框
			YesNoDialogV2.create(null, getString(R.string.shield_weibo), new StateListener() {
				@Override
				public void onShow() {
					TimelineManager.getInstance().shieldTimeline(getActivity(), condition, GeEssenceCircleBaseFrg.this);
				}

				@Override
				public void onHide() {

				}

			}).show(getActivity().getSupportFragmentManager(), "Shield_weibo");
		}
		// 移除精华帖
		else if (actionType == 4) {
			// 删除精华帖提示框
			YesNoDialogV2.create(null, getString(R.string.shield_this_weibo), new StateListener() {
				@Override
				public void onShow() {
					if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
						final LoadingDialog dialog = new LoadingDialog();
						dialog.show(getFragmentManager(), "dialog_cancel_essence");
						WeiboDeleteRequest request = new WeiboDeleteRequest();
						request.id = condition.id;
						request.user_id = App.getUserInfo().user_id;
						request.type = condition.type;
						RequestManager.getInstance().request(mContext, ApiUrls.deleteEssenceUrl, request, CancelEssenceResult.class, new ResponseCallback<CancelEssenceResult>() {
							@Override
							public void onSuccess(CancelEssenceResult result) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
								}
								if (result != null && TextUtils.isEmpty(result.error)) {
									Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
									// The item is removed by the position captured when the dialog
									// opened; if the list has changed since then, a different item
									// is removed.
									adapter.getConditions().remove(position);
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void onError(int errorType, Object error) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
								}
							}
						});
					}
				}

				@Override
				public void onHide() {

				}
			}).show(getActivity().getSupportFragmentManager(), "delete_weibo");
		} else if (actionType == 5) {
			onItemPosition(position);
		}
	}

	@Override
	public void onViewActionExtra(View view, final int position, final int viewType, final int actionType) {
		final Condition condition = adapter.getCondition(position);

		if (actionType == 7) {
			// For comment deletion, viewType is the comment's index within the post's comment
			// list.
			if (viewType <= ListUtils.size(condition.comment_list) - 1) {
				final Comment comment = condition.comment_list.get(viewType);
				final UserInfo user = App.getUserInfo();
				// 精华帖-创建者或评论者 才有删除权限
				if (condition.is_essence == 1) {
					if (condition.from_user.user_id != user.user_id && comment.user_id != user.user_id) {
						LogUtils2.debug(true, TAG, "不满足精华帖删除权限");
						return;
					}
				}
				// 不是精华帖：
				else if (condition.is_essence == 0) {
					if (comment.user_id != user.user_id) {
						if (user.type == 2 && (comment.type == 2 || comment.type == 3
								|| user.class_id != getClassId())) {
							LogUtils2.debug(true, TAG, "不满足删除条件....教师");
							return;
						}
						else if (user.type == 1) {
							LogUtils2.debug(true, TAG, "不满足删除条件....家长");
							return;
						}
					} else if (comment.type == 2 && user.class_id != getClassId()) {
						return;
					}
				}

				String content = comment.comment_content;
				// Only the first 10 characters are quoted in the prompt, e.g. a 25-character
				// comment shows as 10 characters followed by "...".
				if (content.length() > 10) {
					content = content.substring(0, 10) + "...";
				}
				// 删除评论提示框
				YesNoDialogV2.create(
						null,
						String.format(getString(R.string.delete_this_weibo_format2),
								content), new StateListener() {

							@Override
							public void onShow() {
								LogUtils2
										.debug(true, TAG, "删除评论id为:" + comment.comment_id);
								// A comment_id of 0 means the comment has not been saved on the
								// server yet, so no request is sent.
								if (comment.comment_id == 0) {
									Toast.makeText(mContext, R.string.unpost_comment,
											Toast.LENGTH_SHORT).show();
								} else {
									CommentDeleteRequest commentDeleteRequest = new CommentDeleteRequest();
									commentDeleteRequest.comment_id = comment.comment_id;
									commentDeleteRequest.status_id = condition.id;
									commentDeleteRequest.user_id =
											user.user_id;
									commentDeleteRequest.type = condition.type;
									commentDeleteRequest.mongo_timeline_id = condition.mongo_timeline_id;
									commentDeleteRequest.timeline_school_id = condition.timeline_school_id;
									RequestManager.getInstance().request(mContext,
											ApiUrls.deleteCommentUrl, commentDeleteRequest, BaseResult.class,
											new ResponseCallback<BaseResult>() {

												@Override
												public void onSuccess(BaseResult result) {
													if (result != null &&
															TextUtils.isEmpty(result.error)) {
														ArrayList<TimeLineResult.Condition> list = adapter
																.getConditions();
														// The list is checked again by size before removing
														// the comment, because it may have changed while the
														// request was running.
														if (ListUtils.size(list) > position) {
															TimeLineResult.Condition condition
																	= list.get(position);
															if (condition != null && ListUtils.size(
																	condition.comment_list) >= 1 && ListUtils
																	.size(
																			condition.comment_list) > viewType) {
																condition.comment_list.remove(
																		viewType);
																condition.comment_count--;
																adapter.notifyDataSetChanged();
															}
														}
													}
												}

												@Override
												public void onError(int errorType,
														Object error) {
												}
											});
								}
							}

							@Override
							public void onHide() {

							}
						}).show(getActivity().getSupportFragmentManager(), "delete_weibo_comment");
			}
		} else if (actionType == 6) {
			Comment replyComment = null;
			// A viewType of -1 starts a reply to the post itself; any other value replies to the
			// comment at that index.
			if (viewType != -1) {
				// 回复指定评论
				replyComment = condition.comment_list.get(viewType);
			}
			TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_DongTaiPingLun", "click");
			listScrollHelper.show(view);
			replyPopup.showCommentDialog(replyInputView, replyComment, condition);

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if(viewId==R.id.left_subscript_view){
			ActivityNavigator.startActivity(mContext, MsgBoxFrg.class); // 新消息
			SubscriptView left_subscript_view=(SubscriptView)findViewById(R.id.left_subscript_view);
			if(left_subscript_view !=null && left_subscript_view.getVisibility()==View.VISIBLE){
				left_subscript_view.setTextVisibility(View.GONE);
				if(CallbackRegistry.getInstance().getMainCallback() !=null ){
					CallbackRegistry.getInstance().getMainCallback().onResult(2, 0);
				}

			}
		}
		else if(viewId==R.id.iv_back){
			getActivity().finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		if(!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		// Header views are counted as list positions, so they are subtracted here; a click on a
		// header gives a negative value and is ignored.
		position -= listView.getHeaderViewsCount();
		if (position >= 0) {
			onItemPosition(position);
		}

	}

	public void onItemPosition(int position) {
		listView.setTag(position);
		Condition condition = adapter.getCondition(position);
		// Types 0 and 1 are posts: a type 8 post opens the recipe list for its date, and any other
		// type opens the detail screen with request code 100. Types 2 and 3 open a web page.
		if (condition.is_essence == 1 || condition.is_essence == 0) {
			if (condition.type == 8) {
				Intent intent = new Intent(mContext, CookListFragNew.class);
				Bundle b = new Bundle();
				b.putString("date", condition.recipe_time);
				intent.putExtras(b);
				mContext.startActivity(intent);
			} else {
				if (targetUserId != null) {
					ActivityNavigator.startFragmentForResultWithParams(
							this,
							GeBaseCircleDetailFrg.class,
							GeBaseCircleDetailFrg.buildParams(App.getUserInfo().user_id,
									condition, getClassId(), targetUserId),	100);
				} else {
					ActivityNavigator.startFragmentForResultWithParams(
							this,
							GeBaseCircleDetailFrg.class,
							GeBaseCircleDetailFrg.buildParams(App.getUserInfo().user_id,
									condition, getClassId(), getCircleTag()), 100);
				}
				TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_ChaKanDongTai", "click");
			}
		} else if (condition.is_essence == 2 || condition.is_essence == 3) {

			// When the item has click callbacks or ads, it is opened as a banner, built from the
			// first ad when ads are present. Otherwise the link is opened as a plain web page.
			if (!TextUtils.isEmpty(condition.click_callback_url) || condition.click_callback != null || condition.ads != null) {
				BannerADsResult.BannerImg banner = new BannerADsResult.BannerImg();
				// 广告
				if (condition.ads != null) {
					Admodel admodel = condition.ads.get(0);
					banner.id = admodel.id;
					banner.target = admodel.link;
					banner.url = admodel.picture;
					banner.title = "";
					banner.is_exposure = admodel.is_exposure;
					banner.click_callback = admodel.click_callback;
					banner.exposure = admodel.exposure;
					banner.keyWord = admodel.keyWord;
					banner.point = admodel.point;
					banner.ownercode = admodel.ownercode;
					banner.countType = admodel.countType;
				} else {
					banner.id = condition.id <= 0 ? "0" : String.valueOf(condition.id);
					banner.target = condition.link;
					banner.url = condition.picture;
					banner.title = "";
					banner.is_exposure = condition.is_exposure;
					banner.click_callback = condition.click_callback;
					banner.exposure = condition.exposure;
				}
				banner.http_method = condition.http_method;
				banner.type = condition.type;
				banner.position = position;
				banner.exposure_url = condition.exposure_url;
				banner.exposure_callback_url = condition.exposure_callback_url;
				banner.click_callback_url = condition.click_callback_url;
				// countType为2时上报点击
				if (banner.countType == 2) {
					AdManager.getInstance().reportBannerClick(getContext(), banner);
				}
				BundleParamsBean bundle = new BundleParamsBean();
				bundle.addParam("banner", banner);
				ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundle);
			}
			// 打开网页
			else {
				BundleParamsBean bundle = new BundleParamsBean();
				bundle.addParam("web_url", condition.link);
				bundle.addParam("web_title", condition.title);
				ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundle);
			}
			if(App.getAppType() == 1){
				if (condition.is_essence == 2) {
					TabStatManager.getInstance().checkEventValue("3.6", 1);
				} 
			}else if(App.getAppType() == 2){
				if (condition.is_essence == 2) {
					TabStatManager.getInstance().checkEventValue("4.9", 1);
				}
			}
		}
	}

	@Override
	public void onProgress(int progress) {
		// Progress 2 means the item whose index is stored in the list view's tag was removed on
		// the server. It is removed locally as well, and the cache is rewritten with up to the
		// first 20 items, but only when the index was below 20. Any other progress value reloads
		// from the top.
		if (progress == 2) {
			int tag = (Integer)listView.getTag();
			if (tag >= 0) {
				adapter.getConditions().remove(tag);
				adapter.notifyDataSetChanged();
				if (adapter.getCount() >= 0 && tag < 20) {
					int size = adapter.getCount() < 20 ? adapter.getCount():20;
					ArrayList<TimeLineResult.Condition> conditions = new ArrayList<TimeLineResult.Condition>();
					for (int i = 0; i < size; i++) {
						conditions.add(adapter.getCondition(i));
					}
					saveConditions(conditions);
				}
			}
		} else {
			loadTimeline(true);
		}

	}

	@Override
	public void onFinish() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUploadResult(String wall) {
		// An empty upload result redraws the head from saved data, which replaces the local
		// preview.
		if (TextUtils.isEmpty(wall)) {
			if (headView != null) {
				headView.refreshData(false);
			}
		} else {
			// The uploaded wall image goes to the teacher endpoint for type 2 users and to the
			// parent endpoint for any other type.
			if (App.getUserInfo().type == 2) {
				UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest();
				request.user_id = App.getUserInfo().user_id;
				request.wall = wall;
				RequestManager.getInstance().request(getActivity(), ApiUrls.teacherInfoUrl, request, UserInfo.class,
						new ResponseCallback<UserInfo>() {
							@Override
							public void onSuccess(UserInfo info) {
								if (info != null && TextUtils.isEmpty(info.error)) {
									Toast.makeText(mContext, R.string.edit_user_info_success, Toast.LENGTH_SHORT)
											.show();
									UserSessionManager.getInstance().saveUserInfo(mContext, info);
								}
							}

							@Override
							public void onError(int errorType, Object error) {
								if (headView != null) {
									headView.refreshData(false);
								}
							}
						});
			} else {
				UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest();
				request.user_id = App.getUserInfo().user_id;
				request.wall = wall;
				RequestManager.getInstance().request(getActivity(), ApiUrls.parentInfoUrl, request, UserInfo.class,
						new ResponseCallback<UserInfo>() {
							@Override
							public void onSuccess(UserInfo info) {
								if (info != null && TextUtils.isEmpty(info.error)) {
									Toast.makeText(mContext, R.string.edit_user_info_success, Toast.LENGTH_SHORT)
											.show();
									UserSessionManager.getInstance().saveUserInfo(mContext, info);
								}
							}

							@Override
							public void onError(int errorType, Object error) {
								if (headView != null) {
									headView.refreshData(false);
								}
							}
						});
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
