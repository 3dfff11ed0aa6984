package net.torritra.wisdomtree.net.bean;

/**
 * page and size have no initializer, so both are 0 unless set, despite the stated defaults of 1
 * and 10.
 */
public class LearningCategoryRequest extends BaseRequest {

    // 用户ID
    public int user_id;
    // 课程ID
    public int parent_id;

    // page(页码),必传参数;默认是1
    public int page;
    // size(每页显示的条数)，必传参数；默认是10
    public int size;
}
