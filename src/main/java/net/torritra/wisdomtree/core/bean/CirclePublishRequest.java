package net.torritra.wisdomtree.core.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request that publishes a circle post. circle_ids together with sync_to_child_circle allow
 * posting to more than one circle.
 */
public class CirclePublishRequest extends BaseRequest {
    public String audio_url;
    public String circle_id;
    public ArrayList<String> circle_ids;
    public String content;
    public String link_pic;
    public String link_sub_title;
    public String link_title;
    public String link_url;
    public CircleV7Article.Page page;
    public ArrayList<PicInfo> pics;
    public String share_link;
    public String tags;
    public String topic_id;
    public String video_url;
    /**
     * Audio time, content type and the sync flag start at 0 when not set.
     */
    public int audio_time = 0;
    public int content_type = 0;
    public int sync_to_child_circle = 0;

    /**
     * One uploaded picture, with optional place, device and time metadata.
     */
    public static class PicInfo {
        public String addr;
        public String device_model;
        public String thumb;
        public String time;
        public String url;
        public String url_with_px;
    }
}
