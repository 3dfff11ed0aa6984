// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 群服务：建群、成员、群资料和消息提醒，数据在 NimStore 里。不存在的群返回 803。
 * 每次改动都通知 observeTeamUpdate 的观察者，并在群会话里放一条群通知消息。
 */
public class TeamService {

    /** 建群：自己是群主，members 是普通成员 */
    public InvocationFuture<Team> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> members) {
        Team team;
        synchronized (NimStore.class) {
            // Ids count up from 1000 by the number of teams held: with three teams stored, the new
            // team gets "1003"; in the SDK the server assigns the id.
            team = new Team(String.valueOf(1000 + NimStore.teams.size()), NimStore.account);
            for (Map.Entry<TeamFieldEnum, Serializable> entry : fields.entrySet()) {
                team.setField(entry.getKey(), entry.getValue());
            }
            NimStore.teams.put(team.getId(), team);
            NimStore.members.put(team.getId(), new LinkedHashMap<String, TeamMember>());
            put(team.getId(), NimStore.account, TeamMemberType.Owner);
        }
        // The type and postscript are ignored, so the members join at once as Normal members
        // whatever the team type; in the SDK an advanced team sends invitations with the
        // postscript and waits for them to be accepted.
        addMembers(team.getId(), members);
        return NimStore.done(team);
    }

    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        if (team(teamId) == null) {
            return NimStore.failed(803);
        }
        synchronized (NimStore.class) {
            for (String account : accounts) {
                put(teamId, account, TeamMemberType.Normal);
            }
        }
        changed(teamId, new MemberChangeAttachment(NotificationType.InviteMember, new ArrayList<>(accounts)));
        return NimStore.done(accounts);
    }

    public InvocationFuture<Void> removeMember(String teamId, String account) {
        synchronized (NimStore.class) {
            Map<String, TeamMember> map = NimStore.members.get(teamId);
            if (map == null || map.remove(account) == null) {
                return NimStore.failed(803);
            }
        }
        // 被踢的人也收到这条通知
        IMMessage msg = changed(teamId, new MemberChangeAttachment(NotificationType.KickMember, new ArrayList<>(Collections.singletonList(account))));
        NimStore.store(account, new IMMessage(msg, teamId), true);
        return NimStore.done(null);
    }

    /** 禁言或解除一个成员 */
    public InvocationFuture<Void> muteTeamMember(String teamId, String account, boolean mute) {
        TeamMember member = queryTeamMemberBlock(teamId, account);
        if (member == null) {
            return NimStore.failed(803);
        }
        member.setMute(mute);
        changed(teamId, new MemberChangeAttachment(NotificationType.MuteTeamMember, new ArrayList<>(Collections.singletonList(account))));
        return NimStore.done(null);
    }

    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = team(teamId);
        return team == null ? NimStore.<Team>failed(803) : NimStore.done(team);
    }

    /** 从“服务器”查群：就是这台机器上的群 */
    public InvocationFuture<Team> searchTeam(String teamId) {
        return queryTeam(teamId);
    }

    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        synchronized (NimStore.class) {
            Map<String, TeamMember> map = NimStore.members.get(teamId);
            if (map == null) {
                return NimStore.failed(803);
            }
            return NimStore.<List<TeamMember>>done(new ArrayList<>(map.values()));
        }
    }

    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        synchronized (NimStore.class) {
            Map<String, TeamMember> map = NimStore.members.get(teamId);
            return map == null ? null : map.get(account);
        }
    }

    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        Team team = team(teamId);
        if (team == null) {
            return NimStore.failed(803);
        }
        team.setField(field, value);
        Map<TeamFieldEnum, Object> fields = new HashMap<>();
        fields.put(field, value);
        changed(teamId, new UpdateTeamAttachment(fields));
        return NimStore.done(null);
    }

    /** 群消息提醒的开关，只改本人的设置，不发群通知 */
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        Team team = team(teamId);
        if (team == null) {
            return NimStore.failed(803);
        }
        team.setMessageNotifyType(notifyType);
        com.netease.nimlib.i.a_2.a("TeamServiceObserver/observeTeamUpdate", new ArrayList<>(Collections.singletonList(team)));
        return NimStore.done(null);
    }

    private static Team team(String teamId) {
        synchronized (NimStore.class) {
            return NimStore.teams.get(teamId);
        }
    }

    private static void put(String teamId, String account, TeamMemberType type) {
        NimStore.members.get(teamId).put(account, new TeamMember(teamId, account, type));
        NimStore.user(account);
    }

    private static IMMessage changed(String teamId, NotificationAttachment attachment) {
        com.netease.nimlib.i.a_2.a("TeamServiceObserver/observeTeamUpdate", new ArrayList<>(Collections.singletonList(team(teamId))));
        IMMessage msg = new IMMessage(teamId, SessionTypeEnum.Team, MsgTypeEnum.notification, null, attachment, System.currentTimeMillis());
        NimStore.notifyTeam(msg);
        return msg;
    }
}
