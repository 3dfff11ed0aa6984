package com.netease.nrtc.compat.item;

import com.netease.nrtc.compat.parser.ConfigParser;

/**
 * 配置
 */
public final class CompatInfo implements Comparable {

    //配置名
    public final String name;

    //配置相对优先级
    public final int priority;

    //配置文件解析器
    public final ConfigParser parser;

    public CompatInfo(String name, int priority, ConfigParser parser) {
        this.name = name;
        this.priority = priority;
        this.parser = parser;
    }

    public final int compareByPriority(CompatInfo other) {
        // Orders by priority difference. For example, priorities 1 and 3 give -2, so priority 1
        // sorts first.
        return this == other ? 0 : priority - other.priority;
    }

    @Override
    public final int compareTo(Object o) {
        return compareByPriority((CompatInfo) o);
    }

    @Override
    public final boolean equals(Object o) {
        // Equality is by name only. Priority and parser are ignored.
        return (o == this) || ((o instanceof CompatInfo) && name.equals(((CompatInfo) o).name));
    }
}
