package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;

/**
 * Share payload for a link. Its fields can be serialized along with it.
 */
public class CircleShareBean implements Serializable {
    public String link_title;
    public String link_sub_title;
    public String link_url;
    public String link_pic;

    /**
     * Defaults to 0 unless set.
     */
    public int is_share_to_circle = 0;
    public int commentType;
    public String contentId;

    // 好友圈直接分享到圈子
    public String circle_id;
    /**
     * article_id (string) and articleId (int) are separate fields; setting one does not fill the
     * other.
     */
    public String article_id;
    public int circle_type;

    public int articleId;
}
