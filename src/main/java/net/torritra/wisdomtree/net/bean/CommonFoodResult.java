package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommonFoodResult extends BaseResult implements Serializable {

	public class PicInfo implements Serializable {
		public String original_pic;
		public String thumb_pic;
	}

	public class FoodInfo implements Serializable {
		public String created_at;
		public String creator;
		public String id;
		public String name;
		public String quantity;
		public String remark;
		public String school_id;
		public String status;
		public String updated_at;
		public String updator;

		/**
		 * pics_string is kept next to the parsed pics list, and the two are not linked in this
		 * class.
		 */
		public String pics_string;
		public ArrayList<PicInfo> pics;
	}

	public ArrayList<FoodInfo> dishs;
}
