package net.torritra.wisdomtree.net.bean;

public class DeleteStudentOpusResult {

	public int code;
	public String msg;

}
