package net.torritra.wisdomtree.net.bean;

/**
 * Request that asks whether the given user at the given school has paid for training.
 */
public class TrainingIsPayRequest extends BaseRequest {
	
	public int userId;
	public int schoolId;
}
