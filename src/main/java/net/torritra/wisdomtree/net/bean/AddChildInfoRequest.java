package net.torritra.wisdomtree.net.bean;

/**
 * 添加孩子
 */
public class AddChildInfoRequest extends BaseRequest {
	/**
	 * The child to add; null means no child data is sent.
	 */
	public ChildInfo child;

	/**
	 * Non-static inner class, so an instance needs an enclosing request.
	 */
	public class ChildInfo {
		
		public String name;
		/**
		 * 性别 男:0 女:1
		 */
		public int sex;
		/**
		 * birth is a string; no date format is fixed here.
		 */
		public String birth;
		public String avatar;
		/**
		 * 亲属关系 
		 * 1.爸爸
		 * 2.妈妈 
		 * 3.爷爷 
		 * 4.奶奶
		 * 5.小孩拍的照片 
		 * 6.宠物 
		 * 7.外公 
		 * 8.外婆 
		 * 9.其他
		 */
		public int subtype;
	}

}
