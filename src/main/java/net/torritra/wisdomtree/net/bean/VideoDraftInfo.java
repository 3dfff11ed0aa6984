package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Saved video draft; it has no serialVersionUID, so changing fields can break stored drafts.
 */
public class VideoDraftInfo implements Serializable {
	public String videoPath;
	public String videoThumbnailPath;
	public long videoDucation = 0;
	public long creatTime;
	public int updateProgress = 0;
	public String videoSize = "";
	public String recordTime = "";
	public String publishContent;
	/**
	 * Orientation is stored as text, "1" landscape and "0" portrait, and starts as "".
	 */
	public String videoHvga = ""; // 横竖屏标志  横屏:1  竖屏:0
}
