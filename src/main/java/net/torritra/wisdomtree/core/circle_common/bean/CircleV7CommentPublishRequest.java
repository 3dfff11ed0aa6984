package net.torritra.wisdomtree.core.circle_common.bean;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.CirclePublishRequest;
import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Comment request: text, audio and pictures can be sent together.
 */
public class CircleV7CommentPublishRequest extends BaseRequest {
    public String circle_id;
    public String article_id;
    /**
     * parent_id and to_comment_id stay null unless set.
     */
    public String parent_id;
    public String content;
    public String to_comment_id;
    /**
     * audio_time defaults to 0 when no audio is attached.
     */
    public int audio_time;
    public String audio_url;
    public ArrayList<CirclePublishRequest.PicInfo> pics;
    /**
     * to_user_id defaults to 0 unless a reply target is set.
     */
    public int to_user_id;
}
