package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.PhotoBrowserV2Act;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.ChoosePicDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPublicAccountRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPublicAccountResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountConstants;

/**
 * 
 * 对公开户 第二步：填写企业信息
 * 
 */
public class ZfbOpenPublicAccountTwoStepFrg extends BaseFrg
		implements ImageUploader.UploadListener, ChoosePicDialog.PicSelectListener {
	// 照片上传
	private ImageUploader uploader;
	private String picturePath;
	private File cameraFile;
	private List<String> imagePaths = new ArrayList<String>();
	private String title;

	// 两种数据填充
	private AccountInfoResult.AccountInfoData accountInfo; // 缓存中的

	// 上传营业执照
	private TextView exampleText, downTemplateText;
	private ImageView exampleImage;
	private ImageView companyAssociateImage;
	private ImageView uploadCompanyAssociateImage;
	private Button submitButton;
	private EditText companyNameEdit;
	private EditText idCardEdit;

	private int isAuth;

	// 上传企业营业执照
	public ArrayList<PictureBean> pictureList = new ArrayList<PictureBean>();
	// 查看大图
	public ArrayList<PictureBean> browserPictureList = new ArrayList<PictureBean>();
	private View disgracefulView;

	private String associateState;// 营业执照
	private String associateUrl;// 下载模板
	private String associateDemoUrl;// 样例图片

	private String localPicPath;

	@Override
	public int contentView() {
		return R.layout.frg_open_public_account_two_step;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.open_public_account), true);
		title = mContext.getString(net.torritra.wisdomtree.core.R.string.open_public_account);

		BundleParamsBean paramsBean = BundleParamsBean
				.getParamsBean(getArguments());
		if (paramsBean != null) {
			this.isAuth = paramsBean.getIntParam("ISAUTH", 0);
		}

		SCHelperUtil.getInstance().track_app_browse(mContext, "对公开户-提交企业基本信息", "",
				"", "", "");
		accountInfo = CacheUtils.getObject(mContext, "smFinanceData",
				AccountInfoResult.AccountInfoData.class);
		if (accountInfo != null) {
			associateState = accountInfo.associateState;
			if (accountInfo.resourceInfo != null) {
				associateUrl = accountInfo.resourceInfo.associateUrl;
				associateDemoUrl = accountInfo.resourceInfo.associateDemoUrl;
			}
		}

		exampleText = (TextView) findViewById(R.id.tv_example);
		uploadCompanyAssociateImage = (ImageView) findViewById(R.id.iv_upload_company_associate);
		submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
		downTemplateText = (TextView) findViewById(R.id.tv_down_template);
		disgracefulView = findViewById(R.id.v_company_associate_disgraceful);

		exampleImage = (ImageView) findViewById(R.id.iv_example_company_associate);
		if (associateDemoUrl != null) {
			loadImage(associateDemoUrl, exampleImage);
		}
		companyAssociateImage = (ImageView) findViewById(R.id.iv_company_associate);
		companyNameEdit = (EditText) findViewById(R.id.et_company_name);
		idCardEdit = (EditText) findViewById(R.id.et_company_id_card);

		uploadCompanyAssociateImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		downTemplateText.setOnClickListener(this);
		disgracefulView.setOnClickListener(this);

		fillCompanyInfo();
		initBroadcastReceiver();
	}

	private MyReceiver receiver;

	/**
	 * Any "close" broadcast finishes the host activity, which lets later steps close this screen.
	 * The receiver is unregistered in onDestroy.
	 */
	private void initBroadcastReceiver() {
		receiver = new MyReceiver();
		IntentFilter intFilter = new IntentFilter("close");
		getActivity().registerReceiver(receiver, intFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering can throw if registration never happened, and that exception is swallowed
		// here.
		try {
			if (receiver != null) {
				getActivity().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			getActivity().finish();
		}
	}

	/**
	 * 填充企业信息
	 */
	private void fillCompanyInfo() {
		// 如果内存里有数据，优先从内存里获取
		if (ZfbAccountConstants.publicAccountRequest2 == null
				|| TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest2.idCard)) {
			if (accountInfo != null) {
				if (!TextUtils.isEmpty(associateState)) {
					exampleImage.setVisibility(View.GONE);
					exampleText.setVisibility(View.GONE);
					// A stored key is turned into a displayable address by prepending filePrefix;
					// the suffix asks the image server for a 520x390 thumbnail. The full image in
					// onClick uses the same address without the suffix.
					loadImage(accountInfo.filePrefix + associateState
							+ "@520w_390h_1e_1c", companyAssociateImage);
				}
				if (!TextUtils.isEmpty(accountInfo.companyName)) {
					companyNameEdit.setText(accountInfo.companyName);
				}
				if (!TextUtils.isEmpty(accountInfo.idCard)) {
					idCardEdit.setText(accountInfo.idCard);
				}
			}
		} else {
			associateState = ZfbAccountConstants.publicAccountRequest2.associateState;
			if (!TextUtils.isEmpty(associateState)) {
				exampleImage.setVisibility(View.GONE);
				exampleText.setVisibility(View.GONE);
				// The prefix is read from the cached account data, not from the in-memory request,
				// so this branch still needs accountInfo to have been loaded from the cache.
				loadImage(accountInfo.filePrefix + associateState
						+ "@520w_390h_1e_1c", companyAssociateImage);
			}
			if (!TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest2.companyName)) {
				companyNameEdit.setText(ZfbAccountConstants.publicAccountRequest2.companyName);
			}
			if (!TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest2.idCard)) {
				idCardEdit.setText(ZfbAccountConstants.publicAccountRequest2.idCard);
			}
		}
	}

	private void loadImage(String imgUrl, ImageView iv) {
		ImageLoader.getInstance().displayImage(imgUrl, iv,
				buildDisplayOptions());
	}

	/**
	 * True only when there is neither a locally picked photo nor an uploaded key. onClick uses it
	 * to choose between showing the sample image and showing the real licence.
	 */
	public boolean isAssociateEmpty() {
		return TextUtils.isEmpty(localPicPath)
				&& TextUtils.isEmpty(associateState);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == net.torritra.wisdomtree.core.R.id.btn_submit) { // 提交
			// * 上报事件
			SCHelperUtil.getInstance().track_click(mContext,
					SCHelperUtil.EventType.element_click.toString(),
					"对公开户-提交企业基本信息", title);

			submit();
		} else if (id == R.id.iv_upload_company_associate) { // 上传营业执照
			ChoosePicDialog.newInstance(this).showDialog(getFragmentManager(), "dialog");
		} else if (id == R.id.tv_down_template) { // 下载模板
			if (!TextUtils.isEmpty(associateUrl)) {
				savePhoto(associateUrl, downTemplateText);
			}
		} else if (id == R.id.v_company_associate_disgraceful) { // * 跳转到查看大图
			if (isAssociateEmpty()) {
				PictureBean bean = new PictureBean();

				// Only slot 0 is ever used; set() replaces it on later taps, so the list never
				// grows past one entry.
				if (!TextUtils.isEmpty(associateDemoUrl)) {
					bean.original_pic = associateDemoUrl;
					if (ListUtils.size(this.browserPictureList) > 0) {
						this.browserPictureList.set(0, bean);
					} else {
						this.browserPictureList.add(0, bean);
					}
				}

				Intent intent = new Intent(mContext, PhotoBrowserV2Act.class);
				intent.putExtra("isHideBottom", true);
				intent.putExtra("mPosition", 0);
				intent.putExtra("pic_list", browserPictureList);
				intent.putExtra("down_url", associateUrl);
				intent.putExtra("show_action", false);
				mContext.startActivity(intent);
			} else {
				PictureBean bean = new PictureBean();

				Intent intent = new Intent(mContext, PhotoBrowserAct.class);

				if (TextUtils.isEmpty(localPicPath)) {
					if (accountInfo != null && associateState != null) {
						bean.original_pic = accountInfo.filePrefix
								+ associateState;
					}
				} else {
					bean.original_pic = "file:///" + localPicPath;
				}
				// The same single-slot rule applies here. Slot 0 holds the local file when there
				// is one, otherwise the remote image built from filePrefix and the key.
				if (ListUtils.size(this.pictureList) > 0) {
					this.pictureList.set(0, bean);
				} else {
					this.pictureList.add(0, bean);
				}

				intent.putExtra("mPosition", 0);
				intent.putExtra("pic_list", pictureList);
				intent.putExtra("show_action", false);

				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param url
	 * @param view
	 */
	private void savePhoto(String url, final View view) {
		// The file name is taken from the last path segment of the address; ".jpg" is appended
		// when that name has no extension.
		String picName = url.substring(url.lastIndexOf("/") + 1, url.length());

		String SAVE_DIR = FileUtils2.getExternalStoragePath(mContext)
				+ "/TorveTia/TorveTia_Pic/";// 保存下载的图片
		if (TextUtils.isEmpty(FileUtils2.getExtension(picName))) {
			picName = picName + ".jpg";
		}
		// A file already present at the target path is not overwritten; the user gets a toast and
		// nothing is downloaded.
		if (ImageUtils.fileExists(mContext, SAVE_DIR + picName)) {
			Toast.makeText(mContext, R.string.save_photo_always_has,
					Toast.LENGTH_SHORT).show();
			return;
		}
		File filePic = ImageUtils.prepareFile(mContext, SAVE_DIR + picName);

		if (filePic == null) {
			return;
		}
		// The trigger view stays unclickable until the copy or download finishes, which stops
		// repeated taps from starting parallel saves. Every path below turns it back on.
		view.setClickable(false);
		Toast.makeText(mContext, R.string.save_photo_wait_moment,
				Toast.LENGTH_SHORT).show();

		String imagePath = filePic.getAbsolutePath();
		// 判断是CDN还是本地
		if (url.startsWith("file:///")) {
			try {
				String oldPath = url.replace("file:///", "");
				FileUtils2.copyFile(new File(oldPath), filePic);
				Toast.makeText(mContext, R.string.save_photo_to_album,
						Toast.LENGTH_SHORT).show();
				getActivity()
						.sendBroadcast(
								new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.fromFile(filePic)));
				view.setClickable(true);
			} catch (Exception e) {
				view.setClickable(true);
				e.printStackTrace();
			}
		} else {
			ImageDownloader.getInstance().download(url, imagePath, new ImageDownloader.DownloadCallback() {

				@Override
				public void onProgress(long current, long total) {
				}

				@Override
				public void onSuccess(File file) {
					Toast.makeText(mContext, R.string.save_photo_to_album,
							Toast.LENGTH_SHORT).show();
					getActivity().sendBroadcast(
							new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.fromFile(file)));
					view.setClickable(true);
				}

				@Override
				public void onFailure(Throwable e) {
					CrashReport.postCatchedException(e);
					view.setClickable(true);
				}
			});
		}
	}

	// 跳入下一步骤
	private void submit() {
		if (TextUtils.isEmpty(companyNameEdit.getText().toString().trim())) {
			Toast.makeText(mContext, "企业名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
			Toast.makeText(mContext, "企业法人身份证号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		showLoadingFrame(LOADING_FRAME_POST);
		final ZfbOpenPublicAccountRequest request = new ZfbOpenPublicAccountRequest();
		request.companyName = companyNameEdit.getText().toString().trim();
		request.idCard = idCardEdit.getText().toString().trim();

		// These fixed type codes and setup = 2 mark this as the second step of the public-account
		// opening request.
		request.accountType = 2;
		request.financeType = 3;

		request.isAuth = this.isAuth;

		if (App.getUserInfo() != null) {
			request.schoolId = App.getUserInfo().school_id;
			request.schoolName = App.getUserInfo().school_name;
		}
		// associateState is sent only when non-empty, so the request field keeps its default when
		// no licence has been uploaded.
		if (!TextUtils.isEmpty(associateState)) {
			request.associateState = associateState;
		}

		request.setup = 2;

		RequestManager.getInstance().request(mContext, ApiUrls.OPEN_PUBLIC_ACCOUNT,
				request, ZfbOpenPublicAccountResult.class,
				new ResponseCallback<ZfbOpenPublicAccountResult>() {
					@Override
					public void onSuccess(ZfbOpenPublicAccountResult result) throws Exception {
						dismissLoadingFrame();
						// The flow moves on only when the server reports result == 1. The request
						// is stored in ZfbAccountConstants so that coming back to this step
						// refills the form from it.
						if (result != null && result.data != null
								&& result.data.result == 1) {
							ZfbAccountConstants.publicAccountRequest2 = request;

							BundleParamsBean paramsBean = new BundleParamsBean();
							paramsBean.addParam("ISAUTH", isAuth);

							ActivityNavigator.startActivityWithParams(
									mContext,
									ZfbOpenPublicAccountThreeStepFrg.class,
									paramsBean);
						}
					}

					@Override
					public void onError(int errorCode, Object obj) {
						dismissLoadingFrame();
					}
				});
	}

	@Override
	public void onPicSourceSelected(int source) {
		switch (source) {
		case 0: // 拍照
			cameraFile = new File(FileUtils2.getAppExternalDir(mContext,
					Environment.DIRECTORY_PICTURES), ImageUtils.generateFileName());
			ImageUtils.startCameraForResult(this, cameraFile);
			break;
		case 1: // 从相册选择
			Intent intent = new Intent(mContext, PhotoSelectActivity.class);
			// The album picker is limited to one image. Request code 1 is handled in
			// handleActivityResult, and code 2 is used there for the camera.
			intent.putExtra("num", 1);
			startActivityForResult(intent, 1);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handleActivityResult(requestCode, resultCode, data, this);
	};

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data, ImageUploader.UploadListener uploadListener) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 本地相册获取
			case 1:
				ArrayList<String> resultList = data
						.getStringArrayListExtra("imageFileList");
				// Only the first path returned is used, as the picker was asked for a single
				// image.
				if (resultList.size() != 0) {
					picturePath = resultList.get(0);// 打印选择的某一张照片
					if (!TextUtils.isEmpty(picturePath)) {
						imagePaths.add(picturePath);
					}
					if (showPicture(companyAssociateImage)) {
						uploadPictures();
					}
				}
				break;
			// 照相获取
			case 2:
				// The camera file is read from the static field in ImageUtils rather than the
				// cameraFile field of this fragment. It is cleared once read, so the next capture
				// gets a new File even if the name repeats.
				if (ImageUtils.cameraFile != null
						&& ImageUtils.cameraFile.exists()) {
					picturePath = ImageUtils.cameraFile.getAbsolutePath();
					ImageUtils.cameraFile = null;// 防止错误写入后依旧图片命名相同，使用同一个File对象
					if (!TextUtils.isEmpty(picturePath)) {
						imagePaths.add(picturePath);
					}
					if (showPicture(companyAssociateImage)) {
						uploadPictures();
					}
				} else {
					Toast.makeText(mContext,
							"error~ photo get fail!", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	}

	private boolean showPicture(ImageView iv) {
		boolean isPictrue = false;
		if (TextUtils.isEmpty(picturePath)) {
			Toast.makeText(mContext, R.string.choose_error, Toast.LENGTH_SHORT)
					.show();
		} else {
			File file = FileUtils2
					.getFileFromUri(mContext,
							Uri.parse("file:///" + picturePath));
			long l = file.length();
			// Picks of 8 * 1024 * 1024 bytes (8 MB) or more are rejected. In that case
			// localPicPath stays unchanged, the pick leaves imagePaths and showPicture returns
			// false, so no upload is started.
			if (l >= (8 * 1024 * 1024)) {
				Toast.makeText(mContext, "照片不能超过8MB", Toast.LENGTH_SHORT)
						.show();
				imagePaths.clear();
			} else {
				ImageLoader.getInstance().displayImage("file:///" + picturePath,
						iv, buildDisplayOptions());
				exampleImage.setVisibility(View.GONE);
				exampleText.setVisibility(View.GONE);
				isPictrue = true;
				// localPicPath is set only after a successful display. From then on
				// isAssociateEmpty() is false and a tap opens the chosen photo instead of the
				// sample.
				localPicPath = picturePath;
			}
		}
		return isPictrue;
	}

	private DisplayImageOptions buildDisplayOptions() {
		// EXACTLY scaling with RGB_565 makes each decoded bitmap use 2 bytes per pixel instead of
		// 4.
		return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onUploadResult(String result) {
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(mContext, mContext.getString(net.torritra.wisdomtree.core.R.string.fail_upload),
					Toast.LENGTH_SHORT).show();
			imagePaths.clear();
			return;
		}
		// The server reply holds fields joined by "|"; only the part before the first "|" is kept
		// as the stored key of the uploaded licence, and it is what submit() later sends as
		// associateState.
		associateState = result.split("\\|")[0];
		if (imagePaths != null) {
			imagePaths.clear();
		}
	}

	@SuppressWarnings({})
	protected void uploadPictures() {
		if (ListUtils.size(imagePaths) > 0) {
			// The local variable hides the field but points to the same list. onUploadResult
			// clears that list after an upload, so each upload sends only the newest pick.
			List<String> imagePaths = this.imagePaths;
			uploader = new ImageUploader(this, imagePaths, ApiUrls.FILE_UPLOAD,
					mContext, getFragmentManager());
			uploader.start();
		}
	}
}
