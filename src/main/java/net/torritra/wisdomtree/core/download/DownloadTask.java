package net.torritra.wisdomtree.core.download;

import java.io.Serializable;

/**
 * 一个下载任务，按 tag（即下载地址）存在 DownloadTasks 表里
 */
public class DownloadTask implements Serializable {
    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public int progress;// 百分比
    public long totalSize;
    public long currentSize;
    public int status;// 0删除 1等待 2下载中 3暂停或失败 5完成
    public String userId;
    public int priority;
    public long date;
    public int notificationId;
}
