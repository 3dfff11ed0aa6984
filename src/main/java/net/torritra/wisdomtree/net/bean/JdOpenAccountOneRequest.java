package net.torritra.wisdomtree.net.bean;

/**
 * 京东开户申请 更新白名单 第一步
 */
public class JdOpenAccountOneRequest extends BaseRequest {
    // 名称
    public String name;
    // 01 表示个人
    public int financeType;
    //收款协议
    public String collectionProtocol;
    //学校Id
    public int schoolId;
    // 身份证
    public String idCard;
    //手机号
    public String mobile;
    // 银行账户名称
    public String financeAccount;
    // 身份证正面照片
    public String idCardAimage;
    // 身份证反面照片
    public String idCardBimage;
    // 手持身份证照片
    public String idImage;
    //学校名称
    public String schoolName;

}
