package com.netease.nrtc.compat;

import com.netease.nrtc.base.StringUtils;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.compat.CompatKeys;
import com.netease.nrtc.compat.item.CompatItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 配置管理
 */
public final class CompatManager {

    public final Object lock = new Object();

    //基于优先级匹配的配置
    public final List<CompatItem> items = new ArrayList<>(4);


    /**
     * Null is ignored. An item equal to one already held (same CompatInfo name) is removed first,
     * so re-adding a config replaces it and never duplicates it.
     */
    public final void addItem(CompatItem item) {
        if (item == null) {
            return;
        }
        synchronized (lock) {
            items.remove(item);
            items.add(item);
            // Keeps items in ascending priority value. find() takes the first non-null hit, so the
            // item with the lowest priority number wins.
            Collections.sort(items);
        }
    }

    /**
     * For each item whose value under key.key is a Map, the parsed entries are written back into
     * that item's values. Any failure, including a value that is not a Map, skips just that item.
     */
    public final void reparseField(CompatKeys.CompatRequest key) {
        synchronized (lock) {
            for (CompatItem itme : items) {
                String k = key.key;
                if (StringUtils.isNotEmpty(k)) {
                    try {
                        Map<String, Object> map = (Map)itme.values.get(k);
                        if (map != null) {
                            Map<String, Object> values = itme.info.parser.parseMap(map);
                            if (values != null) {
                                itme.values.putAll(values);
                            }
                        }
                    } catch (Exception e) {
                        /* EMPTY */
                    }
                }
            }
        }
    }

    /**
     * Rebuilds values from defaults. When the flag is set, overrides go on top and win on
     * duplicate keys.
     */
    public final void resetValues(boolean withOvverides) {
        synchronized (lock) {
            for (CompatItem item : items) {
                item.values.clear();
                item.values.putAll(item.defaults);

                if (withOvverides) {
                    item.values.putAll(item.overrides);
                }
            }
        }
    }

    /**
     * Returns null for a null or empty key without taking the lock. A ClassCastException from one
     * item is logged and the next item is tried.
     */
    public final <T> T find(String key) {
        Object value = null;
        if (key != null && key.length() > 0) {
            synchronized (lock) {
                for (CompatItem item : items) {
                    try {
                        value = item.getValue(key);
                    } catch (ClassCastException e) {
                        Trace.error("CompatManager", e.getMessage());
                        value = null;//清除优先级高的异常配置, 优先级低的继续
                    }

                    if (value != null) {
                        break;
                    }
                }
            }
        }

        Trace.debug("CompatManager", "find: " + key + " -> " + value);
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) value;
    }

    public final boolean containsKey(String key) {
        if (key != null && key.length() > 0) {
            synchronized (lock) {
                for (CompatItem item : items) {
                    if ((StringUtils.isNotEmpty(key) && item.values.containsKey(key))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Walks items from highest priority value down to lowest, so lower-numbered items add and
     * exclude last.
     */
    public final <T> List<T> findAll(String key) {
        synchronized (lock) {
            List<T> result = new ArrayList<>();
            final int size = items.size();
            for (int i = size - 1; i >= 0; --i) {
                Object value = items.get(i).getValue(key);
                if (value != null) {
                    try {
                        if (value instanceof CompatIncludes) {
                            CompatIncludes<T> includes = (CompatIncludes<T>) value;
                            Collections.addAll(result, includes.mIncludes);

                            if (value instanceof CompatValueFactory) {
                                CompatValueFactory<T> factory = (CompatValueFactory<T>) value;
                                // Excludes remove matching entries gathered from every item
                                // visited so far, not only this one.
                                result.removeAll(Arrays.asList(factory.mExcludes));
                            }
                        }
                    } catch (ClassCastException e) {
                        Trace.error("CompatManager", e.getMessage());
                        result = Collections.emptyList();
                    }
                }
            }
            Trace.debug("CompatManager", "find: " + key + " -> " + result);
            return result;
        }
    }
}
