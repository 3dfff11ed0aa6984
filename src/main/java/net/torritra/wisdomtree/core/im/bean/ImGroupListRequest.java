package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body for loading the IM group list.
 */
public class ImGroupListRequest extends BaseRequest {
    public int user_id;
    public int school_id;//学校id
    public int class_id;//班级id
    public int client_type;//0 app,1 web
    public int push_cerson;
}
