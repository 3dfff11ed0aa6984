package com.netease.nrtc.compat.item;

import android.text.format.DateUtils;

import com.netease.nrtc.base.IOUtils;
import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.compat.parser.ConfigParser;
import com.netease.nrtc.engine.rawapi.IRtcEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;

/**
 * 远程配置项
 */
public final class UrlCompatItem extends CompatItem {

    final ConfigParser parser;
    final String url;
    private final String cachePath;
    private final long cacheIntervalMs;
    final String name;

    @SuppressWarnings({"unchecked" })
    UrlCompatItem(String url, String cachePath, CompatInfo info) {
        super(info);
        this.url = url;
        this.cachePath = cachePath;
        // The cache counts as stale after one day.
        this.cacheIntervalMs = DateUtils.DAY_IN_MILLIS;

        this.parser = info.parser;
        this.name = info.name;

        if (parser == null) {
            Trace.error("Compat", "prepare " + name + " config error: no parser!");
            return;
        }

        if (StringUtils.isBlank(this.url)) {
            Trace.error("Compat", "prepare " + name + " config error: url is blank!");
            return;
        }

        if (StringUtils.isBlank(this.cachePath)) {
            Trace.error("Compat", "prepare " + name + " config error: cache path is blank!");
            return;
        }

        //从缓存加载测试
        ObjectInputStream ois = null;
        // Cache layout: int versionCode, UTF tag, then the serialized map, read in that order.
        File cacheFile = new File(cachePath, name + "_config");
        boolean replaceLocal = false;
        // Stays 0 when there is no usable cache, which makes the age check below always true.
        long lastModifyTimestampFromCache = 0;
        int versionCodeFromCache = 0;
        String tagFromCache = null;

        if (cacheFile.exists() && cacheFile.isFile() && cacheFile.canRead()) {
            try {
                long startTimestamp = System.currentTimeMillis();
                ois = new ObjectInputStream(new FileInputStream(cacheFile));
                versionCodeFromCache = ois.readInt();
                tagFromCache = ois.readUTF();
                Map<String, Object> map = (Map<String, Object>)ois.readObject();
                if (map != null) {
                    Map<String, Object> m = (Map<String, Object>)map.get("default");
                    if (m != null) {
                        merge(m, false);
                    }

                    m = (Map<String, Object>)map.get("extra");
                    if (m != null && !m.isEmpty()) {
                        // "extra" is applied as overrides only when the cache came from this same
                        // engine versionCode and the config is named "official".
                        if (versionCodeFromCache == IRtcEngine.versionCode() && name.equals("official")) {
                            replaceLocal = true;
                            merge(m, true);
                        }
                    }
                }

                // Freshness comes from the cache file's own modification time, not from its
                // contents.
                lastModifyTimestampFromCache = cacheFile.lastModified();
                Trace.info("Compat", "prepare " + name + " config from cache used " +
                    (System.currentTimeMillis() - startTimestamp) + " ms");

            } catch (Exception e) {
                Trace.error("Compat", "prepare " + name + " config from cache error:" + e.getMessage());
                // Any read failure deletes the cache. lastModifyTimestampFromCache stays 0, so a
                // refresh follows.
                cacheFile.delete();

            } finally {
                IOUtils.closeQuietly(ois);
            }
        }

        //需要重新下载: 缓存超时 / 缓存时的版本号变化 / 缓存时的extra配置优先级为高
        if ((System.currentTimeMillis() - lastModifyTimestampFromCache > cacheIntervalMs
            || versionCodeFromCache != IRtcEngine.versionCode() || replaceLocal)) {
            // The constructor does not wait for this thread. Until it finishes, only cached values
            // are available.
            new Thread(new UrlCompatRefreshTask(this, tagFromCache, cacheFile)).start();
        }
    }
}
