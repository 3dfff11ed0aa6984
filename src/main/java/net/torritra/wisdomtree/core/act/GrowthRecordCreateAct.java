package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.FlowLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.WeiboPublishResult;
import net.torritra.wisdomtree.core.callback.NameChangeListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.ExpressionPopup;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.WeiboPublishRequest;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 发布微博
 * 
 */
public class GrowthRecordCreateAct extends BaseFragAct
    implements View.OnClickListener, ImageUploader.UploadListener, NameChangeListener, ChoosePicDialog.PicSelectListener
{
	private static final String TAG = GrowthRecordCreateAct.class.getSimpleName();

	protected FlowLayout thumbnailLayout;
	protected EditText weiboEdit;
	protected ScrollView thumbnailScrollLayout;
	protected ListView commentList;
	protected ImageView expressionButton;
	private File photoFile;
	private CheckBox privateCheckBox;
	private boolean isPrivate = false;// false:public 公开; true:private私有
	private TextView promptText;

	private RelativeLayout faceLayout;

	private int type;
	private Map<String, Integer> selectedPics;
	private boolean publishing = false;
	private ImageUploader uploadTask;

	@Override
	public int getLayoutId() {
		return R.layout.act_growth_record_create;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	public static void launch(int type, String title, Context context) {
		Bundle bundle = new Bundle();
		bundle.putInt("TYPE", type);
		bundle.putString("title", title);
		Intent intent = new Intent(context, GrowthRecordCreateAct.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void launchWithTitleRes(int type, int titleRes, Context context) {
		launch(type, context.getString(titleRes), context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onTapExit();
		selectedPics = new HashMap<String, Integer>();
		initViews();
	}

	protected void onTapExit() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			type = bundle.getInt("TYPE");
			String title = bundle.getString("title");
			if (type == 4)
			{
				// 添加时候的标题
				if (!TextUtils.isEmpty(title))
				{
					applyTitleWithIcons(String.format(getString(R.string.publish_message), title),
							R.drawable.icon_back, R.drawable.icon_done);
				}
			}
			else
			{
				if (!TextUtils.isEmpty(title))
				{
					applyTitleWithIcons(String.format(getString(R.string.publish_weibo_of), title),
							R.drawable.icon_cancel, R.drawable.icon_done);
				}

			}
		}
	}

	protected void initViews() {
		thumbnailLayout = findViewById(R.id.thumbnail_layout);
		weiboEdit = findViewById(R.id.growth_weibo);
		thumbnailScrollLayout = findViewById(R.id.thumbnail_scroll_layout);
		commentList = findViewById(R.id.lv_comment);
		expressionButton = findViewById(R.id.iv_expression);
		promptText = findViewById(R.id.text_prompt_tv);
		faceLayout = findViewById(R.id.face_rl);

		//通知，不能使用表情
		if(type == 4){
			faceLayout.setVisibility(View.GONE);
			expressionButton.setVisibility(View.GONE);
		} else {
			faceLayout.setVisibility(View.VISIBLE);
			expressionButton.setVisibility(View.VISIBLE);
			thumbnailScrollLayout.setBackgroundResource(R.drawable.bg_dynamic);
		}
		if (App.getUserInfo() != null) {
			if (App.getUserInfo().type == 1) {
				// 私密选择
				privateCheckBox = findViewById(R.id.private_cb);
				privateCheckBox.setVisibility(View.VISIBLE);
				privateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						isPrivate = isChecked;
					}
				});
			}
		}
		expressionButton.setOnClickListener(this);
		addAddButton();
		String cachedContent = CacheUtils.getString(context, "notice_cache");
		if (!TextUtils.isEmpty(cachedContent))
		{
			weiboEdit.setText(cachedContent);
			CacheUtils.remove(context, "notice_cache");
		}
	}

	private void addAddButton() {
		addThumbnail(null);
	}

	/**
	 * Keeps selectedPics and the thumbnail row in step. A null path only rebuilds the row with a
	 * single add tile, after clearing every child view; a path already in selectedPics is ignored,
	 * so picking the same image twice adds it once.
	 */
	private void addThumbnail(final String path) {
		if (!selectedPics.containsKey(path)) {
			if(path != null && path.length() >= 1){
				selectedPics.put(path, 0);
			}else {
				thumbnailLayout.removeAllViews();
			}
			int childCount = thumbnailLayout.getChildCount();
			final View itemView = View.inflate(this, R.layout.item_growth_record_create, null);
			final ImageView gwt = (ImageView) itemView.findViewById(R.id.growth_thumbnail);
			Display dm = getWindowManager().getDefaultDisplay();
			int totalWidth = dm.getWidth();
			FrameLayout.LayoutParams Params = (FrameLayout.LayoutParams) gwt.getLayoutParams();
			LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) thumbnailScrollLayout.getLayoutParams();
			// Four tiles share one row. The screen width, less both paddings, both margins and
			// three gaps between tiles, is split by four; for example a width of 1080 with 40 of
			// paddings and margins and 3 gaps of 20 gives (1080-40-60)/4 = 245.
			Params.width = (totalWidth - thumbnailLayout.getPaddingLeft() - rl.leftMargin - rl.rightMargin - thumbnailLayout.getPaddingRight() - (FlowLayout.spacing) * 3) / 4;
			Params.height = (totalWidth - thumbnailLayout.getPaddingLeft() - rl.leftMargin - rl.rightMargin - thumbnailLayout.getPaddingRight() - (FlowLayout.spacing) * 3) / 4;
			gwt.setLayoutParams(Params);

			LogUtils2.info(true, TAG, "totalWidth---------->" + totalWidth + "Paramswidth-------->" + Params.width + "Paramsheight--------->" + Params.height);

			final ImageButton btn = (ImageButton) itemView.findViewById(R.id.unselect_the_pic);
			// With children present the last child is always the add tile. It is taken out, the
			// new photo is added, and the add tile goes back at the end only while fewer than nine
			// photos are chosen, so nine is the limit.
			if (childCount > 0) {
				btn.setVisibility(View.VISIBLE);
				View addButton = thumbnailLayout.getChildAt(childCount - 1);
				Bitmap bitmal = ImageUtils.getBitmapFromMemory(path);
				if (bitmal == null) {
					ImageLoaderUtil.displayImage(gwt, "file://" + path, ImageOptionsFactory
							.getInstance().getDefaultBgOptions());
				}else{
					gwt.setImageBitmap(bitmal);
				}
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						thumbnailLayout.removeView(itemView);
						selectedPics.remove(path);

						// Size 8 after a removal means the row had reached nine photos and had
						// lost its add tile, so a new add tile is built here. Below that count the
						// old add tile is still in the row.
						if (selectedPics.size() == 8)
						{
							View itemView = View.inflate(
									context, R.layout.item_growth_record_create,
									null);
							ImageView gwt = (ImageView) itemView
									.findViewById(R.id.growth_thumbnail);
							ImageButton btn = (ImageButton) itemView
									.findViewById(R.id.unselect_the_pic);
							gwt.setOnClickListener(GrowthRecordCreateAct.this);
							thumbnailLayout.addView(itemView);
							btn.setVisibility(View.GONE);

						}
					}
				});
				thumbnailLayout.removeView(addButton);
				thumbnailLayout.addView(itemView);
				if (selectedPics.size() < 9) {
					thumbnailLayout.addView(addButton);
				}
			} else {
				// The first child is the add tile; tapping it opens the picker, and its remove
				// button stays hidden.
				gwt.setOnClickListener(this);
				thumbnailLayout.addView(itemView);
				btn.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v != null) {
			int i = v.getId();
			if (i == R.id.growth_thumbnail) {
				Intent intent = new Intent(this, PhotoSelectActivity.class);
				// Asks the picker for at most the number of free slots out of nine, so 3 chosen
				// photos leave 6.
				intent.putExtra("num", 9 - selectedPics.size());//已选择则减少
				startActivityForResult(intent, 186);

			} else if (i == R.id.btn_right) {
				String content = weiboEdit.getText().toString();
				// A post with no text and no photos is refused. Any post with photos still has to
				// pass the text length check below, because content holds the text alone.
				if (TextUtils.isEmpty(content) && selectedPics.size() < 1) {
					Toast.makeText(this, R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
				} else {
					LogUtils2.info(true, TAG, selectedPics.size() + "");
					if (content.length() < 5)
					{
						Toast.makeText(this, R.string.weibo_content_must_than_ten, Toast.LENGTH_SHORT).show();
					}
					else
					{
						uploadPics();
					}
				}
			} else if (i == R.id.btn_left) {
				String content = weiboEdit.getText().toString();
				if (!TextUtils.isEmpty(content))
				{
					// Text typed before leaving is stored under the notice_cache key; initViews
					// puts it back into the editor and clears the key.
					CacheUtils.putString(context, "notice_cache", content); // 缓存微博内容
				}
				finish();
			} else if (i == R.id.iv_expression) {
				new ExpressionPopup(this, this).showExpressionPopup(findViewById(R.id.base_layout));
			}
		}
	}

	@Override
	public void onPicSourceSelected(int sourceIndex) {
		switch (sourceIndex) {
			case 0:
				photoFile = new File(FileUtils2.getAppExternalDir(this,
						Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
				ImageUtils.startCameraForResult(this, photoFile);
				break;
			case 1:
				Intent intent = new Intent(this, PhotoSelectActivity.class);
				intent.putExtra("num", 9 - selectedPics.size());//已选择则减少
				startActivityForResult(intent, 186);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled results are dropped. Codes 1 and 2 are the gallery and camera results, and 186
		// is the multi-photo picker started from onClick and onPicSourceSelected.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					String realPath = FileUtils2.getRealPath(this, intent.getData());
					if (TextUtils.isEmpty(realPath))
					{
						Toast.makeText(this, R.string.choose_error, Toast.LENGTH_SHORT).show();
						return;
					}
					addThumbnail(realPath);
					break;
				case 2:
					// photoFile is set only when the camera is started, so it is null if this
					// screen was rebuilt or the camera was never opened.
					if (photoFile == null)
					{
						Toast.makeText(context, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = photoFile.getAbsolutePath();
					if (!TextUtils.isEmpty(path))
					{
						addThumbnail(path);
					}
					break;
				case 186:
					ArrayList<String> imagesAr = intent
							.getStringArrayListExtra("imageFileList");
					// Each path goes through addThumbnail, so duplicates are skipped and the add
					// tile is dropped once nine photos are chosen.
					if (ListUtils.size(imagesAr) >= 1)
					{
						for (String imgPath : imagesAr)
						{
							if (!TextUtils.isEmpty(imgPath))
							{
								LogUtils2.info(true, TAG, "图片路径--------->" + imgPath);
								addThumbnail(imgPath);
							}
						}
					}
					break;
			}
		}
	}

	protected void uploadPics() {
		// The publishing flag blocks a second tap from starting another upload. It is cleared only
		// by the publish request callbacks; if publish runs while logged out, or turns back empty
		// content, the flag stays set.
		if (!publishing) {
			publishing = true;
			List<String> imagesPahts = new ArrayList<String>();
			Set<String> keySet = selectedPics.keySet();

			for (String key : keySet) {
				imagesPahts.add(key);
			}
			// With no photos the upload step is skipped and an empty pics string is sent.
			if (ListUtils.size(imagesPahts) == 0)
			{
				publish("");
			}
			else
			{
				// Paths come in hash map order, so upload order need not match the order they were
				// picked.
				uploadTask = new ImageUploader(this, imagesPahts, ApiUrls.UPLOAD_PICS, this,
						getSupportFragmentManager());
				uploadTask.start();
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消上传
		if (uploadTask != null)
		{
			// Stops an upload still running, so its result is not sent to a destroyed activity.
			uploadTask.cancel(true);
		}
	}

	/**
	 * imagesStr is the result string from the image upload, or empty when no photos were chosen.
	 */
	protected void publish(final String imagesStr) {
		if (UserSessionManager.getInstance().isLoggedIn(context))
		{
			setLoadingState(contentState);
			int user_id = App.getUserInfo().user_id;
			String content = weiboEdit.getText().toString();
			if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imagesStr)) {
				Toast.makeText(this, R.string.weibo_content_cant_be_null, Toast.LENGTH_SHORT).show();
			} else {

				WeiboPublishRequest request = new WeiboPublishRequest();
				request.status = content;
				request.isSecret = isPrivate;
				request.user_id = user_id;
				request.pics = imagesStr;
				request.type = type;
				request.client_type = App.getAppType();
				request.class_id = "";
				request.keyword = "";
				request.maintype = 1;
				RequestManager.getInstance().request(this, ApiUrls.WEIBO_PUBLISH, request,
						WeiboPublishResult.class, new ResponseCallback<WeiboPublishResult>() {

							@Override
							public void onSuccess(WeiboPublishResult result) {
								publishing = false;
								dismissLoading();
								setResult(Activity.RESULT_OK);
								finish();
							}

							@Override
							public void onError(int errorCode, Object errorMessage) {
								publishing = false;
								dismissLoading();
							}
						});
			}
		}

	}

	@Override
	public void onUploadResult(String result) {
		publish(result);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Only an EditText or RelativeLayout in focus is tested. A touch outside its window
			// bounds hides the keyboard, and the event is still handed on so the touched view gets
			// it.
			if (isTouchOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isTouchOutsideEditText(View view, MotionEvent event) {
		if (view != null && (view instanceof EditText || view instanceof RelativeLayout)) {
			int[] leftTop = {0, 0};
			view.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();
			// The bounds are exclusive, so a touch exactly on an edge counts as outside.
			return !(event.getX() > left && event.getX() < right &&
					event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = ((InputMethodManager) context.getSystemService(
					INPUT_METHOD_SERVICE));
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Puts expression text into the editor on the main thread, whichever thread onNameChanged is
	 * called on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					SpannableString spannableString = (SpannableString) msg.obj;
					weiboEdit.append(spannableString);
					break;
			}
		}
	};

	@Override
	public void onNameChanged(String name) {
		// The chosen expression is turned into image spans sized to the editor text before it is
		// appended.
		SpannableString spannableString = SpanUtil.toImageSpannable(context, name, weiboEdit.getTextSize());
		Message msg = handler.obtainMessage();
		msg.obj = spannableString;
		msg.what = 1;
		handler.sendMessage(msg);
	}
}
