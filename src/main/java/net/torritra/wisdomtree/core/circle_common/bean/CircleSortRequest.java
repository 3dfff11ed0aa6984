/*
 * Request body for the class circle sort call, filled by ClassCircleSortFrg.submitSort.
 */
package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 班级圈排序：按新顺序排列的圈子 id，逗号分隔
 */
public class CircleSortRequest extends BaseRequest {
    public int user_id;
    public String circle_ids;
}
