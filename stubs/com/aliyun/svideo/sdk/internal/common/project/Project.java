// Part of the stand-in for the Aliyun short-video SDK (served by no registry): the project file
// that the importer and the recorder write and the editor and thumbnail fetcher read, a JSON object
// with its clips in order.
package com.aliyun.svideo.sdk.internal.common.project;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class Project {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** Writes the clips to file, making its folder. */
    public static void write(File file, List<Clip> clips) throws IOException {
        JSONArray array = new JSONArray();
        try {
            for (Clip clip : clips) {
                array.put(clip.toJson());
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(new JSONObject().put("clips", array).toString().getBytes(UTF8));
            } finally {
                out.close();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The clips of a project file. */
    public static List<Clip> read(String path) throws IOException {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        } finally {
            in.close();
        }
        try {
            JSONArray array = new JSONObject(new String(bytes, UTF8)).getJSONArray("clips");
            List<Clip> clips = new ArrayList<Clip>();
            for (int i = 0; i < array.length(); i++) {
                clips.add(Clip.fromJson(array.getJSONObject(i)));
            }
            return clips;
        } catch (JSONException e) {
            throw new IOException("not a project file: " + path, e);
        }
    }

    /** Their length together, in ms. */
    public static long duration(List<Clip> clips) {
        long total = 0;
        for (Clip clip : clips) {
            total += clip.duration;
        }
        return total;
    }
}
