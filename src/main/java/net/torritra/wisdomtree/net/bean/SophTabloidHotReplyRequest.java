package net.torritra.wisdomtree.net.bean;

/**
 * Plain bean that, unlike most requests here, does not extend BaseRequest, so it carries no shared
 * base fields.
 */
public class SophTabloidHotReplyRequest {

    public int targetId;
    public int userId;
}
