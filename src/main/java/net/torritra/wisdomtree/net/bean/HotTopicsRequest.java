package net.torritra.wisdomtree.net.bean;

/**
 * Single topic request by id.
 */
public class HotTopicsRequest extends BaseRequest {

    /**
     * 获取热点专题
    * */

    public int userId;
    public int id;


}
