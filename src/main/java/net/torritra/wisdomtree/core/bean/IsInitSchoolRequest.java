package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body carrying only the school id, on top of whatever BaseRequest adds.
 */
public class IsInitSchoolRequest extends BaseRequest {
    public int schoolId;
}
