package net.torritra.wisdomtree.schoolmaster.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV3;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CommonFoodResult;
import net.torritra.wisdomtree.net.bean.DeleteDishRequest;
import net.torritra.wisdomtree.net.bean.DeleteDishResult;
import net.torritra.wisdomtree.net.bean.EditDishRequest;
import net.torritra.wisdomtree.net.bean.SaveDishRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 常用食谱详情
 **/
public class CommonFoodInfoAct extends BaseFragAct implements ImageUploader
		.UploadListener,
		ChoosePicDialog.PicSelectListener {

	private int pageMode = 1; // 1新建  其他为修改

	private CommonFoodResult.FoodInfo foodInfo;

	private List<String> picPaths = new ArrayList<String>();
	private ImageUploader uploader;

	private EditText dishNameEdit, quantityEdit;
	private RelativeLayout addFoodLayout, showFoodLayout;

	private ImageView deleteFoodPicView, foodPicView;

	private Button deleteButton, addButton, editButton;
	private LinearLayout twoButtonLayout;

	private String picsString;

	@Override
	public int getLayoutId() {
		return R.layout.frg_common_food_info;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Any value other than 1 puts the page in edit mode. A missing "flags" extra reads
				// as 0, which also means edit mode.
				pageMode = bundle.getInt("flags");
				if (pageMode == 1) {
					applyTitleWithBack(getString(R.string.str_add_common_food), true);
				} else {
					applyTitleWithBack(getString(R.string.str_edit_common_food), true);
					// In edit mode, the "data" extra must hold a FoodInfo. initViews and editDish
					// dereference foodInfo without a null check.
					foodInfo = (CommonFoodResult.FoodInfo) bundle.getSerializable("data");
					// This starts equal to foodInfo.pics_string, so editDish can tell whether the
					// picture changed.
					picsString = foodInfo.pics_string;
				}
			}
		}

		initViews();
	}

	private void initViews() {
		dishNameEdit = findViewById(R.id.et_dish);
		quantityEdit = findViewById(R.id.et_quantity);
		addFoodLayout = findViewById(R.id.rl_add_food_layout);
		showFoodLayout = findViewById(R.id.rl_show_food_layout);
		deleteFoodPicView = findViewById(R.id.iv_delete_food_pic);
		foodPicView = findViewById(R.id.iv_food_pic);

		deleteButton = findViewById(R.id.btn_delete_food);
		addButton = findViewById(R.id.btn_add_food);
		editButton = findViewById(R.id.btn_edit_food);

		twoButtonLayout = findViewById(R.id.ll_two_button_layout);

		findViewById(com.torvetia.alioss.R.id.btn_left).setOnClickListener(this);

		addFoodLayout.setOnClickListener(this);
		deleteFoodPicView.setOnClickListener(this);

		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		editButton.setOnClickListener(this);

		if (pageMode == 1) {
			showFoodLayout.setVisibility(View.GONE);
			twoButtonLayout.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
		} else {
			twoButtonLayout.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			showFoodLayout.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the add slot's space, so the preview sits where the
			// add slot was. The click listener is removed so the hidden slot cannot open the
			// picker.
			addFoodLayout.setVisibility(View.INVISIBLE);
			addFoodLayout.setOnClickListener(null);
			if (!TextUtils.isEmpty(foodInfo.name)) {
				dishNameEdit.setText(foodInfo.name);
				dishNameEdit.setHint(null);
			}

			if (!TextUtils.isEmpty(foodInfo.quantity)) {
				quantityEdit.setText(foodInfo.quantity);
				quantityEdit.setHint(null);
			}

			// A dish with no pictures falls back to the add slot, the same as on the create page.
			if (ListUtils.size(foodInfo.pics) > 0) {
				ImageLoaderUtil.displayImage(foodPicView, foodInfo.pics.get(0).thumb_pic);
			} else {
				showFoodLayout.setVisibility(View.GONE);
				addFoodLayout.setVisibility(View.VISIBLE);
				addFoodLayout.setOnClickListener(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity while a field has focus only hides the keyboard. The
		// event is consumed and never passed to super.
		if (CommonFoodInfoAct.this.getCurrentFocus() != null) {
			InputMethodManager manager = ((InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE));
			return manager.hideSoftInputFromWindow(
					CommonFoodInfoAct.this.getCurrentFocus().getWindowToken(),
					0);
		}
		return super.onTouchEvent(event);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_add_food:
				saveDish();
				break;
			case R.id.btn_edit_food:
				editDish();
				break;
			case R.id.btn_delete_food:
				// In this dialog, onShow runs on the confirming button, so the delete request is
				// sent only after the user agrees.
				YesNoDialogV2.newInstance("确认删除该菜品吗？",
						"删除后，你在发布食谱时不能使用该菜品哦",
						"取消", "确定", Gravity.CENTER
						, new StateListener() {
					@Override
					public void onShow() {
						deleteDish();
					}

					@Override
					public void onHide() {
					}
				}).showDialog(getSupportFragmentManager(), "");
				break;
			case R.id.iv_delete_food_pic:
				showFoodLayout.setVisibility(View.GONE);
				addFoodLayout.setVisibility(View.VISIBLE);
				addFoodLayout.setOnClickListener(this);
				// Clearing picsString here makes editDish see a change from pics_string, so the
				// edit is sent without a picture. The image already in foodPicView is left as is.
				picsString = "";
				break;
			case R.id.rl_add_food_layout:
				ChoosePicDialog.newInstance(this).showDialog(getSupportFragmentManager(), "dialog");
				break;
			case com.torvetia.alioss.R.id.btn_left:
				confirmExit();
				break;
			default:
				super.onClick(view);
				break;
		}

	}

	//选择照片的回调
	@Override
	public void onPicSourceSelected(int type) {
		switch (type) {
			// Type 0 takes a photo with the camera into a new file under the app's external
			// pictures dir. Type 1 opens the album for a single image. Any other value does
			// nothing.
			case 0: {
				cameraFile = new File(FileUtils2.getAppExternalDir(context,
						Environment.DIRECTORY_PICTURES), ImageUtils
						.generateFileName());
				// cameraFile is kept so the camera result (request 2) can find the photo. That
				// result carries no path in its intent.
				ImageUtils.startCameraForResult(CommonFoodInfoAct.this, cameraFile);
			}
			break;
			case 1: {
				Intent intent = new Intent(context, PhotoSelectActivity.class);
				intent.putExtra("num", 1);
				startActivityForResult(intent, 1);
			}
			break;
		}
	}


	private String selectedPicPath;

	// output size passed to the cropper
	private int outputWidth = 0, outputHeight = 0;

	private File cameraFile;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// The flow is request 1 (album) or request 2 (camera), then request 3 (crop). Only the
		// crop result adds to picPaths. The early returns skip the upload check when a step yields
		// nothing.
		switch (requestCode) {
			case 1: // album
				if (data != null) {
					ArrayList<String> fileList = data.getStringArrayListExtra
							("imageFileList");
					// getStringArrayListExtra returns null if the extra is absent, so this size
					// call assumes the album always sends "imageFileList".
					if (fileList.size() != 0) {
						selectedPicPath = fileList.get(0);
						ImageUtils.startCrop(CommonFoodInfoAct.this, selectedPicPath, outputWidth,
								outputHeight);
						break;
					}
				}
				return;
			case 2: // camera
				if (cameraFile != null) {
					selectedPicPath = cameraFile.getAbsolutePath();
					ImageUtils.startCrop(CommonFoodInfoAct.this, selectedPicPath, outputWidth, outputHeight);
					break;
				}
				return;
			case 3: // crop
				if (data != null) {
					selectedPicPath = data.getStringExtra("image-path");

					if (TextUtils.isEmpty(selectedPicPath)) {
						Log.e("xu",
								"CROP PIC RECEIVED NOTHING");
						return;
					}

					picPaths.add(selectedPicPath);

					showPicPreview();
					showFoodLayout.setVisibility(View.VISIBLE);
					addFoodLayout.setVisibility(View.INVISIBLE);
				} else {
					return;
				}
				break;
		}

		// The album and camera cases break here too. picPaths is emptied after each upload result,
		// so these cases upload only if an earlier result did not arrive.
		if (ListUtils.size(picPaths) != 0) {
			uploadPics();
		}
	}

	public void showPicPreview() {
		File tempFile = new File(selectedPicPath);
		if (tempFile.exists()) {
			try {
				int dAngel = ImageUtils.readExifRotation(tempFile.getAbsolutePath());
				// Decodes at half width and height, which is a quarter of the pixels. This keeps a
				// full-size photo from using too much memory in the preview.
				int sampleSize = 2;
				BitmapFactory.Options opts2 = new BitmapFactory.Options();
				opts2.inSampleSize = sampleSize;
				Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath(),
						opts2);
				// Applies the EXIF rotation, so a camera shot shows upright even though the bitmap
				// is decoded raw.
				bitmap = ImageUtils.rotateBitmap(dAngel, bitmap);
				foodPicView.setImageBitmap(bitmap);
			} catch (Exception e) {
				// On any decode failure, the previous image stays in the view. The upload still
				// goes ahead.
				e.printStackTrace();
			}
		}
	}

	protected void uploadPics() {
		if (ListUtils.size(picPaths) > 0) {
			uploader = new ImageUploader(
					this,
					picPaths,
					ApiUrls.UPLOAD_IMAGE,
					context,
					getSupportFragmentManager()
			);
			uploader.start();
		}
	}

	@Override
	public void onUploadResult(String result) {
		// The uploader's result string is stored as-is and sent later as the pics field of the
		// save or edit request. Clearing picPaths stops the same files from being uploaded again.
		picsString = result;
		if (picPaths != null) {
			picPaths.clear();
		}
	}

	private void saveDish() {
		String dishName = dishNameEdit.getText().toString();
		String dishQuantity = quantityEdit.getText().toString();
		if (TextUtils.isEmpty(dishName)) {
			Toast.makeText(context, "菜名不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// Until an upload result arrives, picsString stays null or holds the old value. A save
			// made during an upload is sent without the new picture.
			setLoadingState(contentState);
			SaveDishRequest saveDishRequest = new SaveDishRequest();
			UserInfo userInfo = App.getUserInfo();
			saveDishRequest.user_id = userInfo.user_id;
			saveDishRequest.school_id = userInfo.school_id;
			saveDishRequest.class_id = userInfo.class_id;

			ArrayList<SaveDishRequest.SaveDishInfo> dishs = new ArrayList<>();
			// SaveDishInfo is an inner class, so it needs an enclosing SaveDishRequest instance.
			// Here a throwaway one is used, not saveDishRequest.
			SaveDishRequest.SaveDishInfo dishInfo = new SaveDishRequest().new SaveDishInfo();
			dishInfo.name = dishName;
			dishInfo.quantity = dishQuantity;
			dishInfo.pics = picsString;
			dishs.add(dishInfo);
			saveDishRequest.dishs = dishs;

			RequestManager.getInstance().request(context, ApiUrls.SAVE_DISH, saveDishRequest,
					CommonFoodResult.class, new ResponseCallback<CommonFoodResult>() {
						@Override
						public void onSuccess(final CommonFoodResult result) throws Exception {
							dismissLoading();
							// A success with an empty dishs list only hides the loading state. The
							// page stays open and no result is set.
							if (ListUtils.size(result.dishs) > 0) {
								Toast.makeText(context, "创建成功", Toast.LENGTH_SHORT).show();
								// The 500 ms delay lets the toast appear before finish(). Result
								// code 100 marks a create, 200 an edit and 300 a delete.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putSerializable("data", result.dishs);
										intent.putExtras(bundle);
										setResult(100, intent);
										finish();
									}
								}, 500L);
							}
						}

						@Override
						public void onError(int errorCode, Object error) {
							dismissLoading();
							// For error 10005, the message may be "title@content". When split on
							// '@', that shows a dialog, for example "A@B" gives title "A" and
							// content "B". Without an '@', it falls back to a toast of the whole
							// text.
							if (errorCode == 10005) {
								if (error != null && error instanceof String) {
									String err = (String) error;
									String errDatas[] = err.split("@");
									if (errDatas != null && errDatas.length > 1) {
										showOutFoodDialog(errDatas[0], errDatas[1]);
									} else if (err != null) {
										Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
									}
								}
							} else {
								if (error != null && error instanceof String) {
									String err = (String) error;
									Toast.makeText(context, err, Toast.LENGTH_SHORT).show();
								}
							}
						}
					}, false);
		}
	}

	private void showOutFoodDialog(String title, String content) {
		YesNoDialogV3.newInstance(title, content).showDialog(getSupportFragmentManager(), "outfood");
	}

	private void editDish() {
		String dishName = dishNameEdit.getText().toString();
		String dishQuantity = quantityEdit.getText().toString();
		if (TextUtils.isEmpty(dishName)) {
			Toast.makeText(context, "菜名不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.equals(foodInfo.name, dishName)
				&& TextUtils.equals(foodInfo.quantity, dishQuantity)
				&& TextUtils.equals(foodInfo.pics_string, picsString)) {
			Toast.makeText(context, "您还没有做修改哦", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(foodInfo.id)) {
			setLoadingState(contentState);
			EditDishRequest editDishRequest = new EditDishRequest();
			UserInfo userInfo = App.getUserInfo();
			editDishRequest.user_id = userInfo.user_id;
			editDishRequest.school_id = userInfo.school_id;
			editDishRequest.class_id = userInfo.class_id;
			editDishRequest.id = foodInfo.id;
			editDishRequest.name = dishName;
			editDishRequest.quantity = dishQuantity;
			editDishRequest.pics = picsString;

			RequestManager.getInstance().request(context, ApiUrls.EDIT_DISH, editDishRequest,
					CommonFoodResult.class, new ResponseCallback<CommonFoodResult>() {
						@Override
						public void onSuccess(final CommonFoodResult result) throws Exception {
							dismissLoading();
							if (ListUtils.size(result.dishs) > 0) {
								Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Intent intent = new Intent();
										Bundle bundle = new Bundle();
										bundle.putSerializable("data", result.dishs);
										intent.putExtras(bundle);
										setResult(200, intent);
										finish();
									}
								}, 500L);
							}
						}

						@Override
						public void onError(int errorCode, Object error) {
							dismissLoading();
						}
					});
		}
	}

	private void deleteDish() {
		setLoadingState(contentState);
		DeleteDishRequest deleteDishRequest = new DeleteDishRequest();
		UserInfo userInfo = App.getUserInfo();
		deleteDishRequest.user_id = userInfo.user_id;
		deleteDishRequest.school_id = userInfo.school_id;
		deleteDishRequest.class_id = userInfo.class_id;
		// With an empty id, the request goes out without one.
		if (!TextUtils.isEmpty(foodInfo.id)) {
			deleteDishRequest.id = foodInfo.id;
		}

		RequestManager.getInstance().request(context, ApiUrls.DELETE_DISH, deleteDishRequest,
				DeleteDishResult.class, new ResponseCallback<DeleteDishResult>() {
					@Override
					public void onSuccess(DeleteDishResult result) throws Exception {
						dismissLoading();
						Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
						new Handler().postDelayed(new Runnable() {
							public void run() {
								setResult(300);
								finish();
							}
						}, 500L);
					}

					@Override
					public void onError(int errorCode, Object error) {
						dismissLoading();
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event opens the exit dialog. Repeats from holding the key are
		// consumed and nothing else happens.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			confirmExit();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * The dialog shows on every exit, whether or not anything was changed. Confirming closes the
	 * page without setting a result.
	 */
	private void confirmExit() {
		YesNoDialogV2.newInstance("提示",
				"有操作未完成，确定放弃本次操作吗？",
				"取消",
				"确定",
				Gravity.CENTER, new StateListener() {
					@Override
					public void onShow() {
						finish();
					}

					@Override
					public void onHide() {

					}
				}).showDialog(getSupportFragmentManager(), "");
	}
}
