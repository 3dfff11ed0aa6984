package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request that submits a question, with optional images, for a child.
 */
public class AskRequest extends BaseRequest {
    public int appType;
    public int childId;
    public String problemContent;
    public String problemImages;
    public String userAge;
    public int userId;
    public int userSex;
}
