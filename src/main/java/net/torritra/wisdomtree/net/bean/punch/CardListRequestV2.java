package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 获取云考勤卡列表 V2
 */
public class CardListRequestV2 extends BaseRequest {
    //id学生id或者老师id
    public int personId;
    //学校id
    public int schoolId;
    //角色类型 1:老师 2：学生
    public int type;
}
