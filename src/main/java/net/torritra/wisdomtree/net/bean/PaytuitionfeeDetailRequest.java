package net.torritra.wisdomtree.net.bean;

/**
 * All three ids are needed to identify one fee's detail.
 */
public class PaytuitionfeeDetailRequest extends BaseRequest {
    /**
     * 家长id
     */
    public int userId;

    /**
     * 宝宝id
     */
    public int babyId;

    /**
     * 费用id
     */
    public int feeId;

}
