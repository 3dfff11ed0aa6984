package net.torritra.wisdomtree.net.bean;

public class EvaluateRequest extends BaseRequest {
	public int userID;
	public String activityID;
	public String userName,userPic;
	public int starNum;
	public String evaluationContent;
	public String orderId;
	public String childId;
}
