package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 家长端（我的） 宝宝支付详情
 */
public class ZfbMasterPayChildDetailRequest extends BaseRequest {
    public String feeId;
    public int schoolId;
}
