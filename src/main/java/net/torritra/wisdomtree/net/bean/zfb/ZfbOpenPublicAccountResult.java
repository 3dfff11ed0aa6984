package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 宝盒（云财务）开通对公账户第一步-基本信息
 */
public class ZfbOpenPublicAccountResult extends BaseResult {

    public ZfbOpenPublicAccountData data;

    // 成功为0
    public class ZfbOpenPublicAccountData {
        public int result;
    }

}
