package net.torritra.wisdomtree.schoolmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import net.torritra.wisdomtree.schoolmaster.act.SmLoginAct;
import net.torritra.wisdomtree.schoolmaster.act.SmMainActivity;
import net.torritra.wisdomtree.server.JobTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the launcher against the stand-in backend. */
public class AccountJobsTest extends JobTestBase {

    @Test
    public void passwordLoginOpensTheMainScreenWithTheSchool() {
        Activity main = login("13800138000", "abc123");
        assertTrue(main instanceof SmMainActivity);
        waitForText(main, "阳光幼儿园");
    }

    @Test
    public void wrongPasswordIsRefusedAndTheLoginScreenStays() {
        Activity login = start();
        assertTrue(login instanceof SmLoginAct);
        ((android.widget.TextView) login.findViewById(com.torritra.wisdomtreebroomall.R.id.et_mobile)).setText("13800138000");
        ((android.widget.TextView) login.findViewById(com.torritra.wisdomtreebroomall.R.id.et_password)).setText("wrong1");
        login.findViewById(com.torritra.wisdomtreebroomall.R.id.btn_login).performClick();
        waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.isFinishing());
    }
}
