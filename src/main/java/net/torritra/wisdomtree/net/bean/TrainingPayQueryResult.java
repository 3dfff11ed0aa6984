package net.torritra.wisdomtree.net.bean;

public class TrainingPayQueryResult extends BaseResultV2 {

	public QueryData data;
	
	/**
	 * Inner class; widId is spelled as received and differs from wisId in the pay-status result.
	 */
	public class QueryData{
		public int widId;
		public String productInfo;
		public int result;
		public String message;
	}
}
