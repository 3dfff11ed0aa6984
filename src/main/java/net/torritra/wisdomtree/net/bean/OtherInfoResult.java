package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * type 1 is a teacher and 2 is a parent; is_activation 0 means activated.
 */
public class OtherInfoResult extends BaseResult {
	public String call;
	public String name;
	public String avatar_url;
	public int type;// 1老师，2家长
	public int is_activation;// 0 已激活app, 1 未激活app
	public String username;
	public ArrayList<ClassInfo> class_list;

	public class ClassInfo implements Serializable {
		public int class_id;
		public String class_name;
	}
}
