package net.torritra.wisdomtree.net.bean.zfb;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 宝盒（云财务）开通对公账户 (识别银行卡)-获取银行卡证件列表
 */
public class ZfbCertificateResult extends BaseResult {

    public ArrayList<ZfbCertificateBean> data;

    public class ZfbCertificateBean {
        public String name;// 名称
        public int type;// 证件类型
        public boolean isSelect;// 是否可选
    }

}
