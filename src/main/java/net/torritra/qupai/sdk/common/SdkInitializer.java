/*
 * Lazily created singleton. Its init turns RecordConfig's draft and temp paths into the output,
 * record, export and thumbnail-cache directories in ImportDefaults, creating each directory. It
 * then has ThumbnailFetcherHolder prepare its resources, so it must run after
 * RecordConfig.draftPath and tempPath are set.
 */
package net.torritra.qupai.sdk.common;

import android.content.Context;

import net.torritra.qupai.sdk.cache.ImportDefaults;
import net.torritra.qupai.sdk.cache.ThumbnailFetcherHolder;

import java.io.File;

/**
 * 录制模块初始化：按 RecordConfig 的草稿和临时目录建好录制、导出和缩略图目录，并准备水印、音乐和滤镜资源。
 */
public class SdkInitializer {
    private static SdkInitializer instance;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    public void init(Context context) {
        ImportDefaults.draftDir = mkdirs(RecordConfig.draftPath);
        ImportDefaults.OUTPUT_DIR = ImportDefaults.draftDir;
        ImportDefaults.RECORD_DIR = mkdirs(RecordConfig.tempPath);
        ImportDefaults.RECORD_DIR_NAME = new File(RecordConfig.tempPath).getName();
        ImportDefaults.exportDir = ImportDefaults.RECORD_DIR;
        ImportDefaults.IMAGE_CACHE_DIR = mkdirs(ThumbnailFetcherHolder.getCacheDirectory(context) + File.separator + "Qupai" + File.separator + "thumbnail");
        ThumbnailFetcherHolder.getInstance().prepareResources(context);
    }

    private static String mkdirs(String path) {
        // Returns the path whether or not mkdirs created anything; mkdirs also returns false for a
        // directory that already exists.
        new File(path).mkdirs();
        return path;
    }
}
