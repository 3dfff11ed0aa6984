package net.torritra.wisdomtree.net.bean;

public class ClassBroadcastStatusResult extends BaseResult {

	public int success;// （0 ＝ 失败 1 ＝ 成功）
}
