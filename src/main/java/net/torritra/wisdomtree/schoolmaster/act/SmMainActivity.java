/*
 * Main screen of the school-head app: five tabs in a RadioGroup, each backed by a fragment that is
 * created on first use and then hidden or shown. TAB_IDS, JUMP_TABS and tabs share one index. The
 * JUMP_TABS entry is also the fragment tag, so fragments restored after recreation are found
 * again. The extra jump_where picks the tab at start and on each new Intent.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.schoolmaster.circle.SmClassCircleFrg;
import net.torritra.wisdomtree.schoolmaster.frg.OverrideSessionFrg;
import net.torritra.wisdomtree.schoolmaster.frg.SMParadiseFrg;
import net.torritra.wisdomtree.schoolmaster.frg.SMTabMoreFrg;
import net.torritra.wisdomtree.schoolmaster.workstate.frg.WorkStateFrg;

/**
 * 园长版主页：园务、消息、班级圈、发现、我 五个标签
 */
public class SmMainActivity extends BaseFragAct implements RadioGroup.OnCheckedChangeListener, CallbackRegistry.ResultCallback {
    // jump_where 的取值，与标签顺序一致
    private static final String[] JUMP_TABS = {"jump_main_yw", "jump_main_xx", "jump_main_bjq", "jump_main_fx", "jump_main_w"};
    /**
     * Must stay in the same order as JUMP_TABS and the cases in createTab.
     */
    private static final int[] TAB_IDS = {R.id.rb_main_work, R.id.rb_main_msg, R.id.rb_main_circle, R.id.rb_main_discover, R.id.rb_main_me};
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    private RadioGroup tabGroup;
    /**
     * -1 means no tab has been shown yet.
     */
    private int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.act_sm_main;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabGroup = (RadioGroup) findViewById(R.id.rg_main_tabs);
        tabGroup.setOnCheckedChangeListener(this);
        // Registers this screen as the receiver of the tabs' badge counts.
        CallbackRegistry.getInstance().setMainCallback(this);
        // 发现 counts its new rows for its badge as it loads: made at start (hidden), as 园务 is
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // After recreation the fragment manager brings back earlier fragments; they are found by
        // tag and hidden, so only the one showTab picks becomes visible.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = getSupportFragmentManager().findFragmentByTag(JUMP_TABS[i]);
            if (tabs[i] != null) {
                ft.hide(tabs[i]);
            }
        }
        // Discover is created here, hidden, so it can count its badge before it is opened. The
        // other tabs, work included, are created when showTab first shows them.
        if (tabs[3] == null) {
            tabs[3] = createTab(3);
            ft.add(R.id.fl_main_content, tabs[3], JUMP_TABS[3]).hide(tabs[3]);
        }
        ft.commitAllowingStateLoss();
        showTab(tabOf(getIntent()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the registration only if it still points to this screen, so a newer instance's
        // registration is not removed.
        if (CallbackRegistry.getInstance().getMainCallback() == this) {
            CallbackRegistry.getInstance().removeCallback("main");
        }
    }

    // 各标签页报来的角标数：1 园务，6 发现，4 我；数量为0时不显示
    @Override
    public void onResult(int type, Object count) {
        int badgeId = type == 1 ? R.id.tv_main_badge_work : type == 6 ? R.id.tv_main_badge_discover : type == 4 ? R.id.tv_main_badge_me : 0;
        // Unknown types and non-Integer counts are ignored; a count of 3 shows "3", and 0 hides
        // the badge.
        if (badgeId == 0 || !(count instanceof Integer)) {
            return;
        }
        TextView badge = (TextView) findViewById(badgeId);
        badge.setText(String.valueOf(count));
        badge.setVisibility((Integer) count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest Intent.
        setIntent(intent);
        showTab(tabOf(intent));
    }

    // 按 jump_where 选标签（jump_main_im 即消息），没有时停在当前标签，首次为园务
    private int tabOf(Intent intent) {
        String where = intent == null ? null : intent.getStringExtra("jump_where");
        if ("jump_main_im".equals(where)) {
            return 1;
        }
        for (int i = 0; !TextUtils.isEmpty(where) && i < JUMP_TABS.length; i++) {
            if (JUMP_TABS[i].equals(where)) {
                return i;
            }
        }
        // An unknown or missing jump_where gives 0 on first start and the current tab later.
        return currentTab < 0 ? 0 : currentTab;
    }

    private void showTab(int index) {
        ((RadioButton) findViewById(TAB_IDS[index])).setChecked(true);
        // setChecked fires onCheckedChanged, which calls showTab again with the same index while
        // currentTab is still the old one, so the inner call does the switch. This check then
        // makes the outer call return instead of switching twice.
        if (index == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            // The previous tab is hidden first so that only one fragment is visible.
            ft.hide(tabs[currentTab]);
        }
        if (tabs[index] == null) {
            tabs[index] = createTab(index);
            ft.add(R.id.fl_main_content, tabs[index], JUMP_TABS[index]);
        } else {
            ft.show(tabs[index]);
        }
        ft.commitAllowingStateLoss();
        currentTab = index;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new WorkStateFrg();
            case 1:
                return new OverrideSessionFrg();
            case 2:
                return new SmClassCircleFrg();
            case 3:
                return new SMParadiseFrg();
            // Index 4 falls to the default.
            default:
                return new SMTabMoreFrg();
        }
    }

    // 标签页经本页发起的请求（如班级圈发布菜单的小视频 10002），结果交给各标签
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each created tab gets every result, so each must ignore request codes it does not own;
        // tabs never opened get nothing.
        for (Fragment tab : tabs) {
            if (tab != null) {
                tab.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }
}
