package net.torritra.wisdomtree.core.live.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;
import com.torritra.torvetia.huanxin.utils.ChatManager;
import com.torritra.torvetia.huanxin.utils.ChatMessageBuilder;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.pili.droid.streaming.b_2;
import com.qiniu.pili.droid.streaming.c_2;
import com.qiniu.pili.droid.streaming.e_2;
import com.qiniu.pili.droid.streaming.f_2;
import com.qiniu.pili.droid.streaming.i;
import com.qiniu.pili.droid.streaming.k;
import com.qiniu.pili.droid.streaming.l;
import com.qiniu.pili.droid.streaming.m_2;
import com.qiniu.pili.droid.streaming.n;
import com.qiniu.pili.droid.streaming.o;
import com.qiniu.pili.droid.streaming.p;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.ZhsNumberAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.DialogCallback;
import net.torritra.wisdomtree.core.dialog.AlertDialogUtil;
import net.torritra.wisdomtree.core.dialog.HintDialogUtil;
import net.torritra.wisdomtree.core.live.adapter.ChatAdapter;
import net.torritra.wisdomtree.core.live.listener.ProductSelectListener;
import net.torritra.wisdomtree.core.live.model.LiveMode;
import net.torritra.wisdomtree.core.live.render.SurfaceRenderer;
import net.torritra.wisdomtree.core.live.utils.LiveUtils;
import net.torritra.wisdomtree.core.live.widget.CameraPreviewFrameView;
import net.torritra.wisdomtree.core.live.widget.ChatInputPopup;
import net.torritra.wisdomtree.core.live.widget.GoodsListPopup;
import net.torritra.wisdomtree.core.live.widget.LiveSettingPopup;
import net.torritra.wisdomtree.core.live.widget.MessageSender;
import net.torritra.wisdomtree.core.live.widget.RotateLayout;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.HttpCallback;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.bean.ChatRoomInfo;
import net.torritra.wisdomtree.net.bean.CreateStreamResult;
import net.torritra.wisdomtree.net.bean.LiveInfoRequest;
import net.torritra.wisdomtree.net.bean.LiveInfoResult;
import net.torritra.wisdomtree.net.bean.ProductListResult;
import net.torritra.wisdomtree.net.bean.SaveAsRequest;
import net.torritra.wisdomtree.net.bean.SaveAsResult;
import net.torritra.wisdomtree.net.bean.live.StreamListResult;

import org.json.JSONObject;

