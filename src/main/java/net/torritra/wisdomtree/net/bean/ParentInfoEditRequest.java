package net.torritra.wisdomtree.net.bean;

public class ParentInfoEditRequest extends BaseRequest{

    public int user_id;  //用户ID
    /**
     * 5 name, 7 avatar, 8 mobile.
     */
    public int subtype;  //修改名称 为5 ，修改头像为7，修改手机号为8
    public String mobile;   //手机号
}
