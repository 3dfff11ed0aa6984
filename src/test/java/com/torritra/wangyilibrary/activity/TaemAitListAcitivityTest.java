/*
 * A Robolectric test that builds a team through the IM SDK's TeamService and opens
 * TaemAitListAcitivity for it. The team id comes from the createTeam callback and is passed as the
 * EXTRA_ID extra. The activity then fills its ListView from the team's members, and the test
 * checks the row count, the all-members row and which accounts appear.
 */
package com.torritra.wangyilibrary.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.torritra.wangyilibrary.R;
import com.torritra.wangyilibrary.bean.TeamMuteList;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The @ picker of a team chat lists the team's members as the IM team holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class TaemAitListAcitivityTest {

    @Test
    public void listsTheOtherMembersAfterTheAllMembersRow() {
        Application app = RuntimeEnvironment.getApplication();
        NIMClient.init(app, new LoginInfo("hyww_1", "hyww_1pw"), new SDKOptions());
        // An array so that the anonymous callback can write the id back.
        final String[] tid = new String[1];
        NIMClient.getService(TeamService.class).createTeam(new HashMap<TeamFieldEnum, Serializable>(), TeamTypeEnum.Advanced,
                null, Arrays.asList("hyww_2", "hyww_3", "admin_9")).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team team, Throwable exception) {
                // The next lines read tid[0] straight away, so the test relies on this callback
                // having run by then; otherwise the extra would be null.
                tid[0] = team.getId();
            }
        });

        Intent intent = new Intent(app, TaemAitListAcitivity.class).putExtra("EXTRA_ID", tid[0]);
        TaemAitListAcitivity activity = Robolectric.buildActivity(TaemAitListAcitivity.class, intent).setup().get();

        // the list header, "全体成员", then everyone but the logged-in account and admin accounts
        ListView list = activity.findViewById(R.id.member_list_view);
        // 1 header + 1 all-members row + 2 members = 4. Of the three invited accounts plus the
        // logged-in one, two are dropped.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("全体成员", ((TeamMuteList) list.getAdapter().getItem(1)).teamNick);
        // Compared as sets because the order of the two member rows is not checked.
        assertEquals(new HashSet<>(Arrays.asList("hyww_2", "hyww_3")), new HashSet<>(Arrays.asList(
                ((TeamMuteList) list.getAdapter().getItem(2)).Account, ((TeamMuteList) list.getAdapter().getItem(3)).Account)));
    }
}
