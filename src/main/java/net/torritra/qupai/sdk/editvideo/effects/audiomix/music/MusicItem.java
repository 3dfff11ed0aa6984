/*
 * Plain holder for one music track; EffectController shows its title and passes on its audioPath.
 */
package net.torritra.qupai.sdk.editvideo.effects.audiomix.music;

/**
 * 一首可选的配乐：目录名、标题、封面图和音频文件路径。
 */
public class MusicItem {
    public String name;
    public String title;
    public String imagePath;
    public String audioPath;
}
