package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable so it can be passed between screens; the inner classes are non-static and also
 * Serializable, so serializing a MealInfo also serializes its outer result.
 */
public class MealListResult extends BaseResult implements Serializable {
	public ArrayList<MealInfo> meals;
	public UpdateInfo info;
	/**
	 * Every field is a String, including ids, dates and status, so comparisons must be string
	 * comparisons.
	 */
	public class MealInfo implements Serializable {
		public String id; // 记录id
		public String name; // 食物名称
		public String weekday; // 星期
		public String weight; // 重量
		public String remark; // 备注
		public String school_id; //学校ID
		public String created_at; //创建时间
		public String updated_at; //更新时间
		public String creator; //创建人id
		public String updator; //修改人id
		public String status;// 状态，1:在职；2：离职（无效）
		/**
		 * Needed for frameworks that create an instance before filling its fields.
		 */
		public MealInfo(){

		}

		/**
		 * Sets only the name; every other field stays null.
		 */
		public MealInfo(String name) {
			super();
			this.name = name;
		}
		/**
		 * Prints null fields as the text null between the quotes.
		 */
		@Override
		public String toString() {
			return "MealInfo{" +
					"id='" + id + '\'' +
					", name='" + name + '\'' +
					", weekday='" + weekday + '\'' +
					", weight='" + weight + '\'' +
					", school_id='"+ school_id + '\'' +
					", created_at='" + created_at + '\'' +
					", updated_at='" + updated_at + '\'' +
					", creator='"+ creator + '\'' +
					", updator='" + updator + '\'' +
					", status='" + status + '\'' +
					", remark='" + remark + '\'' +
					'}';
		}
	}

	public class UpdateInfo implements Serializable{
		public String userName ;//上传的用户名称
		public String updatedAt ;//上传的更新时间
	}
}
