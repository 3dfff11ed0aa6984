/*
 * Mutable description of one effect picked from a resource list and passed to
 * OnEffectChangeListener; the two booleans matter only for music entries.
 */
package net.torritra.qupai.sdk.editvideo.effects.control;

/**
 * 素材列表里选中的一项效果：类型、id、名称和资源路径；配乐还标明是否本地音乐、是否显示混音条。
 */
public class EffectInfo {
    public EffectType type;
    public int id;
    public String name;
    public boolean isLocalMusic;
    public boolean isAudioMixBar;
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
