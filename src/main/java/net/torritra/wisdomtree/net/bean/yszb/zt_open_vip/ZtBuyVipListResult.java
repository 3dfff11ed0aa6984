package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-生成购买vip订单接口
 */
public class ZtBuyVipListResult extends BaseResultV2 {

    public ZtBuyVipListData data;

    public class ZtBuyVipListData {
        public String serviceNote;// 备注：
        public String userNote;// 备注：
        public String serviceEndTime;// 服务结束时间yyyy-MM-dd
        /**
         * Three states: 0 not opened, 1 expired, 2 active; expired is not the same as never
         * opened.
         */
        public int vipStatus;// 会员状态 0未开通 1已过期 2使用中
        public String avatar;// 宝宝头像
        public ArrayList<ZtBuyVipTemplateItem> templetList;
        public ArrayList<ZtBuyVipParentItem> parentList;
    }

    public class ZtBuyVipTemplateItem {
        public String discountsNote;// 优惠提示
        /**
         * Annual-fee specs use ids above 1000, so range checks on this id separate them from
         * others.
         */
        public int templetId;// 规格ID,新增年费规格大于1000
        /**
         * Unit of the price: 0 day, 1 month, 2 year.
         */
        public int priceType;// 收费类型 0:天  1：月  2：年
        public int secondType;// 辅助收费类型 0：赠送 1：绑定
        /**
         * For an annual fee there is usually a single entry, but callers should not assume exactly
         * one.
         */
        public ArrayList<ZtBuyDiscountItem> discountList;// 不同份数的优惠规格，上层如果是年费，这层一般只有一个
    }

    public class ZtBuyDiscountItem {
        public int discountId;// 优惠规格ID
        public String title;// 标题
        /**
         * Prices are strings, so convert before any arithmetic or comparison.
         */
        public String price;// 一口价,实际支付
        public String originPrice;// 原价价格
        public String secondPrice;// 折后划线价格
        public int dayNum;// 总天数
        public int monthCount;// 月数
        /**
         * Date-only yyyy-MM-dd, copied into the buy request's endTime.
         */
        public String endTime;// 真实的结束时间yyyy-MM-dd
    }

    public class ZtBuyVipParentItem {
        public int userId;// 用户ID
        public String serviceNote;// 备注：亲情账号-（服务到期时间：结束时间）  普通账号-服务到期时间：结束时间
        /**
         * Only meaningful when this item is sent back in a buy request; the server does not fill
         * it.
         */
        public boolean isSelect;// 是否选中，只在发送的时候多了个字段
        public String call;// 与宝宝关系
        public String mobile;// 手机号
    }

}
