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
 * Darkens the whole screen and punches an oval hole around anchorView, leaving the dialog content
 * below the hole.
 */
public class SMDynamicTitleShadowDialog extends BaseShadowDialog {

	private View anchorView;

	public SMDynamicTitleShadowDialog(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_shadow_sm_dynamic_title;
	}

	@Override
	protected int getThemeStyle() {
		return R.style.gp_shadow_dialog;
	}

	@Override
	protected void initViews() {
		// With no anchor set, no mask or padding is applied and the layout shows on the theme
		// background.
		if (anchorView != null) {
			int[] location = new int[2];
			anchorView.getLocationOnScreen(location);

			int x = location[0];
			int y = location[1];

			try {
				int marginH = 20;//挖孔上边距
				int marginW = 20;//挖孔左右边距
				int headHeight = 50;//头部高度(dp)
				// A full-screen ARGB_8888 bitmap costs width*height*4 bytes, e.g. 1080x1920 is
				// about 8 MB, hence the OutOfMemoryError catch below.
				Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);//根据屏幕大小生成空bitmap
				Canvas canvas = new Canvas(bitmap);//用空bitmap生成画布
				canvas.drawColor(maskColor);//生成一个屏幕大小的背景

				//挖孔画笔
				Paint mPaint = new Paint();
				mPaint.setAntiAlias(true);
				// CLEAR zeroes every pixel the oval covers, so the hole is fully transparent
				// whatever the paint colour.
				Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);//清除模式，用于挖孔
				mPaint.setColor(0x00ffffff);
				mPaint.setXfermode(mXfermode);

				//在anchorView位置挖孔
				RectF oval = new RectF(x-marginW, y-marginH-DensityUtils.dpToPx(context,headHeight/2), x + anchorView.getWidth() + marginW, y + DensityUtils.dpToPx(context,headHeight/2+10) - DensityUtils.dpToPx(context,headHeight/2));
				// Top edge sits marginH px plus 25dp above the anchor; bottom edge is 35dp minus
				// 25dp, i.e. 10dp, below its top.
				canvas.drawOval(oval, mPaint);
				rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
				// Content starts four fifths down the anchor, raised by 25dp, so it lines up just
				// under the hole.
				rootLayout.setPadding(0,y + anchorView.getMeasuredHeight()*4/5 - DensityUtils.dpToPx(context,headHeight/2),0,0);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}
}
