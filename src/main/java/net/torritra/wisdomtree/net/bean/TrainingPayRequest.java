package net.torritra.wisdomtree.net.bean;

/**
 * Starts a training payment; payTool picks the payment channel the result answers for.
 */
public class TrainingPayRequest extends BaseRequest {
	
	public int userId;
	public int schoolId;
	public int clientType;
	public int productId;
	public int busiType;
	public int payTool;

}
