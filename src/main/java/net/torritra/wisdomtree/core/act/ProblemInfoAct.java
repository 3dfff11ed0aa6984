package net.torritra.wisdomtree.core.act;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.adpater.ConsultChatAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ProblemInfoRequest;
import net.torritra.wisdomtree.core.bean.ProblemInfoResult;
import net.torritra.wisdomtree.core.bean.ProblemInfoResult.ResultData;
import net.torritra.wisdomtree.core.bean.ProblemInfoResult.ResultData.DetailInfo;
import net.torritra.wisdomtree.core.frg.DoctorInfoFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.MEditText;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 问题详情
 *         <p/>
 *         问诊聊天界面
 */
public class ProblemInfoAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener, ImageUploader.UploadListener {
	public String problemName;
	/**
	 * This is set in onCreate and cleared in onDestroy, so it is null whenever no problem screen
	 * is alive.
	 */
	public static ProblemInfoAct instance = null;
	/** 正在播放的语音地址，没有在放时为 null */
	public String playingVoiceUrl;

	public int problemId;
	private PullToRefreshView refreshView;
	private ListView listView;
	private View headView;
	private TextView closeTipView;
	private TextView openTipView;
	private TextView closeView;
	private LinearLayout messageLayout;
	private LinearLayout openLayout;
	private MEditText messageInput;
	private TextView sendView;
	private LinearLayout cameraLayout;
	private LinearLayout photoLayout;
	private ConsultChatAdapter adapter;
	private String lastRefreshTime = "";
	private ArrayList<DetailInfo> details = new ArrayList<ProblemInfoResult.ResultData.DetailInfo>();
	private File cameraFile;
	private Intent mIntent;
	private ImageUploader imageUploader;
	private String imagePath;

	private LinearLayout headLayout;
	private AvatarView doctorAvatar;
	private LinearLayout doctorInfoLayout;
	private TextView doctorNameView;
	private TextView doctorMajorView;
	private TextView doctorJobView;
	private TextView waitingView;
	private String doctorId;
	private Timer openTipTimer;

	protected BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String str = intent.getAction();
			if (str.equals("net.torritra.activity.RAIN_DOCTOR_NEW_MSG_ACTION")) {
				LogUtils2.info("jijc", "ProblemInfoAct:onReceive-----");
				// Stops lower-priority receivers from also handling the new-message broadcast
				// while this screen is registered, then reloads quietly but still scrolls to the
				// newest message.
				abortBroadcast();
				loadProblemInfo(false, true);
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_problem_info;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.applyTitleWithBack("问题详情", true);
		instance = this;

		IntentFilter filter = new IntentFilter();
		// The broadcast is handled as an ordered one, so this priority decides whether this screen
		// sees it before other receivers of the same action.
		filter.setPriority(5);
		filter.addAction("net.torritra.activity.RAIN_DOCTOR_NEW_MSG_ACTION");
		context.registerReceiver(refreshReceiver, filter);

		mIntent = getIntent();
		if (mIntent != null) {
			// This is -1 when the extra is missing, and the request is still sent with -1.
			problemId = mIntent.getIntExtra("proId", -1);
		}
		LogUtils2.info("jijc", "------------mProId:o----" + problemId);

		initView();
		initData();
		bindListeners();
		loadProblemInfo(true, true);
	}

