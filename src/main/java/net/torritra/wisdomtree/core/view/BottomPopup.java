package net.torritra.wisdomtree.core.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup that dims the host activity window while shown. context must be an Activity, because
 * setWindowAlpha casts it.
 */
public class BottomPopup extends PopupWindow {
    private float dimAlpha = 0.5f;
    private Context context;
    private int animDuration = 300;

    public BottomPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BottomPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        // 默认点击外部消失
        setFocusable(true);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Showing with no window token would fail, so the call and the dim animation are skipped
        // until the parent is attached.
        if (parent.getWindowToken() != null) {
            super.showAtLocation(parent, gravity, x, y);
            createShowAnimator().start();
        }
    }

    private ValueAnimator createShowAnimator() {
        // Fades the window alpha from 1 down to 0.5 over 300 ms.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1, dimAlpha).setDuration(animDuration);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (Float) animation.getAnimatedValue();
                setWindowAlpha(a);
            }
        });
        return alphaAnimator;
    }

    @Override
    public void dismiss() {
        // The popup closes at once; the animation then brings the activity window alpha back from
        // 0.5 to 1.
        super.dismiss();
        createDismissAnimator().start();
    }

    private ValueAnimator createDismissAnimator() {
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(dimAlpha, 1).setDuration(animDuration);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float a = (Float) animation.getAnimatedValue();
                setWindowAlpha(a);
            }
        });
        return alphaAnimator;
    }

    /**
     * 设置Window的透明度
     *
     * @param alpha
     */
    private void setWindowAlpha(float alpha) {
        // This changes the alpha of the whole activity window, not of the popup, so every view
        // behind the popup is dimmed.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
