package net.torritra.wisdomtree.net.bean;

public class ClassesListRequest extends BaseRequest {

	public int user_id;

}
