package net.torritra.wisdomtree.net.bean;

public class CheckDownloadPicRequest extends BaseRequest{
	
	/**
	 * Identifies the object by its MD5.
	 */
	public String object_md5;//object MD5
	public int object_type;//object类型
	public int main_type; //主类型
	public int user_id; //用户ID
}
