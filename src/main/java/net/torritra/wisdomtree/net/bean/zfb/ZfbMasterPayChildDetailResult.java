package net.torritra.wisdomtree.net.bean.zfb;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 家长端（我的） 宝宝支付详情
 */
public class ZfbMasterPayChildDetailResult extends BaseResultV2 {

    public ZfbMasterPayChildDetailBase data;

    public class ZfbMasterPayChildDetailBase {
        public String babyName;
        public String chargeId;
        public String className;
        public String serial;
        public int payStatus;
        public String createTime;
        public String money;
        public String name;
        public String itemName;// 收费名称
        public String itemType;// "收费标准（类型：金额）"

        public ArrayList<ZfbMasterPayChildDetailItem> items;
    }

    public class ZfbMasterPayChildDetailItem {
        public String name;
        public String money;
    }

}
