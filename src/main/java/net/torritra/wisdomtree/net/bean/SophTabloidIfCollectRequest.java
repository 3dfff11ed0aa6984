package net.torritra.wisdomtree.net.bean;

/**
 * Request asking whether this user has collected a given timeline item.
 */
public class SophTabloidIfCollectRequest extends BaseRequest {

    public int user_id;
    public int timeline_id;
}
