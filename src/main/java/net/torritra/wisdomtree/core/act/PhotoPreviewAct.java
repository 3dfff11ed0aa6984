package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.torritra.widget.ZoomImageView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;

/**
 * Shows one picked photo, with buttons to pick again or to confirm it back to ProblemInfoAct.
 */
public class PhotoPreviewAct extends BaseFragAct implements ImageLoadingListener
{

	private Uri photoUri;
	private ZoomImageView photoView;
	private Button repickButton, pickButton;

	@Override
	public int getLayoutId()
	{
		return R.layout.act_photo_preview;
	}

	@Override
	public boolean hasTitleBar()
	{
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// With a null intent, initViews is skipped and no button or image is set up.
		if (intent != null)
		{
			// The "PhotoUri" extra is required: initViews calls photoUri.toString(), so a missing
			// extra throws there.
			photoUri = (Uri) intent.getParcelableExtra("PhotoUri");
			initViews();
		}
	}

	private void initViews()
	{
		photoView = (ZoomImageView) findViewById(R.id.iv_photo);
		repickButton = (Button) findViewById(R.id.btn_photo_repick);
		pickButton = (Button) findViewById(R.id.btn_photo_pic);
		repickButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				PhotoPreviewAct.this.onTapExit();
			}
		});
		pickButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Confirming does nothing until ProblemInfoAct.instance is set and a photo is
				// present; the activity then closes.
				if (ProblemInfoAct.instance != null && photoUri != null)
				{
					ProblemInfoAct.instance.handlePickedUri(photoUri);
					PhotoPreviewAct.this.finish();
				}
			}
		});
		ImageLoader.getInstance().displayImage(photoUri.toString(), photoView, this);
	}

	/**
	 * Despite its name, this starts the system picker again rather than exiting.
	 */
	public void onTapExit()
	{
		Intent request;
		// Below API 19 the generic GET_CONTENT chooser is used; from 19 on, the MediaStore image
		// picker is used.
		if (Build.VERSION.SDK_INT < 19)
		{
			request = new Intent(Intent.ACTION_GET_CONTENT);
			request.setType("image/*");
		}
		else
		{
			request = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		// Request code 1 is matched in onActivityResult.
		startActivityForResult(request, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that returns a data URI replaces the photo.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null)
		{
			photoUri = data.getData();
			ImageLoader.getInstance().displayImage(photoUri.toString(), photoView, this);
		}
	}

	@Override
	public void onLoadingStarted(String paramString, View paramView)
	{
		// The loading state begins with the image load, and every end callback below dismisses it.
		setLoadingState(contentState);
	}

	@Override
	public void onLoadingFailed(String paramString, View paramView, FailReason paramFailReason)
	{
		dismissLoading();
	}

	@Override
	public void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
	{
		dismissLoading();
	}

	@Override
	public void onLoadingCancelled(String paramString, View paramView)
	{
		dismissLoading();
	}

	@Override
	protected void onDestroy()
	{
		// Dismissed here as well, in case a load is still running when the activity closes.
		dismissLoading();
		super.onDestroy();
	}
}
