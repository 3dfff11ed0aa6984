package net.torritra.wisdomtree.schoolmaster.workstate.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.WindowManager;

/**
 * Window 透明度动画工具
 */
public class WindowAlphaAnimator {

    /**
     * 窗口透明度从 1 渐变到目标值
     */
    public static void dimWindow(final Activity activity, float targetAlpha, int duration) {
        // Alpha starts at fully opaque, whatever the window's current alpha is.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, targetAlpha);
        animator.setDuration(duration);
        // FLAG_DIM_BEHIND is added but never cleared here, restore included.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                // Each frame writes the alpha back into the window attributes; only reading lp
                // changes nothing.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = alpha;
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }

    /**
     * 恢复窗口透明度动画
     */
    public static void restoreWindow(final Activity activity, float fromAlpha, int duration) {
        // fromAlpha should match the value dimWindow ended on, or the window jumps at the start.
        ValueAnimator animator = ValueAnimator.ofFloat(fromAlpha, 1.0F);
        animator.setDuration(duration);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = alpha;
                activity.getWindow().setAttributes(lp);
            }
        });
        animator.start();
    }
}
