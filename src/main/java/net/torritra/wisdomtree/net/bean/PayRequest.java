package net.torritra.wisdomtree.net.bean;

/**
 * pay_money is an int, so fractional amounts cannot be sent in this request.
 */
public class PayRequest extends BaseRequest {
    public String pay_desc;
    public int pay_money;
    public String pay_type;
    public String mac;
    public int user_id; //用户ID
}
