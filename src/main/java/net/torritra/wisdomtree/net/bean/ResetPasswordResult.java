package net.torritra.wisdomtree.net.bean;

/**
 * Success is signalled by msg equal to OK; otherwise msg holds error JSON.
 */
public class ResetPasswordResult extends BaseResult {

    /*错误返回：
		MSG 以json返回错误信息
	正确返回:
		MSG OK
	 */
    public String msg;
}
