package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Choose type, client_type and position from the listed codes.
 */
public class SendSMSReq extends BaseRequest {
    public String phone; //手机号码
    public int type; // 1注册 2找回密码
    public int client_type; // 3 乐童网 4 万象优教
    public int position; // 0 小林 1铃铛

}
