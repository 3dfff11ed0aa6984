package net.torritra.wisdomtree.net.bean;

/**
 * The reply is OK in msg on success, otherwise error JSON.
 */
public class SMSCodeConfirmResult extends BaseResult {

    /*错误返回：
		MSG 以json返回错误信息
	正确返回:
		MSG OK
	 */
    public String msg;
}
