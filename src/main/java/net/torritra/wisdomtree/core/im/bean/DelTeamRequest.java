package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body for deleting an IM group by owner and tid.
 */
public class DelTeamRequest extends BaseRequest {
    public String owner;
    public String tid;
}
