// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * 群资料。成员在 NimStore.members 里。
 */
public class Team implements Serializable {

    private final String id;
    private final String creator;
    private String name;
    private String icon;
    private String announcement;
    private String extServer;
    private TeamMessageNotifyTypeEnum notifyType = TeamMessageNotifyTypeEnum.All;

    public Team(String id, String creator) {
        this.id = id;
        this.creator = creator;
    }

    /** 改一个字段（TeamService 调用） */
    public void setField(TeamFieldEnum field, Object value) {
        String text = value == null ? null : value.toString();
        switch (field) {
            case Name:
                name = text;
                break;
            case ICON:
                icon = text;
                break;
            case Announcement:
                announcement = text;
                break;
            case Ext_Server:
                extServer = text;
                break;
        }
    }

    public void setMessageNotifyType(TeamMessageNotifyTypeEnum notifyType) {
        this.notifyType = notifyType;
    }

    public String getId() {
        return id;
    }

    public String getCreator() {
        return creator;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getExtServer() {
        return extServer;
    }

    public TeamMessageNotifyTypeEnum getMessageNotifyType() {
        return notifyType;
    }

    public int getMemberCount() {
        synchronized (NimStore.class) {
            Map<String, TeamMember> map = NimStore.members.get(id);
            return map == null ? 0 : map.size();
        }
    }

    /** 全员禁言：没有禁言的操作 */
    public boolean isAllMute() {
        // Always false in this stub, unlike the NIM SDK, where it tells whether the whole team is
        // muted.
        return false;
    }
}
