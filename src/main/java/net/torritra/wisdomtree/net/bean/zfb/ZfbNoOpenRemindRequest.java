package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 市管局未开通对公账户的学校数量与名单
 */
public class ZfbNoOpenRemindRequest extends BaseRequest {

    public int schoolId;
    /**
     * Only 4, 6 and 7 are defined for the institution type.
     */
    public int ctype;// 开通机构类型（4：市管局，6：区管局，7：市示范园）
}
