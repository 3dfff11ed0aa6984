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
import android.view.ViewTreeObserver.OnGlobalLayoutListener;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;

/**
 * Mask dialog with a transparent oval cut out over anchorView's on-screen position.
 */
public class RankingDetailShadowDialog extends BaseShadowDialog {
    private View anchorView;

    public RankingDetailShadowDialog(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_shadow_ranking_detail;
    }

    @Override
    protected int getThemeStyle() {
        return R.style.gp_shadow_dialog;
    }

    @Override
    protected void initViews() {
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so that the mask is drawn only once, on the
                // first layout pass.
                if (Build.VERSION.SDK_INT < 16) {
                    anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                //获取位置
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                if (anchorView != null) {
                    try {
                        //绘制遮罩，并在锚点控件处挖出透明椭圆
                        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(maskColor);
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                        paint.setColor(getResources().getColor(android.R.color.transparent));
                        paint.setXfermode(mode);
                        // The oval is shifted up by 25dp and padded by 10 px on the left and 30 px
                        // above and below the anchor.
                        canvas.drawOval(new RectF(x - 10, y - 30 - DensityUtils.dp2px(context, 25),
                                x + anchorView.getWidth(), y + anchorView.getHeight() - DensityUtils.dp2px(context, 25) + 30), paint);

                        rootLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        // Content starts 4/5 of the way down the anchor, less the same 25dp shift
                        // used for the oval.
                        rootLayout.setPadding(0, y + anchorView.getHeight() * 4 / 5 - DensityUtils.dp2px(context, 25), 0, 0);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
