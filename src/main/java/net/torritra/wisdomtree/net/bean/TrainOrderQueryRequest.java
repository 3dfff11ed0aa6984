package net.torritra.wisdomtree.net.bean;

/**
 *付费培训查询
 */

public class TrainOrderQueryRequest extends BaseRequest {
    /**
     * payNo : 351
     * isTeacher : 2
     * platform : 2
     */

    public String payNo;
    /**
     * The sample uses 2 for isTeacher.
     */
    public int isTeacher;

}
