package net.torritra.wisdomtree.net.bean.zfb;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 宝盒（云财务）开通对公账户第一步-基本信息
 */
public class ZfbOpenPublicAccountRequest extends BaseRequest {
    public String idImage;
    public String idCardAimage;
    public String idCardBimage;
    public String idCard;
    public String name;// 经营着名称
    public int schoolId;//园长的学校id
    public String schoolName;
    public String mobile;
    public String code;
    public String associateState;
    public String bankName;
    public String bankOpenName;
    public String bankCard;
    public String bankCode;
    public String bankBranch;
    public int accountType;//账户类型 1：对公，2：私户
    public int certificateType;
    public int setup;
    public String orgCode;
    public String registerLicence;
    public String operationLicence;
    public String bussinessLicense;
    public String schoolLicence;
    public String certificateTwo;
    public String certificateOne;
    public String schoolOrganizationLicence;
    public String firstGuarantorName;
    public String firstGuarantorIdCard;
    public String firstGuarantorIdImage;
    public String secondGuarantorName;
    public String secondGuarantorIdCard;
    public String secondGuarantorIdImage;
    public String taxCard;
    public int isAuth;
    public int financeType;
    public String financeAccount;
    public String collectionProtocol;
    public String guaranteeProtocol;
    public String companyName;
};
