package net.torritra.wisdomtree.net.bean;

/**
 * 直播流状态信息
 **/

public class StreamStatusResult extends BaseResult {

	/**
	 * Null when the response has no data object, so callers must check it before use.
	 */
	public ResultInfo data;

	public class ResultInfo {
		public String playbackUrl;
		public int result;
		public String streamStatus;
		public int isAttention;
		public int isAnchor;
		public int joinPlaybackNum;
		/**
		 * Only the value 2 is documented; any other value is not listed here.
		 */
		public int payType; // 2 直播付费
	}
}
