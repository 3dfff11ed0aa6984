package com.netease.nrtc.compat.item;

import android.os.SystemClock;

import com.netease.nrtc.base.IOUtils;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.compat.parser.ConfigParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * 本地文件配置项
 */
public final class FileCompatItem extends CompatItem {

    private final ConfigParser parser;
    private final String filePath, name;

    @SuppressWarnings({"unchecked" })
    FileCompatItem(String path, CompatInfo info) {
        super(info);
        this.filePath = path;
        this.parser = info.parser;
        this.name = info.name;

        if (parser == null) {
            Trace.error("Compat", "prepare " + name + " config error: no parser!");
            return;
        }

        if (StringUtils.isBlank(filePath)) {
            Trace.error("Compat", "prepare " + name + " config error: file path is blank!");
            return;
        }

        long startTimestamp = SystemClock.elapsedRealtime();

        //检查文件合法性
        File file = new File(filePath);
        if (!file.exists() || !file.isFile() || !file.canRead()) {
            Trace.error("Compat", "prepare " + name + " config error: file error!");
            return;
        }

        //先尝试从缓存取
        File dir = file.getParentFile();
        // The cache sits beside the config as "<name>_config". It holds the source file's
        // lastModified as a long, then the serialized parsed map.
        File cacheFile = new File(dir, name + "_config");
        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(cacheFile));
                long lastModifyTimestampFromCache = ois.readLong();
                // The cache is used only when the source file's timestamp matches the stored one.
                // Otherwise it falls through to reparse and rewrite.
                if (file.lastModified() == lastModifyTimestampFromCache) {
                    Map<String, Object> map = (Map<String, Object>)ois.readObject();
                    if (map != null) {
                        // Only the "default" section is merged here.
                        Map<String, Object> values = (Map<String, Object>)map.get("default");
                        if (values != null) {
                            merge(values, false);
                        }
                    }
                    Trace.info("Compat", "prepare " + name + " config from cache used " +
                        (SystemClock.elapsedRealtime() - startTimestamp) + " ms");
                    return;
                }
            } catch (IOException | ClassNotFoundException e) {
                // A corrupt or unreadable cache is deleted, then rebuilt from the file below.
                cacheFile.delete();
                Trace.error("Compat", "prepare " + name + " config from cache error: exception " + e.getMessage());
            } finally {
                IOUtils.closeQuietly(ois);
            }
        }

        //从本地compat文件加载
        ObjectOutputStream oos = null;
        try {
            // A null result from the parser merges nothing but is still written to the cache.
            Map<String, Object> map = parser.parseFile(filePath);
            if (map != null) {
                Map<String, Object> values = (Map<String, Object>)map.get("default");
                if (values != null) {
                    merge(values, false);
                }
            }

            //再保存至缓存文件
            if (cacheFile.exists()) {
                // The old cache is removed before the new one is written.
                cacheFile.delete();
            }

            oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
            // Must be written in the order the reader expects: the long first, then the map.
            oos.writeLong(file.lastModified());
            oos.writeObject(map);
            oos.flush();
            Trace.info("Compat", "prepare " + name + " config from file used " +
                (SystemClock.elapsedRealtime() - startTimestamp) + " ms");

        } catch (IOException e) {
            Trace.error("Compat", "prepare " + name + " config from file error: " + e.getMessage());

        } finally {
            IOUtils.closeQuietly(oos);
        }
    }
}
