package net.torritra.wisdomtree.core.im.bean;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request body for creating a group chat; list starts empty and holds the chosen members.
 */
public class CreateTeamChatRequest extends BaseRequest {
    /*
     * im 群成员
     * */
    public List<IMUserInfo> list = new ArrayList<>();
    /*
     * 分类id
     * */
    public int objId;
    public int type;
    public String nickName;
    public String imGroupName;

}
