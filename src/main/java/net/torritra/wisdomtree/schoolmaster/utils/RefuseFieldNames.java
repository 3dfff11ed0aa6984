/*
 * Exposes the shared ZfbAccountConstants.accountFieldNames array object itself, so its elements
 * are the same ones that class holds.
 */
package net.torritra.wisdomtree.schoolmaster.utils;

import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountConstants;

/**
 * 开户被拒时服务端返回的字段名，下标依次对应：京东账号、姓名、身份证号、手机号、手持身份证照、委托书、身份证正面、身份证反面
 */
public class RefuseFieldNames {
    public static final String[] FIELDS = ZfbAccountConstants.accountFieldNames;
}
