package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.gson.Gson;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.bundle.InviteFamily;
import net.torritra.wisdomtree.core.frg.InviteFamilyInputMobileFrg;
import net.torritra.wisdomtree.core.frg.InviteFamilyInputSMSCodeFrg;
import net.torritra.wisdomtree.core.frg.InviteFamilySetPasswordFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.InviteFamilyRequest;

/**
 * Three-step invite wizard: enter mobile number, enter SMS code, set password. Each step is a tab,
 * and tab ids are the Step enum names.
 */
public class InviteFamilyMainAct extends BaseFragAct implements TabHost.OnTabChangeListener {

	private static Gson gson = new Gson();
	public FragmentTabHost tabHost;
	private InviteFamily inviteFamily;
	private InviteFamilyRequest inviteRequest;

	/**
	 * Lazily creates the shared request that all three step fragments fill in. Every call returns
	 * the same instance.
	 */
	public InviteFamilyRequest onTapExit() {
		if (inviteRequest == null) {
			inviteRequest = new InviteFamilyRequest();
		}
		return inviteRequest;
	}

	public InviteFamily getInviteFamily() {
		return inviteFamily;
	}

	private enum Step {
		STEP1,
		STEP2,
		STEP3
	}

	@Override
	public int getLayoutId() {
		return R.layout.act_avtive_account;
	}

	@Override
	public boolean hasTitleBar() {
		return true;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Works only for ids made from Step names. Any other id makes valueOf throw. For example,
		// STEP2 gives "2" of "3" in the title.
		applyTitleWithLeftIcon(String.format(getString(R.string.invite_family_step), Step.valueOf(tabId).ordinal() + 1, Step.values().length), R.drawable.icon_back);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String jsonStr = getIntent().getStringExtra("gson");
		// Missing or unparsable extra leaves inviteFamily null, and the screen closes with a
		// toast.
		inviteFamily = gson.fromJson(jsonStr, InviteFamily.class);
		if (inviteFamily == null) {
			Toast.makeText(this, R.string.secret_key_request_fail, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			if (!UserSessionManager.getInstance().checkLoggedIn(this, true)) {
				finish();
			} else {
				onTapExit().subtype = inviteFamily.id;
				onTapExit().user_id = App.getUserInfo().user_id;
				onTapExit().child_id = App.getUserInfo().child_id;
				initTabs();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			onBackPressed();
		} else if (id == R.id.btn_right_btn) {
			int index = tabHost.getCurrentTab();
			// Assumes the fragment manager's list order matches tab order, with one fragment per
			// visited tab. If a tab was never shown, get(index) can throw or return another
			// fragment.
			Fragment frg = getSupportFragmentManager().getFragments().get(index);
			if (frg != null) {
				if (frg instanceof InviteFamilyInputMobileFrg) {
					((InviteFamilyInputMobileFrg) frg).validateAndSubmit();
				} else if (frg instanceof InviteFamilySetPasswordFrg) {
					((InviteFamilySetPasswordFrg) frg).submitPassword();
				} else if (frg instanceof InviteFamilyInputSMSCodeFrg) {
					((InviteFamilyInputSMSCodeFrg) frg).goNext();
				}
			}
		} else {
			super.onClick(v);
		}
	}

	private void initTabs() {
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tabHost.addTab(tabHost.newTabSpec(Step.STEP1.name()).setIndicator(Step.STEP1.name()), InviteFamilyInputMobileFrg.class, null);
		tabHost.addTab(tabHost.newTabSpec(Step.STEP2.name()).setIndicator(Step.STEP2.name()), InviteFamilyInputSMSCodeFrg.class, null);
		tabHost.addTab(tabHost.newTabSpec(Step.STEP3.name()).setIndicator(Step.STEP3.name()), InviteFamilySetPasswordFrg.class, null);
		tabHost.setOnTabChangedListener(this);
		tabHost.setCurrentTab(Step.STEP1.ordinal());
		applyTitleWithLeftIconAndButton(String.format(getString(R.string.invite_family_step), Step.STEP1.ordinal() + 1, Step.values().length), R.drawable.icon_back, "下一步");
	}

	@Override
	public void onBackPressed() {
		// On any step after the first, Back goes one step back instead of leaving. Leaving the SMS
		// step notifies that fragment first, so it can stop its work.
		int index = tabHost.getCurrentTab() - 1;
		if (index >= Step.STEP1.ordinal()) {
			Fragment frg = getSupportFragmentManager().getFragments().get(index + 1);
			if (frg != null && frg instanceof InviteFamilyInputSMSCodeFrg) {
				((InviteFamilyInputSMSCodeFrg) frg).cancelCountDown();
			}
			tabHost.setCurrentTab(index);
		} else {
			super.onBackPressed();
		}
	}

	public void goNextStep() {
		try {
			// Going past the last tab does nothing visible. The catch covers a fragment list that
			// is shorter than the tab index.
			int nextIndex = tabHost.getCurrentTab() + 1;
			tabHost.setCurrentTab(nextIndex);
			// Index 1 is the SMS code step. Entering it notifies that fragment.
			if (nextIndex == 1) {
				Fragment frg = getSupportFragmentManager().getFragments().get(nextIndex);
				if (frg != null && frg instanceof InviteFamilyInputSMSCodeFrg) {
					((InviteFamilyInputSMSCodeFrg) frg).showCodeHint();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
