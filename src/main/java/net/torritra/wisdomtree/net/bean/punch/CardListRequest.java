package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 获取云考勤卡列表
 */
public class CardListRequest extends BaseRequest {
    /**
     * Legacy card list query. CardListRequestV2 adds a school and a role type.
     */
    public int card_type;
    public int pers_id;
}