	/**
	 * 初始化界面组件
	 */
	private void initView() {
		refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		listView = (ListView) findViewById(R.id.listView);
		closeTipView = (TextView) findViewById(R.id.tv_close_tip);
		openTipView = (TextView) findViewById(R.id.tv_open_tip);
		closeView = (TextView) findViewById(R.id.tv_close);
		messageLayout = (LinearLayout) findViewById(R.id.ll_message);
		openLayout = (LinearLayout) findViewById(R.id.ll_open);
		messageInput = (MEditText) findViewById(R.id.et_message);
		sendView = (TextView) findViewById(R.id.tv_send);
		cameraLayout = (LinearLayout) findViewById(R.id.ll_camera);
		photoLayout = (LinearLayout) findViewById(R.id.ll_photo);

		headView = LayoutInflater.from(context).inflate(R.layout.act_problem_info_head, null);
		headLayout = (LinearLayout) headView.findViewById(R.id.ll_head);
		doctorAvatar = (AvatarView) headView.findViewById(R.id.iv_avatar);
		doctorInfoLayout = (LinearLayout) headView.findViewById(R.id.ll_doc_info);
		doctorNameView = (TextView) headView.findViewById(R.id.tv_name);
		doctorMajorView = (TextView) headView.findViewById(R.id.tv_major);
		doctorJobView = (TextView) headView.findViewById(R.id.tv_job);
		waitingView = (TextView) headView.findViewById(R.id.tv_waiting);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		refreshView.setOnHeaderRefreshListener(this);
		// Pull-up loading at the footer is disabled. Refreshing starts only from the header or the
		// broadcast.
		refreshView.setRefreshFooterState(false);

		// The header is added before setAdapter, which older ListView versions require. Because
		// the header counts as a row, getCount() - 1 is always the last message.
		listView.addHeaderView(headView);
		adapter = new ConsultChatAdapter(context);
		listView.setAdapter(adapter);
	}

