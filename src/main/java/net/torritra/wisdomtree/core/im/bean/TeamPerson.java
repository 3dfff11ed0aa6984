package net.torritra.wisdomtree.core.im.bean;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;

/**
 * One team member row; add_or_del starts at 0.
 */
public class TeamPerson implements Serializable {
    public String userid;
    public String headUrl;
    public boolean isMute;
    public String teamNick;
    public int add_or_del = 0;

   public TeamMemberType memberType;
}
