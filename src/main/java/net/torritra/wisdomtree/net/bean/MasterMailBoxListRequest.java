package net.torritra.wisdomtree.net.bean;

/**
 * 幼儿园老师获取当前幼儿园所有邮箱
 *
 */
public class MasterMailBoxListRequest extends BaseRequest {

    // user_id(用户ID)
    public int user_id;
    // page(页码),必传参数;默认是1
    public int page;
    // type  0全部  1我的，必传参数 ,默认是0
    public int type;

    /**
     * class_id has no default and stays 0 unless set.
     */
    public int class_id;
}
