package net.torritra.wisdomtree.net.bean.zfb;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

/**
 * 宝盒（云财务）开通对公账户 (识别银行卡)-获取银行卡列表
 */
public class ZfbBankListResult extends BaseResult {

    public ArrayList<ZfbBankBean> data;

    public class ZfbBankBean {
        public String name;// 名称
        public String code;// 代码
        /**
         * 1 yes, 2 no; 0 is not a valid value.
         */
        public int isSelect;// 1是 2否
    }

}
