package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * 直播流信息
 **/

public class StreamInfo implements Serializable {
	public String id;
	public String liveCover;
	/**
	 * Stream name, kept apart from hub and the RTMP publish and play addresses below.
	 */
	public String stream;
	public String roomTitle;
	public String snapShotImageUrl;
	public String hub;
	public String liveRtmpUrl;
	public int wisdomnumber;
	public int wisdomQuantity;
	public String playbackUrl;
	/**
	 * A primitive boolean, so a missing value reads as false.
	 */
	public boolean disabled;
	public String type;
	/**
	 * Int fields like this default to 0 when the response omits them.
	 */
	public int payModule;
	public String status;
	public String name;
	public int joinNum;
	public String rtmpPublishUrl;
	public int praiseNum;
	public String introduction;
	public String updatedAt;
	public String createdAt;
	/**
	 * Kept as a raw string, so any structure inside it has to be parsed by the caller.
	 */
	public String chatRoomInfo;
	public String title;
	public String headSculptureUrl;
}
