package com.torritra.torvetia.huanxin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.torritra.torvetia.huanxin.R;

import net.torritra.utils.base.BaseFragAct;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.widget.ZoomImageView;

public class PhotoPreviewAct extends BaseFragAct implements ImageLoaderUtil.ImageLoadListener {

	private ZoomImageView zoomImageView;
	private Button repickButton;
	private Button pickButton;
	// 默认选中的照片
	private Uri photoUri;

	@Override
	public int getLayoutId() {
		return R.layout.act_photo_preview;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Views are set up only when an intent exists, so without one the buttons have no
		// listeners.
		if (intent != null) {
			photoUri = intent.getParcelableExtra("PhotoUri");
			initViews();
		}
	}

	private void initViews() {
		zoomImageView = (ZoomImageView) findViewById(R.id.iv_photo);
		repickButton = (Button) findViewById(R.id.btn_photo_repick);
		pickButton = (Button) findViewById(R.id.btn_photo_pic);

		repickButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重新获取其他照片
				openImagePicker();
			}
		});

		pickButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("path", photoUri);
				// Result code 19 returns the currently shown photo under the "path" extra, whether
				// it was the one passed in or a newly picked one.
				setResult(19, intent);
				finish();
			}
		});

		// Throws if the launching intent had no "PhotoUri" extra, since photoUri is then null.
		ImageLoaderUtil.displayImage(zoomImageView, photoUri.toString(), this);
	}

	/*
	 * 开启设备多媒体管理服务 ，选择多媒体文件
	 */
	public void openImagePicker() {
		Intent intent = null;
		// Below API 19 a generic content chooser filtered to images is used; from 19 on, the
		// external media store picker is opened directly.
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, 19);
	}

	@Override
	protected void onActivityResult(int resultReq, int resultStatu, Intent data) { // 在获取多媒体文件以后调用，获取文件uri，并显示在图片框中
		super.onActivityResult(resultReq, resultStatu, data);
		// Request code 19 matches openImagePicker; a cancelled pick with no data keeps the
		// previous photo.
		if (resultReq == 19) {
			if (data != null) {
				photoUri = data.getData();
				if (photoUri != null) {
					ImageLoaderUtil.displayImage(zoomImageView, photoUri.toString(), this);
				}
			}
		}
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		setLoadingState(loadingState);
	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, com.nostra13.universalimageloader.core.assist.FailReason arg2) {
		dismissLoading();
	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		dismissLoading();
	}

	@Override
	public void onProgressUpdate(String arg0, View arg1, int arg2, int arg3) {
	}

	@Override
	protected void onDestroy() {
		// Closes any loading indicator still showing while the image load is unfinished.
		dismissLoading();
		super.onDestroy();
	}
}
