/*
 * The two effect kinds that EffectController can put in an EffectChange.
 */
package net.torritra.qupai.sdk.editvideo.effects.control;

/**
 * 编辑页可以加的效果种类：配乐混音和滤镜。
 */
public enum EffectKind {
    AUDIO_MIX, FILTER_EFFECT
}
