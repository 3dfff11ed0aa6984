package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-购买视频查看权限
 */
public class ZtBuyRequest extends BaseYszbRequest {
    /**
     * Defaults to 2 (WeChat official account), so an app caller must overwrite it with 0 or 1.
     */
    public int platformType = 2;// 平台类型,0-安卓 1-IOS 2-微信公众号
    public int userId;
    public int childId;// 宝宝id
    public int classId;
    public int schoolId;// 学校id
    /**
     * Reuses the parent items from the VIP list response, so isSelect travels with each entry sent
     * back.
     */
    public ArrayList<ZtBuyVipListResult.ZtBuyVipParentItem> parentList;// 被开通的人
    /**
     * Date-only text in yyyy-MM-dd form, as returned in the discount item's endTime.
     */
    public String endTime;// 用户填写的真实结束时间(yyyy-MM-dd)
    public int buyNum;// 购买份数
    public String payWay;// 支付方式 FIRST_CALL_TYPE_WECHAT WECHAT  ALI_TYPE
    public String payMoney;// 实际支付费用
    /**
     * Despite the name, the comment says this carries the template id of the chosen spec.
     */
    public int discountId;// 优惠规格 templetId
    public String userAccount; // 当前登录用户的youchuang_id
    public String childName; // 宝宝名字
    public String userName; // 用户名字
}
