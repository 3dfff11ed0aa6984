package net.torritra.wisdomtree.net.bean;

public class SmInfoUpdateRequest extends BaseRequest{
    /**
     * 用户id
     */
    public int user_id;

    /**
     * 头像 完整路径，必须带http://或https://
     */
    public String avatar;

    /**
     * 密码
     */
    public String password;

    /**
     * 墙 完整路径，必须带http://或https://
     */
    public String wall;

}
