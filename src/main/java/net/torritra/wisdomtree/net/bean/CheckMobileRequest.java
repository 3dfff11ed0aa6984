package net.torritra.wisdomtree.net.bean;

public class CheckMobileRequest extends BaseRequest{

	public String mobile;//手机号码
    /**
     * Boxed, so a null value can be left out of the request.
     */
    public Integer account_type;
}
