package com.torvetia.plugin.sharelibrary;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * Full-screen preview of one bitmap on a translucent dark background; a tap closes it.
 */
public class ImagePreviewPage extends com.mob.tools.a_2 implements View.OnClickListener{

	private Bitmap bitmap;
	private ImageView imageView;
	
	/**
	 * Can be called before or after onCreate; if the view already exists, it updates at once.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
	
	@Override
	public void onCreate() {
		imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setBackgroundColor(0xc0000000);
		imageView.setOnClickListener(this);
		activity.setContentView(imageView);
		// A recycled bitmap is skipped, since drawing it would throw.
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
	
}
