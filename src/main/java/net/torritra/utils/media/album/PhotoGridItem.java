package net.torritra.utils.media.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.torritra.utils.media.R;
import net.torritra.widget.ScaleImageView;

/**
 * Grid cell whose checked state drives the check icon and the selected overlay.
 */
public class PhotoGridItem extends RelativeLayout implements Checkable {
	private Context context;
	private ScaleImageView imageView;
	private ImageView checkView;
	private ImageView bgSelectedView;
	private boolean checked;


	public PhotoGridItem(Context paramContext) {
		this(paramContext, null, 0);
	}

	public PhotoGridItem(Context paramContext, AttributeSet paramAttributeSet) {
		this(paramContext, paramAttributeSet, 0);
	}

	public PhotoGridItem(Context paramContext, AttributeSet paramAttributeSet,
                         int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		this.context = paramContext;
		LayoutInflater.from(this.context).inflate(
				R.layout.item_photo_gridview, this);

		imageView = (ScaleImageView) this.findViewById(R.id.photo_img_view);
		// Fixed 200 by 200 size given to ScaleImageView.
		imageView.setImageWidth(200);
		imageView.setImageHeight(200);
		checkView = (ImageView) this.findViewById(R.id.photo_select);
		bgSelectedView = (ImageView) findViewById(R.id.iv_selected_bg);
	}

	@Override
	public void setChecked(boolean paramBoolean) {
		this.checked = paramBoolean;
		try {
			if (paramBoolean) {
				checkView.setImageResource(R.drawable.icon_choose_pic_selected);
				bgSelectedView.setVisibility(VISIBLE);
			} else {
				checkView.setImageResource(R.drawable.icon_choose_pic_unselect);
				bgSelectedView.setVisibility(GONE);
			}
		} catch (Throwable t) {
			return;
		}
	}

	public ImageView getImageView() {
		return this.imageView;
	}

	public ImageView getCheckView() {
		return this.checkView;
	}

	public ImageView getBgSelectedView() {
		return this.bgSelectedView;
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void toggle() {
		setChecked(!this.checked);
	}

	public void setImgResID(int paramInt) {
		if (this.imageView != null) {
			this.imageView.setBackgroundResource(paramInt);
		}
	}

	public void setImageBitmap(Bitmap paramBitmap) {
		if (this.imageView != null) {
			this.imageView.setImageBitmap(paramBitmap);
		}
	}

	public void setImageResourceId(int paramInt) {
		try {
			if (this.imageView != null) {
				this.imageView.setImageResource(paramInt);
			}
		} catch (Exception e) {

		}
	}
}
