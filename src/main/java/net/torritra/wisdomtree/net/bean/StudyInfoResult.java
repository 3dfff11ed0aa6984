package net.torritra.wisdomtree.net.bean;

/**
 * 学习工具详情
 */

public class StudyInfoResult extends BaseResult {
	public Result result;

	/**
	 * down_count is a string here, unlike the int in StudyBean.
	 */
	public class Result {
		public String cat_desc;
		public String cat_name;
		public String down_count;
		public String source_name;
		public String source_url;

		/**
		 * Prints every field for logging; a null field shows as null.
		 */
		@Override
		public String toString() {
			return "Result{" +
					"cat_name='" + cat_name + '\'' +
					", cat_desc='" + cat_desc + '\'' +
					", down_count='" + down_count + '\'' +
					", source_name='" + source_name + '\'' +
					", source_url='" + source_url + '\'' +
					'}';
		}
	}
}
