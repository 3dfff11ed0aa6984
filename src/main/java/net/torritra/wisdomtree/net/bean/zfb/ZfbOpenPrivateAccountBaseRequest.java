package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 宝盒（云财务）开通对公账户第一步-基本信息
 */
public class ZfbOpenPrivateAccountBaseRequest extends BaseRequest {
    public String idImage;
    public String idCardAimage;// 银行卡图
    public String idCardBimage;// 预留字段
    public String idCard;// 银行卡号
    public String name;// 开户名称(经营着)
    public int schoolId;// 学校id
    public String schoolName;// 学校名称
    public String mobile;// 手机号
    public String code;// 验证码
    /**
     * 1 means the principal registered and may not enter the reserved phone number.
     */
    public int setup;//是否全程自己注册，【0：业务同事注册   1：园长自己注册】 1是本人注册，不让填预留手机号
    /**
     * 0 means authentication must be redone, 1 means it is not needed.
     */
    public int isAuth;//是否重新鉴权：【0：需要     1：不需要】
    public String financeAccount;//资金账户
    public int financeType;//资金账户类型（四个场景选其中一个）：【0：非广东电信 1：广东电信】
    /**
     * Protocol flag sent as a string of "0" or "1", not an int.
     */
    public String collectionProtocol;//代收协议，【0：未签订 1：已经签订】
    /**
     * Fill only when financeType is 1.
     */
    public String companyName;//云财务关联的公司名称（当公司选择广东电信的时候填）
    public String bankName;//开户行名称
    public String bankPublicAccountName;//银行对公账户名称
    public String bankCard;//银行对公账
    public String bankCode;//银行代码（银行支行代码）
    public int accountType;//账户类型 1：对公，2：私户
};
