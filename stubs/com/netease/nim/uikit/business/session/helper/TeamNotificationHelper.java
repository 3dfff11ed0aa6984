// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.business.session.helper;

import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

/**
 * 群通知消息的文字，如“你邀请张三加入群”。
 */
public class TeamNotificationHelper {

    public static String getTeamNotificationText(IMMessage message) {
        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
        String tid = message.getSessionId();
        String from = TeamHelper.getTeamMemberDisplayNameYou(tid, message.getFromAccount());
        StringBuilder targets = new StringBuilder();
        if (attachment instanceof MemberChangeAttachment) {
            for (String account : ((MemberChangeAttachment) attachment).getTargets()) {
                targets.append(targets.length() == 0 ? "" : "、").append(TeamHelper.getTeamMemberDisplayNameYou(tid, account));
            }
        }
        switch (attachment.getType()) {
            case InviteMember:
                return from + "邀请" + targets + "加入群";
            case KickMember:
                return targets + "已被移出群";
            case LeaveTeam:
                return from + "离开了群";
            case DismissTeam:
                return from + "解散了群";
            case TransferOwner:
                return from + "将群转移给" + targets;
            case AddTeamManager:
                return targets + "被任命为管理员";
            case RemoveTeamManager:
                return targets + "被撤销管理员身份";
            case PassTeamApply:
            case AcceptInvite:
                return from + "加入了群";
            case MuteTeamMember:
                return targets + "被禁言";
            // Only a new name or announcement gets its own text here; every other updated field
            // falls to the generic line, while the UIKit describes more of them.
            case UpdateTeam:
                if (attachment instanceof UpdateTeamAttachment) {
                    Object name = ((UpdateTeamAttachment) attachment).getUpdatedFields().get(TeamFieldEnum.Name);
                    if (name != null) {
                        return "群名称被更新为" + name;
                    }
                    if (((UpdateTeamAttachment) attachment).getUpdatedFields().containsKey(TeamFieldEnum.Announcement)) {
                        return from + "更新了群公告";
                    }
                }
                return from + "更新了群资料";
            default:
                return "未知通知";
        }
    }
}
