package net.torritra.wisdomtree.net.bean;

/**
 * 上海银行开通账户
 */

public class SHBankOpenAccountRequest extends BaseRequest {
    /**
     * Document image fields are strings, and the trailing numbers 1 to 4 label each document.
     */
    public String name;               // 用户姓名
    public String mobile;          // 手机
    public String code;           // 验证码
    public String idCard;               // 身份证号
    public String idImage;  // 身份证照片
    public String bankCard;    // 银行卡
    /**
     * 0 means none chosen, 1 is Alipay and 2 is WeChat; financeAccount is read alongside this
     * choice.
     */
    public int openFinance;  // 其他金融 0:未选择 1:支付宝 2:微信
    public String financeAccount;        // 其他金融 账号 ， 手机号或微信号
    public String taxCard;        // 税务登记证 1
    public String bussinessLicense;        // 营业执照 2
    public String orgCode;        // 组织机构代码证  3
    public String collectionProtocol;  // 扣款协议 4
    public int schoolId; // 幼儿园ID
    public String schoolName;  // 幼儿园名称
    public int provinceId;  // 省份ID
    public int cityId;  // 城市ID
    public int areaId;  // 区域ID
    /**
     * 0 means none chosen, 1 is an individual and 2 is an organisation.
     */
    public int financeType;  // 幼儿园身份 0:未选择 1:个人,2：组织
}
