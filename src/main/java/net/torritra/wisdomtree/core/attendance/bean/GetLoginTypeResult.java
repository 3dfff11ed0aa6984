package net.torritra.wisdomtree.core.attendance.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Integer login type in the data field.
 */
public class GetLoginTypeResult extends BaseResultV2{

	public int data;

}
