/*
 * Builds one combined slide-and-fade animation in slide and plays it on a view. animateIn moves
 * the view up from one full own height below its place while fading it in. animateOut plays the
 * reverse and then calls the listener. Callers run their follow-up work from that callback, and
 * they get it even when there is no view.
 */
package net.torritra.wisdomtree.core.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * 底部弹窗内容的进出场动画：从底部滑入，滑出结束后回调
 */
public class ViewAnimUtils {

    /**
     * In milliseconds; the set applies it to both of its child animations in either direction.
     */
    private static final long DURATION = 250;

    public interface OnAnimEndListener {
        void onAnimEnd();
    }

    public static void animateIn(View view) {
        // A fromY of 1f relative to self starts the view one full height of its own below its
        // laid-out position.
        view.startAnimation(slide(1f, 0f, 0f, 1f));
    }

    /**
     * view 为 null 时直接回调
     */
    public static void animateOut(View view, final OnAnimEndListener listener) {
        // With no view there is nothing to animate, so the callback fires right away and the
        // caller's follow-up still runs.
        if (view == null) {
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        AnimationSet out = slide(0f, 1f, 1f, 0f);
        // Fill-after keeps the view at the end state, moved down and fully transparent, so it does
        // not flash back into place before the caller removes it.
        out.setFillAfter(true);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(out);
    }

    private static AnimationSet slide(float fromY, float toY, float fromAlpha, float toAlpha) {
        // True makes all child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        set.setDuration(DURATION);
        return set;
    }
}
