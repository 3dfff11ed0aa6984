package net.torritra.wisdomtree.core.utils;

import net.torritra.wisdomtree.core.R;

public class DefaultHeadIcon {
	public static DefaultHeadIcon getInstance() {
		return instance;
	}

	/**
	 * Shared mutable state: every call to getHeadIconForSex overwrites this value.
	 */
	static int defaultHeadIcon = R.drawable.icon_default_man_head;

	/**
	 * 不同性别对应的不同头像
	 */
	public static int getHeadIconForSex(int sex) {
		// 2 selects the female icon and -1 the baby icon. Any other value selects the male icon.
		if (sex == 2) {
			defaultHeadIcon = R.drawable.icon_default_feman_head;
		} else if (sex == -1) {
			defaultHeadIcon = R.drawable.icon_default_baby_head;
		} else {
			defaultHeadIcon = R.drawable.icon_default_man_head;
		}
		return defaultHeadIcon;
	}

	private static DefaultHeadIcon instance = new DefaultHeadIcon();
}
