package net.torritra.wisdomtree.net.bean;

/**
 *消息盒子请求接口
 */
public class MsgBoxRequest extends BaseRequest{

	/**
	 * type is not given a default, so it is sent as 0 unless set; page_size defaults to 20.
	 */
	public int type ;
	public int user_id;


	public int page;

	public int page_size =20;
}
