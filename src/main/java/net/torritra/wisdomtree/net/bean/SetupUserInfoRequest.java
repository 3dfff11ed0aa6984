package net.torritra.wisdomtree.net.bean;

/**
 * 更新用户信息
 */
public class SetupUserInfoRequest extends BaseRequest {
    /**
     * account_type and sex are integer codes.
     */
    public int user_id;
    public String nickname;
    public String realname;
    public String avatar;
    public int sex;
    public int account_type;

}
