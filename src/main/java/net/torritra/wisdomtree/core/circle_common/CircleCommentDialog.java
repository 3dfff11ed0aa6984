package net.torritra.wisdomtree.core.circle_common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.SensitiveWordFilter;
import net.torritra.utils.media.album.ExifInfo;
import net.torritra.utils.media.album.ExifReader;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ExpressionGridAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CirclePublishRequest;
import net.torritra.wisdomtree.core.callback.SelectionListener;
import net.torritra.wisdomtree.core.circle_common.adapter.PhotoGridAdapter;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleItemClickListener;
import net.torritra.wisdomtree.core.circle_common.listener.CircleDataPresenter;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7LimitsResult;
import net.torritra.wisdomtree.core.circle_common.navigation.CircleInfoManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EmoticonUtils;
import net.torritra.wisdomtree.core.utils.FileUploader;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;

public class CircleCommentDialog extends Dialog implements ExpressionGridAdapter.OnExpressionSelectedListener,
		CircleDataPresenter, SelectionListener {

	private final String replyTo;
	private Context context;
	private RelativeLayout expressionPanel;
	private ArticleItemClickListener callback;
	private CircleV7CommentPublishRequest publishRequest;
	private InternalGridView thumbnailGrid;
	private ImageView expressionBtn;
	private ImageView pictureBtn;
	private ImageView audioBtn;
	/**
	 * audioPath, picPath, audioLength and draftContent are static, so they outlive the dialog and
	 * are shared by every instance; restoreDraft reads them back on the next open until resetDraft
	 * or clearDraftState clears them.
	 */
	private static String audioPath;
	private static String picPath;
	private RelativeLayout audioPlayLayout;
	private TextView audioDurationView;
	private static int audioLength;
	private ImageView audioDeleteBtn;

	private static String draftContent;
	private ArrayList<String> picPaths = new ArrayList<String>();

	private ArrayList<String> picUrls = new ArrayList<String>();
	private int publishIndex = 0;
	private boolean submitting = false;
	private PhotoGridAdapter picAdapter;
	private EditText contentInput;
	private TextView publishView;

	public CircleCommentDialog(Context context, String replyTo, CircleV7CommentPublishRequest publishRequest,
							   int pos, ArticleItemClickListener callback) {
		super(context, R.style.comment_dialog);

		this.replyTo = replyTo;
		this.context = context;
		this.publishRequest = publishRequest;
		this.callback = callback;
		// publishIndex is passed back with every onPublish call; the shorter constructor leaves it
		// at 0.
		this.publishIndex = pos;

		setupWindow(context);
	}

	public CircleCommentDialog(Context context, String replyTo, CircleV7CommentPublishRequest publishRequest,
							   ArticleItemClickListener callback) {
		super(context, R.style.comment_dialog);

		this.replyTo = replyTo;

		this.context = context;
		this.publishRequest = publishRequest;
		this.callback = callback;
		setupWindow(context);
	}

	public void setupWindow(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View dialogView = inflater.inflate(R.layout.dialog_comment_with_pic, null);

		View dialogBg = dialogView.findViewById(R.id.v_bg);
		dialogBg.setAlpha(0.5f);
		dialogBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		setContentView(dialogView);
		setCanceledOnTouchOutside(true);

		Window window = getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		window.setWindowAnimations(android.R.style.Animation_InputMethod);
		WindowManager.LayoutParams wl = window.getAttributes();

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);

		wl.width = dm.widthPixels;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.gravity = Gravity.BOTTOM;
		// Dimming is cleared so only the half-transparent background view darkens the screen;
		// tapping it dismisses the dialog.
		wl.flags = wl.flags & (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		window.setAttributes(wl);

		bindViews(dialogView);

		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

				if (publishRequest != null) {

					String content = contentInput.getText() == null ? "" : contentInput.getText().toString();
					if (!TextUtils.isEmpty(content)) {
					}
				}
			}

		});

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
	}

	private void bindViews(View view) {
		thumbnailGrid = (InternalGridView) view.findViewById(R.id.publish_pic_thumbnail_gv);
		picAdapter = new PhotoGridAdapter(context, this);
		thumbnailGrid.setAdapter(picAdapter);

		publishView = (TextView) view.findViewById(R.id.comment_content_publish);
		publishView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				String contentText = contentInput.getText() == null ? null :
						contentInput.getText().toString();

				//	提交之前的校验
				if (TextUtils.isEmpty(contentText)
						&& TextUtils.isEmpty(audioPath)
						&& TextUtils.isEmpty(picPath)) {
					Toast.makeText(getContext(), R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
				} else if (SensitiveWordFilter.getInstance().containsSensitiveWord(contentInput.getText().toString())) {
					Toast.makeText(getContext(), R.string.publish_sensitive_content, Toast.LENGTH_SHORT).show();
				} else {
					submit();
				}
			}
		});

		contentInput = (EditText) view.findViewById(R.id.comment_content_input);
		if (!TextUtils.isEmpty(replyTo)) {
			contentInput.setHint("回复" + replyTo);
		}
		// Focus plus SOFT_INPUT_STATE_VISIBLE opens the keyboard as soon as the dialog shows.
		contentInput.requestFocus();
		contentInput.setFocusable(true);
		//  弹窗时会把软键盘弹出来。
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		expressionPanel = (RelativeLayout) view.findViewById(R.id.rl_expression);
		CircleFlowIndicator flowIndocator = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
		ViewFlow viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
		ExpressionGridAdapter adapter = new ExpressionGridAdapter(getContext());
		adapter.setExpressionListener(this);
		viewflow.setAdapter(adapter, 0);
		viewflow.setFlowIndicator(flowIndocator);

		expressionBtn = (ImageView) view.findViewById(R.id.btn_expression);
		pictureBtn = (ImageView) view.findViewById(R.id.btn_picture);
		audioBtn = (ImageView) view.findViewById(R.id.btn_audio);

		audioDeleteBtn = (ImageView) view.findViewById(R.id.iv_audio_delete);
		audioDurationView = (TextView) view.findViewById(R.id.tv_audio_duration);
		audioPlayLayout = (RelativeLayout) view.findViewById(R.id.rl_audio_play);

		audioDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				audioPath = null;
				audioPlayLayout.setVisibility(View.GONE);
			}
		});

		audioPlayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!TextUtils.isEmpty(audioPath) && !new File(audioPath).exists()) {
					Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
				} else {
					BundleParamsBean params = new BundleParamsBean();
					params.addParam("filePath", audioPath);
					params.addParam("recordLength", audioLength);
					ActivityNavigator.startActivityWithParams(context, CircleAudioPlayFrg.class, params);
				}
			}
		});

		// publishRequest must be non-null here; the circle's limits decide whether the picture and
		// audio buttons appear.
		CircleInfoManager.getInstance().loadCommentLimits(context, publishRequest.circle_id, this);

		expressionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Failures while hiding the keyboard are ignored so the expression panel still
				// toggles.
				try {
					hideKeyboard();
				} catch (Exception ignored) {
				}

				if (expressionPanel.getVisibility() == View.GONE) {
					expressionBtn.setImageResource(R.drawable.icon_face_on);
					expressionPanel.setVisibility(View.VISIBLE);
				} else {
					expressionBtn.setImageResource(R.drawable.icon_face);
					expressionPanel.setVisibility(View.GONE);
					showKeyboard();
				}
			}
		});

		pictureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(App.getAppType()==1){
					SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.name(),"评论发图片","圈子详情");
				}

				// A recorded audio blocks picture selection, and the audio button is blocked while
				// pictures exist, so only one kind of attachment is sent.
				if (!TextUtils.isEmpty(audioPath)) {
					return;
				}

				if (listener != null) {
					listener.onClick(v, ListUtils.size(picPaths), 0);
				}
			}
		});

		contentInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (expressionPanel.getVisibility() == View.VISIBLE) {
					expressionPanel.setVisibility(View.GONE);
					expressionBtn.setImageResource(R.drawable.icon_face);
				}
			}
		});

		audioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ListUtils.size(picPaths) > 0 || listener == null) {
					return;
				}
				// The previous recording is dropped before a new one is requested, so a cancelled
				// recording leaves no audio attached.
				audioPath = null;
				listener.onClick(v, ListUtils.size(picPaths), 1);
			}
		});
		restoreDraft();
	}

	//  赋值草稿
	private void restoreDraft() {
		if (!TextUtils.isEmpty(draftContent)) {
			contentInput.setText(draftContent);
		}

		if (!TextUtils.isEmpty(audioPath)) {
			// audioLength is in seconds, so it is scaled to milliseconds for display, for example
			// 7 becomes 7000.
			audioDurationView.setText(DateUtils.formatDuration(audioLength * 1000));
			//音频、图片只能二选一
			if (thumbnailGrid.getVisibility() == View.VISIBLE) {
				thumbnailGrid.setVisibility(View.GONE);
			}
			audioPlayLayout.setVisibility(View.VISIBLE);
		} else {
			audioPlayLayout.setVisibility(View.GONE);
		}

		// Only the single stored picPath is restored, so a draft with several pictures reopens
		// with just the first one.
		if (!TextUtils.isEmpty(picPath)) {
			picPaths.clear();
			picPaths.add(picPath);
			picAdapter.setPhotoList((List) picPaths);
			picAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the shared draft without needing an instance; does the same as clearDraftState.
	 */
	public static void resetDraft() {
		audioPath = null;
		picPath = null;
		audioLength = 0;
		draftContent = null;
	}

	public void clearDraftState() {
		audioPath = null;
		picPath = null;
		audioLength = 0;
		draftContent = null;
	}

	private void hideKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
	}

	public void showKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard visible until it is hidden explicitly.
		inputMethodManager.showSoftInput(contentInput, InputMethodManager.SHOW_FORCED);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Message 1 carries an emoticon span to insert at the current cursor position.
				case 1:
					CircleCommentDialog.this.contentInput.getText().insert(
							CircleCommentDialog.this.contentInput.getSelectionStart(),
							(SpannableString) msg.obj);
					break;

			}
		}

	};

	@Override
	public void onExpressionSelected(int row, int column) {
		String expression = EmoticonUtils.getExpression(row, column);
		SpannableString spannable = SpanUtil.toSizedDrawableSpannable(getContext(),
				contentInput.getTextSize(), expression);
		// The span is inserted through the handler rather than directly, so the edit runs from the
		// main looper queue after the selection callback returns.
		Message msg = handler.obtainMessage();
		msg.obj = spannable;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void submit() {

		if (!UserSessionManager.getInstance().isLoggedIn(getContext())) {
			return;
		}

		if (callback != null) {
			callback.onPublishStart();
		}

		// The flag is checked after onPublishStart, so a repeated tap still notifies the callback;
		// submitting is never reset, so this instance publishes at most once.
		if (submitting) {
			return;
		}
		String contentText = contentInput.getText().toString();
		// The text is kept as a draft before dismiss, so reopening the dialog restores it; it is
		// only cleared through resetDraft or clearDraftState.
		draftContent = contentText;
		submitting = true;

		publishRequest.content = contentText;

		//	如果有图片，需要进行数据处理
		if (ListUtils.size(picPaths) > 0 || !TextUtils.isEmpty(audioPath)) {
			uploadAndPublish();
		} else {
			if (callback != null) {
				callback.onCommentPublish(publishRequest, publishIndex);
			}
		}

		dismiss();
	}

	@Override
	public void onTapExit() {
	}

	@Override
	public void onSelectedIndex(int index) {
		// Removing any picture clears the stored first-picture path, so the next reopen restores
		// no picture.
		picPath = null;
		picPaths.remove(index);
		picAdapter.notifyDataSetChanged();
		if (ListUtils.size(picPaths) == 0) {
			thumbnailGrid.setVisibility(View.GONE);
		}
	}

	/**
	 * 上传音频或图片，成功后发布评论
	 */
	public void uploadAndPublish() {
		ArrayList<String> filePaths = new ArrayList<>();
		ArrayList<String> fileNames = new ArrayList<>();
		if (!TextUtils.isEmpty(audioPath)) {
			filePaths.add(audioPath);
			fileNames.add(publishRequest.audio_url);
		} else if (ListUtils.size(picPaths) > 0) {
			// These lists are assigned by reference, not copied, and picUrls is replaced with the
			// upload result in onComplete.
			filePaths = picPaths;
			fileNames = picUrls;
		}

		FileUploader.uploadFiles(App.getInstance(),
				filePaths, fileNames, ApiUrls.audioUploadUrl,
				new FileUploader.UploadCallback() {
					@Override
					public void onProgress(float progress) {

					}

					@Override
					public void onComplete(int status, ArrayList<String> result) {
						picUrls = result;
						if (status == 1) { // 成功

							if (!TextUtils.isEmpty(audioPath) && ListUtils.size(result) > 0) {
								publishRequest.audio_url = result.get(0);
								publishRequest.audio_time = audioLength;
								if (callback != null) {
									callback.onCommentPublish(publishRequest, publishIndex);
								}
							} else {
								int size = ListUtils.size(picPaths);
								if (size > 0) {
									publishRequest.pics = new ArrayList<>();

									for (int i = 0; i < size; i++) {
										try {
											CirclePublishRequest.PicInfo picInfo = new CirclePublishRequest.PicInfo();
											// Each uploaded picture comes back as "url|thumb" with
											// an optional third field; fewer than two fields
											// throws, which the catch turns into a skipped picture
											// rather than a failed publish.
											String[] paths = picUrls.get(i).split("\\|");
											picInfo.url = paths[0];
											picInfo.thumb = paths[1];
											if (paths.length > 2) {
												picInfo.url_with_px = paths[2];
											}

											ExifInfo exif = ExifReader.readExif(picPaths.get(i));

											if (exif != null) {
												picInfo.addr = exif.latitude + "," + exif.longitude;
												if (!TextUtils.isEmpty(exif.make)) {
													picInfo.device_model = exif.make + exif.model;
												}

												picInfo.time = exif.dateTime;
											}

											publishRequest.pics.add(picInfo);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									if (callback != null) {
										callback.onCommentPublish(publishRequest, publishIndex);
									}
								}
							}
						} else {
							if (callback != null) {
								callback.onPublishEnd();
							}
						}
					}

					@Override
					public void onError(ArrayList<Object> errors) {
						if (callback != null) {
							callback.onPublishEnd();
						}
					}
				});
	}

	@Override
	public void onLimitsLoaded(CircleV7LimitsResult.Limit limits) {
		if (limits != null) {
			if (limits.pic) {
				pictureBtn.setVisibility(View.VISIBLE);
			} else {
				pictureBtn.setVisibility(View.GONE);
			}

			if (limits.audio) {
				audioBtn.setVisibility(View.VISIBLE);
			} else {
				audioBtn.setVisibility(View.GONE);
			}
		} else {
			pictureBtn.setVisibility(View.GONE);
			audioBtn.setVisibility(View.GONE);
		}
	}

	public OnPicClickListener listener;

	public void setOnPicClickListener(OnPicClickListener listener) {
		this.listener = listener;
	}

	public interface OnPicClickListener {
		/**
		 * 进行事件响应的处理
		 * @param view
		 * @param count 图片个数
		 * @param type	0: 图片 1：音频
		 */
		void onClick(View view, int count, int type);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The keyboard is shown again even when the picker returns no data.
		showKeyboard();
		if (data == null) {
			return;
		}

		// Request code 186 returns selected images and 1100 returns a recording; the caller must
		// start those activities with the same codes.
		if (requestCode == 186) {
			ArrayList<String> newThumbList = data.getStringArrayListExtra("imageFileList");
			if (ListUtils.size(newThumbList) >= 1) {
				picPath = newThumbList.get(0);
				if (audioPlayLayout.getVisibility() == View.VISIBLE) {
					audioPlayLayout.setVisibility(View.GONE);
				}

				if (thumbnailGrid.getVisibility() == View.GONE) {
					thumbnailGrid.setVisibility(View.VISIBLE);
				}

				for (String thumb : newThumbList) {
					// Paths already in the list are skipped, so picking the same image twice adds
					// it once.
					if (!TextUtils.isEmpty(thumb) && (picPaths.indexOf(thumb) <= -1)) {
						picPaths.add(thumb);
					}
				}
				picAdapter.setPhotoList((List) picPaths);
				picAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 1100) {
			// Recording length arrives in seconds; formatDuration gets milliseconds, so 15 seconds
			// is passed as 15000.
			audioPath = data.getStringExtra("filePath");
			publishRequest.audio_time = data.getIntExtra("fileLength", 0);
			audioLength = publishRequest.audio_time;
			audioDurationView.setText(DateUtils.formatDuration(publishRequest.audio_time * 1000));

			if (thumbnailGrid.getVisibility() == View.VISIBLE) {
				thumbnailGrid.setVisibility(View.GONE);
			}
			audioPlayLayout.setVisibility(View.VISIBLE);
		}
	}
}
