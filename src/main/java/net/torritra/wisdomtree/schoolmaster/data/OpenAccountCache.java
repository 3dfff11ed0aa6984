/*
 * Process-wide static holders for account-opening data: a mutable photo map shared by every
 * caller, and a field-name array taken from ZfbAccountConstants. The map is not synchronized, and
 * nothing in this class clears it.
 */
package net.torritra.wisdomtree.schoolmaster.data;

import java.util.HashMap;

import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountConstants;

/**
 * 京东开户第三步在本次进程里已上传的证件照（照片类型 -> 服务端路径），开户提交成功后清空
 */
public class OpenAccountCache {
    public static HashMap<String, String> photoUrls = new HashMap<>();

    /**
     * 被拒字段名，下标依次对应：办园许可证、民办学校许可证、学前教育机构登记证、登记证书、营业执照、组织机构代码证、税务登记证
     */
    public static final String[] fieldKeys = ZfbAccountConstants.licenseFieldNames;
}
