package net.torritra.wisdomtree.net.bean;

import android.text.TextUtils;

/**
 * Login-end payload; GuideConfig values are copied into one shared instance.
 */
public class UserLoginEnd {
	public int user_logout;// 用户是否在离线
	public GuideConfig guide_config;

	/**
	 * Static nested class, so it can be created without an enclosing UserLoginEnd.
	 */
	public static class GuideConfig {
		/**
		 * Single process-wide instance that build fills in and getInstance hands out.
		 */
		private static final GuideConfig guideConfig = new GuideConfig();

		public String content; // "你有1个孩子在园报名了供餐系统，等待着你的付款"
		public Float first_pop; // "10"
		public Float second_pop; // "1"
		public String title; // "妈妈方便付款"
		public int version_code; // 0/1

		public static GuideConfig getInstance() {
			return guideConfig;
		}

		/**
		 * Writes into the shared instance, not into this object; a null loginEnd changes nothing.
		 */
		public void build(UserLoginEnd loginEnd) {
			if (loginEnd != null && loginEnd.guide_config != null) {
				GuideConfig gc = GuideConfig.getInstance();
				// loginEnd.guide_config must not be null here or this throws NullPointerException.
				if (!TextUtils.isEmpty(loginEnd.guide_config.content)) {
					// Empty content or title keeps the previous value; the pop values and
					// version_code always overwrite.
					gc.content = loginEnd.guide_config.content;
				}
				gc.first_pop = loginEnd.guide_config.first_pop;
				gc.second_pop = loginEnd.guide_config.second_pop;
				if (!TextUtils.isEmpty(loginEnd.guide_config.title)) {
					gc.title = loginEnd.guide_config.title;
				}
				gc.version_code = loginEnd.guide_config.version_code;
				
			}
		}
	}
}
