package net.torritra.wisdomtree.core.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;

/**
 * Message页面阴影
 */
public class IMContactsShadowDialog extends BaseShadowDialog {
	/**
	 * Set by the constructor, before initViews runs; initViews dereferences it without a null check.
	 */
	private View anchorView;

	public IMContactsShadowDialog(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_shadow_im_contacts;
	}

	@Override
	protected int getThemeStyle() {
		return R.style.gp_shadow_dialog;
	}

	@Override
	protected void initViews() {

		// The listener removes itself on its first layout pass, so the overlay bitmap, padding
		// and tip image are set once.
		anchorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onGlobalLayout() {
						anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						int[] location = new int[2];
						anchorView.getLocationOnScreen(location);
						int x = location[0];
						int y = location[1];

						View view = anchorView;
						try {
							if (null != view) {
								// A full-screen ARGB_8888 bitmap takes 4 bytes per pixel, e.g.
								// 1080x1920 is about 8 MB, hence the OutOfMemoryError catch below.
								Bitmap overlay = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
								Canvas canvas = new Canvas(overlay);
								canvas.drawColor(maskColor);
								Paint paint = new Paint();
								paint.setAntiAlias(true);
								// CLEAR punches a transparent hole through the mask, so the paint
								// colour has no visible effect.
								PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
								paint.setColor(0xffffff);
								paint.setXfermode(xfermode);
								// Oval spans 125dp wide from the left edge and 65dp tall, starting
								// 25dp above the anchor's screen y.
								RectF ovalRectF = new RectF(0, y - DensityUtils.dp2px(context, 25), DensityUtils.dp2px(
										context, 125), DensityUtils.dp2px(context, 65) + y
										- DensityUtils.dp2px(context, 25));
								canvas.drawOval(ovalRectF, paint);

								rootLayout.setBackgroundDrawable(new BitmapDrawable(overlay));

								// Top padding puts content at the oval's vertical centre: y - 25dp
								// + 65dp/2.
								rootLayout.setPadding(0, y + DensityUtils.dp2px(context, 65) / 2
										- DensityUtils.dp2px(context, 25), 0, 0);
								// Stays 0 when App.getAppType() is not 1, 2 or 3.
								int tipsImgResid = 0;
								if (App.getAppType() == 1) {
									tipsImgResid = R.drawable.tip_shadow_ge_contacts;
								} else if (App.getAppType() == 2) {
									tipsImgResid = R.drawable.tip_shadow_te_contacts;
								} else if (App.getAppType() == 3) {
									tipsImgResid = R.drawable.tip_shadow_sm_contacts;
								}
								ImageView ivTips = (ImageView) rootLayout.findViewById(R.id.iv_tips);
								if (ivTips != null) {
									ivTips.setImageResource(tipsImgResid);
								}
							}
						} catch (OutOfMemoryError e) {
							// On allocation failure the dialog shows without the mask or tip.
							e.printStackTrace();
						}
					}

				});
	}
}
