package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.adpater.WeekPlanAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.dialog.EditPictureDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCooksResult;
import net.torritra.wisdomtree.net.bean.CookBooksRequest;
import net.torritra.wisdomtree.net.bean.DeletePlayPicRequest;
import net.torritra.wisdomtree.net.bean.WeekPlayResult;

/**
 * 本周计划表
 */
public class WeekPlayAct extends BaseFragAct implements ImageUploader.UploadListener, ChoosePicDialog.PicSelectListener, EditPictureDialog.EditPictureListener {

	/**
	 * Activity showing this week's plan for the user's class, either as a list of entries or as a
	 * single uploaded picture.
	 */
	private ArrayList<WeekPlayResult.WeekPlay> weekPlays;
	private WeekPlanAdapter adapter;
	private InternalListView listView;
	private File photoFile;
	private String picPath;
	private View takePhotoView;
	private ImageView photoView;
	private Button confirmButton;
	private int weekPlayId;
	private LinearLayout picLayout;
	private View contentView;
	private int type = 0;
	private Boolean isEdit = false;

	@Override
	public int getLayoutId() {
		return R.layout.act_week_recipes;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes a logged-in user, because App.getUserInfo() is dereferenced without a null check.
		applyTitleWithLeftIconAndButton(App.getUserInfo().class_name + String.format(getString(R.string.week_play_title)), R.drawable.icon_back,"下周计划");

		initViews();
		SCHelperUtil.getInstance().track_app_browse(context, "本周计划表", "", "", "", "");
	}

	private void initViews() {
		listView = (InternalListView) findViewById(R.id.listview);
		weekPlays = new ArrayList<WeekPlayResult.WeekPlay>();
		takePhotoView = findViewById(R.id.ll_takephoto);
		takePhotoView.setVisibility(View.VISIBLE);
		takePhotoView.setOnClickListener(this);
		picLayout = (LinearLayout) findViewById(R.id.ll_showPic);
		contentView = findViewById(R.id.sv_show_content);
		photoView = (ImageView) findViewById(R.id.iv_pic);

		confirmButton = (Button) findViewById(R.id.bt_ok);
		confirmButton.setOnClickListener(this);

		adapter = new WeekPlanAdapter(this);
		listView.setAdapter(adapter);

		TabStatManager.getInstance().logEvent("YouErYuan-JiHua-BenZhou-P", "load");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.btn_left) {
			finish();

		} else if (id == R.id.btn_right_btn) {
			Intent intent = new Intent(WeekPlayAct.this, NextWeekPlayAct.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			TabStatManager.getInstance().logEvent("YouErYuan-JiHua-BenZhou-XiaZhou", "click");

		} else if (id == R.id.ll_takephoto) {
			String message = getString(R.string.message);
			YesNoDialogV2.newInstance(getString(R.string.message_title), message, getString(R.string.msg_no), getString(R.string.msg_yes), new StateListener() {
				@Override
				public void onShow() {
					// The dialog's confirm action goes straight to the album picker, source 1, not
					// to the camera.
					onPicSourceSelected(1);
				}

				@Override
				public void onHide() {
				}
			}).showDialog(getSupportFragmentManager(), "attendance_dialog");
			isEdit = false;

		} else if (id == R.id.bt_ok) {
			EditPictureDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
			isEdit = true;
			TabStatManager.getInstance().logEvent("YouErYuan-JiHua-BenZhou-GengGai", "click");
		}
	}