public class LiveHostAct extends BaseFragAct implements View.OnLayoutChangeListener,
		b_2, i, k, m_2, o, p, ProductSelectListener,
		CameraPreviewFrameView.PreviewListener, GoodsListPopup.GoodsListPopupListener, MessageSender.SendListener {
	private static final String TAG = LiveHostAct.class.getSimpleName();

	private Context context;
	protected JSONObject streamJson;
	private StreamListResult.StreamInfo streamInfo;
	public CreateStreamResult.BuildInfo buildInfo;
	// 控件====
	private View rootLayout;
	private RelativeLayout userLayout; // 用户信息layout
	private TextView userNameView, watchPeopleNumView, goodsListView, flowerNumView, chatInputView;
	private ImageView userAvatarView, settingOrFlowerView, closeView;
	private RotateLayout rotateLayout; // 用户点击，出现聚焦圈
	private View replyInputView;
	private ListView chatListView;
	private LiveSettingPopup settingPopup; // 设置popup
	private GoodsListPopup goodsListPopup; //选择商品
	private ChatInputPopup chatInputPopup; // 输入聊天信息popup
	private NewRoomMessageBroadcastReceiver newRoomReceiver; // 新消息广播
	private Conversation conversation; // 当前会话
	private ChatRoomInfo chatRoomInfo; // 聊天房间信息
	private ChatAdapter chatAdapter;

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_live_host;
	}

	// 参数配置====
	protected e_2 streamingManager;
	protected c_2 cameraSetting;
	protected f_2 microphoneSetting;
	protected l streamingProfile;

	protected boolean started = false;
	private boolean paused = false;
	private boolean muted = false;
	private boolean beautyEnabled = false;
	private boolean encodingPortrait = true;
	protected boolean streamingReady = false;
	private boolean orientationSwitched = false;
	private int currentZoom = 0;
	private int maxZoom = 0;
	private SurfaceRenderer surfaceRenderer = new SurfaceRenderer();
	private ScreenshotRunnable screenshotTask = new ScreenshotRunnable();
	private CameraSwitcher cameraSwitchTask = new CameraSwitcher();
	private OrientationSwitcher orientationSwitchTask = new OrientationSwitcher();
	private int cameraFacingIndex = LiveMode.DEFAULT.ordinal();

	/**
	 * The handler is bound to the main looper, so every case runs on the UI thread except the
	 * worker started for message 0. Message 0 comes from startStreamDelayed, 1 from
	 * checkStreamStatusDelayed and 2 from onZoomChanged.
	 */
	protected Handler controlHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The call runs on a worker thread so the main looper is not blocked. started
					// is true while the call runs and goes back to false if it returns false.
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean res = streamingManager.d();
							started = true;
							Log.i(TAG, "res:" + res);
							if (res == false) {
								started = false;
							}
						}
					}).start();
					break;
				case 1:
					if (started) {
						boolean res = streamingManager.e();
						if (res == false) {
							started = true;
						}
					}
					break;
				case 2:
					streamingManager.a(currentZoom);
					break;
				case 3:
					muted = !muted;
					streamingManager.a(muted);
					break;
				case 4:
					beautyEnabled = !beautyEnabled;
					streamingManager.a(beautyEnabled ? c_2.e.VIDEO_FILTER_BEAUTY
							: c_2.e.VIDEO_FILTER_NONE);
					break;
				default:
					Log.e(TAG, "Invalid message");
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Translucent status bar
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// 屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 获取推流信息
		if (getIntent() != null) {
			streamInfo = (StreamListResult.StreamInfo) getIntent().getSerializableExtra("stream");
			buildInfo = (CreateStreamResult.BuildInfo) getIntent().getSerializableExtra("build_stream");
		}
		// When both extras are present, buildInfo wins and a new StreamInfo built from it replaces
		// the "stream" extra. joinNum and praiseNum are not copied, so the counters show whatever
		// StreamInfo starts with until the first refresh.
		if (buildInfo != null) { // 创建直播成功的逻辑赋值
			StreamListResult result = new StreamListResult();
			streamInfo = result.new StreamInfo();
			streamInfo.id = buildInfo.streamId;
			streamInfo.stream = buildInfo.stream;
			streamInfo.wisdomnumber = buildInfo.wisdomnumber;
			streamInfo.headSculptureUrl = buildInfo.headSculptureUrl;
			streamInfo.introduction = buildInfo.introduction;
			streamInfo.name = buildInfo.name;
			streamInfo.type = buildInfo.type;
			streamInfo.chatRoomInfo = buildInfo.chatRoomInfo;
		}
		// Without a build result, a stream with a non-empty config string is required; otherwise
		// the activity closes at once.
		if ((buildInfo == null) && (streamInfo == null || TextUtils.isEmpty(streamInfo.stream))) {
			finish();
			return;
		}
		Log.e(TAG, "streamJsonStr+++++++++:" + streamInfo.stream);

		// 获取json对象
		try {
			// A config that is not valid JSON ends onCreate here, leaving no streaming manager and
			// no wired views. onResume and onPause null-check the manager for this case.
			streamJson = new JSONObject(streamInfo.stream);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// 获取上下文
		context = this;

		// 初始化默认参数====
		try {
			l.b_2 audioQuality = new l.b_2(44100, 96 * 1024);
			l.i videoQuality = new l.i(30, 1024 * 1000, 48);

			l.a_2 avProfile = new l.a_2(videoQuality, audioQuality);
			streamingProfile = new l();
			l.f streamJsonConfig = new l.f(streamJson);
			streamingProfile.a(streamJsonConfig);

			streamingProfile.c(22)
					.d(11)
					.a(1)
					.a(l.d_2.QUALITY_PRIORITY)
					.a(avProfile)
					.a(buildDnsManager())
					.b(true)
					.a(true)
					.a(new l.h(3))
					.a(new l.e(0.2f, 0.8f, 3.0f, 20 * 1000L));

			c_2.a_2 cameraFacing = chooseCameraFacing();
			// The facing is stored as an ordinal so CameraSwitcher can step to the next one.
			cameraFacingIndex = cameraFacing.ordinal();
			cameraSetting = new c_2();
			cameraSetting.a(1)
					.d(true)
					.e(false)
					.a(cameraFacing)
					.c(true)
					.b(3000)
					.a(c_2.c_3.SMALL)
					.a(c_2.d_2.RATIO_16_9)
					.a(new c_2.b_2(1.0f, 0.5f, 0.6f))
					.a(c_2.e.VIDEO_FILTER_BEAUTY);
			beautyEnabled = false;

			microphoneSetting = new f_2();
			microphoneSetting.a(false);
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(TAG, "tid:" + Thread.currentThread().getId());
		try {
			if (null != streamingManager) {
				streamingManager.a();
			}
		} catch (Exception e) {
			Toast.makeText(this, "Device open error!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			streamingReady = false;
			started = false;
			// Dropping all pending control messages keeps a queued start or zoom from running
			// against a paused manager. Resetting the flags makes taps and zoom ignored until
			// READY arrives again.
			controlHandler.removeCallbacksAndMessages(null);
			if (streamingManager != null) {
				streamingManager.b();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// 停止推流
		super.onDestroy();
		// Exceptions here are caught, including one from unregisterReceiver when no chat room was
		// set up and the receiver was never registered.
		try {
			if (null != streamingManager) {
				streamingManager.c();
			}
			refreshTimer.cancel();
			unregisterReceiver(newRoomReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void startStreamDelayed() {
		// Clearing every callback and message also drops a pending zoom update and a pending
		// camera switch posted on this handler. Only the latest start request survives.
		controlHandler.removeCallbacksAndMessages(null);
		controlHandler.sendMessageDelayed(controlHandler.obtainMessage(0), 50);
	}

	protected void checkStreamStatusDelayed() {
		// As in startStreamDelayed, this discards every pending control message and any queued
		// camera switch before scheduling the check.
		controlHandler.removeCallbacksAndMessages(null);
		controlHandler.sendMessageDelayed(controlHandler.obtainMessage(1), 50);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		rootLayout = findViewById(R.id.fl_live_root_layout);
		// The translucent status bar set in onCreate lets content draw beneath it, so the root is
		// padded by the status bar height on the same API levels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = LiveUtils.getStatusBarHeight(context);
			rootLayout.setPadding(0, statusBarHeight, 0, 0);
		}
		userLayout = (RelativeLayout) findViewById(R.id.rl_user_layout);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		watchPeopleNumView = (TextView) findViewById(R.id.tv_live_watch_people_num);
		goodsListView = (TextView) findViewById(R.id.tv_live_show_goods_list);
		flowerNumView = (TextView) findViewById(R.id.tv_flower_num);
		chatInputView = (TextView) findViewById(R.id.tv_show_live_imput);
		replyInputView = findViewById(R.id.liv_reply_input);
		chatListView = (ListView) findViewById(R.id.lv_chat_list);
		userAvatarView = (ImageView) findViewById(R.id.iv_user_avatar);
		settingOrFlowerView = (ImageView) findViewById(R.id.iv_live_setting_or_flower);
		closeView = (ImageView) findViewById(R.id.iv_live_close);

		closeView.setOnClickListener(this);
		goodsListView.setOnClickListener(this);
		chatInputView.setOnClickListener(this);
		settingOrFlowerView.setOnClickListener(this);
		userLayout.setOnClickListener(this);

		// 客户端类型为3时隐藏商品列表入口
		if(App.getAppType() == 3){
			goodsListView.setVisibility(View.GONE);
		}

		if (streamInfo != null) {
			if (!TextUtils.isEmpty(streamInfo.headSculptureUrl)) {
				AvatarLoader.displayAvatar(streamInfo.headSculptureUrl, userAvatarView);
			}
			userNameView.setText(TextUtils.isEmpty(streamInfo.name) ? "" : streamInfo.name);
			watchPeopleNumView.setText(String.format(getString(R.string.live_watch_people_num_str), streamInfo.joinNum));
			flowerNumView.setText("" + streamInfo.praiseNum);
		}

		// 初始化直播sdk
		AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
		afl.setShowMode(AspectFrameLayout.a_2.FULL);
		CameraPreviewFrameView cameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
		cameraPreviewFrameView.setListener(this);

		streamingManager = new e_2(this, afl, cameraPreviewFrameView,
				com.qiniu.pili.droid.streaming.a_2.SW_VIDEO_WITH_SW_AUDIO_CODEC);
		streamingManager.a(cameraSetting, microphoneSetting, null, streamingProfile);
		// The casts pick which overload of a(...) receives this. The activity implements all six
		// listener interfaces, so an uncast this would match more than one overload.
		streamingManager.a((o) this);
		streamingManager.a((p) this);
		streamingManager.a((m_2) this);
		streamingManager.a((i) this);
		streamingManager.a((k) this);
		streamingManager.a((b_2) this);

		initFocusIndicator();

		// 设置popup
		settingPopup = new LiveSettingPopup(context, this);
		goodsListPopup = new GoodsListPopup(context, this,streamInfo.wisdomnumber);
		chatInputPopup = new ChatInputPopup(context, this);

		// 60秒刷新一次后台人数等直播相关数据
		refreshTimer.schedule(refreshTask, 0, 60 * 1000);

		// 聊天室相关
		try {
			if (!TextUtils.isEmpty(streamInfo.chatRoomInfo)) {
				chatRoomInfo = new Gson().fromJson(streamInfo.chatRoomInfo, ChatRoomInfo.class);
				joinChatRoom();
				newRoomReceiver = new NewRoomMessageBroadcastReceiver();
				IntentFilter intentFilter = new IntentFilter("net.torritra.wisdomtree.core.live.act.NewRoomMessageBroadcastReceiver.ACTION");
				intentFilter.setPriority(5);
				registerReceiver(newRoomReceiver, intentFilter);
				// 获取会话
				conversation = ChatManager.getInstance().findConversation(chatRoomInfo.data.id);
				if (conversation != null) {
					conversation.getSession().resetUnsetMsgCount();
				}
				chatAdapter = new ChatAdapter(this, chatRoomInfo.data.id, App.getUserInfo());
				chatListView.setAdapter(chatAdapter);
				chatAdapter.refresh();
				// 设置listView的滑动条滑到底部
				int index = chatAdapter.getCount();
				// An empty list has no last row to select.
				if (index > 0) {
					chatListView.setSelection(index - 1);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_live_close) { // 关闭
			if (LiveUtils.isClickAllowed()) { // 双击事件判断
				AlertDialogUtil.newInstance("提示", "确定结束直播？", "取消", "确定", Gravity.CENTER,
						new DialogCallback() {

							@Override
							public void ok() {
								finishLive();
							}

							@Override
							public void cancel() {
							}
						}).show(getSupportFragmentManager(), "");

			}
		} else if (viewId == R.id.tv_live_show_goods_list) { // 显示商品列表
			goodsListPopup.show(replyInputView);
		} else if (viewId == R.id.tv_show_live_imput) { // 聊天信息输入框
			chatInputPopup.show(replyInputView);
		} else if (viewId == R.id.iv_live_setting_or_flower) { // 设置按钮/小红花
			if (!settingPopup.isShowing()) {
				settingPopup.show(settingOrFlowerView);
			}
		} else if (viewId == R.id.rl_user_layout) {
			Intent intent = new Intent(context, ZhsNumberAct.class);
			intent.putExtra("wisdom_id", streamInfo.wisdomnumber);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// Unlike the close button, confirming here finishes without sending the LIVE_SAVE_AS
		// request.
		if (LiveUtils.isClickAllowed()) { // 双击事件判断
			AlertDialogUtil.newInstance("提示", "确定退出直播？", "取消", "确定", Gravity.CENTER,
					new DialogCallback() {

						@Override
						public void ok() {
							finish();
						}

						@Override
						public void cancel() {
						}
					}).show(getSupportFragmentManager(), "");
		}
	}

	@Override
	public void onProductSelected(ProductListResult.ProdutPriceInfo priceInfo) {
		// 打开商品链接
		WebViewDetailAct.start(context, priceInfo.payUrl, "");
	}

	@Override
	public void onLayoutChange(View view, int left, int top, int right, int bottom,
							   int oldLeft, int oldTop, int oldRight, int oldBottom) {
		Log.e(TAG, "view!!!!:" + view);
	}

	@Override
	public boolean a(byte[] data, int width, int height, int rotatedDegrees, int fmt,
								  long tsInNanoTime) {
		Log.i(TAG, "onPreviewFrame " + width + "x" + height + ",fmt:" + (fmt == com.qiniu.pili.droid.streaming.av.b.c_2.a ? "I420" : "NV21") + ",ts:" + tsInNanoTime + ",rotation:" + rotatedDegrees);
		return true;
	}

	@Override
	public void a(final l.g status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG, "StreamStatus:bitrate:" + (status.c / 1024) + " kbps\naudio:" + status.a + " fps\nvideo:" + status.b + " fps");
			}
		});
	}

	@Override
	public void a() {
		Log.i(TAG, "onSurfaceCreated");
		surfaceRenderer.onSurfaceCreated(this);
	}

	@Override
	public void a(int width, int height) {
		Log.i(TAG, "onSurfaceChanged width:" + width + ",height:" + height);
		surfaceRenderer.onSurfaceChanged(width, height);
	}

	@Override
	public void e_() {
		Log.i(TAG, "onSurfaceDestroyed");
		surfaceRenderer.onSurfaceDestroyed();
	}

	@Override
	public int a(int texId, int texWidth, int texHeight, float[] transformMatrix) {
		return surfaceRenderer.onDrawFrame(texId, texWidth, texHeight);
	}

	@Override
	public void a(ByteBuffer data, int size, long tsNanos, boolean noiseSuppressed) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.i(TAG, "onSingleTapUp X:" + e.getX() + ",Y:" + e.getY());
		// Taps before READY or after onPause are not consumed, so focus is only requested on a
		// ready manager.
		if (streamingReady) {
			initFocusIndicator();
			streamingManager.a((int) e.getX(), (int) e.getY());
			return true;
		}
		return false;
	}

	@Override
	public boolean onZoomChanged(float factor) {
		if (streamingReady && streamingManager.j()) {
			// The factor is scaled to the device zoom range and clamped to 0..maxZoom. With
			// maxZoom 30, a factor of 0.5 gives 15 and a factor of 1.2 gives 36, clamped to 30.
			// maxZoom stays 0 until the READY state, so zoom has no effect before that.
			currentZoom = (int) (maxZoom * factor);
			currentZoom = Math.min(currentZoom, maxZoom);
			currentZoom = Math.max(0, currentZoom);
			Log.d(TAG, "zoom ongoing, scale: " + currentZoom + ",factor:" + factor + ",maxZoom:" + maxZoom);
			// Only one zoom message is pending at a time. Later pinch events inside the 33 ms
			// window just update currentZoom, which the pending message reads when it runs, so a
			// burst of gestures is collapsed into one call.
			if (!controlHandler.hasMessages(2)) {
				controlHandler.sendMessageDelayed(controlHandler.obtainMessage(2), 33);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean a(int code) {
		return false;
	}

	@Override
	public boolean b(int code) {
		Log.i(TAG, "onRestartStreamingHandled");
		// Returns the result of the same call that message 0 makes.
		return streamingManager.d();
	}

	@Override
	public Camera.Size a(List<Camera.Size> supportedPreviewSizeList) {
		// Returns the first size, in list order, whose height is at least 480. For example,
		// [320x240, 640x480, 1280x720] gives 640x480. A null list, an empty list, or a list with
		// no size tall enough gives null.
		if (supportedPreviewSizeList != null) {
			Iterator itr = supportedPreviewSizeList.iterator();

			Camera.Size size;
			do {
				if (!itr.hasNext()) {
					return null;
				}

				size = (Camera.Size) itr.next();
			} while (size.height < 480);

			return size;
		} else {
			return null;
		}
	}

	@Override
	public void a(n state, Object extra) {
		switch (state) {
			case READY:
				// READY is the only state that sets streamingReady, reads maxZoom and schedules
				// the start 50 ms later. States not listed here are ignored.
				streamingReady = true;
				maxZoom = streamingManager.i();
				startStreamDelayed();
				break;
			case IOERROR:
				// IOERROR and DISCONNECTED leave the chat room and close the activity on confirm.
				// The microphone and camera errors only show the dialog.
				showErrorDialog("", "当前网络情况不好，请待网络环境稳定以后重新进入直播间", true);
				break;
			case AUDIO_RECORDING_FAIL:
				showErrorDialog("", "麦克风不可用，请检查安全软件是否禁用星河使用麦克风", false);
				break;
			case OPEN_CAMERA_FAIL:
				showErrorDialog("", "相机不可用，请检查安全软件是否禁用星河使用相机", false);
				break;
			case DISCONNECTED:
				showErrorDialog("", "当前网络情况不好，请待网络环境稳定以后重新进入直播间", true);
				break;
		}
	}

	@Override
	public void switchCameraDelayed() {
		// Removing the task first means several taps within 100 ms cause a single switch, not one
		// switch per tap.
		controlHandler.removeCallbacks(cameraSwitchTask);
		controlHandler.postDelayed(cameraSwitchTask, 100);
	}

	@Override
	public boolean togglePause() {
		paused = !paused;
		final boolean pause = paused;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (pause) {
					streamingManager.g();
				} else {
					streamingManager.f();
				}
			}
		}).start();
		return pause;
	}

	@Override
	public boolean toggleBeauty() {
		// This runs directly on the caller thread and returns the new state, while message 4 flips
		// the same flag on the handler.
		beautyEnabled = !beautyEnabled;
		streamingManager.a(beautyEnabled ? c_2.e.VIDEO_FILTER_BEAUTY
				: c_2.e.VIDEO_FILTER_NONE);
		return beautyEnabled;
	}

	protected void initFocusIndicator() {
		// Only the first call looks up the layout and hands it to the manager. Later calls, such
		// as the one from onSingleTapUp, do nothing.
		if (rotateLayout == null) {
			rotateLayout = (RotateLayout) findViewById(R.id.focus_indicator_rotate_layout);
			streamingManager.a(rotateLayout, rotateLayout.findViewById(R.id.focus_indicator));
		}
	}

	private void saveFrame(String filepath, Bitmap bmp) throws IOException {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Environment.getExternalStorageDirectory(), filepath);
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
				bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
				bmp.recycle();
			} finally {
				if (bos != null) {
					bos.close();
				}
			}
			final String info = "Save frame to:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filepath;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, info, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private static com.qiniu.android.dns.DnsManager buildDnsManager() {
		com.qiniu.android.dns.http.DnspodFree dns1 = new com.qiniu.android.dns.http.DnspodFree();
		com.qiniu.android.dns.IResolver dns2 = com.qiniu.android.dns.local.AndroidDnsServer.defaultResolver();
		com.qiniu.android.dns.local.Resolver dns3 = null;
		try {
			dns3 = new com.qiniu.android.dns.local.Resolver(InetAddress.getByName("119.29.29.29"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new com.qiniu.android.dns.DnsManager(NetworkInfo.normal, new com.qiniu.android.dns.IResolver[]{dns1, dns2, dns3});
	}

	private c_2.a_2 chooseCameraFacing() {
		// Preference order is the third camera, then front, then back as the fallback when neither
		// is available.
		if (c_2.b(c_2.a_2.CAMERA_FACING_3RD)) {
			return c_2.a_2.CAMERA_FACING_3RD;
		} else if (c_2.b(c_2.a_2.CAMERA_FACING_FRONT)) {
			return c_2.a_2.CAMERA_FACING_FRONT;
		}
		return c_2.a_2.CAMERA_FACING_BACK;
	}

	/**
	 * 结束直播
	 */
	public void finishLive() {
		SaveAsRequest saveAsRequest = new SaveAsRequest();
		saveAsRequest.userId = App.getUserInfo().user_id;
		saveAsRequest.id = streamInfo.id;
		saveAsRequest.wisdomnumber = streamInfo.wisdomnumber;

		NetClient.getInstance().request(context, ApiUrls.LIVE_SAVE_AS, saveAsRequest, SaveAsResult.class,
				new HttpCallback<SaveAsResult>() {

					@Override
					public void onSuccess(SaveAsResult result) throws Exception {
						// A result code of 0 is the only success. Any other code shows the server
						// message and keeps the live running, and onFailure does nothing, so a
						// network error also leaves the host in the room.
						if (result.data.result == 0) {
							// 结束直播成功后退出聊天房间
							if (chatRoomInfo != null) {
								ChatManager.getInstance().quitChatRoom(chatRoomInfo.data.id);
							}
							Intent intent = new Intent(context, LiveFinishAct.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("stream_info", result.data);
							intent.putExtras(bundle);
							startActivity(intent);
							setResult(RESULT_OK);
							finish();
						} else {
							Toast.makeText(context, result.data.message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int errorType, Object errorObj) {
					}
				});
	}

	// 60秒刷新一次直播相关数据
	private Handler refreshHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					refreshLiveInfo();
					break;
			}
		}
	};
	private Timer refreshTimer = new Timer(true);
	private TimerTask refreshTask = new TimerTask() {
		public void run() {
			// The timer thread never touches views; it only posts message 1 to the handler.
			Message message = new Message();
			message.what = 1;
			refreshHandler.sendMessage(message);
		}
	};
	// 加入聊天室剩余重试次数
	private int joinRetryCount = 5;

	/**
	 * 直播时，后台定时刷新直播数据:后台人数、小红花个数
	 */
	public void refreshLiveInfo() {
		LiveInfoRequest request = new LiveInfoRequest();
		request.userId = App.getUserInfo().user_id;
		request.id = streamInfo.id;
		NetClient.getInstance().request(context, ApiUrls.LIVE_INFO, request, LiveInfoResult.class,
				new HttpCallback<LiveInfoResult>() {

					@Override
					public void onSuccess(LiveInfoResult result) throws Exception {
						// 填充ui数据
						watchPeopleNumView.setText(String.format(getString(R.string.live_watch_people_num_str),
								result.data.joinNum));
						flowerNumView.setText("" + result.data.praiseNum);
						Log.e("zed", "执行请求广播=====================>  观看人数:" + result.data.joinNum + "   小红花:" + result.data.praiseNum);
					}

					@Override
					public void onFailure(int errorType, Object errorObj) {
					}
				});
	}

	protected void joinChatRoom() {
		// When the chat client is not connected, it connects first and calls this method again
		// from onConnected, which then takes the join branch. With no logged-in user, the join is
		// attempted without connecting.
		if (!ChatManager.getInstance().isConnected() && App.getUserInfo() != null) {
			ChatManager.getInstance().connect(context, App.getUserInfo().user_id, new ChatManager.ConnectCallback() {
				@Override
				public void onConnected() {
					joinChatRoom();
				}

				@Override
				public void onError(int errorCode, String errorMsg) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialogUtil.newAlert("提示", "加入聊天室失败，请退出后重新进入直播", new DialogCallback() {
								@Override
								public void ok() {
									finish();
								}

								@Override
								public void cancel() {

								}
							}).show(getSupportFragmentManager(), "join room failure dialog");
						}
					});
				}

				@Override
				public void onFailure(int code, String message) {

				}
			});
		} else {
			ChatManager.getInstance().joinChatRoom(chatRoomInfo.data.id, new ChatManager.RoomCallback() {

				@Override
				public void onJoined() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// After joining, the room's local session is cleared on the UI thread,
							// so the list starts empty for this live.
							conversation = ChatManager.getInstance().getConversation(chatRoomInfo.data.id, Conversation.ConversationType.ChatRoom);
							if (conversation != null) {
								conversation.getSession().clear();
							}
						}
					});
				}

				@Override
				public void onRoomDestroyed(String roomId1, String userId1) {
					// The destruction of any other room is ignored.
					if (roomId1.equals(chatRoomInfo.data.id)) {
						finish();
					}
				}

				@Override
				public void onMemberKicked(String roomId1, String fromUserId, String toUserId) {
					// Only a kick of the current user from this room closes the activity; kicks of
					// other members are ignored.
					if (roomId1.equals(chatRoomInfo.data.id)
							&& ChatManager.getInstance().getCurrentUserId().equals(toUserId)) {
						ChatManager.getInstance().quitChatRoom(chatRoomInfo.data.id);
						finish();
					}
				}

				@Override
				public void onJoinFailed(int errorCode, String errorMsg) {
					// The counter starts at 5 and is decremented before the check. A first failure
					// plus four retries 3 seconds apart gives at most five attempts. It is never
					// reset, so every join attempt of this activity shares the same budget.
					joinRetryCount = joinRetryCount - 1;
					Log.e("zed", "index= : " + joinRetryCount);
					if (joinRetryCount > 0) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								joinChatRoom();
							}
						}, 3000);
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								AlertDialogUtil.newAlert("提示", "加入聊天室失败，请退出后重新进入直播", new DialogCallback() {
									@Override
									public void ok() {
										finish();
									}

									@Override
									public void cancel() {

									}
								}).show(getSupportFragmentManager(), "join room failure dialog");
							}
						});
					}
					Log.e("zed", "join room failure : " + errorMsg + "====失败次数：" + joinRetryCount);
				}
			});
		}
	}

	//用户发送消息
	@Override
	public void sendMessage(String message) {
		if (!NetworkUtils.isConnected(context)) {
			Toast.makeText(context, "网络断开连接,请重试", Toast.LENGTH_SHORT).show();
		} else {
			sendChatText(message);
		}
	}

	/**
	 * 发送聊天信息
	 *
	 * @param message
	 */
	private void sendChatText(String message) {
		if (UserSessionManager.getInstance().isLoggedIn(this)) {
			// Empty messages, and messages sent before a conversation exists, are dropped. A sent
			// message is added to the local session and the list scrolls to it.
			if (null != conversation && message.length() > 0) {
				// 添加消息
				conversation.getSession().addMessage(ChatMessageBuilder.getInstance().createTextMessage(message, App.getUserInfo(), chatRoomInfo.data.id));
				chatAdapter.refresh();
				// 设置listView的滑动条滑到底部
				chatListView.setSelection(chatAdapter.getCount() - 1);
			}
		}
	}

	/**
	 * 错误提示弹窗
	 *
	 * @param content
	 * @param isExit  true:退出 false:不退出
	 */
	public void showErrorDialog(String title, String content, final boolean isExit) {
		HintDialogUtil.newInstance(TextUtils.isEmpty(title) ? "" : title, content, new DialogCallback() {
			@Override
			public void ok() {
				// With isExit false, the dialog only dismisses.
				if (isExit) {
					if (chatRoomInfo != null) {
						ChatManager.getInstance().quitChatRoom(chatRoomInfo.data.id);
					}
					finish();
				}
			}

			@Override
			public void cancel() {
			}
		}).show(getSupportFragmentManager(), "error hint dialog");
	}

	// 消息广播接收者
	private class NewRoomMessageBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// For an ordered broadcast, this stops receivers with priority lower than 5 from
			// getting the same message.
			abortBroadcast();
			// 刷新界面
			String from = intent.getStringExtra("from");
			String contactId = from;
			// 消息id
			String msgId = intent.getStringExtra("msgid");
			IMMsg message = ChatManager.getInstance().getMessage(msgId);
			// Messages that ChatManager does not know are ignored.
			if (message != null) {
				// For a chat-room message, the room id in the "to" field is compared; otherwise
				// the sender id is used. Only messages for this room refresh the list.
				if (message.getChatType() == IMMsg.ChatType.ChatRoom) {
					contactId = message.getTo();
				}
				if (contactId.equals(chatRoomInfo.data.id)) {
					if (conversation != null) {
						conversation.getSession().markAllMessagesAsRead();
					}
					chatAdapter.refresh();
					// 设置listView的滑动条滑到底部
					chatListView.setSelection(chatAdapter.getCount() - 1);
				}
			}
		}
	}

	private class ScreenshotRunnable implements Runnable {
		@Override
		public void run() {
			final String filepath = "PLStreaming_" + System.currentTimeMillis() + ".jpg";
			streamingManager.a(100, 100, new com.qiniu.pili.droid.streaming.d_2() {
				private Bitmap frame;

				@Override
				public void a(Bitmap bmp) {
					if (bmp != null) {
						frame = bmp;
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									saveFrame(filepath, frame);
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									if (frame != null) {
										frame.recycle();
										frame = null;
									}
								}
							}
						}).start();
					}
				}
			});
		}
	}

	private class OrientationSwitcher implements Runnable {
		@Override
		public void run() {
			Log.i(TAG, "isEncOrientationPort:" + encodingPortrait);
			checkStreamStatusDelayed();
			orientationSwitched = !orientationSwitched;
			encodingPortrait = !encodingPortrait;
			streamingProfile.a(encodingPortrait ? l.c_2.PORT : l.c_2.LAND);
			streamingManager.a(streamingProfile);
			setRequestedOrientation(encodingPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			streamingManager.h();
			Toast.makeText(context, "Encoding orientation had been changed. Stop streaming first and restart streaming will take effect", Toast.LENGTH_SHORT).show();
			Log.i(TAG, "EncodingOrientationSwitcher -");
		}
	}

	private class CameraSwitcher implements Runnable {
		@Override
		public void run() {
			// The index wraps around the camera count, so with two cameras it alternates 0, 1, 0.
			// It starts from the facing picked by chooseCameraFacing, so the first switch moves to
			// the next ordinal after that facing.
			cameraFacingIndex = (cameraFacingIndex + 1) % c_2.p();
			c_2.a_2 facing;
			// The next facing is chosen by matching the index against each facing's ordinal. Any
			// index that is neither back nor front falls through to the third camera.
			if (cameraFacingIndex == c_2.a_2.CAMERA_FACING_BACK.ordinal()) {
				facing = c_2.a_2.CAMERA_FACING_BACK;
			} else if (cameraFacingIndex == c_2.a_2.CAMERA_FACING_FRONT.ordinal()) {
				facing = c_2.a_2.CAMERA_FACING_FRONT;
			} else {
				facing = c_2.a_2.CAMERA_FACING_3RD;
			}
			Log.i(TAG, "switchCamera:" + facing);
			streamingManager.a(facing);
		}
	}
}
