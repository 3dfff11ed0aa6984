package net.torritra.wisdomtree.net.bean;

/**
 * Changes the subtype of the record given by modified_id.
 */
public class UpdateSubtypeRequest extends BaseRequest {
	public int subtype;
	public int modified_id;
}
