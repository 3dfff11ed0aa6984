package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Deletes one problem, identified by proId, for the given user and child.
 */
public class DeleteProblemRequest extends BaseRequest {
    public int proId;
    public int userId;
    public int childId;
}
