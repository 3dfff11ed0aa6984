package net.torritra.wisdomtree.core.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import net.torritra.wisdomtree.core.R;
import net.torritra.widget.DensityUtils;

/**
 * The hole is sized from the screen width alone; anchorView only gives its vertical position.
 */
public class TEKindergratenUpShadowDialog extends BaseShadowDialog {

	private View anchorView;

	public TEKindergratenUpShadowDialog(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_shadow_te_kindergarten_review;
	}

	@Override
	protected int getThemeStyle() {
		return R.style.gp_shadow_dialog;
	}

	@Override
	protected void initViews() {
		if (anchorView != null) {
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);

			int x = location[0];
			int y = location[1];

			try {
				Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);//根据屏幕大小生成空bitmap
				Canvas canvas = new Canvas(bitmap);//用空bitmap生成画布
				canvas.drawColor(maskColor);//生成一个屏幕大小的背景

				//挖孔画笔
				Paint mPaint = new Paint();
				mPaint.setAntiAlias(true);
				Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);//清除模式，用于挖孔
				mPaint.setColor(getResources().getColor(android.R.color.transparent));
				mPaint.setXfermode(mXfermode);

				//在屏幕中部、anchorView所在高度挖孔
				RectF oval = new RectF(screenWidth / 2, y - DensityUtils.dpToPx(context, 25), screenWidth * 3 / 4, y + screenWidth / 5 - DensityUtils.dpToPx(context, 25));
				canvas.drawOval(oval, mPaint);
				rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
				// Padding puts content at y + 4/25 of the width - 25dp, i.e. four fifths down the
				// hole.
				rootLayout.setPadding(0, y + screenWidth * 4 / 25 - DensityUtils.dpToPx(context, 25), 0, 0);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}
}
