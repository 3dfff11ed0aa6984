package net.torritra.wisdomtree.core.attendance.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request carrying only the client type.
 */
public class GetLoginTypeRequest extends BaseRequest {
    public int client_type;
}
