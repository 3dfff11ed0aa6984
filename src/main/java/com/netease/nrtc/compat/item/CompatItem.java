package com.netease.nrtc.compat.item;

import com.netease.nrtc.base.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 兼容抽象项
 */
public abstract class CompatItem implements Comparable {

    //最终生效的配置
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    //已经覆盖的配置
    public final Map<String, Object> overrides = new ConcurrentHashMap<>();

    //默认配置(完全兼容)
    public final Map<String, Object> defaults = new ConcurrentHashMap<>();

    //配置信息
    public final CompatInfo info;

    CompatItem(CompatInfo info) {
        this.info = info;
        // info is required. It is checked after assignment, and null throws at construction.
        if (this.info == null) {
            throw new NullPointerException("Illegal compat with null compat info");
        }
    }

    //这里没加锁, 高并发环境下可能有风险, 看业务场景
    public final Object getValue(String key) {
        // Null or empty keys return null here, which also keeps null away from
        // ConcurrentHashMap.get, since that map throws on a null key.
        return StringUtils.isNotEmpty(key) ? values.get(key) : null;
    }

    //加载系统的配置
    final void merge(Map<String, Object> map, boolean override) {
        // A null or empty map is ignored. Nothing reaches values until resetValues copies defaults
        // and overrides in.
        if (map != null && !map.isEmpty()) {
            if (override) {
                overrides.putAll(map);
            } else {
                defaults.putAll(map);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality and ordering both defer to info: same name means equal, and order follows
        // priority.
        return this == o || (o instanceof CompatItem) && info.equals(((CompatItem) o).info);
    }

    @Override
    public int compareTo(Object that) {
        return info.compareByPriority(((CompatItem) that).info);
    }
}
