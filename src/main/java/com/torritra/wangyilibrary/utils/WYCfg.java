/*
 * Holds shared constants: the account prefix and suffix used by WYUtils, message and intent extra
 * keys, and the int codes for the three user roles.
 */
package com.torritra.wangyilibrary.utils;

public class WYCfg {

	public static final String WY_EX = "hyww_";
	public static final String WY_LX = "_123456";
	public static final String WY_MESSAGE_EXT = "IMMessageExt";
	/**
	 * BBTREE跳转参数
	 */
	public static final String TORVETIA_YYPE = "type";
	public static final String WY_TO_TORVETIA_YYPE = "to_type";


	public static final int PARENT = 1;
	public static final int TEACHER = 2;
	public static final int MASTER = 3;
}
