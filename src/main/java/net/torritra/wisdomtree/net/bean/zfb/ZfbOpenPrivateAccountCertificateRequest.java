package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 宝盒（云财务）开通对公账户第三步-证件信息
 */
public class ZfbOpenPrivateAccountCertificateRequest extends BaseRequest {

    public int accountType; // 账户类型 1：对公，2：私户
    public int schoolId;    // 学校id
    public int financeType; // 资金账户类型（四个场景选其中一个）：【0：非广东电信 1：广东电信】
    public int isAuth;//是否重新鉴权：【0：需要     1：不需要】
    public int certificateType;//证件类型：（如下接口有返回类型总数和类型名，具体要类型名字自己在证件数组中取）

    // 是否必填要判断certificateType
    public String registerLicence;// 营业执照
    public String operationLicence;// 经营许可证
    public String bussinessLicense;// 业务许可证
    public String schoolLicence;// 办学许可证
    public String certificateOne;
    public String certificateTwo;
    public String schoolOrganizationLicence;// 学校组织结构代码证
    public String firstGuarantorName;// 第一保证人姓名
    public String firstGuarantorIdCard;// 第一保证人身份证号
    public String firstGuarantorIdImage;// 第一保证人身份证图片
    public String secondGuarantorName;// 第二保证人姓名
    public String secondGuarantorIdCard;// 第二保证人身份证号
    public String secondGuarantorIdImage;// 第二保证人身份证图片
    /**
     * String of "0" unsigned or "1" signed.
     */
    public String guaranteeProtocol;//担保协议，【0：未签订 1：已经签订】
}
