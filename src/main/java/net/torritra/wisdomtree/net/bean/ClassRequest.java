package net.torritra.wisdomtree.net.bean;

public class ClassRequest extends BaseRequest {

	public int user_id;
	public String type;

}
