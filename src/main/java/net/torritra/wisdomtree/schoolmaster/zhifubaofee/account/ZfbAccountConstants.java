package net.torritra.wisdomtree.schoolmaster.zhifubaofee.account;

import java.util.HashMap;
import java.util.Map;

import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPrivateAccountBaseRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPrivateAccountCertificateRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPublicAccountRequest;

/**
 * Process-wide mutable holders: every field here is a static shared by all screens, so any writer
 * changes what every other reader sees until the process ends.
 */
public class ZfbAccountConstants {
    public static final String[] accountFieldNames = {"financeAccount", "name", "idCard", "mobile", "idImage", "collectionProtocol", "idCardAimage", "idCardBimage"};
    public static final String[] licenseFieldNames = {"operationLicence", "schoolLicence", "schoolOrganizationLicence", "registerLicence", "bussinessLicense", "orgCode", "taxCard"};
    /**
     * Plain HashMap with no locking, so it should only be touched from one thread.
     */
    public static Map<Integer, String> fieldNameCache = new HashMap<>();

    /**
     * Each request has a paired copy instance; both start as separate empty objects, and nothing
     * here keeps them in sync.
     */
    public static ZfbOpenPrivateAccountBaseRequest privateAccountBaseRequest = new ZfbOpenPrivateAccountBaseRequest();
    public static ZfbOpenPrivateAccountBaseRequest privateAccountBaseRequestCopy = new ZfbOpenPrivateAccountBaseRequest();

    public static ZfbOpenPublicAccountRequest publicAccountRequest1 = new ZfbOpenPublicAccountRequest();
    public static ZfbOpenPublicAccountRequest publicAccountRequest2 = new ZfbOpenPublicAccountRequest();
    public static ZfbOpenPublicAccountRequest publicAccountRequest3 = new ZfbOpenPublicAccountRequest();
    public static ZfbOpenPublicAccountRequest publicAccountRequest4 = new ZfbOpenPublicAccountRequest();

    public static ZfbOpenPrivateAccountCertificateRequest privateAccountCertRequest = new ZfbOpenPrivateAccountCertificateRequest();
    public static ZfbOpenPrivateAccountCertificateRequest privateAccountCertRequestCopy = new ZfbOpenPrivateAccountCertificateRequest();
}
