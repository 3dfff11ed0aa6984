package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 宝盒（云财务）开通对公账户 (识别银行卡)-获取银行卡列表
 */
public class ZfbBankListRequest extends BaseRequest {
}
