package net.torritra.wisdomtree.net.bean;

/**
 * Polls the state of one payment, identified by the payNo a pay request returned.
 */
public class TrainingPayQueryRequest extends BaseRequest {
	
	public int userId;
	public int clientType;
	public int busiType;
	public String payNo;
}
