package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

// 分类
public class CategoryBeanOld implements Serializable {
	/**
	 * Fixed serialization id, so saved instances still load while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String catId;

	public String parentId;

	public String catName;

	public String type;
	/**
	 * Child categories of the same type, which makes the structure a tree.
	 */
	public ArrayList<CategoryBeanOld> c_id;
}
