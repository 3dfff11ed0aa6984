package net.torritra.wisdomtree.core.utils;

import android.app.Activity;

import net.torritra.utils.GuideHelper;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 应用第一次启动时的引导
 */
public class FirstBootGuide
{
	/**
	 * Eagerly created singleton; its only state lives in CacheUtils.
	 */
	private static FirstBootGuide instance = new FirstBootGuide();
	
	private FirstBootGuide()
	{
		
	}
	
	public static FirstBootGuide getInstance() {
		return instance;
	}
	
	public void showFirstBootGuide(Activity act, final int roundWidth, final int roundHeigth) {
		// The flag defaults to true, so the guide shows on the first call and is then stored as
		// false.
		if(CacheUtils.getBoolean(act, "first_boot", true)) {
			GuideHelper.getInstance().showGuide(act, roundWidth, roundHeigth);
			CacheUtils.saveBoolean(act, "first_boot", false);
		}
	}

}
