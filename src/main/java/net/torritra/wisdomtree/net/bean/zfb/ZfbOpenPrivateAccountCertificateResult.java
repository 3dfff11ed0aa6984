package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 宝盒（云财务）开通对公账户第三步-证件信息
 */
public class ZfbOpenPrivateAccountCertificateResult extends BaseResult {

    public ZfbOpenPrivateAccountCertificateData data;

    // 成功为0
    public class ZfbOpenPrivateAccountCertificateData {
        public int result;
    }

}
