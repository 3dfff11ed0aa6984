/*
 * Receives the EffectInfo picked from a resource list together with an id.
 */
package net.torritra.qupai.sdk.editvideo.effects.control;

public interface OnEffectChangeListener {
    void onEffectChange(EffectInfo effectInfo, int id);
}
