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
 * Same mask as the title dialog, but the hole is pinned to the right screen edge at the anchor's
 * height.
 */
public class TEDynamicFlowerShadowDialog extends BaseShadowDialog {

	private View anchorView;

	public TEDynamicFlowerShadowDialog(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_shadow_te_dynamic_flower;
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
				int marginH = 20;//挖孔上边距
				// Unlike the title dialog this is in dp, used as the hole width from the right
				// edge.
				int marginW = 100;//挖孔宽度(dp)
				int headHeight = 50;//头部高度(dp)
				Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);//根据屏幕大小生成空bitmap
				Canvas canvas = new Canvas(bitmap);//用空bitmap生成画布
				canvas.drawColor(maskColor);//生成一个屏幕大小的背景

				//挖孔画笔
				Paint mPaint = new Paint();
				mPaint.setAntiAlias(true);
				Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);//清除模式，用于挖孔
				mPaint.setColor(getResources().getColor(android.R.color.transparent));
				mPaint.setXfermode(mXfermode);

				//在屏幕右侧、anchorView所在高度挖孔
				RectF oval = new RectF(screenWidth - DensityUtils.dpToPx(context, marginW), y - marginH - DensityUtils.dpToPx(context, headHeight / 2), screenWidth, y + DensityUtils.dpToPx(context, headHeight / 2 + 10) - DensityUtils.dpToPx(context, headHeight / 2));
				canvas.drawOval(oval, mPaint);
				rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
				rootLayout.setPadding(0, y + anchorView.getMeasuredHeight() * 4 / 5 - DensityUtils.dpToPx(context, headHeight / 2), 0, 0);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}
}
