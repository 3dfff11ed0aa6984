/*
 * File and storage helpers pick a base directory: shared external storage when it is mounted,
 * otherwise the app's internal files directory. They also create directories on demand, read a
 * file's extension and MIME type, copy, delete and move files, and turn a file or content Uri into
 * a path. The directory getters and the Uri helpers each have several alias methods that delegate
 * to one implementation, so a change in behaviour belongs in that one method. The move and delete
 * helpers recurse through directories and ignore failures of individual children.
 */
package net.torritra.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils2 {

    /**
     * 外部存储根目录，未挂载时用应用私有目录
     */
    public static String getExternalStoragePath(Context context) {
        // Only the mounted, writable state counts; read-only or removed storage falls back to
        // internal storage.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Alias of getExternalStoragePath, as is getRootPath below.
     */
    public static String getStorageRoot(Context context) {
        return getExternalStoragePath(context);
    }

    public static String getRootPath(Context context) {
        return getExternalStoragePath(context);
    }

    /**
     * 应用在外部存储上的 type 目录（如 Environment.DIRECTORY_PICTURES），不可用时在内部存储，不存在则创建
     */
    public static File getAppExternalDir(Context context, String type) {
        // getExternalFilesDir returns null when external storage is unavailable, so the type name
        // is reused as a subdirectory of the internal files directory.
        File dir = context.getExternalFilesDir(type);
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        // The mkdirs result is not checked, so the returned directory may still not exist if
        // creation fails.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getExternalDir(Context context, String type) {
        return getAppExternalDir(context, type);
    }

    public static File getStorageDir(Context context, String type) {
        return getAppExternalDir(context, type);
    }

    /**
     * 存储根目录下的 path 目录，不存在则创建
     */
    public static File getOrCreateDir(Context context, String path) {
        // path is resolved relative to the storage root, and a failed creation goes unreported, as
        // in getAppExternalDir.
        File dir = new File(getExternalStoragePath(context), path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 扩展名（不含点），没有时为 ""
     */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        // Comparing the last dot with the last slash ignores dots in directory names:
        // "archive.tar.gz" gives "gz", "dir.v2/readme" gives "", and "file." gives "" because the
        // dot is the last character.
        int dot = fileName.lastIndexOf('.');
        int slash = fileName.lastIndexOf('/');
        return dot > slash && dot < fileName.length() - 1 ? fileName.substring(dot + 1) : "";
    }

    public static String getMimeType(File file) {
        // Lower-casing lets "PHOTO.JPG" match the lowercase extension table; an unknown or empty
        // extension maps to the generic binary type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(file.getName()).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    public static void copyFile(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        // Missing parent directories are created so a copy into a new tree works. The content then
        // streams through an 8 KB buffer, an existing dest is overwritten, and both streams close
        // even when a read or write throws, with the exception passed to the caller.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteRecursive(File file) {
        // Returns false for null or a missing file without touching anything.
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for plain files, so only directories recurse. The children's
        // results are ignored, and the returned value is only that of deleting file itself.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        return file.delete();
    }

    public static boolean deletePath(String path) {
        // A null path gives false instead of an exception.
        return path != null && deleteRecursive(new File(path));
    }

    /**
     * 把 src 目录下的文件移到 dest 目录，先试重命名，不行再复制后删除
     */
    public static void moveDirectory(Context context, String src, String dest) throws IOException {
        File srcDir = new File(src);
        File[] files = srcDir.listFiles();
        // listFiles is null when src is not a readable directory, and then nothing is created or
        // moved.
        if (files == null) {
            return;
        }
        File destDir = new File(dest);
        destDir.mkdirs();
        for (File file : files) {
            File target = new File(destDir, file.getName());
            if (file.isDirectory()) {
                // Subdirectories move by recursion, and each call also deletes its own emptied
                // source directory.
                moveDirectory(context, file.getAbsolutePath(), target.getAbsolutePath());
            } else if (!file.renameTo(target)) {
                copyFile(file, target);
                file.delete();
            }
        }
        // File.delete removes only an empty directory, so src remains if any child could not be
        // moved.
        srcDir.delete();
    }

    /**
     * file:// 或 content:// 的 uri 对应的文件路径，找不到时为 null
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Asks the content provider for the DATA column. A provider without that column makes
            // getColumnIndexOrThrow throw, which is caught and gives null, the same as a missing
            // row.
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        // Any other scheme, including file, returns the Uri's path part as it is.
        return uri.getPath();
    }

    public static String getPath(Context context, Uri uri) {
        return getRealPath(context, uri);
    }

    public static File getFileFromUri(Context context, Uri uri) {
        String path = getRealPath(context, uri);
        // A null path gives a null File rather than a File for an empty path.
        return path == null ? null : new File(path);
    }

    public static File uriToFile(Context context, Uri uri) {
        return getFileFromUri(context, uri);
    }
}
