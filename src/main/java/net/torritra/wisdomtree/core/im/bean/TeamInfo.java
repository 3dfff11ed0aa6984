package net.torritra.wisdomtree.core.im.bean;

import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;

/**
 * Snapshot of a team's display state, serializable for passing between screens.
 */
public class TeamInfo implements Serializable {
    public String tid;
    public int teamMemberCount;
    public String teamIcon;
    public String teamName;
    public String teamAnnouncement;
    public String teamCreatorId;
    public TeamMessageNotifyTypeEnum notifyTypeEnum;
    public boolean allMute ;
}
