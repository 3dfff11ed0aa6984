package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Delete request; target_type and target_id pick what is deleted.
 */
public class CircleV7ArticleDeleteRequest extends BaseRequest {
    public String circle_id;
    public String target_id;
    public int target_type;
    public String create_time;
    /**
     * shield defaults to -1 unless it is set.
     */
    public int shield = -1;
    public int user_id;
}
