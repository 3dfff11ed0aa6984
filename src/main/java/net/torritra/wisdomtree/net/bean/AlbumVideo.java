package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens.
 */
public class AlbumVideo implements Serializable {

    // 视频标题
    public String title;
    // 视频链接
    public String url;
    // 视频封面
    public String coverUrl;
    // flag=0是未增值体验视频 flag=1增值体验视频
    public int flag;
    // type=1表示视频；type=2表示图片
    public int type;
    // videoId：视频/音频Id
    public int videoId;

    /**
     * Local playback state; it is not part of the server's meaning of a video.
     */
    public boolean isPlaying;
}
