package net.torritra.wisdomtree.net.bean;

/**
 * Uses camelCase field names, unlike the snake_case requests around it.
 */
public class SetMainRequest extends BaseRequest {

    public int userId;
    public int classId;
    public int schoolId;
    public int childId;

}
