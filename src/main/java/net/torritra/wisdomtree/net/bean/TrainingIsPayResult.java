package net.torritra.wisdomtree.net.bean;

/**
 * Pay-status answer for training; the payload sits in data, not in top-level fields.
 */
public class TrainingIsPayResult extends BaseResultV2 {
	
	public PayData data;
	
	/**
	 * Inner (non-static) class, so it is created only alongside an enclosing result instance.
	 */
	public class PayData{
		public String linkUrl;
		public int isPay;
		public int wisId;
	}
}
