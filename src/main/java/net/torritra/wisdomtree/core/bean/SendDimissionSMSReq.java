package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * codeType chooses the verification purpose from 1 to 5, as listed below.
 */
public class SendDimissionSMSReq extends BaseRequest {
    public String phone;
    // 1:注册绑定时发送[注册受验证=>使用此验证码值进行注册]\n
    // 2:修改密码时发送[修改密碼受验证=>使用此验证码值进行手机号码重置]\n
    // 3:其他情况下发送验证码[解绑手机号码受验证]\n
    // 4:其他情况下发送验证码[找回密码时受验证]\n
    // 5:特殊预留值
    public int codeType;
    public String uid;
}
