package net.torritra.utils.media.album;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 相册类
 */
public class AlbumInfo implements Serializable
{
	/**
	 * count is a decimal string. bucketId holds the cover photo's _ID, and orientation holds that
	 * photo's rotation.
	 */
	public String name;

	public int bucketId;

	public int orientation;

	public String count;

	public ArrayList<PhotoData> photos = new ArrayList<PhotoData>();

	private static final long serialVersionUID = 1L;
}
