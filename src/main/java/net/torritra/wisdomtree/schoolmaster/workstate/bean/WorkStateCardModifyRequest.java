package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class WorkStateCardModifyRequest extends BaseRequest {
    public int client_type; //客户端类型
    public int userId;
    public int schoolId;
    public int cardId;
    /**
     * The operation code's meaning is set by the server, so keep values in step with it.
     */
    public int opType; //卡片操作类型
}
