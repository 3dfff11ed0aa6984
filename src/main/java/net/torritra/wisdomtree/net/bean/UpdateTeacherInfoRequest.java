package net.torritra.wisdomtree.net.bean;

/**
 * Updates a teacher's avatar and wall picture.
 */
public class UpdateTeacherInfoRequest extends BaseRequest {
	
	public int user_id;
	public String avatar;
	public String wall;
	
}
