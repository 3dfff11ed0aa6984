// Stand-in for the Aliyun short-video SDK's EffectType (served by no registry): the kinds of effect
// an editor clears together.
package com.aliyun.editor;

public enum EffectType {
    EFFECT_TYPE_MIX
}
