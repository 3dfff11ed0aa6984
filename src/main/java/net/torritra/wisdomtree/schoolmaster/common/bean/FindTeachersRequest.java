package net.torritra.wisdomtree.schoolmaster.common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Asks for teachers by school_id, which is sent as an int here.
 */
public class FindTeachersRequest extends BaseRequest {

    public  int school_id;
}
