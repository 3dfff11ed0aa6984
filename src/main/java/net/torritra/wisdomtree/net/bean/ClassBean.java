package net.torritra.wisdomtree.net.bean;

public class ClassBean {
	/**
	 * Holds only the class id.
	 */
	public int classId;
}
