package net.torritra.wisdomtree.core.log;

import java.io.Serializable;

/**
 * 單条日志详情
 */
public class LogEntry implements Serializable {
    public int id;// 代表数据库唯一ID
    public String content;// 内容
}
