/*
 * Rebuilds a new APK from an old APK and a bsdiff patch: readAll loads both inputs whole into
 * memory, jbsdiff's Patch.patch writes the result straight into the new file, and any failure
 * deletes the new path and returns -1 instead of 0.
 */
package net.torritra.apkpatch.utils;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 增量升级：用 bsdiff 差分包把旧 apk 合成新 apk。成功返回 0，失败返回 -1（不留下不完整的新文件）。
 */
public class PatchUtils {

    public static int patch(String oldApkPath, String newApkPath, String patchPath) {
        File newApk = new File(newApkPath);
        OutputStream out = null;
        try {
            byte[] oldBytes = readAll(oldApkPath);
            byte[] patchBytes = readAll(patchPath);
            out = new FileOutputStream(newApk);
            Patch.patch(oldBytes, patchBytes, out);
            // Closing here and then clearing out stops the catch block from closing twice; if this
            // close throws, out is still set and the catch tries once more.
            out.close();
            out = null;
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            // This runs for any failure, even one while reading the inputs, so whatever already
            // sits at newApkPath is removed as well.
            newApk.delete();
            return -1;
        }
    }

    private static byte[] readAll(String path) throws IOException {
        File file = new File(path);
        // A missing file has length 0 and FileInputStream then throws; the loop is needed because
        // one read may return fewer bytes than asked.
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    throw new IOException("unexpected end of " + path);
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return bytes;
    }
}
