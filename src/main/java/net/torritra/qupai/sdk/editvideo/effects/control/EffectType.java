/*
 * Kinds of effect an EffectInfo can describe, including MV, which EffectKind does not have.
 */
package net.torritra.qupai.sdk.editvideo.effects.control;

/**
 * 素材列表里一项效果的类型。
 */
public enum EffectType {
    MV, AUDIO_MIX, FILTER
}
