/*
 * Carries values that the opener of a chat screen sets one by one: the conversation id, both
 * sides' names, a tip, group name and type, an app type and whether the group was just created.
 * Being Serializable, all fields travel together when it is serialized. Within this class only
 * account and team_type have getters.
 */
package com.torritra.wangyilibrary.bean;

import java.io.Serializable;

/**
 * 打开会话时带给聊天界面的双方信息：会话 id（对方账号或群 id）、双方称呼、提示、群名和群类型。
 */
public class ZHSuserinfo implements Serializable {
    private String account;
    private String to_name;
    private String form_name;
    private String tip;
    private String team_name;
    private int team_type;
    private int app_type;
    /** 刚建好的群 */
    private boolean bCreate;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }

    public void setForm_name(String form_name) {
        this.form_name = form_name;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public int getTeam_type() {
        return team_type;
    }

    public void setTeam_type(int team_type) {
        this.team_type = team_type;
    }

    public void setApp_type(int app_type) {
        this.app_type = app_type;
    }

    public void setbCreate(boolean bCreate) {
        this.bCreate = bCreate;
    }
}
