package com.lorvelia.videoplayer.animation;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class SlideAnimationHelper {
    private static SlideAnimationHelper instance = new SlideAnimationHelper();

    public static SlideAnimationHelper getInstance() {
        return instance;
    }

    private SlideAnimationHelper() {
    }

    public AnimatorSet createHideAnimator(View targetView) {
        // The distance runs from the view's top to its parent's bottom, so sliding by it moves the
        // view just out of the parent; this assumes the parent is a ViewGroup and has been laid
        // out.
        int dis = ((ViewGroup) targetView.getParent()).getHeight() - targetView.getTop();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(targetView, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(targetView, "translationY", new float[]{0.0f, dis}));
        return set;
    }

    /**
     * Mirror of the hide animation: fades in while sliding up from the parent's bottom edge back
     * to its own place.
     */
    public AnimatorSet createShowAnimator(View targetView) {
        int dis = ((ViewGroup) targetView.getParent()).getHeight() - targetView.getTop();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(targetView, "alpha", new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(targetView, "translationY", new float[]{dis, 0.0f}));
        return set;
    }
}
