package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body for muting; every field is sent as a string.
 */
public class WYIMMuteRequest extends BaseRequest {
    public String tid;
    public String accid;
    public String userId;
    public String mute;
}
