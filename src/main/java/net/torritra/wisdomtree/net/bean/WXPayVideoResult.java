package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * 获取微信交易id
 */
public class WXPayVideoResult extends BaseResult implements Serializable {
	public String appid;// 应用id
	public String noncestr;
	public String Package;
	public String partnerid;
	public String prepayid;
	public int retcode;
	public String retmsg;
	public String sign;
	public String timestamp;
	public String packageValue;

}
