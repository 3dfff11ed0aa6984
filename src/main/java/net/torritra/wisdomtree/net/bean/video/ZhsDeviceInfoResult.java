package net.torritra.wisdomtree.net.bean.video;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * The meaning of needPay ranges over 0–3 as listed above.
 */
public class ZhsDeviceInfoResult extends BaseResult {

    public int schoolStatus;//权限（0：未完成签约，1：已签约）
    public int tasteTime;//试看权限标识(0：试看期已到期，1：试看期未到期)
    // 0 表示无信息
    // 1 表示有信息,去购买,免费体验30天
    // 2 表示有信息,去购买,体验已过期
    // 3 表示有信息,去购买,30天内时
    public int needPay;
    /**
     * The field name cameralList must match the response key as spelled.
     */
    public List<CameraInfo> cameralList;
    /**
     * The same PayUserInfo type that the pay record query returns.
     */
    public QueryPayRecordResult.PayUserInfo payUserInfo;


}
