// Stand-in for NetEase NRTC (not served by any registry): written from the tree's com/netease/nrtc callers.
package com.netease.nrtc.compat.item;

import com.netease.nrtc.base.IOUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 下载远程配置：带上缓存的标记（ETag），没变（304）只刷新缓存时间；变了就解析，写缓存
 * （引擎版本号、新标记、解析结果），并把 "default" 一节并入配置项。
 */
final class UrlCompatRefreshTask implements Runnable {

    private final UrlCompatItem item;
    private final String tag;
    private final File cacheFile;

    UrlCompatRefreshTask(UrlCompatItem item, String tag, File cacheFile) {
        this.item = item;
        this.tag = tag;
        this.cacheFile = cacheFile;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        File download = new File(cacheFile.getParentFile(), item.name + "_download");
        OutputStream out = null;
        ObjectOutputStream oos = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(item.url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (tag != null && tag.length() > 0) {
                connection.setRequestProperty("If-None-Match", tag);
            }
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                cacheFile.setLastModified(System.currentTimeMillis());
                return;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                Trace.warn("Compat", "refresh " + item.name + " config: http " + code);
                return;
            }
            InputStream in = connection.getInputStream();
            out = new FileOutputStream(download);
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            Map<String, Object> map = item.parser.parseFile(download.getPath());
            if (map == null) {
                Trace.error("Compat", "refresh " + item.name + " config: parse error");
                return;
            }
            String etag = connection.getHeaderField("ETag");
            oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
            oos.writeInt(IRtcEngine.versionCode());
            oos.writeUTF(etag == null ? "" : etag);
            oos.writeObject(map);
            oos.flush();
            item.merge((Map<String, Object>) map.get("default"), false);
        } catch (Exception e) {
            Trace.error("Compat", "refresh " + item.name + " config error: " + e.getMessage());
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(oos);
            download.delete();
        }
    }
}
