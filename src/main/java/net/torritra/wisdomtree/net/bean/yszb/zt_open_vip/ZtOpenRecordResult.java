package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-开通记录
 */
public class ZtOpenRecordResult extends BaseResultV2 {

    public ZtOpenRecordData data;

    public class ZtOpenRecordData {
        public ArrayList<ZtOpenRecordItem> orderList;
    }

    /**
     * Serializable so a record can be passed to the detail screen; its orderId drives that jump.
     */
    public class ZtOpenRecordItem implements Serializable {
        /**
         * Values 0 Android, 1 iOS, 2 WeChat official account, matching platformType in the buy
         * request.
         */
        public int payWay;// 支付方式：0-安卓 1-IOS 2-微信公众号
        public String orderId;// 列表点击用来跳转详情界面展示的
        public String orderNo;// 交易订单号
        public String buyTime;// 下单日间,yyyy-/mm-dd hh:mm:ss
        public String buyService;// 购买服务
        public int openNum;// 开通帐户数:3个
        public int beanNum;// 消耗U豆数:100U豆
        public ArrayList<String> userList;// 帐户信息列表
        public String payAmount;// 消耗现金
        public String openNote;// 4/3个帐户已开通
        /**
         * 0 means paid in beans (see beanNum), 1 means paid in cash (see payAmount).
         */
        public int costType;// 消耗类型：0-U豆 1-现金

    }
}
