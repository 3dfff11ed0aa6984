package net.torritra.wisdomtree.net.bean;

/**
 * Withdrawal request. money is a string amount, and code is the SMS code.
 */
public class GetMoneyRequest extends BaseRequest {

    public int userId;
    public String money;
    public int schoolId;
    public String code;
}
