package net.torritra.wisdomtree.net.bean;

/**
 * Pages the fee list for one baby; the page fields start at 0 unless they are set.
 */
public class PaytuitionRequest extends BaseRequest {
    /**
     * 用户id
     */
    public int userId;

    /**
     * 宝宝id
     */
    public int babyId;

    /**
     * 第N页
     */
    public int curPage;

    /**
     * 每页条数
     */
    public int pageSize;

}
