package net.torritra.utils.media.album;

import java.io.Serializable;

/**
 * Serializable so it can be passed between screens; keep serialVersionUID fixed when fields
 * change.
 */
public class PhotoData implements Serializable {
	private static final long serialVersionUID = 8682674788506891598L;
	public int photoId;
	public boolean selected;
	public String path;
	public String thumbnailPath;
	public int orientation;
	/**
	 * Starts as an empty string, while picStr starts as null.
	 */
	public String articleId = "";
	public boolean uploadFailed;
	public long size;
	public String picStr;
	
	public int uploadState;
	public int mediaType;
	
	public PhotoData(int photoID, String filePath,
			String thumbnailFilePath, int orientation) {
		super();
		this.photoId = photoID;
		this.path = filePath;
		this.thumbnailPath = thumbnailFilePath;
		this.orientation = orientation;
	}
	
	public PhotoData(int photoId, String path,
			String thumbnailPath, int orientation, long size) {
		super();
		this.photoId = photoId;
		this.path = path;
		this.thumbnailPath = thumbnailPath;
		this.orientation = orientation;
		this.size = size;
	}
	
	/**
	 * This constructor leaves thumbnailPath null and orientation 0.
	 */
	public PhotoData(int photoId, String path, long size) {
		super();
		this.photoId = photoId;
		this.path = path;
		this.size = size;
	}

	@Override
	public String toString() {
		return "PhotoData{photoID=" + photoId + ", select=" + selected
				+ ", path='" + path + "', thumbnailPath='" + thumbnailPath
				+ "', orientation=" + orientation + ", article_id='" + articleId 
						+ "', uploadFailed=" + uploadFailed + ", size=" + size 
								+ ", pic_str='" + picStr +"'}";
	}
}
