// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;

/**
 * 群聊的会话界面。getTeamAct 给出正开着的那个（没有时为 null）。
 */
public class TeamMessageActivity extends BaseMessageActivity {

    private static TeamMessageActivity teamAct;

    public static TeamMessageActivity getTeamAct() {
        return teamAct;
    }

    public void finishTeamAct() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        teamAct = this;
    }

    @Override
    protected void onDestroy() {
        if (teamAct == this) {
            teamAct = null;
        }
        super.onDestroy();
    }
}
