package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.videoplayer.Player;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.widget.AudioView;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.StudyListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.manager.DirectFlowNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.StudyBean;
import net.torritra.wisdomtree.net.bean.StudyDetailBean;
import net.torritra.wisdomtree.net.bean.StudyDetailRequest;
import net.torritra.wisdomtree.net.bean.StudyInfoResult;
import net.torritra.wisdomtree.net.bean.StudyListRequest;
import net.torritra.wisdomtree.net.bean.StudyListResult;
import net.torritra.wisdomtree.net.bean.UpdateDwonCountResult;

public class LearnInfoAVFrg extends BaseFrg implements OnItemClickListener
{
	/** TAG */
	private static final String TAG = LearnInfoAVFrg.class.getSimpleName();
	private CategoryBean category;
	/** 列表view */
	private InternalListView videoListView;
	/** 适配器 */
	private StudyListAdapter adapter;
	/** 视频播放控件 */
	private Player videoPlayer;
	/** 音频播放控件 */
	private AudioView audioView;
	/** 加载图层 */
	private FrameLayout loadingLayout;
	/** 加载进度、音频布局、视频布局 */
	private View loadingProgress, audioLayout, videoViewLayout;
	/** 视频名称 描述 播放量 出处 */
	private TextView videoNameText, sourceNameText, videoDescText, playCountText;
	/** 出处root */
	private RelativeLayout sourceRootLayout;
	/** 出处名称、链接 */
	private String sourceName, sourceUrl;
	/** 当前选中 */
	private int currentIndex = 0;
	/** 是否正在播放的锁 */
	private ReentrantLock playLock = new ReentrantLock();
	/** 滚动区域 */
	private ScrollView scrollView;
	/** 页码，每页数量 */
	private int page = 1;
	private final int pageSize = 50;
	/** 无内容布局 */
	private LinearLayout noContentLayout;
	/** 无内容提示文字 */
	private TextView noContentTipText;
	/** 焦点改变监听 */
	private AudioFocusListener focusListener;
	/** 音频管理器，用于获取焦点 */
	private AudioManager audioManager;

	@Override
	public int contentView() {
		return R.layout.frg_learning_info_av;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 常亮
		getActivity().getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

		Bundle bundle = getArguments();
		if (bundle != null) {
			BundleParamsBean mBundleParamsBean = BundleParamsBean.getParamsBean(bundle);
			if (mBundleParamsBean != null) {
				category = mBundleParamsBean.getObjectParam("jsonStr", CategoryBean.class);
			}
		}
		if (category == null) {
			initTitleBar(R.string.learning_title, true);
		} else {
			initTitleBar(category.cat_name, true);
		}

		findViews();

		loadStudyList();

		audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		focusListener = new AudioFocusListener();
		// Audio focus is requested once, when the view is created, and given back in onDestroy;
		// AudioFocusListener pauses the audio when focus is lost.
		audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		// 神策
		SCHelperUtil.getInstance().track_app_browse(mContext, "儿童专区详情","","","","");
	}

