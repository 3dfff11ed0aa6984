package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.FlowLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCooksResult;
import net.torritra.wisdomtree.net.bean.AddWeeksRequest;
import net.torritra.wisdomtree.net.bean.UpdateWeeksRequest;

/**
 * Shows one chosen picture, uploads it with ImageUploader, then creates or updates a weekly record
 * with the returned URL.
 */
public class PicPreViewAct extends BaseFragAct implements ImageUploader.UploadListener {

	protected ScrollView thumbnailScroll;
	protected FlowLayout thumbnailLayout;
	/**
	 * Used as an ordered-insensitive set of local paths. The values are always 0, and the keys are
	 * the upload list.
	 */
	private Map<String, Integer> picCounts;
	private boolean uploading = false;
	private ImageUploader uploader;
	/**
	 * The "id" extra is used only in edit mode, through updateRecord.
	 */
	private boolean isEdit;//true 编辑   false 新建  id参数有用
	private String days;
	private int recordId;

	@Override
	public int getLayoutId() {
		return R.layout.act_pic_preview;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applyTitleWithIcons("图片预览", R.drawable.icon_back, R.drawable.icon_done);
		picCounts = new HashMap<String, Integer>();
		thumbnailLayout = (FlowLayout) findViewById(R.id.thumbnail_layout);
		thumbnailScroll = (ScrollView) findViewById(R.id.thumbnail_scroll_layout);
		String picPath = this.getIntent().getStringExtra("picPath");
		days = this.getIntent().getStringExtra("days");
		recordId = this.getIntent().getIntExtra("id", 0);
		isEdit = this.getIntent().getBooleanExtra("is_edit", false);

		showThumbnail(picPath);
	}

	/**
	 * 显示图片的缩略
	 */
	private void showThumbnail(String strThumb) {
		// A path already shown is ignored. A null or empty path clears the layout but still
		// inflates a thumbnail, and that entry is not added to picCounts, so it is never uploaded.
		if (!picCounts.containsKey(strThumb)) {
			if (strThumb == null || strThumb.length() < 1) {
				thumbnailLayout.removeAllViews();
			} else {
				picCounts.put(strThumb, 0);
			}

			int number = thumbnailLayout.getChildCount();
			View view = View.inflate(context, R.layout.item_pic_previre, null);
			ImageView thumb = (ImageView) view.findViewById(R.id.growth_thumbnail);

			// The current last child is treated as a trailing add button. It is removed and
			// re-added so new thumbnails always sit before it.
			View addImg = thumbnailLayout.getChildAt(number - 1);

			ImageLoaderUtil.displayImage(thumb, "file://" + strThumb, ImageOptionsFactory.getInstance().getDefaultBgOptions());

			if (addImg != null) {
				thumbnailLayout.removeView(addImg);
			}
			thumbnailLayout.addView(view);
			if (addImg != null) {
				thumbnailLayout.addView(addImg);
			}
		}
	}

	protected void onTapExit() {
		// The uploading flag blocks double submission. It is never reset, so one upload attempt is
		// allowed per screen instance.
		if (uploading) {
			return;
		}
		// An empty map means only an empty path was given, so there is nothing to upload.
		if (picCounts == null || picCounts.size() < 1) {
			Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
			return;
		}

		uploading = true;
		List<String> picUrls = new ArrayList<String>();
		Set<String> ss = picCounts.keySet();
		for (String s : ss) {
			picUrls.add(s);
		}
		uploader = new ImageUploader(this, picUrls, ApiUrls.UPLOAD_IMAGE, this, getSupportFragmentManager());
		uploader.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (uploader != null) {
			// Cancelling stops the upload callbacks from reaching a destroyed activity.
			uploader.cancel(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_right) {
			onTapExit();
		} else if (id == R.id.btn_left) {
			finish();
		}
	}

	@Override
	public void onUploadResult(String result) {
		// The uploader result is passed as the pic field. Edit mode updates by recordId, and
		// anything else creates a new record for days.
		setLoadingState(contentState);
		if (isEdit){
			updateRecord(result, recordId);
		}else {
			addRecord(result);
		}
	}

	/**
	 * 提交到服务器
	 */
	private void addRecord(String pic) {
		    if (UserSessionManager.getInstance().isLoggedIn(context)) {
				AddWeeksRequest addWeeksRequest = new AddWeeksRequest();
				addWeeksRequest.user_id = App.getUserInfo().user_id;
				addWeeksRequest.class_id = App.getUserInfo().class_id;
				addWeeksRequest.content = "";
				addWeeksRequest.day = days;
				addWeeksRequest.pic = pic;
				addWeeksRequest.type =1;
				RequestManager.getInstance().request(PicPreViewAct.this, ApiUrls.ADD_WEEKS, addWeeksRequest, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {
					@Override
					public void onSuccess(AddCooksResult response) {

						// Both 0 and 1 count as success. The server message is shown and the
						// screen closes; any other code shows a generic error and keeps the screen
						// open.
						if (response.code == 0 || response.code == 1) {
							Toast.makeText(PicPreViewAct.this, response.msg, Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(PicPreViewAct.this, getResources().getString(R.string.other_error), Toast.LENGTH_SHORT).show();
						}
						dismissLoading();
					}

					@Override
					public void onError(int code, Object message) {
						dismissLoading();
					}
				});
		}
	}

	private void updateRecord(String pic, int id) {
		// Nothing is sent when the session is logged out, and the loading state set in
		// onUploadResult is not dismissed in that case.
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
			UpdateWeeksRequest addWeeksRequest = new UpdateWeeksRequest();
			addWeeksRequest.user_id = App.getUserInfo().user_id;
			addWeeksRequest.class_id = App.getUserInfo().class_id;
			addWeeksRequest.content = "";
			addWeeksRequest.id = id;
			addWeeksRequest.pic = pic;
			addWeeksRequest.type =1;
			RequestManager.getInstance().request(PicPreViewAct.this, ApiUrls.UPDATE_WEEKS, addWeeksRequest, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {
				@Override
				public void onSuccess(AddCooksResult response) {

					if (response.code == 0 || response.code == 1) {
						Toast.makeText(PicPreViewAct.this, response.msg, Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(PicPreViewAct.this, getResources().getString(R.string.other_error), Toast.LENGTH_SHORT).show();
					}
					dismissLoading();
				}

				@Override
				public void onError(int code, Object message) {
					dismissLoading();
				}
			});
		}
	}
}
