package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Recipe lookup for one date, scoped by school, class, user and child.
 */
public class RecipesRequest extends BaseRequest {
    public int schoolId;
    public int classId;
    public int userId;
    public int childId;
    public String date;
}
