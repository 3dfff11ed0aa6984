package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 教师端宝盒 （扫码支付:修改扫码收费的状态）
 */
public class ZfbChangeStatusPayResult extends BaseResultV2 {

    public ChangeStatusPayBase data;

    public class ChangeStatusPayBase {
        /**
         * 0 success, 1 failure.
         */
        public int result; // 0:成功，1:失败
    }

}
