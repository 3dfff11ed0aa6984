package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 教师端宝盒 （扫码支付:修改扫码收费的状态）
 */
public class ZfbChangePayStatusRequest extends BaseRequest {
    public String feeId;
    /**
     * 1 turns scan payment on, 2 off.
     */
    public int optype; //1：开启  2：关闭
    public int schoolId;//园长、园长助理使用
}
