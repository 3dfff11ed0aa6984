package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * 学习工具列表
 */

public class StudyListResult extends BaseResult {
	/**
	 * Null if the server omits the result field.
	 */
	public List<StudyBean> result;
}
