package net.torritra.wisdomtree.core.act;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.ZoomImageView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;

/**
 * Full-screen viewer for a single image URL passed in the "IMG_URL" extra.
 */
public class ZoomImageAct extends BaseFragAct {
	private ZoomImageView zoomImageView;

	@Override
	public int getLayoutId() {
		return R.layout.act_zoom_imageview;
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// Without extras there is no URL to show, so a toast is shown and the page closes.
		if (null != bundle) {
			String imgUrl = bundle.getString("IMG_URL");
			zoomImageView = findViewById(R.id.zoom_img);
			// The bitmap is set only on success. If loading fails, the view stays blank and no
			// message is shown.
			ImageLoaderUtil.loadImage(imgUrl, ImageOptionsFactory.getInstance().getDefaultBgOptions(), new ImageLoaderUtil.ImageLoadListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					zoomImageView.setImageBitmap(loadedImage);
				}

				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {

				}
			});
		} else {
			Toast.makeText(this, "非法入侵", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
