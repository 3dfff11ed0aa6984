package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body for renaming an IM group.
 */
public class UpdateTeamNameRequest extends BaseRequest {

    public String imGroupName;
    public String tid;
}
