package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Account information returned in data; null when the response has no data.
 */
public class AccountInfoResult extends BaseFinanceResult{
    /**
     * 数据
     */
    public AccountInfoData data;

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing
     * AccountInfoResult.
     */
    public class AccountInfoData implements Serializable {
        /**
         * 用户名
         */
        public String name;

        /**
         * 手机号
         */
        public String mobile;

        /**
         * 身份证号
         */
        public String idCard;

        /**
         * 账户身份 0-个人 1-机构
         */
        public int accountType;

        /**
         *  财务系统用户id
         */
        public String financeAccount;

        /**
         * Kept as returned by the server; no value meanings are defined here.
         */
        public int financeType;

        /**
         * 营业执照编号
         */
        public String orgCode;

        /**
         * 开户行名称
         */
        public String bankName;

        /**
         * 开户行户主
         */
        public String bankOpenName;

        /**
         * 银行卡号
         */
        public String bankCard;

        /**
         * Bank code sent alongside the bank name, account holder and card fields.
         */
        public String bankCode;

        /**
         * 开户支行
         */
        public String bankBranch;


        /**
         * 教委开户支付令认证 1认证 -1未认证
         */
        public String associateState;

        /**
         * 学校名称
         */
        public String companyName;

        /**
         * 纳税人识别号
         */
        public String taxCard;

        /**
         * 身份证正面
         */
        public String idCardAimage;

        /**
         * 身份证反面
         */
        public String idCardBimage;

        /**
         * 个体户身份证照片
         */
        public String idImage;

        /**
         * 教委开户支付令申请审核理由
         */
        public String refuseReason;

        /**
         * Sent alongside refuseReason; no format is defined here.
         */
        public String refuseField;

        /**
         * 证件类型（从 1 开始）与各证照的文件路径
         */
        public String certificateType;
        public String operationLicence;
        public String registerLicence;
        public String schoolLicence;
        public String schoolOrganizationLicence;
        public String bussinessLicense;
        public String protocolUrl;

        /**
         * 个体用户账号状态 1-认证中 0-认证失败 1认证成功，-1 未认证
         */
        public int status;

        /**
         * 机构代码证-营业执照代码 1-营业执照、2-机构代码证、3-纳税人证、4-金融开户许可证 -1未上传
         */
        public String status_doc;

        /**
         *
         * -1 或者null 未上传
        营业执照认证：0、1、2、3、4、-1
        营业执照编号：0、1、2
        法人身份证信息：0、1、2
        银行卡信息：0、1、2
        纳税人识别号：0、1、2、3
        教委备案登记表：0、1、2
        教委开户药剂码审批单：0、1、2
        学校信息：0、1、2、3、4、-1

        只针对机构 认证审核身份 结构体 status_doc

        正常流程是审核通过的时候 认证才是完成，认证不通过 重新提交审核流程
         */
        public String status_doc_detail;


        /**
         * 0-未开通 1-已开通 2-公示审核中 3-公示不通过 4-公示通过 5-开通未支取
         */
        public int openFinance;

        /**
         * 1-未上传 2-上传失败 3-已上传
         */
        public String collectionProtocol;

        /**
         * 省级教委公告网页url
         */
        public String presidentNoOpenUrl;

        /**
         * 省级教委公告网页url
         */
        public String familyNoOpenUrl;


        /**
         * 提现账户 1-未设置 2-已设置
         */
        public int isOpenPwd;

        /**
         * 接口返回图片前面需要拼接的地址
         */
        public String filePrefix;


        /**
         * Certificate images and guarantor details; null when the server omits them.
         */
        public CertificateInfo certificateInfo;


        /**
         * Protocol, guarantee and associate document links, plus their demo images.
         */
        public ResourceInfo resourceInfo;



        /**
         * Groups protocol URLs with their demo images; the small variants are thumbnails of the
         * full ones.
         */
        public class ResourceInfo implements Serializable {
            /**
             * 教育部金融开通地址
             */
            public String protocolUrl;

            public String guaranteeProtocolUrl;

            public String associateUrl;

            public String collectionProtocolDemoSmallUrl;

            public String collectionProtocolDemoUrl;

            public String guaranteeProtocolDemoSmallUrl;

            public String guaranteeProtocolDemoUrl;

            public String associateDemoUrl;
        }

        /**
         * Which licence fields apply depends on certificateType.
         */
        public class CertificateInfo implements Serializable {


            /**
             * 证书类型 1-营业执照 2-税务登记证 3-办学许可证
             */
            public int certificateType;


            /**
             * 金融账户开户许可证（有国标码） 对于营业执照
             */
            public String registerLicence;

            /**
             * 金融账户开户许可证（无组织机构代码） 对于营业执照
             */
            public String operationLicence;


            /**
             * 营业执照
             */
            public String bussinessLicense;


            /**
             * 临时法人一证件照
             */
            public String certificateOne;


            /**
             * 临时法人二证件照
             */
            public String certificateTwo;


            /**
             * 金融账户开户许可证（有国标码）
             */
            public String schoolOrganizationLicence;

            /**
             * 办学许可证
             */
            public String schoolLicence;

            /**
             * 担保协议
             */
            public String guaranteeProtocol;

            /**
             * 一担保人姓名
             */
            public String firstGuarantorName;

            /**
             * 一担保人身份证
             */
            public String firstGuarantorIdCard;

            /**
             * 一担保人身份证照片
             */
            public String firstGuarantorIdImage;

            /**
             * 二担保人姓名
             */
            public String secondGuarantorName;

            /**
             * 二担保人身份证
             */
            public String secondGuarantorIdCard;

            /**
             * 二担保人身份证照片
             */
            public String secondGuarantorIdImage;

        }


    }
}
