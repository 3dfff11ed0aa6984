package net.torritra.wisdomtree.core.live.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.dialog.LivePayDialog;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.live.utils.LiveUtils;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.HttpCallback;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.bean.CreateStreamRequest;
import net.torritra.wisdomtree.net.bean.CreateStreamResult;

/**
 * Screen where a host sets a title, a cover image and a free or paid mode before asking the server
 * to create a live stream; on success it hands the result to LiveHostAct and closes.
 */
public class LaunchLiveAct extends BaseFragAct implements
		RadioGroup.OnCheckedChangeListener, ImageUploader.UploadListener, ChoosePicDialog.PicSelectListener {
	private LinearLayout ll_add_live_cover;
	private LinearLayout ll_afresh_upload;
	private LinearLayout ll_launch_live_root;
	private ImageView iv_exit_launch_live;
	private ImageView iv_live_cover_show;
	private RadioGroup rg_root;
	private RadioButton rb_free;
	private RadioButton rb_charge;
	private Button btn_open_live;
	private EditText et_imput_live_name;
	private Context mContext;
	private File mFile;
	private String mImgPath;
	/**
	 * Local paths waiting to be uploaded; it only ever holds the freshly cropped cover and is
	 * emptied once an upload succeeds.
	 */
	private List<String> mUploadPics = new ArrayList<String>();
	/**
	 * Set only by onUploadSuccess; while it is empty the open-live button refuses to create a
	 * stream.
	 */
	private String mCoverUrl;
	private String mTitle = "";
	private ImageUploader mUploadImage;
	private int wisdomnumber = 0;
	/**
	 * 0 means free and 1 means charged; reset to 0 after every successful create response.
	 */
	public int payModule;
	public ArrayList<PictureBean> mPhotoList = new ArrayList<>();
	public int wisdomQuantity = 0;
	/**
	 * Cover crop size in pixels, passed to both crop paths so photos and gallery picks come out
	 * the same size.
	 */
	private int livePicW = 400;
	private int livePicH = 400;

	@Override
	public int getLayoutId() {
		return R.layout.act_launch_live;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent status bar flag exists from API 19 on; the root padding below must use
		// the same check or content slides under the status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		mContext = this;
		if (getIntent() != null) {
			wisdomnumber = getIntent().getIntExtra("wisdomnumber", 0);
		}

		// 为透明状态栏留出顶部间距
		ll_launch_live_root = (LinearLayout) findViewById(R.id.ll_launch_live_root);
		if (Build.VERSION.SDK_INT >= 19) {
			ll_launch_live_root.setPadding(0, LiveUtils.getStatusBarHeight(mContext), 0, 0);
		}

		ll_add_live_cover = (LinearLayout) findViewById(R.id.ll_add_live_cover);
		ll_afresh_upload = (LinearLayout) findViewById(R.id.ll_afresh_upload);
		iv_exit_launch_live = (ImageView) findViewById(R.id.iv_exit_launch_live);
		iv_live_cover_show = (ImageView) findViewById(R.id.iv_live_cover_show);
		et_imput_live_name = (EditText) findViewById(R.id.et_imput_live_name);
		rg_root = (RadioGroup) findViewById(R.id.rg_root);
		rb_free = (RadioButton) findViewById(R.id.rb_free);
		rb_charge = (RadioButton) findViewById(R.id.rb_charge);
		btn_open_live = (Button) findViewById(R.id.btn_open_live);

		ll_add_live_cover.setOnClickListener(this);
		ll_afresh_upload.setOnClickListener(this);
		iv_exit_launch_live.setOnClickListener(this);
		btn_open_live.setOnClickListener(this);
		rg_root.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ignores repeated taps that LiveUtils.canClick rejects, so the picker dialog or the
		// create request is not fired twice.
		if (!LiveUtils.canClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.iv_exit_launch_live) {
			LaunchLiveAct.this.finish();
		} else if (id == R.id.ll_add_live_cover || id == R.id.ll_afresh_upload) {
			ChoosePicDialog mSelectPicDialog = ChoosePicDialog.newInstance(this);
			mSelectPicDialog.show(getSupportFragmentManager(), "dialog");
		} else if (id == R.id.btn_open_live) {
			mTitle = et_imput_live_name.getText().toString();
			if (TextUtils.isEmpty(mTitle)) {
				Toast.makeText(mContext, R.string.live_title_not_null_str, Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mCoverUrl)) {
				Toast.makeText(mContext, R.string.live_cover_not_null_str, Toast.LENGTH_SHORT).show();
			} else if ((payModule == 1 && wisdomQuantity < 1) || (wisdomQuantity > 1000)) {
				Toast.makeText(mContext, R.string.live_pay_charge_hint, Toast.LENGTH_SHORT).show();
			} else {
				createLive();
			}
		}
	}

	private void createLive() {
		Log.e("LaunchLive", "支付方式：" + payModule + "  智慧豆：" + wisdomQuantity);
		CreateStreamRequest request = new CreateStreamRequest();
		request.userId = App.getUserInfo().user_id;
		request.roomTitle = mTitle;
		request.liveCover = mCoverUrl;
		request.wisdomnumber = wisdomnumber;
		request.payModule = payModule;
		request.wisdomQuantity = wisdomQuantity;
		NetClient.getInstance().request(mContext, ApiUrls.CREATE_STREAM, request,
				CreateStreamResult.class, new HttpCallback<CreateStreamResult>() {
					@Override
					public void onSuccess(CreateStreamResult result) throws Exception {
						// A result of 0 means the stream was created; any other value shows the
						// server's message and keeps this screen open.
						if (result.data.result == 0) {
							// Payment state is cleared only once the stream is created, so a
							// rejected attempt keeps the chosen charge.
							wisdomQuantity = 0;
							payModule = 0;
							Intent mintent = new Intent(mContext, LiveHostAct.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("build_stream", result.data);
							mintent.putExtras(bundle);
							startActivity(mintent);
							finish();
						} else {
							Toast.makeText(mContext, result.data.message, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int errorType, Object errorMsg) {

					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_free) {
			payModule = 0;
			wisdomQuantity = 0;
			rb_free.setTextColor(getResources().getColor(R.color.color_ffffff));
			rb_charge.setTextColor(getResources().getColor(R.color.color_999999));
			rb_charge.setText("收费");
			// Clears the check state right after it is set, so choosing the same option again
			// still fires onCheckedChanged.
			rb_free.setChecked(false);
		} else {
			payModule = 1;
			rb_charge.setTextColor(getResources().getColor(R.color.color_ffffff));
			rb_free.setTextColor(getResources().getColor(R.color.color_999999));
			// Unchecked for the same reason as the free option, so every tap on charge reopens the
			// pay dialog.
			rb_charge.setChecked(false);
			LivePayDialog.newInstance(new LivePayDialog.OnPayListener() {
				@Override
				public void ok(int count) {
					// The charged mode is kept even when the dialog confirms 0 or is cancelled;
					// with 0 beans the open check then blocks creation until a positive amount is
					// set.
					payModule = 1;
					wisdomQuantity = count;
					rb_charge.setText(count == 0 ? "收费" : count + "智慧豆");
				}

				@Override
				public void cancel() {
					payModule = 1;
					wisdomQuantity = 0;
				}
			}).show(getSupportFragmentManager(), "live_pay_dialog");
		}
	}

	@Override
	public void onPicSourceSelected(int index) {
		switch (index) {
			case 0: {
				mFile = new File(FileUtils2.getStorageDir(mContext, Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
				ImageUtils.startCameraForResult(this, mFile);
				break;
			}
			case 1:
				Intent intent4Photo = new Intent(mContext, PhotoSelectActivity.class);
				intent4Photo.putExtra("num", 1);
				startActivityForResult(intent4Photo, 1);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Codes 1 and 2 send the source image to cropping, and code 3 is the crop result that
			// becomes the cover.
			switch (requestCode) {
				case 1: {
					if (data == null) {
						return;
					}
					ArrayList<String> photoList = data
							.getStringArrayListExtra("imageFileList");
					if (photoList.size() == 0) {
						return;
					}
					mImgPath = photoList.get(0);
					ImageUtils.startCrop(this, mImgPath, livePicW, livePicH);
					break;
				}
				case 2: {
					// mFile is set before the camera starts; if it is null there is no file to
					// crop.
					if (mFile == null) {
						return;
					}
					mImgPath = mFile.getAbsolutePath();
					ImageUtils.startCrop(this, mImgPath, livePicW, livePicH);
					break;
				}
				case 3: {
					if (data == null) {
						return;
					}
					mImgPath = data.getStringExtra("image-path");
					if (TextUtils.isEmpty(mImgPath)) {
						Log.e("LaunchLive", "CROP PIC RECEIVED NOTHING");
						return;
					}
					// Only a crop result adds to mUploadPics, so the upload below runs just after
					// a crop and never for the raw photo.
					mUploadPics.clear();
					mUploadPics.add(mImgPath);
					showCoverImage();
					ll_afresh_upload.setVisibility(View.VISIBLE);
					ll_add_live_cover.setVisibility(View.GONE);
				}
				break;
			}

			// Runs after every OK result; it only uploads when something is queued.
			if (ListUtils.size(mUploadPics) != 0) {
				uploadImage();
			}
		}
	}

	public void showCoverImage() {
		File imgFile = new File(mImgPath);

		if (imgFile.exists()) {
			int angle = ImageUtils.readExifRotation(imgFile.getAbsolutePath());
			BitmapFactory.Options option = new BitmapFactory.Options();

			// Decodes at half width and height, a quarter of the pixels, which is enough for the
			// preview and saves memory.
			option.inSampleSize = 2;

			Bitmap orc_bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), option);
			// Rotates by the image's stored orientation so a camera photo is not shown sideways.
			Bitmap bitmap = ImageUtils.rotateBitmap(angle, orc_bitmap);
			iv_live_cover_show.setImageBitmap(bitmap);
		}
	}

	/**
	 * 上传图片
	 */
	protected void uploadImage() {
		if (ListUtils.size(mUploadPics) > 0) {
			mUploadImage = new ImageUploader(this, mUploadPics, ApiUrls.UPLOAD_IMAGE, this, getSupportFragmentManager());
			mUploadImage.start();
		}
	}

	//图片上传成功后记录封面地址
	@Override
	public void onUploadResult(String uploadPicUrl) {
		// The uploader may return several URLs joined by '|'; only the first is used as the cover.
		String[] picList = uploadPicUrl.split("\\|");
		mCoverUrl = picList[0];
		if (mUploadPics != null) {
			mUploadPics.clear();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View v = getCurrentFocus();
		if (v != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// While a field has focus, a touch outside only hides the keyboard and is not passed
			// on.
			return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
