package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.SubscriptView;
import net.torritra.widget.UserAgentUtil;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.timeline.CircleBaseAdapter;
import net.torritra.wisdomtree.core.adpater.timeline.TimeLineAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.ActivityResult;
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
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.LotteryDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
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
import net.torritra.wisdomtree.core.view.gardennotice.NoticeView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CancelEssenceResult;
import net.torritra.wisdomtree.net.bean.ClassesListRequest;
import net.torritra.wisdomtree.net.bean.CommentDeleteRequest;
import net.torritra.wisdomtree.net.bean.MsgUnreadNumberRequest;
import net.torritra.wisdomtree.net.bean.MsgUnreadNumberResult;
import net.torritra.wisdomtree.net.bean.TimeLineRequest;
import net.torritra.wisdomtree.net.bean.UpdateTeacherInfoRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.WeiboCookDeleteRequest;
import net.torritra.wisdomtree.net.bean.WeiboDeleteRequest;
import net.torritra.wisdomtree.net.bean.WeiboDeleteResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.PrefStore;

public abstract class EssenceCircleBaseFrg extends BaseFrg implements AdapterView.OnItemClickListener,
		DoubleClickTextView.DoubleClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		net.torritra.wisdomtree.core.a.ImageUploader.UploadListener, ProgressListener, ResultListener,
		ViewActionListener {
	private static final String TAG = EssenceCircleBaseFrg.class.getSimpleName();
	protected PullToRefreshView pullRefreshView;
	protected ListView listView;
	protected TimeLineAdapter adapter;
	protected TimeLineResult timeLineResult;
	protected CircleBaseHeadView headView;
	protected NoticeView noticeView;
	protected CommentDialogLauncher replyHelper;
	protected View replyInputView;

	protected LinearLayout titleBarLayout;
	protected DoubleClickTextView titleView;
	protected ImageView backgroundView;
	protected TextView guideContent;
	protected ImageView rightButton;
	protected ImageView lotteryButton;


	protected FrameLayout circleBgLayout;

	protected View emptyHintView;
	protected View noContentView;

	public View footView;
	public ProgressBar footProgressBar;
	public TextView footTextView;
	protected String lastRefreshTime;
	protected View dividerLine;

	private AnchorPopupHelper listHelper;

	/**
	 * Subclasses supply the list header (null means no header), the timeline type sent to the
	 * server, and the cache key used for the first page.
	 */
	public abstract CircleBaseHeadView createHeadView();

	protected abstract void initExtraViews();

	public abstract int getTimeLineType();

	public abstract String getCacheKey();

	/**
	 * True means the list is refreshed only when the stored "circle_time" is missing or at least 2
	 * days old.
	 */
	protected abstract boolean useTimeCache();

	private int selectedPosition = 0;
	String weiboType;
	private LotteryDialog resultDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public int getClassId() {
		return App.getUserInfo().class_id;
	}

	public int getIsShow() {
		return 1;
	}

	public String getDefaultType() {
		return "";
	}

	@Override
	public int contentView() {
		return R.layout.frg_circle;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	protected TimeLineAdapter createAdapter() {
		return new CircleBaseAdapter(App.getUserInfo(), getActivity(), this);
	}

	public void drawLottery() {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			showLoadingFrame(LOADING_FRAME_POST);
			ClassesListRequest request = new ClassesListRequest();
			request.user_id = App.getUserInfo().user_id;
			RequestManager.getInstance().request(getActivity(), ApiUrls.DRAW_LOTTERY, request,
					ActivityResult.class, new ResponseCallback<ActivityResult>() {
						@Override
						public void onSuccess(ActivityResult result) {
							dismissLoadingFrame();
							if (200 == result.code) {
								// A "FLOWER" prize changes data shown in the head, so the head is
								// reloaded before the result dialog appears.
								if (headView != null && result.data.type.equals("FLOWER")) {
									headView.refreshData(true);
								}
								showActivityDialog(result);
							}
						}

						@Override
						public void onError(int errorCode, Object data) {
							dismissLoadingFrame();
						}
					}, false);
		}
	}

	public void showActivityDialog(ActivityResult result) {
		resultDialog = new LotteryDialog(getContext());
		resultDialog.setMode(result.data.getTypeRes());
		resultDialog.setContent(result.data.value);
		resultDialog.setRestCount(result.data.num);
		resultDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		resultDialog.show();
	}

	protected String getTimeLineUrl() {
		return ApiUrls.TIMELINE;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		lotteryButton = (ImageView) findViewById(R.id.draw_lottery);
		lotteryButton.setOnClickListener(this);
		guideContent = (TextView) findViewById(R.id.guide_content);
		dividerLine = findViewById(R.id.v_line);
		rightButton = (ImageView) findViewById(R.id.t_btn_right);
		titleBarLayout = (LinearLayout) findViewById(R.id.t_title_bar);
		titleView = (DoubleClickTextView) findViewById(R.id.t_tv_title);
		rightButton.setOnClickListener(this);
		titleView.setOnClickListener(this);

		initExtraViews();

		pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.lv_time);
		listView.setDividerHeight(0);

		// The adapter and header must exist before setAdapter, because a ListView accepts header
		// and footer views that are added before its adapter is set.
		adapter = createAdapter();
		headView = createHeadView();
		if (headView != null) {
			listView.addHeaderView(headView);
		}
		circleBgLayout = (FrameLayout) findViewById(R.id.fl_circle_bg_layout);
		backgroundView = (ImageView) findViewById(R.id.bg_iv);
		noContentView = findViewById(R.id.no_content_show);
		View fv = LayoutInflater.from(mContext).inflate(R.layout.weibo_details_frg_footer, null);

		footView = fv.findViewById(R.id.ll_foot_view);
		footProgressBar = (ProgressBar) fv.findViewById(R.id.progressBar);
		footTextView = (TextView) fv.findViewById(R.id.textView);
		listView.addFooterView(fv);
		listView.setAdapter(adapter);

		// The cache is read after the adapter is attached, because the background task fills the
		// adapter when it finishes.
		loadCache();
		replyInputView = findViewById(R.id.reply_input);
		replyHelper = new CommentDialogLauncher(this, getActivity());
		listView.setOnItemClickListener(this);

		listHelper = new AnchorPopupHelper(getContentView(), listView, mContext);

		noticeView = (NoticeView) findViewById(R.id.notice_view);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (headView != null) {
				headView.onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (useTimeCache()) {
			// When a cache time is used, a stored time less than 2 days old means the list is not
			// refreshed on resume. A missing time (-1) or an older one starts a pull refresh.
			long time = PrefStore.getLong(mContext, "circle_time");
			// 如果存的时间不为空
			if (time != -1) {
				long nowTime = System.currentTimeMillis();
				float difDays = DateUtils.hoursBetween(nowTime, time);
				if (difDays < 2.0F) {
					// 如果在2天以内，不去刷新
					return;
				}
			}
			pullRefreshView.headerRefreshing();
		}
	}

	@Override
	public void onPause() {
		if (headView != null) {
			headView.onPause();
		}
		super.onPause();
	}

	public void reloadData() {
		refreshTop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 99 asks for a full reload when it returns OK. Request 100 comes back from
		// WeiboDetailsFrg after a post was deleted, and removes the row whose position openItem
		// stored in the list tag. Any other result goes to the head view.
		if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			refreshTop();
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			// 删除说说后返回
			onProgress(2);
		} else {
			if (headView != null) {
				headView.onActivityResult(requestCode, resultCode, data, this);
			}
		}
	}

	private int pendingUploadType;
	//返回上传陪你长大 或者背景图
	@Override
	public void onResult(int type, String path) {
		// A type of 1 is the avatar picture; any other type is the background image. The local
		// file is shown at once, before the upload finishes.
		if (headView != null) {
			if (type == 1) {
				try {
					AvatarView user_avatar = headView.getUser_avatar();
					if (user_avatar != null) {
						user_avatar.setUrl("file:///" + path);
					}
					TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoTongZhi_YuanSuoTongZhiTX", "click");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
				ImageView bg = headView.getBackgroudIV();

                    if (bg != null) {
                    	ImageLoaderUtil.displayImage(bg, "file:///" + path, ImageOptionsFactory.getInstance().getDisplayerOptions(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		List<String> urls = null;
		if (!TextUtils.isEmpty(path)) {
			urls = new ArrayList<>();
			urls.add(path);
		}
		// The type is kept so the upload callback can tell which picture it belongs to.
		pendingUploadType = type;

		new net.torritra.wisdomtree.core.a.ImageUploader(this, urls, ApiUrls.UPLOAD_IMAGE, mContext, getFragmentManager()).start();
	}

	// 刷新数据
	private void refreshTop() {
		loadTimeLine(true);
	}

	private int page = 1;

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshTop();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadTimeLine(false);
	}

	protected void loadTimeLine(final boolean refresh) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			if (refresh) {
				// A refresh always starts again from page 1. Loading more moves to the next page
				// before the request is sent, so a failed request still leaves page advanced.
				page = 1;
			} else {
				page++;
			}
			// 第一次加载数据
			if (adapter.getCount() == 0) {
				showLoadingFrame(LOADING_FRAME_LOADING);
			}

			DisplayMetrics mDisplayMetrics = DeviceUtils.getDisplayMetrics(mContext);
			// The banner size string is the screen width by 259/720 of that width, using integer
			// division. A 1080 px wide screen gives "1080x388".
			String bannerRatioType = mDisplayMetrics.widthPixels + "x" + (mDisplayMetrics.widthPixels * 259 / 720);
			String screenSize = mDisplayMetrics.widthPixels + "x" + mDisplayMetrics.heightPixels;
			//原生广告图片比例
			int adWidth = mDisplayMetrics.widthPixels - DensityUtils.dp2px(mContext, 92.0F);
			String nativeRatioType = adWidth + "x" + (adWidth * 259 / 720);

			TimeLineRequest request = new TimeLineRequest();
			request.count = 20;
			request.type = getTimeLineType();
			request.page = page;
			request.user_id = App.getUserInfo().user_id;
			request.class_id = getClassId();
			request.is_show = getIsShow();
			request.connt = DeviceUtils.getNetworkType(mContext);
			request.school_id = App.getUserInfo().school_id;
			request.imei = DeviceUtils.getImei(mContext);
			request.andid = DeviceUtils.getAndroidId(mContext);
			request.ip = DeviceUtils.getIpAddress(mContext);
			request.ua = UserAgentUtil.getUserAgent(mContext);
			request.banner_ratio_type = bannerRatioType;
			request.native_ratio_type = nativeRatioType;
			request.screenSize = screenSize;
			request.density = mDisplayMetrics.density + "";
			SaveLocationInfo lInfo = CacheUtils.readObject(mContext, "location_info", SaveLocationInfo.class);
			// The stored location is sent only while it is younger than App.dayMillis.
			// Otherwise the location fields of the request stay unset.
			if (lInfo != null && System.currentTimeMillis() - lInfo.savetime < App.dayMillis) {
				request.lng = lInfo.lng;
				request.lat = lInfo.lat;
				request.privince = lInfo.privince;
				request.city = lInfo.city;
				request.area = lInfo.area;
			}
			request.targetUrl = getTimeLineUrl();
			request.showFailMsg = false;
			request.buseragent = true;
			RequestManager.getInstance().post(getActivity(), request, new ResponseCallback<TimeLineResult>() {
				@Override
				public void onSuccess(TimeLineResult result) {
					dismissLoadingFrame();
					// Only a first-page load records the refresh time shown by the pull header.
					// Loading more pages leaves the earlier time in place.
					if (page == 1) {
						lastRefreshTime = DateUtils2.formatNow("HH:mm");
					}
					finishRefresh();
					timeLineResult = result;
					ArrayList<Condition> conditions = new ArrayList<>();
					if (ListUtils.size(timeLineResult.statuses) > 0) {
						for (Condition condition : timeLineResult.statuses) {
							// Only items whose is_essence is 0, 1, 2 or 3 are kept. openItem knows
							// how to open only these values, so any other value the server sends
							// is dropped here.
							if (condition.is_essence == 0 || condition.is_essence == 1 || condition.is_essence == 3 || condition.is_essence == 2) {
								conditions.add(condition);
							}
						}
					}
					if (page == 1) {
						if (2 == App.getUserInfo().style && App.getAppType() == 1) {
							if (ListUtils.size(conditions) > 0) {
								emptyHintView.setVisibility(View.GONE);
							} else {
								emptyHintView.setVisibility(View.VISIBLE);
							}
						}
						adapter.setItems(conditions);
						if (headView != null) {
							try {
								DataCacheManager.getInstance().clear();
								headView.refreshData(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// 在第一页的时候，缓存朋友圈列表
						saveCache(conditions);
					} else {
						// A later page is appended only when the adapter already holds items. If
						// the first page came back empty, later pages are not shown.
						List<Condition> items = adapter.getItems();
						if (items != null && items.size() > 0) {
							items.addAll(conditions);
						}
					}
					adapter.notifyDataSetChanged();
				}

				@Override
				public void onError(int errorCode, Object error) {
					dismissLoadingFrame();
					finishRefresh();
				}
			});
		}
	}

	/**
	 * 读取本类型的朋友圈缓存
	 */
	protected void loadCache() {
		// A cache time less than 2 days old lets the head show its stored data without a network
		// load. The item list itself is always read from cache on a background thread.
		if (useTimeCache()) {
			// 获取上次的数据
			long time = PrefStore.getLong(mContext, "circle_time");
			// 如果存的时间不为空
			if (time != -1) {
				long nowTime = System.currentTimeMillis();
				float difDays = DateUtils.hoursBetween(nowTime, time);

				if (difDays < 2.0F) {
					if (headView != null) {
						headView.refreshData(false);
					}
				}
			}
		}
		new CacheLoadTask().execute();
	}

	public class CacheLoadTask extends AsyncTask<Void, Void, ArrayList<Condition>> {
		@Override
		protected ArrayList<Condition> doInBackground(Void... params) {
			return loadCachedList(params);
		}

		@Override
		protected void onPostExecute(ArrayList<Condition> result) {
			showCachedList(result);
		}

		@SuppressWarnings("unchecked")
		protected ArrayList<Condition> loadCachedList(Void... params) {
			ArrayList<Condition> conditions = (ArrayList<Condition>) CacheUtils.readObjectByType(mContext, getCacheKey(),
					new com.google.gson.reflect.TypeToken<ArrayList<Condition>>() {
					}.getType());
			if (conditions != null && conditions.size() > 0) {
				for (int i = 0; i < conditions.size(); i++) {
					// Cached items are reset to is_essence 0, so an item restored from cache
					// always opens as a normal post in WeiboDetailsFrg and never takes the banner
					// or ad branch.
					conditions.get(i).is_essence = 0;
				}
			}
			return conditions;
		}

		protected void showCachedList(ArrayList<Condition> conditions) {
			if (ListUtils.size(conditions) > 0) {
				adapter.setItems(conditions);
				// Without a cache time, a cached list is shown and then refreshed at once, and an
				// empty cache loads directly. With a cache time, the refresh decision is made in
				// the block below.
				if (!useTimeCache()) {
					pullRefreshView.headerRefreshing();
				}
			} else {
				adapter.setItems(null);
				if (!useTimeCache()) {
					reloadData();
				}
			}
			adapter.notifyDataSetChanged();
			if (useTimeCache()) {
				long time = PrefStore.getLong(mContext, "circle_time");
				if (time != -1 || DateUtils.hoursBetween(System.currentTimeMillis(), time) < 2.0F) {
					pullRefreshView.headerRefreshing();
				}
			}
		}
	}

	public void saveCache(ArrayList<Condition> conditions) {
		// The list is saved only when the class being shown is the logged-in user's own class, so
		// one cache key never receives another class's posts.
		if (App.getUserInfo().class_id == (getClassId())) {
			CacheUtils.saveObject(mContext, getCacheKey(), conditions);
		}
	}

	public void finishRefresh() {
		pullRefreshView.onRefreshComplete();
		pullRefreshView.setLastUpdated(lastRefreshTime);
	}

	@Override
	public void onViewAction(View view, final int position, int actionType) {

		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			final Condition condition = adapter.getCondition(position);
			listView.setTag(position);
			if (actionType == 1) { // 赞
				int paraiseUserID = App.getUserInfo().user_id;
				boolean isPraise = (Boolean) view.getTag();
				if (isPraise) {
					PraiseManager.getInstance().praiseTimeline(getActivity(), paraiseUserID, condition, this);
					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
					ImageView imageView = (ImageView) view.findViewById(R.id.iv_like);
					imageView.startAnimation(animation);
				} else {
					PraiseManager.getInstance().unpraiseTimeline(getActivity(), paraiseUserID, condition, this);
				}
			} else if (actionType == 2) { // 删除时光
				YesNoDialogV2.newInstance(null,
						getString(R.string.delete_this_weibo),
						new StateListener() {
							@Override
							public void onShow() {
								// Recipe posts (type 8 with a recipe_time) are deleted through the
								// recipe endpoint using their mongo ids. Every other post goes
								// through TimelineManager, which reports back through onProgress.
								if (condition.type == 8 && !TextUtils.isEmpty(condition.recipe_time)) {
									deleteWeibo(getActivity(), condition, position);
								} else {
									TimelineManager.getInstance().deleteTimeline(getActivity(), condition, EssenceCircleBaseFrg.this);
								}
							}

							@Override
							public void onHide() {
							}
						}).showDialog(getActivity().getSupportFragmentManager(),
						"delete_weibo");
			} else if (actionType == 3) { // 屏蔽时光
				YesNoDialogV2.newInstance(null,
						getString(R.string.shield_weibo), new StateListener() {
							@Override
							public void onShow() {
								TimelineManager.getInstance()
										.shieldTimeline(getActivity(),
												condition,
												EssenceCircleBaseFrg.this);
							}

							@Override
							public void onHide() {
							}
						}).showDialog(getActivity().getSupportFragmentManager(),
						"Shield_weibo");
			} else if (actionType == 4) { // 取消精华

				YesNoDialogV2.newInstance(null,
						getString(R.string.shield_this_weibo),
						new StateListener() {

							@Override
							public void onShow() {
								if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
									final LoadingDialog dialog = new LoadingDialog();
									dialog.showDialog(getFragmentManager(),
											"dialog_cancel_essence");
									WeiboDeleteRequest request = new WeiboDeleteRequest();
									request.id = condition.id;
									request.user_id = App.getUserInfo().user_id;
									request.type = condition.type;
									RequestManager.getInstance().request(mContext, ApiUrls.CANCEL_ESSENCE, request, CancelEssenceResult.class,
											new ResponseCallback<CancelEssenceResult>() {
												@Override
												public void onSuccess(CancelEssenceResult result) {
													try {
														dialog.dismissDialog();
													} catch (Exception ignored) {
													}
													Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
													// The position was captured when the dialog opened,
													// so this removes whatever row sits there when the
													// response arrives.
													adapter.getItems().remove(position);
													adapter.notifyDataSetChanged();
												}

												@Override
												public void onError(int errorCode, Object data) {
													try {
														dialog.dismissDialog();
													} catch (Exception ignored) {
													}
												}
											});
								}
							}

							@Override
							public void onHide() {
							}
						}).showDialog(getActivity().getSupportFragmentManager(),
						"delete_weibo");
			} else if (actionType == 5) {
				// 点击项目
				openItem(position);
			}
		}
	}

	public void deleteWeibo(final Context context, final Condition condition, final int position) {
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
			WeiboCookDeleteRequest request = new WeiboCookDeleteRequest();
			request.mongo_timeline_id = condition.mongo_timeline_id;
			request.timeline_school_id = condition.timeline_school_id;
			RequestManager.getInstance().request(context, ApiUrls.DELETE_RECIPE_WEIBO, request, WeiboDeleteResult.class,
					new ResponseCallback<WeiboDeleteResult>() {
						@Override
						public void onSuccess(WeiboDeleteResult result) {
							Toast.makeText(context, context.getString(R.string.delete_suc), Toast.LENGTH_SHORT).show();
							adapter.getItems().remove(position);
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onError(int errorCode, Object data) {
						}
					});
		}
	}

	@Override
	public void onViewActionExtra(View view, final int position, final int commentPosition, int actionType) {

		final Condition condition = adapter.getCondition(position);
		if (actionType == 7) { // 删除评论
			if (commentPosition <= ListUtils.size(condition.comment_list) - 1) {
				final Comment comment = condition.comment_list.get(commentPosition);

				final UserInfo user = App.getUserInfo();
				//在我的精华专区中，我有权删除本帖评论和本评论，非我的精华贴，删除我的评论或他人对我回复的评论
				if (condition.is_essence == 1) {
					if (condition.from_user.user_id != user.user_id && comment.user_id != user.user_id) {
						LogUtils2.debug(true, TAG, "不满足精华帖删除权限");
						return;
					}
				} else if (condition.is_essence == 0) {
					//普通帖 删除自己的评论，老师或者园长可以删除班级的评论，家长只可以删除自己的评论
					if (comment.user_id != user.user_id) {
						if (user.type == 2 && (comment.type == 2 || comment.type == 3 || user.class_id != getClassId())) {
							LogUtils2.debug(true, TAG, "不满足删除条件....教师");
							return;
						}
						if (user.type == 1) {
							LogUtils2.debug(true, TAG, "不满足删除条件....家长");
							return;
						}
					} else {
						if (comment.type == 2 && user.class_id != getClassId()) return;
					}
				}
				String comment_content;
				// Long comments are shortened to 10 characters for the dialog, so "abcdefghijkl"
				// is shown as "abcdefghij...".
				if (comment.comment_content.length() > 10) {
					comment_content = comment.comment_content.substring(0, 10) + "...";
				} else {
					comment_content = comment.comment_content;
				}
				YesNoDialogV2.newInstance(null, String.format(getString(R.string.delete_this_weibo_format2), comment_content),
								new StateListener() {
									@Override
									public void onShow() {
										LogUtils2.debug(true, TAG, "删除评论id为:" + comment.comment_id);
										// A comment_id of 0 marks a comment that was never
										// accepted by the server, so there is nothing to delete
										// remotely.
										if (comment.comment_id == 0) {//评论没有上传成功的
											Toast.makeText(mContext, R.string.unpost_comment, Toast.LENGTH_SHORT).show();
										} else {
											CommentDeleteRequest request = new CommentDeleteRequest();
											request.comment_id = comment.comment_id;
											request.status_id = condition.id;
											request.user_id = user.user_id;
											request.type = condition.type;
											request.mongo_timeline_id = condition.mongo_timeline_id;
											request.timeline_school_id = condition.timeline_school_id;

											RequestManager.getInstance().request(mContext, net.torritra.wisdomtree.net.ApiUrls.DELETE_COMMENT, request, BaseResult.class,
													new ResponseCallback<BaseResult>() {
														@Override
														public void onSuccess(BaseResult baseResult) {
															ArrayList<Condition> items = adapter.getItems();
															// The list may have changed while the request was
															// running, so both the item index and the comment
															// index are checked before anything is removed.
															if (ListUtils.size(items) > position) {
																Condition mCondition = items.get(position);
																if (mCondition != null && ListUtils.size(mCondition.comment_list) >= 1 && ListUtils.size(mCondition.comment_list) > commentPosition) {
																	mCondition.comment_list.remove(commentPosition);
																	mCondition.comment_count--;
																	adapter.notifyDataSetChanged();
																}
															}
														}

														@Override
														public void onError(int errorCode, Object error) {
														}
													});
										}
									}

									@Override
									public void onHide() {
									}
								})
								.showDialog(getActivity().getSupportFragmentManager(), "delete_weibo_comment");
			}
		} else if (actionType == 6) { // 回复某人评论
			Comment comment = null;
			// A commentPosition of -1, or one outside the list, means the reply goes to the post
			// itself, with a null comment.
			if (commentPosition != -1 && commentPosition < ListUtils.size(condition.comment_list)) {
				comment = condition.comment_list.get(commentPosition);
			}
			listHelper.anchorTo(view);
			replyHelper.showCommentDialog(replyInputView, comment, condition);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.btn_right) {
			if (App.getAppType() == 1) {
				TabStatManager.getInstance().checkEventValue("3.0", 1);
				ActivityNavigator.startActivity(mContext, GeMsgBoxFrg.class);
			} else {
				if (App.getAppType() == 2) {
					TabStatManager.getInstance().logEvent("DongTai-0-DongTai-YuWoXiangGuan", "click");
				}
				ActivityNavigator.startActivity(mContext, MsgBoxFrg.class);
			}
			// Opening the message box clears the red mark and resets the main screen's count for
			// slot 2, but only when the mark is currently visible.
			TextView subscriptRightText = (TextView) findViewById(R.id.tv_right_subscript_view);
			if (subscriptRightText != null
					&& subscriptRightText.getVisibility() == View.VISIBLE) {
				upTitleBarRightIconRedTag(0);

				if (CallbackRegistry.getInstance().getMainCallback() != null) {
					CallbackRegistry.getInstance().getMainCallback()
							.onResult(2, 0);
				}
			}
		} else if (i == R.id.left_subscript_view) {
			ActivityNavigator.startActivity(mContext, MsgBoxFrg.class);
			SubscriptView lUnreadText = (SubscriptView) findViewById(R.id.left_subscript_view);
			if (lUnreadText != null && lUnreadText.getVisibility() == View.VISIBLE) {
				lUnreadText.setTextVisibility(View.GONE);

				if (CallbackRegistry.getInstance().getMainCallback() != null) {
					CallbackRegistry.getInstance().getMainCallback()
							.onResult(2, 0);
				}
			}
		} else if (v.getId() == R.id.draw_lottery) {
			drawLottery();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen extends this class but handles item taps itself, so no item opens from
		// here when running as WeiboDetailsFrg.
		if (!(this instanceof WeiboDetailsFrg)) {
			if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
				// Positions reported by the ListView include header rows, so the header count is
				// subtracted to get the adapter index. A negative result means a header was tapped
				// and is ignored.
				position = position - listView.getHeaderViewsCount();
				if (position >= 0) {
					openItem(position);
				}
			}
		}
	}

	public void openItem(int position) {
		if (!(this instanceof WeiboDetailsFrg)) {

			listView.setTag(position);
			Condition condition = adapter.getCondition(position);

			// 根据类型分别跳转到不同界面
			// 0普通时光,1我的精华
			// 0 -- 普通时光 跳转到 WeiboDetailsFrg
			// 1 -- 精华帖 跳转到 WeiboDetailsFrg
			// 2,Banner跳转到WebViewDetailAct
			if (condition.is_essence == 1 || condition.is_essence == 0) {
				BundleParamsBean argsParams = new BundleParamsBean();
				argsParams.addParam("user_id", App.getUserInfo().user_id);
				argsParams.addParam("weibo", condition);
				argsParams.addParam("class_id", getClassId());
				if (weiboType != null) {
					argsParams.addParam("type", weiboType);
				} else {
					argsParams.addParam("type", getDefaultType());
				}
				ActivityNavigator.startFragmentForResultWithParams(this, WeiboDetailsFrg.class, argsParams, 100);
			} else if (condition.is_essence == 2 || condition.is_essence == 3) {
				// A banner or ad with no click callback of any kind opens its link as a plain web
				// page. Otherwise a BannerImg is built so that the web screen can report exposure
				// and clicks.
				if (TextUtils.isEmpty(condition.click_callback_url) && condition.click_callback == null && condition.ads == null) {
					BundleParamsBean argParams = new BundleParamsBean();
					argParams.addParam("web_url", condition.link);
					argParams.addParam("web_title", condition.title);
					ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class,
							argParams);
				} else {
					BannerADsResult.BannerImg model = new BannerADsResult.BannerImg();
					if (condition.ads != null) {
						// When ad models are present, only the first one is used.
						Admodel admodel = condition.ads.get(0);

						model.id = admodel.id;
						model.target = admodel.link;
						model.url = admodel.picture;
						model.title = "";
						model.is_exposure = admodel.is_exposure;
						model.click_callback = admodel.click_callback;
						model.exposure = admodel.exposure;
						model.keyWord = admodel.keyWord;

						model.point = admodel.point;
						model.ownercode = admodel.ownercode;
						model.countType = admodel.countType;

					} else {
						// Ids of zero or below are sent as "0".
						model.id = condition.id <= 0 ? "0" : String
								.valueOf(condition.id);
						model.target = condition.link;
						model.url = condition.picture;
						model.title = "";
						model.is_exposure = condition.is_exposure;
						model.click_callback = condition.click_callback;
						model.exposure = condition.exposure;
					}
					model.http_method = condition.http_method;
					model.type = condition.type;
					model.position = position;
					model.exposure_url = condition.exposure_url;
					model.exposure_callback_url = condition.exposure_callback_url;
					model.click_callback_url = condition.click_callback_url;
					// A click is reported from here only for countType 2.
					if (model.countType == 2) {
						AdManager.getInstance().reportBannerClick(getContext(), model);
					}
					BundleParamsBean argParams = new BundleParamsBean();
					argParams.addParam("banner", model);
					ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, argParams);
				}
				// The statistics event is counted only for is_essence 2, with a different event
				// code for each client type.
				if (App.getAppType() == 1) {
					if (condition.is_essence == 2) {
						TabStatManager.getInstance().checkEventValue("3.6", 1);
					}
				} else if (App.getAppType() == 2) {
					if (condition.is_essence == 2) {
						TabStatManager.getInstance().checkEventValue("4.9", 1);
					}
				}
			}
		}
	}

	@Override
	public void onProgress(int type) {
		if (type == 2) {
			Object tag = listView.getTag();
			// The list view's tag holds the position of the last item the user acted on or opened;
			// openItem and onViewAction set it, and only type 2 reads it back here to know which
			// row to remove.
			int position = (int) tag;
			if (position >= 0) {
				adapter.getItems().remove(position);
				adapter.notifyDataSetChanged();
				// Only a removal within the first 20 rows changes what was cached, since the cache
				// holds at most one page of 20 items. In that case the first min(count, 20) rows
				// are saved again; for example, 7 rows left after a removal means 7 are cached.
				if (adapter.getCount() >= 0 && position < 20) {
					// 重新缓存前20条
					int cacheCount = adapter.getCount() < 20 ? adapter.getCount() : 20;
					ArrayList<Condition> cacheArray = new ArrayList<>();
					for (int i = 0; i < cacheCount; i++) {
						cacheArray.add(adapter.getCondition(i));
					}
					saveCache(cacheArray);
				}
			}
		} else {
			loadTimeLine(true);
		}
	}


	@Override
	public void onFinish() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onUploadResult(String wall_url) {
		if (TextUtils.isEmpty(wall_url)) {
			if(headView != null){
				headView.refreshData(false);
			}
		} else if (pendingUploadType != 1 && App.getUserInfo().type != 1) {
			if (App.getUserInfo().type == 2) {//教师
				UpdateTeacherInfoRequest updateTeacherInfoRequest = new UpdateTeacherInfoRequest();
				updateTeacherInfoRequest.user_id = App.getUserInfo().user_id;
				updateTeacherInfoRequest.wall = wall_url;
				RequestManager.getInstance().request(getActivity(), ApiUrls.UPDATE_TEACHER_INFO, updateTeacherInfoRequest,
						UserInfo.class, new ResponseCallback<UserInfo>() {
							@Override
							public void onSuccess(UserInfo info) {
								Toast.makeText(mContext, R.string.edit_user_info_success, Toast.LENGTH_SHORT).show();
								UserSessionManager.getInstance().saveUserInfo(mContext, info);
							}
							@Override
							public void onError(int errorCode, Object error) {
								if(headView != null){
									headView.refreshData(false);
								}
							}
						});
			} else {
				UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest();
				request.user_id = App.getUserInfo().user_id;
				request.wall = wall_url;
				RequestManager.getInstance().request(getActivity(), ApiUrls.UPDATE_USER_INFO, request,
						UserInfo.class, new ResponseCallback<UserInfo>() {
							@Override
							public void onSuccess(UserInfo info) {
								Toast.makeText(mContext, R.string.edit_user_info_success, Toast.LENGTH_SHORT).show();
								UserSessionManager.getInstance().saveUserInfo(mContext, info);
							}

							@Override
							public void onError(int errorCode, Object error) {
								if(headView != null){
									headView.refreshData(false);
								}
							}
						});
			}
		}
	}

	/**
	 * 首页未读消息
	 */
	public void loadUnreadCount() {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			MsgUnreadNumberRequest request = new MsgUnreadNumberRequest();
			request.user_id = App.getUserInfo().user_id;

			RequestManager.getInstance().request(mContext, ApiUrls.MSG_UNREAD_NUMBER, request, MsgUnreadNumberResult.class,
					new ResponseCallback<MsgUnreadNumberResult>() {
						@Override
						public void onSuccess(MsgUnreadNumberResult result) {
							int count;
							if (App.getAppType() == 1) {
								// Client type 1 shows the sum of number and study_number on the
								// title bar icon. Other clients show only number on the left
								// badge, capped as "99+" above 99.
								count = result.number + result.study_number;
								upTitleBarRightIconRedTag(count);
							} else {
								SubscriptView lUnreadText = (SubscriptView) findViewById(R.id.left_subscript_view);
								count = result.number;
								if (lUnreadText != null) {
									if (count > 0) {
										lUnreadText.setTextVisibility(View.VISIBLE);
										if (count > 99) {
											lUnreadText.setText("99+");
										} else {
											lUnreadText.setText(count + "");
										}
									} else {
										lUnreadText.setTextVisibility(View.GONE);
									}
								}
							}

							// The main screen's tab badge is given the same count that is shown
							// here.
							if (CallbackRegistry.getInstance().getMainCallback() != null) {
								CallbackRegistry.getInstance().getMainCallback().onResult(2, count);
							}
						}

						@Override
						public void onError(int errorCode, Object error) {
						}
					}, false);
		}
	}

	@Override
	public void onDoubleClick() {
		// A double tap on the title scrolls the list back to the top.
		listView.setSelection(0);
		super.onDoubleClick();
	}
}
