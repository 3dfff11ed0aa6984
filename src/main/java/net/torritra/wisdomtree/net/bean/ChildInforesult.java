package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ChildInforesult extends BaseResult {
    public String name;
    public String birthday;
    public String avatar;
    public ArrayList<UserInfo> list; //孩子邀请码list
    /**
     * 0 hides and 1 shows.
     */
    public int show_recommend;//（0-不显示 1-显示）
    /**
     * When 1, the number of invite codes is shown.
     */
    public int is_activation;//是否激活 0未激活 1激活（显示邀请码数量）
    public String avatar_url;//小孩头像URL




}
