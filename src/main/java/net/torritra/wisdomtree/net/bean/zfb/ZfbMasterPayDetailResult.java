package net.torritra.wisdomtree.net.bean.zfb;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 园长（教务） 收费详情
 */
public class ZfbMasterPayDetailResult extends BaseResultV2 implements Serializable {

    /**
     * The whole result is Serializable, so every nested class it holds must be too.
     */
    public ZfbMasterPayDetailBase data;

    public class ZfbMasterPayDetailBase implements Serializable {
        public int templateId;// 收费标准模板id
        public int receiveNumber;// 已收  X人
        public String receiveMoney;// 共￥XXXX
        public int offlineNumber;// 线下X人
        public String offlineMoney;// 共￥XXXX
        public int onlineNumber;// 线 上X人
        public String onlineMoney;// 共￥XXXX
        public String releaseTime;// 2017-10-12  19:00:00
        public int totalNumber;// 应收  X人
        public String totalMoney;// 共￥XXXX
        public String name;// 收费名称
        public String className;
        public int classId;
        // 具体收费名单
        public ArrayList<ZfbMasterPayDetailItem> feeList;
    }

    public class ZfbMasterPayDetailItem implements Serializable {
        public String feeId;
        public String className;// 班级名称
        public String babyName;// 宝宝名称
        public int babyId;// 宝宝id
        /**
         * 1 online, 2 offline.
         */
        public int payMode;// 支付方式 1  线上  2线下
        public String serial;// 订单编号
        public String money;// 金额
        /**
         * 2 means expired or closed; closeDatetime holds when that happened.
         */
        public int payStatus;// 缴费状态 0未缴费，1已缴费，2已失效，关闭
        public String closeDatetime;// 2017-10-12  19:00:00  更改关闭时间
        public int classId;
        public ArrayList<ZfbMasterPayItem> items;
    }

    public class ZfbMasterPayItem implements Serializable {
        public String name;
        public String money;
    }
}
