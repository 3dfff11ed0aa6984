/*
 * Receives each EffectChange built when a row of EffectController's dialog is tapped.
 */
package net.torritra.qupai.sdk.editvideo.effects.control;

public interface EffectListener {
    void onEffectChanged(EffectChange effectChange);
}
