// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.List;

/**
 * 群的观察：群资料或成员变了。register 为 true 登记，false 注销。
 */
public class TeamServiceObserver {

    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        com.netease.nimlib.i.a_2.a("TeamServiceObserver/observeTeamUpdate", observer, register);
    }
}
