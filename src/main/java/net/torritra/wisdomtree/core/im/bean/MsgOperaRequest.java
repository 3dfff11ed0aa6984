package net.torritra.wisdomtree.core.im.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body for mute operations; the meaning of mute depends on whether the caller is a
 * teacher.
 */
public class MsgOperaRequest extends BaseRequest {
    /**
     * mute [1老师：设置全员(accid:0)或某人(accid)],[2老师：取消全员(accid:0)或某人(accid)],[3非老师：设置某人(accid)],[4非老师：取消某人(accid)]
     */
    public int mute;
    /**
     * 用户id
     */
    public int userId;
    public int classId;
    public int userType;
    public String groupId;
    public String username;
}
