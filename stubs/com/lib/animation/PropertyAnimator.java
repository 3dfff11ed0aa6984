// Stand-in for the Qupai SDK's com.lib.animation.PropertyAnimator (served by no registry): animates
// one property of an object, on the platform's ObjectAnimator.
package com.lib.animation;

import android.animation.ObjectAnimator;

public class PropertyAnimator {
    final ObjectAnimator animator;

    private PropertyAnimator(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static PropertyAnimator ofFloat(Object target, String propertyName, float[] values) {
        return new PropertyAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
