package net.torritra.wisdomtree.net.bean;

/**
 * Paging and date fields are all strings here, unlike the int paging used by the other requests.
 */
public class PaymentListRequest extends BaseRequest {
    /**
     * 学校id
     */
    public String testA;

    /**
     * 班级id
     */
    public String testB;

    /**
     * 第N页
     */
    public String testC;

    /**
     * 开始时间
     */
    public String testD;

    /**
     * 结束时间
     */
    public String testE;

    /**
     * 条数
     */
    public String testF;

    /**
     * 家长id
     */
    public String testG;

}