	/**
	 * This is a one-shot timer. After 3000 ms it collapses the expanded tip into the short one and
	 * cancels itself. The UI changes are posted with runOnUiThread because TimerTask runs on the
	 * timer's own thread.
	 */
	private void startOpenTipTimer() {
		openTipTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					public void run() {
						if (openTipView.getVisibility() == View.VISIBLE) {
							openTipView.setVisibility(View.GONE);
						}
						if (closeTipView.getVisibility() == View.GONE) {
							closeTipView.setVisibility(View.VISIBLE);
						}
						if(openTipTimer != null) {
							openTipTimer.cancel();
							openTipTimer = null;
						}
					}
				});
			}
		};
		openTipTimer.schedule(task, 3000);
	}

	/**
	 * 绑定界面组件事件
	 */
	private void bindListeners() {
		messageInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!TextUtils.isEmpty(s)) {
					sendView.setVisibility(View.VISIBLE);
				} else {
					sendView.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sendView.setOnClickListener(this);
		cameraLayout.setOnClickListener(this);
		photoLayout.setOnClickListener(this);
		openTipView.setOnClickListener(this);
		closeTipView.setOnClickListener(this);
		headLayout.setOnClickListener(this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadProblemInfo(false, false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_send) {
			sendTextMessage(messageInput.getText().toString());
		} else if (id == R.id.ll_camera) {
			takePhoto();
		} else if (id == R.id.ll_photo) {
			pickPhoto();
		} else if (id == R.id.tv_close_tip) {
			// Tapping the short tip expands it, and tapping the expanded tip collapses it again.
			closeTipView.setVisibility(View.GONE);
			openTipView.setVisibility(View.VISIBLE);
		} else if (id == R.id.tv_open_tip) {
			closeTipView.setVisibility(View.VISIBLE);
			openTipView.setVisibility(View.GONE);
		} else if (id == R.id.ll_head) {
			// Until the server supplies a doctor id, tapping the header only shows a waiting
			// toast.
			if(TextUtils.isEmpty(doctorId)) {
				Toast.makeText(ProblemInfoAct.this, getString(R.string.rain_doctor_online_inquiry_wait_doc), Toast.LENGTH_SHORT).show();
			} else {
				BundleParamsBean paramsBean = new BundleParamsBean();
				paramsBean.addParam("doctorId", doctorId);
				ActivityNavigator.startActivityWithParams(context, DoctorInfoFrg.class, paramsBean);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
		if (imageUploader != null) {
			imageUploader.cancel(true);
		}
		// unregisterReceiver throws if the receiver is not registered, and that exception is
		// swallowed here.
		try {
			unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		} catch (Exception drex) {
		}
	}

	/**
	 * 处理拍照、相册返回后的操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request code 0 comes from takePhoto and 1 from pickPhoto.
			if (requestCode == 0) {
				// The camera writes into cameraFile through EXTRA_OUTPUT, so the result intent is
				// not read. A compressed copy is uploaded, and nothing is uploaded if compression
				// returns an empty path.
				if (cameraFile != null && cameraFile.exists()) {
					String cutPhotoPath = ImageUtils.getCompressedPath(ProblemInfoAct.this, cameraFile.getAbsolutePath());
					if (!TextUtils.isEmpty(cutPhotoPath)) {
						uploadImage(cutPhotoPath);
					}
				}
			} else if (requestCode == 1) {
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						// The static reference is set again before the preview opens, so it points
						// at this screen while the preview runs.
						instance = this;
						Intent intent = new Intent(ProblemInfoAct.this, PhotoPreviewAct.class);
						intent.putExtra("PhotoUri", uri);
						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Only one upload is tracked at a time. A second call overwrites imagePath and imageUploader,
	 * so onUploadResult pairs the server result with the newest local path.
	 */
	private void uploadImage(String imgPath) {
		imagePath = imgPath;
		ArrayList<String> imageList = new ArrayList<>();
		imageList.add(imgPath);
		if (imageList != null && imageList.size() > 0) {
			imageUploader = new ImageUploader(this, imageList, ApiUrls.UPLOAD_IMAGE, this, getSupportFragmentManager());
			imageUploader.start();
		}
	}

	@Override
	public void onUploadResult(String result) {
		// An empty result is dropped by addImageMessage, so a failed upload adds no bubble.
		addImageMessage(result, imagePath);
	}

	/**
	 * 加载问题详情列表
	 */
	public void loadProblemInfo(boolean isShowPro, final boolean isAutoScroll) {
		if (isShowPro) {
			setLoadingState(loadingTextState);
		}
		ProblemInfoRequest request = new ProblemInfoRequest();
		request.userId = App.getUserInfo().user_id;
		request.proId = problemId;
		RequestManager.getInstance().request(context, ApiUrls.PROBLEM_INFO, request, ProblemInfoResult.class, new ResponseCallback<ProblemInfoResult>() {
			@Override
			public void onSuccess(ProblemInfoResult result) throws Exception {
				// 隐藏加载进度条
				dismissLoading();
				// The refresh time is updated only on success. On error the header keeps the
				// previous time, which is an empty string before the first success.
				lastRefreshTime = DateUtils2.formatNow("HH:mm");
				if (result != null && result.data != null) {
					bindDoctorInfo(result.data);
					updateActionButtons(result.data);
					// The server list replaces the local one, so messages appended by
					// sendTextMessage or addImageMessage last only until the next successful load.
					details = result.data.details;
					adapter.setResultData(result.data);
					adapter.setDetails(result.data.details);
					if (isAutoScroll) {
						listView.smoothScrollToPosition(listView.getCount() - 1);
					}
					updateRefreshTime();
				}
			}

			@Override
			public void onError(int errorCode, Object pObj) {
				dismissLoading();
				updateRefreshTime();
			}
		});
	}

	private void bindDoctorInfo(ResultData data) {
		headLayout.setVisibility(View.VISIBLE);
		if(data != null) {
			AvatarLoader.displayAvatar(data.doctorImage, doctorAvatar, R.drawable.icon_interrogation_doctor_b);
			doctorId = data.doctorId;
			if(TextUtils.isEmpty(data.doctorName)) {
				doctorInfoLayout.setVisibility(View.GONE);
				waitingView.setVisibility(View.VISIBLE);
			} else {
				waitingView.setVisibility(View.GONE);
				doctorInfoLayout.setVisibility(View.VISIBLE);
				doctorNameView.setText(data.doctorName);
				doctorMajorView.setText(data.clinicName);
				doctorJobView.setText(data.levelTitle);
			}
		}
	}

	/**
	 * 更新刷新时间
	 */
	private void updateRefreshTime() {
		refreshView.onHeaderRefreshComplete(lastRefreshTime);
	}

	/**
	 * 发送文字消息
	 *
	 * @param msg 消息内容
	 */
	private void sendTextMessage(String msg) {
		// This uses the same contentType and msgStatus values as addImageMessage. The message is
		// added to the local list only.
		DetailInfo detailInfo = new ProblemInfoResult.ResultData.DetailInfo();
		detailInfo.createTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		detailInfo.contentType = 2;
		detailInfo.msgStatus = 3;
		detailInfo.content = new ProblemInfoResult.ResultData.Content();
		detailInfo.content.type = "text";
		detailInfo.content.text = msg;
		details.add(detailInfo);
		adapter.setDetails(details);
		// setSelection jumps straight to the end, then the smooth scroll settles on the last row.
		listView.setSelection(listView.getCount() - 1);
		listView.smoothScrollToPosition(listView.getCount() - 1);
		// Clearing the input fires the TextWatcher, which hides the send button.
		messageInput.setText("");
	}

	/**
	 * 去拍照
	 */
	public void takePhoto() {
		if (!DeviceUtils.isExternalStorageMounted()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_LONG).show();
		} else {
			// The file is named after the current time in milliseconds, for example <millis>.jpg,
			// so each shot gets a new name.
			cameraFile = new File(FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + ".jpg");
			if (cameraFile.getParentFile() != null) {
				cameraFile.getParentFile().mkdirs();
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 0);
			}
		}
	}

	/**
	 * 去选择图片
	 */
	public void pickPhoto() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 1);
	}

	public void handlePickedUri(Uri uri) {
		ContentResolver cr = this.getContentResolver();
		Cursor cursor = cr.query(uri, null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
			cursor.close();

			// The literal text "null" is treated the same as a missing path.
			if (path != null && !path.equals("null")) {
				uploadImage(path);
			} else {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {
			File file = new File(uri.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				uploadImage(file.getAbsolutePath());
			}
		}
	}

	/**
	 * 添加图片消息
	 *
	 * @param file 图片的URL
	 */
	private void addImageMessage(String file, String localUrl) {
		DetailInfo detailInfo = new ProblemInfoResult.ResultData.DetailInfo();
		detailInfo.createTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
		detailInfo.contentType = 2;
		detailInfo.msgStatus = 3;
		detailInfo.content = new ProblemInfoResult.ResultData.Content();
		detailInfo.content.type = "image";
		detailInfo.content.file = file;
		detailInfo.content.localUrl = localUrl;
		if (!TextUtils.isEmpty(file)) {
			details.add(detailInfo);
			adapter.setDetails(details);
			listView.setSelection(listView.getCount() - 1);
			listView.smoothScrollToPosition(listView.getCount() - 1);
		}
	}

	private void updateActionButtons(ResultData data) {
		if (data != null) {
			// Without a doctor id, every open/close control and tip is hidden and no tip timer
			// starts.
			if(TextUtils.isEmpty(data.doctorId)) {
				openLayout.setVisibility(View.GONE);
				closeView.setVisibility(View.GONE);
				closeTipView.setVisibility(View.GONE);
				openTipView.setVisibility(View.GONE);
			} else {
				// Status 0 keeps the input bar open and fills the tip with remainTime and
				// remainNum. Any status other than 0 or 1 leaves the views as they were, but the
				// timer still runs.
				if (data.problemStatus == 0) {// 问题未结束
					openLayout.setVisibility(View.VISIBLE);
					closeView.setVisibility(View.GONE);
					openTipView.setVisibility(View.VISIBLE);
					openTipView.setText(String.format(getString(R.string.rain_doctor_online_inquiry_close_tips), data.remainTime, data.remainNum));
				} else if (data.problemStatus == 1) {// 问题已经结束
					openLayout.setVisibility(View.GONE);
					closeView.setVisibility(View.VISIBLE);
					openTipView.setVisibility(View.VISIBLE);
					openTipView.setText(R.string.rain_doctor_online_inquiry_close);
				}
				// Every successful load with a doctor restarts the 3-second tip, including loads
				// triggered by the new-message broadcast.
				startOpenTipTimer();
			}
		}
	}
}
