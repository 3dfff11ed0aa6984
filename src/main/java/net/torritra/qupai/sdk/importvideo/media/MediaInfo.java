/*
 * Serializable value for one media-store video, filled by MediaImportManager.load, which leaves
 * thumbnailPath unset.
 */
package net.torritra.qupai.sdk.importvideo.media;

import java.io.Serializable;

/**
 * 媒体库里的一个视频：文件路径、缩略图路径（没有时为空）、时长（毫秒）和加入时间（秒）。
 */
public class MediaInfo implements Serializable {
    public int id;
    public String filePath;
    public String thumbnailPath;
    public String title;
    public String mimeType;
    public int duration;
    public long addTime;
}
