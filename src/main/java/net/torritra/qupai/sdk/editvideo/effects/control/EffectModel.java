/*
 * Thin source of edit-screen resources that forwards requests for filter paths and music items to
 * the ThumbnailFetcherHolder singleton. nameOf returns a path's last segment, which is used as a
 * filter label.
 */
package net.torritra.qupai.sdk.editvideo.effects.control;

import android.content.Context;

import net.torritra.qupai.sdk.cache.ThumbnailFetcherHolder;
import net.torritra.qupai.sdk.editvideo.effects.audiomix.music.MusicItem;

import java.io.File;
import java.util.List;

/**
 * 编辑页可选的素材：滤镜目录和配乐，来自录制模块准备好的资源目录。
 */
public class EffectModel {

    public List<String> getFilterPaths(Context context) {
        return ThumbnailFetcherHolder.getInstance().getFilterPaths(context);
    }

    public List<MusicItem> getMusicList(Context context) {
        return ThumbnailFetcherHolder.getInstance().getMusicList(context);
    }

    public static String nameOf(String path) {
        return new File(path).getName();
    }
}