	private void findViews() {
		noContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
		noContentTipText = (TextView) findViewById(R.id.tv_no_content_tip);
		scrollView = (ScrollView) findViewById(R.id.frg_learning_info_scroll);
		videoViewLayout = findViewById(R.id.learning_video_view);
		audioLayout = findViewById(R.id.sl_audio);
		loadingLayout = (FrameLayout) findViewById(R.id.av_loading);
		loadingLayout.setOnClickListener(this);
		audioView = (AudioView) findViewById(R.id.av_player_no_video);
		audioView.setLineColor(getResources().getColor(R.color.white));
		loadingProgress = findViewById(R.id.loading_video_pb);
		sourceRootLayout = (RelativeLayout) findViewById(R.id.rl_source_root);
		sourceRootLayout.setOnClickListener(this);
		videoNameText = (TextView) findViewById(R.id.tv_video_name);
		sourceNameText = (TextView) findViewById(R.id.tv_source_name);
		videoDescText = (TextView) findViewById(R.id.tv_video_name_desc);
		playCountText = (TextView) findViewById(R.id.tv_play_count);
		// 音频播放完毕监听
		audioView.setOnCompletionListener(new AudioView.OnCompletionListener() {

			@Override
			public void onCompletion() {
				// The next item starts 200 ms after the audio finishes, on a Handler bound to the
				// thread that runs this callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Advances to the next item and wraps to 0 after the last one, so the list
						// plays in a loop. An index of -1 also restarts from 0.
						if (currentIndex != -1 && currentIndex < (adapter.getCount() - 1)) {
							currentIndex++;
						} else {
							currentIndex = 0;
						}
						List<StudyBean> mData = adapter.getData();
						updatePlayingState(mData, currentIndex);
						// Only playback advances here; unlike playPosition, the detail and count
						// requests are not sent for the auto-advanced item.
						playStudy(adapter.getStudy(currentIndex));

					}
				}, 200);

			}
		});
		videoListView = (InternalListView) findViewById(R.id.lv_video_list);
		videoListView.setSelector(getResources().getDrawable(R.drawable.bg_attendance_item_selector));
		adapter = new StudyListAdapter(mContext);
		videoListView.setAdapter(adapter);
		videoListView.setOnItemClickListener(this);

		videoPlayer = (Player) findViewById(R.id.vv_player);
		videoPlayer.setupViews(mContext);
		// 竖屏时，视频高度
		int width = DeviceUtils.getDisplayMetrics(mContext).widthPixels;
		// Portrait video height keeps a 16:10 ratio to the screen width, e.g. a width of 1080
		// gives a height of 675.
		int height = width * 10 / 16;
		ViewGroup.LayoutParams layoutParams1 = videoPlayer.getLayoutParams();
		layoutParams1.width = width;
		layoutParams1.height = height;
		// 视频加载监听
		videoPlayer.setOnVideoLoadingListener(new Player.LoadingListener() {

			@Override
			public void onLoadStart() {
				loadingProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadError() {
				loadingProgress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadReady(MediaPlayer mp) {
				loadingProgress.setVisibility(View.GONE);
			}
		});
		// 视频旋转监听
		videoPlayer.setVideoOrientationChangeListener(new Player.OrientationChangeListener() {

			@Override
			public void onOrientationChanged() {
				// Keeps the title bar in step with the player's own rotation: it is shown unless
				// the activity has requested landscape.
				if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					upTitleBarState(View.VISIBLE);
				} else {
					upTitleBarState(View.GONE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.av_loading) {
			// 非wifi，提示流量警告
			if (NetworkUtils.getNetworkType(mContext) != NetworkUtils.NetworkType.wifi && NetworkUtils.getNetworkType(mContext) != NetworkUtils.NetworkType.noneNet) {
				FragmentManager supportFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
				String contentStr = mContext.getString(R.string.play_video_warning);
				// 直投用户
				if (DirectFlowNetManager.isDirectFlowUser(mContext)) {
					contentStr = mContext.getString(R.string.direct_play_video_warning);
				}
				YesNoDialogV2.newInstance("", contentStr, mContext.getString(R.string.no_play), mContext.getString(R.string.go_play), new StateListener() {
					@Override
					public void onShow() {
						// YesNoDialogV2 calls onShow from its go_play (OK) button, so playback
						// starts only after the user accepts the data warning.
						playFirst();
					}

					@Override
					public void onHide() {
					}
				}).showDialog(supportFragmentManager, "warning_dialog");
			} else {
				playFirst();
			}
		} else if (v.getId() == R.id.rl_source_root) {
			// 跳出处
			BundleParamsBean bundleParamsBean = new BundleParamsBean();
			bundleParamsBean.addParam("web_url", sourceUrl);
			bundleParamsBean.addParam("web_title", sourceName);
			ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundleParamsBean);
		}
	}

	/**
	 * Starts from the first list item; a toast is shown while the list is still empty or has not
	 * loaded.
	 */
	private void playFirst() {
		List<StudyBean> mData = adapter.getData();
		if (null != mData && mData.size() >= 1) {
			StudyBean bean = mData.get(0);

			updatePlayingState(mData, 0);
			playStudy(bean);
			loadStudyInfo(bean);
			loadDownCount(bean.study_id);
		} else {
			Toast.makeText(mContext, getResources().getString(R.string.learning_av_not_ready), Toast.LENGTH_SHORT).show();
		}
	}

	private void playStudy(StudyBean bean) {
		if (bean != null) {
			// tryLock is non-blocking, so a second play request while one is still in flight is
			// refused with a toast rather than queued. The lock is only released in playUrl or in
			// the detail request's failure paths, so every branch after a successful tryLock must
			// end in one of those unlocks or playback stays blocked for good.
			if (!playLock.tryLock()) {
				Toast.makeText(mContext, R.string.waitting_last_action, Toast.LENGTH_SHORT).show();
			} else {
				try {
					if (videoPlayer.isPlaying()) videoPlayer.release();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				initTitleBar(bean.study_name, true);

				// Items whose list entry has no URL need a detail request before playback; the
				// lock stays held across that asynchronous call.
				if (TextUtils.isEmpty(bean.v_url)) {
					StudyDetailRequest params = new StudyDetailRequest();
					params.study_id = bean.study_id;
					params.type = bean.type;
					RequestManager.getInstance().request(mContext, ApiUrls.STUDY_DETAIL, params, StudyDetailBean.class, new ResponseCallback<StudyDetailBean>() {
						@Override
						public void onSuccess(StudyDetailBean d) {
							// A null detail never reaches playUrl, so the lock has to be released
							// here; otherwise every later play request would be refused.
							if (d == null) {
								playLock.unlock();
							} else {
								// 开始播放
								playUrl(d.v_url, d.study_id+"", d.study_name);
							}
						}

						@Override
						public void onError(int code, Object error) {
							playLock.unlock();
						}
					});
				} else {
					// 开始播放
					playUrl(bean.v_url, bean.study_id+"", bean.study_name);
				}

			}
		}
	}

	/**
	 * 列表点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// 非wifi，提示流量警告
		if (NetworkUtils.getNetworkType(mContext) != NetworkUtils.NetworkType.wifi && NetworkUtils.getNetworkType(mContext) != NetworkUtils.NetworkType.noneNet) {
			FragmentManager supportFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
			String contentStr = mContext.getString(R.string.play_video_warning);
			// 直投用户
			if (DirectFlowNetManager.isDirectFlowUser(mContext)) {
				contentStr = mContext.getString(R.string.direct_play_video_warning);
			}
			YesNoDialogV2.newInstance("", contentStr, mContext.getString(R.string.no_play), mContext.getString(R.string.go_play), new StateListener() {
				@Override
				public void onShow() {
					playPosition(position);
				}

				@Override
				public void onHide() {
				}
			}).showDialog(supportFragmentManager, "warning_dialog");
		} else {
			playPosition(position);
		}
	}

	/**
	 * 播放指定位置
	 * 
	 * @param position
	 */
	private void playPosition(int position) {
		List<StudyBean> mData = adapter.getData();
		// Positions past the end of the current data are ignored, and currentIndex is left
		// unchanged.
		if (null != mData && mData.size() >= 1 && mData.size() > position) {
			currentIndex = position;
			StudyBean bean = mData.get(position);
			// Tapping the item that is already playing does nothing, so it does not restart.
			if (!bean.isPlaying) {
				updatePlayingState(mData, position);
				playStudy(bean);
				loadStudyInfo(bean);
				loadDownCount(bean.study_id);
			}
		}
	}

	/**
	 * 更新下载量
	 * 
	 * @param study_id
	 */
	private void loadDownCount(int study_id) {
		// The count is updated only for logged-in users. The response result is read without a
		// null check.
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			StudyDetailRequest params = new StudyDetailRequest();
			params.study_id = study_id;
			params.user_id = App.getUserInfo().user_id;
			RequestManager.getInstance().request(mContext, ApiUrls.UPDATE_DOWN_COUNT, params, UpdateDwonCountResult.class, new ResponseCallback<UpdateDwonCountResult>() {
				@Override
				public void onSuccess(UpdateDwonCountResult d) {
					playCountText.setText(String.valueOf(d.result.down_count));
				}

				@Override
				public void onError(int code, Object error) {

				}
			}, false);
		}
	}

	/**
	 * 更新选中状态
	 * 
	 * @param mData
	 * @param position
	 */
	public void updatePlayingState(List<StudyBean> mData, int position) {
		// Exactly one item is left with isPlaying set, the one at position. A position outside the
		// list clears every flag.
		for (int i = 0; i < mData.size(); i++) {
			if (i == position && !mData.get(i).isPlaying) {
				mData.get(i).isPlaying = true;
				mData.set(i, mData.get(i));
			} else {
				if (i != position && mData.get(i).isPlaying) {
					mData.get(i).isPlaying = false;
					mData.set(i, mData.get(i));
				}
			}
		}
		adapter.setData(mData);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 拉取视频详情
	 * 
	 * @param bean
	 */
	private void loadStudyInfo(StudyBean bean) {
		// Details are fetched only for a logged-in user, because the request carries the user id.
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			int id = 0;
			if (bean != null) {
				id = bean.study_id;
			} else {
				bean = adapter.getData().get(0);
				id = bean.study_id;
			}
			StudyDetailRequest params = new StudyDetailRequest();
			params.study_id = id;
			params.user_id = App.getUserInfo().user_id;
			RequestManager.getInstance().request(mContext, ApiUrls.STUDY_INFO, params, StudyInfoResult.class, new ResponseCallback<StudyInfoResult>() {
				@Override
				public void onSuccess(StudyInfoResult d) {
					videoNameText.setText(!d.result.cat_name.isEmpty() ? d.result.cat_name : "");
					videoDescText.setText(!d.result.cat_desc.isEmpty() ? d.result.cat_desc : "");
					playCountText.setText(!d.result.down_count.isEmpty() ? d.result.down_count + "" : "");
					// The source row is hidden when there is no source name, but sourceName and
					// sourceUrl keep their previous values when the new ones are empty.
					if (!d.result.source_name.isEmpty() && !TextUtils.equals(d.result.source_name, "")) {
						sourceRootLayout.setVisibility(View.VISIBLE);
						sourceName = d.result.source_name;
					} else {
						sourceRootLayout.setVisibility(View.GONE);
					}
					if (!d.result.source_url.isEmpty() && !TextUtils.equals(d.result.source_url, "")) {
						sourceUrl = d.result.source_url;
					}
					sourceNameText.setText(!d.result.source_name.isEmpty() ? d.result.source_name : "");
				}

				@Override
				public void onError(int code, Object error) {

				}
			});
		}
	}

	/** 拉取列表数据 */
	private void loadStudyList() {
		// Without a category nothing is requested, so the list stays empty and no loading frame is
		// shown.
		if (category == null) {
			LogUtils2.error(true, TAG, "intent.getExtras categoryBean == null");
		} else {
			showLoadingFrame(LOADING_FRAME_LOADING);
			StudyListRequest params = new StudyListRequest();
			// The age type id is always sent as 5, and only the first page of up to 50 items is
			// ever requested.
			params.age_type_id = 5;
			params.cat_id = category.cat_id;
			params.page = page;
			params.size = pageSize;
			params.type = category.type;
			RequestManager.getInstance().request(mContext, ApiUrls.STUDY_LIST, params, StudyListResult.class, new ResponseCallback<StudyListResult>() {
				@Override
				public void onSuccess(StudyListResult d) {
					dismissLoadingFrame();
					List<StudyBean> mData = d.result;
					if (null != mData && mData.size() >= 1) {
						LogUtils2.debug(true, TAG, "");
						adapter.setData(mData);
						adapter.notifyDataSetChanged();
						loadStudyInfo(null);
					} else {
						noContentTipText.setText(R.string.album_no_resource);
						noContentLayout.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(int code, Object error) {
					dismissLoadingFrame();
					noContentTipText.setText(R.string.loading_fail);
					noContentLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/** 播放链接音视频 */
	public void playUrl(String url, String id, String name) {
		loadingLayout.setVisibility(View.GONE);
		// The file suffix alone decides between the audio view and the video player; only ".mp3"
		// and ".MP3" count as audio.
		if (url.endsWith(".mp3") || url.endsWith(".MP3")) {// 音频
			audioView.play(url);
			videoViewLayout.setVisibility(View.GONE);
			audioLayout.setVisibility(View.VISIBLE);
			TabStatManager.getInstance().logEventWithLabel("JZ_ChengZhang_BBTT_ZhuanJi_XiangQing", "click", id);
		} else {
			// 从最后一个 http:// 开始截取
			int httpIndex = url.lastIndexOf("http://");
			if (httpIndex >= 0) {
				url = url.substring(httpIndex, url.length());
			}
			if (audioView.isPlaying()) {
				audioView.pause();
			}
			videoViewLayout.setVisibility(View.VISIBLE);
			audioLayout.setVisibility(View.GONE);
			videoPlayer.release();
			videoPlayer.setVideoPath(url);
			videoPlayer.setLooping(false);
			TabStatManager.getInstance().logEventWithLabel("JZ_ChengZhang_BBKK_ZhuanJi_XiangQing", "click", id);
		}
		// This unlock pairs with the tryLock in playStudy and runs for both audio and video, after
		// the player has been handed the new URL.
		playLock.unlock();

		String type = "视频", stype = "宝宝看看";
		// This suffix test runs on the URL after any trimming in the video branch, but trimming
		// never changes the suffix, so the result matches the branch taken above.
		if (url.endsWith(".mp3") || url.endsWith(".MP3")) {// 音频
			type = "音频";
			stype = "宝宝听听";
		}
		// category is only dereferenced here, so this assumes playback is only reached after
		// loadStudyList ran with a non-null category.
		SCHelperUtil.getInstance().track_video_play(mContext, type, id, name, false, "", "", category.cat_id+"", category.cat_name, stype);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Resume is only attempted when the player reports it is not already playing.
			if (videoPlayer != null && !videoPlayer.isPlaying()) {
				videoPlayer.play();
			}
			if (audioView != null) {
				audioView.resume();
			}
			// The post runs the scroll after layout, so the page reopens scrolled to the top.
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					scrollView.scrollTo(0, 0);
					scrollView.smoothScrollTo(0, 0);
				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (videoPlayer != null && videoPlayer.isPlaying()) {
				videoPlayer.pause();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (videoPlayer != null) {
				videoPlayer.release();
			}
			if (audioView != null) {
				audioView.release();
				// Focus is abandoned only inside the audioView null check; any failure during
				// teardown is swallowed.
				audioManager.abandonAudioFocus(focusListener);
			}
		} catch (Throwable e) {
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The title bar is hidden in landscape and shown in portrait, and the page scrolls back to
		// the top after each rotation.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			upTitleBarState(View.GONE);
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					scrollView.scrollTo(0, 0);
					scrollView.smoothScrollTo(0, 0);
				}
			});
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			upTitleBarState(View.VISIBLE);
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					scrollView.scrollTo(0, 0);
					scrollView.smoothScrollTo(0, 0);
				}
			});
		}
	}

	/*---------- inner class ----------*/
	/** 焦点改变监听，断开就暂停 */
	private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			try {
				// 其他应用取得焦点
				if ((focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) && audioView != null && audioView.isPlaying()) {
					audioView.pause();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			LogUtils2.error(TAG, "focusChange=" + focusChange);
		}
	}
}
