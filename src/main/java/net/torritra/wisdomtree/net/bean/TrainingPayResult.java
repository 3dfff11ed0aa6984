package net.torritra.wisdomtree.net.bean;

/**
 * Pay order result; which PayInfo fields are filled depends on the payTool echoed back.
 */
public class TrainingPayResult extends BaseResultV2 {
	
	public TrainingPayData data;
	
	public class TrainingPayData{
		public int payTool;
		public PayInfo payInfo;
	}
	
	
	/**
	 * Package is capitalised because package is a Java keyword and cannot name a field.
	 */
	public class PayInfo{
		public String sdkURL;
		public String payNo;
		public String body;
		public String noncestr;
		public String prepayid;
		public String appid;
		public String parterid;
		public String timestamp;
		public String Package;
		public String sign;
		public String subject;

	}
	
}