	private void loadWeekPlay(int type, final boolean loadFlag) {
		if (!UserSessionManager.getInstance().isLoggedIn(context)) {
			return;
		}
		if (loadFlag) {
			setLoadingState(loadingState);
		}
		CookBooksRequest request = new CookBooksRequest();
		request.user_id = App.getUserInfo().user_id;
		request.class_id = App.getUserInfo().class_id;
		// Sends the field this.type, not the method parameter, which the method ignores.
		request.type = this.type;
		RequestManager.getInstance().request(this, ApiUrls.WEEK_PLAY_LIST, request, WeekPlayResult.class, new ResponseCallback<WeekPlayResult>() {

			@Override
			public void onSuccess(WeekPlayResult result) {
				dismissLoading();
				weekPlays = result.list;
				if (ListUtils.size(weekPlays) == 0) {
					contentView.setVisibility(View.VISIBLE);
					picLayout.setVisibility(View.GONE);
					adapter.setData(new ArrayList<WeekPlayResult.WeekPlay>());
					takePhotoView.setVisibility(View.VISIBLE);
				} else if (result.list.get(weekPlays.size() - 1).type == 1) {
					weekPlayId = weekPlays.get(weekPlays.size() - 1).id;
					contentView.setVisibility(View.GONE);
					picLayout.setVisibility(View.VISIBLE);
					ImageLoaderUtil.displayImage(photoView, result.list.get(weekPlays.size() - 1).pic, ImageOptionsFactory.getInstance().getDisplayerOptions(new SimpleBitmapDisplayer()));

				} else {
					contentView.setVisibility(View.VISIBLE);
					picLayout.setVisibility(View.GONE);
					adapter.setData(weekPlays);
					boolean isable = false;
					for (WeekPlayResult.WeekPlay w : weekPlays) {
						// Content exactly two characters long is treated as empty, the same as
						// null or "" would be. The check calls isEmpty before length(), so a null
						// content counts as empty.
						if (!TextUtils.isEmpty(w.content) && w.content.length() != 2) {
							isable = true;
							break;
						}
					}

					if (isable) {
						// The photo entry point is hidden as soon as any entry has real text.
						takePhotoView.setVisibility(View.GONE);
					} else {
						takePhotoView.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onError(int statusCode, Object error) {
				dismissLoading();
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Shows the loading state only when nothing is displayed yet; a refresh with data already
		// present stays silent.
		if (adapter != null && adapter.getCount() > 0) {
			loadWeekPlay(type, false);
		} else {
			loadWeekPlay(type, true);
		}
	}

	@Override
	public void onPicSourceSelected(int id) {
		switch (id) {
			case 0:
				// The photo file is kept in a field so that the camera result, request code 2, can
				// find the written image.
				photoFile = new File(FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
				ImageUtils.startCameraForResult(this, photoFile);
				break;
			case 1:
				Intent intent = new Intent(context, PhotoSelectActivity.class);
				intent.putExtra("num", 1);
				// Request code 186 marks the album picker result below; "num" 1 limits the pick to
				// one image.
				startActivityForResult(intent, 186);
				break;
			case 2:
				String deleteMessage = getString(R.string.delete_pic_message);
				YesNoDialogV2.newInstance(getString(R.string.message_title), deleteMessage, getString(R.string.msg_no), getString(R.string.msg_yes), new StateListener() {
					@Override
					public void onShow() {
						deletePlay();
					}

					@Override
					public void onHide() {
					}
				}).showDialog(getSupportFragmentManager(), "attendance_dialog");
				break;
		}
	}

	//删除本周计划
	private void deletePlay() {
		if (!UserSessionManager.getInstance().isLoggedIn(context)) {
			return;
		}
		setLoadingState(contentState);
		DeletePlayPicRequest request = new DeletePlayPicRequest();
		request.class_id = App.getUserInfo().class_id;
		request.user_id = App.getUserInfo().user_id;
		request.id = weekPlayId;
		RequestManager.getInstance().request(this, ApiUrls.DELETE_PLAY_PIC, request, AddCooksResult.class, new ResponseCallback<AddCooksResult>() {

			@Override
			public void onSuccess(AddCooksResult result) {
				Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
				// Reloads only when code is 1; the server message is shown whatever the outcome.
				if (result.code == 1) {
					loadWeekPlay(type, false);
				}
				dismissLoading();
			}

			@Override
			public void onError(int statusCode, Object error) {
				dismissLoading();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					Uri photoUri = data.getData();
					String path = FileUtils2.getRealPath(context, photoUri);
					if (TextUtils.isEmpty(path)) {
						Toast.makeText(context, R.string.choose_error, Toast.LENGTH_SHORT).show();
						return;
					}
					picPath = path;
					break;
				case 2:
					if (photoFile == null) {
						Toast.makeText(context, "error~ photo get fail!", Toast.LENGTH_SHORT).show();
						return;
					}
					String filePath = photoFile.getAbsolutePath();
					if (TextUtils.isEmpty(filePath)) {
						return;
					}
					picPath = filePath;
					break;
				case 186:
					ArrayList<String> photoLists = data.getStringArrayListExtra("imageFileList");
					if (ListUtils.size(photoLists) >= 1) {
						// When several paths come back, the last non-empty one wins.
						for (String photoList : photoLists) {
							if (!TextUtils.isEmpty(photoList)) {
								picPath = photoList;
							}
						}
					}

					break;
			}
			// Without a loaded plan there are no days or id to pass on, so no preview is opened.
			if (ListUtils.size(weekPlays) == 0) {
				return;
			}
			Intent intent = new Intent(this, PicPreViewAct.class);
			intent.putExtra("picPath", picPath);
			// The first plan entry supplies the days and id for the upload.
			intent.putExtra("days", weekPlays.get(0).days);
			intent.putExtra("id", weekPlays.get(0).id);
			intent.putExtra("is_edit", isEdit);
			startActivity(intent);
		}
	}

	@Override
	public void onUploadResult(String result) {
	}
}
