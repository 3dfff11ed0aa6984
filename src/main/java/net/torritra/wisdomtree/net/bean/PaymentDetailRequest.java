package net.torritra.wisdomtree.net.bean;

/**
 * The generic testA to testE names follow the order of the Javadoc above each one.
 */
public class PaymentDetailRequest extends BaseRequest {

    /**
     * 学校id
     */
    public String testA;

    /**
     * 班级id
     */
    public String testB;

    /**
     * 家长id
     */
    public String testC;

    /**
     * 姓名
     */
    public String testD;

    /**
     * 单据id
     */
    public String testE;
}
