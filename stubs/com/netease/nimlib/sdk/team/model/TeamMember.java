// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;

import java.io.Serializable;
import java.util.Map;

/**
 * 群成员。
 */
public class TeamMember implements Serializable {

    private final String tid;
    private final String account;
    private final TeamMemberType type;
    private boolean mute;

    public TeamMember(String tid, String account, TeamMemberType type) {
        this.tid = tid;
        this.account = account;
        this.type = type;
    }

    public String getTid() {
        return tid;
    }

    public String getAccount() {
        return account;
    }

    public TeamMemberType getType() {
        return type;
    }

    /** 群昵称：没设过 */
    public String getTeamNick() {
        // Always null in this stub, unlike the NIM SDK, which returns the nickname the member set
        // in this team.
        return null;
    }

    /** 被禁言 */
    public boolean isMute() {
        return mute;
    }

    /** 禁言或解除（TeamService 调用） */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    /** 还在群里（没被踢出） */
    public boolean isInTeam() {
        synchronized (NimStore.class) {
            Map<String, TeamMember> map = NimStore.members.get(tid);
            return map != null && map.get(account) == this;
        }
    }
}
