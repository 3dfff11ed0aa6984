package net.torritra.wisdomtree.net.bean;

import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * 快速创建用户信息
 */

public class CreateUserInfoRequest extends BaseRequest {

    public String token_id;
    public String mobile;// 手机号码
    public String password;// 密码
    public int sex;// 性别
    public String avatar;// 头像
    public int register_type;
    public int account_type;
    public String origin_name;
    public String nickname;
    public String realname;
    public String uuid;

    /**
     * Copies AppConfig.uuid once, when the object is built, so a later change to AppConfig.uuid
     * does not reach this request.
     */
    public CreateUserInfoRequest() {
        uuid = AppConfig.uuid;
    }
}
