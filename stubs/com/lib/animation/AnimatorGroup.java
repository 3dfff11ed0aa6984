// Stand-in for the Qupai SDK's com.lib.animation.AnimatorGroup (served by no registry): plays
// PropertyAnimators together, on the platform's AnimatorSet.
package com.lib.animation;

import android.animation.AnimatorSet;

public class AnimatorGroup {
    private final AnimatorSet set = new AnimatorSet();

    public Builder play(PropertyAnimator animator) {
        return new Builder(set.play(animator.animator));
    }

    public AnimatorGroup setDuration(long duration) {
        set.setDuration(duration);
        return this;
    }

    public void start() {
        set.start();
    }

    public static class Builder {
        private final AnimatorSet.Builder builder;

        Builder(AnimatorSet.Builder builder) {
            this.builder = builder;
        }

        public Builder with(PropertyAnimator animator) {
            builder.with(animator.animator);
            return this;
        }
    }
}
