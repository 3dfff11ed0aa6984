/*
 * Mutable value that EffectController fills from a dialog choice and hands to EffectListener; id
 * is the chosen row, so 0 means none.
 */
package net.torritra.qupai.sdk.editvideo.effects.control;

/**
 * 交给编辑页应用的一次效果变化：reuse 为 true 时只改上次配乐的混音权重 weight。
 */
public class EffectChange {
    public int id;
    public EffectKind kind;
    public String name;
    public boolean reuse;
    public int weight;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
