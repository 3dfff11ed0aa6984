package net.torritra.wisdomtree.net.bean;

/**
 * 京东开户申请 更新白名单  第三步
 */
public class JdOpenAccountThreeRequest extends BaseRequest {
    /**
     * Third step of the account application. It carries schoolId, financeAccount and schoolName
     * again, because the first step's request does not supply them here.
     */
    public int financeType; // 01 表示为公立
    public int certificateType;  //  类别 认授权 3认证	2 认证 1收款权限 0
    public int schoolId;
    public String financeAccount; // 银行账户名称
    public String taxCard;
    public String bussinessLicense; // 营业执照
    public String schoolLicence; // 学校相关证件
    public String schoolOrganizationLicence; //学校组织机构证件
    public String operationLicence; // 经营许可
    public String registerLicence;  //登记证书
    public String orgCode;//markcode
    public String schoolName;
}
