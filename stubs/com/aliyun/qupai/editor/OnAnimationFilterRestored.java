// Stand-in for the Aliyun short-video SDK's OnAnimationFilterRestored (served by no registry): gets
// the animated filters an editor restores with its project.
package com.aliyun.qupai.editor;

import com.aliyun.struct.effect.EffectFilter;

import java.util.List;

public interface OnAnimationFilterRestored {
    void animationFilterRestored(List<EffectFilter> effectFilters);
}
