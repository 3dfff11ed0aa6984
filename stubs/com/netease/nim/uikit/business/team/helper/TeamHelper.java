// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.business.team.helper;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 群成员的显示名。
 */
public class TeamHelper {

    /** 自己显示“你”，别人依次用群昵称、用户名、帐号 */
    public static String getTeamMemberDisplayNameYou(String teamId, String account) {
        if (account != null && account.equals(NimUIKit.getAccount())) {
            return "你";
        }
        TeamMember member = NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
        if (member != null && !TextUtils.isEmpty(member.getTeamNick())) {
            return member.getTeamNick();
        }
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(account);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : account;
    }
}
