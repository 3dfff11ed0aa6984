package net.torritra.wisdomtree.net.bean;

/**
 * Deletes a timeline post by its mongo id and school id.
 */
public class WeiboCookDeleteRequest extends BaseRequest {
	public String mongo_timeline_id;
	public String timeline_school_id;
}
