package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * 获取微信交易id
 */
public class WXPayResult extends BaseResult implements Serializable {
	public String appid;// 应用id
	public String noncestr;
	public String Package;
	public String parterid;
	public String partnerid;
	public String prepayid;
	public int retcode;
	public String retmsg;
	public String sign;
	public String timestamp;
	/**
	 * Package and packageValue both exist; the class holds no link between them.
	 */
	public String packageValue;

}
