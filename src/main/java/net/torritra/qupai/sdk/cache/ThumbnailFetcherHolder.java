package net.torritra.qupai.sdk.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.aliyun.qupai.editor.AliyunIThumbnailFetcher;
import com.aliyun.qupai.editor.AliyunThumbnailFetcherFactory;
import com.aliyun.struct.common.ScaleMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.torritra.qupai.sdk.editvideo.effects.audiomix.music.MusicItem;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.image.Md5Utils;

/**
 * Holds the on-disk cache layout for bundled editing resources (watermark, default music, music
 * folders, filter packs) and hands out paths into it, copying assets from the APK when files are
 * missing.
 */
public class ThumbnailFetcherHolder {

    private static ThumbnailFetcherHolder instance;
    private static Object lock = new Object();

    /**
     * The null check is unsynchronized, so two threads racing here on first use can each create an
     * instance.
     */
    public static ThumbnailFetcherHolder getInstance() {
        if (instance == null) {
            instance = new ThumbnailFetcherHolder();
        }
        return instance;
    }

    /**
     * Runs on a new background thread each call, so callers get paths back before the files exist.
     * A missing logo is taken to mean nothing was copied yet, so the whole "Qupai" tree is copied.
     * Otherwise only the default-music and watermark folders are refilled.
     */
    public void prepareResources(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                try {
                    String logo = getCacheDirectory(context) + File.separator + "Qupai/watermark/logo_print.png";
                    if (!new File(logo).exists()) {
                        initFolders(context);
                    } else {
                        String musicStr = getCacheDirectory(context) + File.separator + "Qupai/mv/defmodel/defaultmodel.aac";
                        if (!new File(musicStr).exists()) {
                            copyAssets(context, "Qupai/mv/defmodel");
                        }
                        String tailStr = getCacheDirectory(context) + File.separator + "Qupai/watermark/icon_mv_tail.png";
                        if (!new File(tailStr).exists()) {
                            copyAssets(context, "Qupai/watermark");
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                }
            }
        }).start();
    }

    /**
     * Copies an asset path into the cache directory under the same relative path. A name that
     * lists children is treated as a directory, and one with no children is treated as a file, so
     * an empty asset directory would be opened as a file and fail.
     */
    public  void copyAssets(Context context, String path) {
        try {
            String rootPath = getCacheDirectory(context).getAbsolutePath() + File.separator;
            String[] files = context.getAssets().list(path);
            if (files.length > 0) {// 如果是目录
                File file = new File(rootPath + path);
                if (!file.exists()) {
                    file.mkdirs();
                } else {
                    deleteRecursive(file);
                    file.mkdirs();
                }
                for (String mfile : files) {
                    if (new File(rootPath + path + File.separator + mfile).exists()) {
                        continue;
                    } else {
                        copyAssets(context, path + "/" + mfile);
                    }
                }
            } else {// 如果是文件
                // If an exception is thrown mid-copy, both streams stay open and a partial file
                // remains, which later existence checks will accept as complete.
                OutputStream myOutput = new FileOutputStream(rootPath + path);
                InputStream myInput = context.getAssets().open(path);
                byte[] buffer = new byte[8192];
                int length = myInput.read(buffer);
                while (length > 0) {
                    myOutput.write(buffer, 0, length);
                    length = myInput.read(buffer);
                }
                myOutput.flush();
                myInput.close();
                myOutput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The asset tree is copied before the filter zips are unpacked, because unzipPacks only finds
     * zips already present under Qupai/filter.
     */
    public void initFolders(Context context) {
        final String rootPath = getCacheDirectory(context).getAbsolutePath() + File.separator;
        final String QupaiPath = rootPath + "Qupai" + File.separator;
        File file = new File(QupaiPath);
        copyAssets(context, "Qupai");
        file.mkdirs();
        unzipPacks(context, "filter");
    }

    /**
     * Returns the path even when the file is absent. Preparation runs asynchronously, so the file
     * may appear only later.
     */
    public String getLogoPath(Context context) {
        String logo = getCacheDirectory(context) + File.separator + "Qupai/watermark/logo_print.png";
        if (!new File(logo).exists()) {
            prepareResources(context);
        }
        return logo;
    }

    public String getDefaultMusicPath(Context context) {
        String musicStr = getCacheDirectory(context) + File.separator + "Qupai/mv/defmodel/defaultmodel.aac";
        if (!new File(musicStr).exists()) {
            prepareResources(context);
        }
        return musicStr;
    }

    /**
     * Each subdirectory of Qupai/music becomes one item. When a folder holds several images or
     * audio files, the last one listed wins, and folders with no .aac or .mp3 are dropped. Returns
     * an empty list while resources are still being prepared.
     */
    public ArrayList<MusicItem> getMusicList(Context context) {
        String musicPath = getCacheDirectory(context) + File.separator + "Qupai/music";
        File musicFile = new File(musicPath);
        String affectPath = getCacheDirectory(context) + File.separator + "Qupai/music/Affect/Free-Converter.com-affect-48794537.aac";
        if (!new File(affectPath).exists()) {
            prepareResources(context);
        }
        ArrayList<MusicItem> musicItemList = new ArrayList<>();
        if (!musicFile.exists() || !musicFile.isDirectory()) {
            prepareResources(context);
        } else {
            // listFiles returns null if the directory cannot be read, which would throw here.
            for (File file : musicFile.listFiles()) {
                if (file.isDirectory()) {
                    MusicItem item = new MusicItem();
                    item.name = file.getName();
                    item.title = file.getName();
                    for (File fl : file.listFiles()) {
                        if (fl.getName().endsWith(".jpeg") || fl.getName().endsWith(".jpg") || fl.getName().endsWith(".png")) {
                            item.imagePath = fl.getAbsolutePath();
                        } else if (fl.getName().endsWith(".aac") || fl.getName().endsWith(".mp3")) {
                            item.audioPath = fl.getAbsolutePath();
                        }
                    }
                    if (!TextUtils.isEmpty(item.audioPath)) {
                        musicItemList.add(item);
                    }
                }
            }
        }
        return musicItemList;
    }

    /**
     * Deletes children before the directory itself, since File.delete fails on a non-empty
     * directory. A path that is neither file nor directory is left alone.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete();
        } else if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            if (files == null || files.length == 0) {
                fileOrDirectory.delete();
                return;
            }
            for (File child : files) {
                deleteRecursive(child);
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Requests one 480x480 thumbnail at time 0. The Uri's path is passed to fromConfigJson, so it
     * must point to a project config file, not a raw video. Failures are only printed, and the
     * callback is then never invoked.
     */
    public void requestThumbnail(Uri videoUri, AliyunIThumbnailFetcher.OnThumbnailCompletion callback) {
        try {
            AliyunIThumbnailFetcher thumbnailFetcher = AliyunThumbnailFetcherFactory.createThumbnailFetcher();
            thumbnailFetcher.fromConfigJson(videoUri.getPath());
            long[] times = new long[]{0};
            thumbnailFetcher.setParameters(480, 480, AliyunIThumbnailFetcher.CropMode.Mediate, ScaleMode.LB, 30);
            thumbnailFetcher.requestThumbnailImage(times, callback);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks in Qupai/filter/filter, one level below the folder unzipPacks extracts into. Each
     * entry there is returned as one filter path.
     */
    public List<String> getFilterPaths(Context context) {
        String rootPath = getCacheDirectory(context).getAbsolutePath() + File.separator;
        final String QupaiPath = rootPath + "Qupai" + File.separator + "filter" + File.separator;
        List<String> filePaths = new ArrayList<>();
        File file = new File(QupaiPath, "filter");
        if (file.exists() && file.isDirectory()) {
            for (File effect : file.listFiles()) {
                if (effect.exists()) {
                    filePaths.add(effect.getAbsolutePath());
                }
            }
        }
        return filePaths;
    }

    /**
     * Extracts every .zip in Qupai/<folder> into that same folder, skipping a zip whose name
     * without ".zip" already exists, e.g. "a.zip" is skipped when "a" is present. A missing folder
     * yields null from listFiles and simply returns.
     */
    public static void unzipPacks(Context context, final String folder) {

        String rootPath = getCacheDirectory(context).getAbsolutePath() + File.separator;
        String QupaiPath = rootPath + "Qupai" + File.separator;
        String filterPath = getCacheDirectory(context).getAbsolutePath() + File.separator + "Qupai" + File.separator + folder;


        File file = new File(filterPath);
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name != null && name.endsWith(".zip")) {
                    return true;
                }
                return false;
            }
        });
        if (files == null || files.length == 0) {
            return;
        }
        for (File filterFile : files) {
            try {
                if (!new File(filterFile.getAbsolutePath().substring(0, filterFile.getAbsolutePath().length() - 4)).exists()) {
                    unzip(filterFile.getAbsolutePath(), QupaiPath + folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Entries whose resolved path falls outside dstPath are silently skipped. Parent directories
     * of file entries are not created, so a file entry listed before its directory entry fails
     * with an exception that aborts the remaining entries.
     */
    public static void unzip(String zipPath, String dstPath) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipPath));
        ZipEntry zipEntry;
        String szName = "";
        File dstDir = new File(dstPath);

        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(dstPath + File.separator + szName);
                if (!isInsideDir(dstDir, folder)) {
                    continue;
                }
                folder.mkdirs();
            } else {
                File file = new File(dstPath + File.separator + szName);
                if (!isInsideDir(dstDir, file)) {
                    continue;
                }
                file.createNewFile();
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }

    /**
     * Compares canonical paths so ".." segments and symlinks are resolved first. The separator is
     * appended to the prefix so a sibling such as "/base2" does not match "/base".
     */
    private static boolean isInsideDir(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }


    /**
     * Prefers the app's external "cache" dir, then the internal cache, then a hard-coded internal
     * path as a last resort. The result is never null.
     */
    public static File getCacheDirectory(Context context) {
        File appCacheDir = null;
        try {
            appCacheDir = FileUtils2.getAppExternalDir(context, "cache");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            com.nostra13.universalimageloader.utils.L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }


    /**
     * The file name is the MD5 of the url, so an existing file for that url is returned without
     * re-encoding. New files are written as JPEG at quality 60, and the output stream is not
     * closed here.
     */
    public static String saveBitmap(Bitmap bitmap, String url) throws FileNotFoundException {
        File file = new File(ImportDefaults.IMAGE_CACHE_DIR, Md5Utils.md5(url));
        if (file.exists()) {
            return file.getAbsolutePath();
        } else {
            FileOutputStream os = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
            return file.getPath();
        }
    }

}
