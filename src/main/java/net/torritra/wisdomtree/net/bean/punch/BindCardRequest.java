package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 绑定卡接口
 */
public class BindCardRequest extends BaseRequest {
    //id学生id或者老师id
    public int personId;
    //学校id
    public int schoolId;
    //角色类型 1:老师 2：学生
    public int type;
    //卡号
    public String cardNo;
    /**
     * Id of the user performing the bind.
     */
    public int operatorId;
}
