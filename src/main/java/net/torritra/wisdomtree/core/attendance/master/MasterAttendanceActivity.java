package net.torritra.wisdomtree.core.attendance.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AskLeaveTeApplyAct;
import net.torritra.wisdomtree.core.attendance.delegate.AttendanceActivity;
import net.torritra.wisdomtree.core.attendance.delegate.AttendanceRequestType;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.LeaderAttendanceInMasterFrg;
import net.torritra.wisdomtree.core.frg.RelationListFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Attendance screen for the master role; users whose call is "园长" get a tab layout that switches
 * between their own attendance and the leader view.
 */
public class MasterAttendanceActivity extends AttendanceActivity {

	private boolean isLeader;
	private ViewGroup meTabLayout, leaderTabLayout;
	private ViewGroup attendanceMeLayout;
	private FrameLayout leaderFrame;

	public static void launch(Activity activity, int from_client){
		Intent intent = new Intent(activity, MasterAttendanceActivity.class);
		intent.putExtra("from_client",from_client);
		activity.startActivity(intent);
	}

	@Override
	public boolean hasTitleBar() {
		// Leaders use a custom layout with its own back button, so the shared title bar is turned
		// off for them.
		return !isLeader;
	}

	@Override
	public int getLayoutId() {
		if (isLeader) {
			return R.layout.activity_attendance_master_leader;
		}
		return super.getLayoutId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// isLeader must be known before super.onCreate, because hasTitleBar and getLayoutId read
		// it during setup.
		isLeader = "园长".equals(App.getUserInfo().call);
		api = AttendanceRequestType.MASTER;

		super.onCreate(savedInstanceState);

		if (!isLeader) {
			applyTitleWithLeftIconAndButton("我的考勤", R.drawable.icon_back, "请假");
		}
		SCHelperUtil.getInstance().track_app_browse(context, "我的考勤","","","","");
		if (isLeader) {
			// The tab views exist only in the leader layout, so they are looked up and wired only
			// for leaders.
			loadRedPoint();
			updateTabState(0);
		}
	}

	private void loadRedPoint() {
		findViewById(R.id.btn_left).setOnClickListener(this);
		meTabLayout = (ViewGroup) findViewById(R.id.layout_me_tab);
		leaderTabLayout = (ViewGroup) findViewById(R.id.layout_leader_tab);
		leaderFrame = (FrameLayout) findViewById(R.id.frame_leader);
		attendanceMeLayout = (ViewGroup) findViewById(R.id.layout_attendance_me);

		leaderTabLayout.setOnClickListener(this);
		meTabLayout.setOnClickListener(this);

		View goBindCard = findViewById(R.id.tv_card_bind);
		// The null checks let this run even when the layout has no bind or leave views.
		if (goBindCard != null) {
			goBindCard.setVisibility(View.VISIBLE);
			goBindCard.setOnClickListener(this);
		}

		View goLeave = findViewById(R.id.tv_leave);
		if (goLeave != null) {
			goLeave.setVisibility(View.VISIBLE);
			goLeave.setOnClickListener(this);
		}
	}

	private void updateTabState(int p) {
		if (p == 0) {
			meTabLayout.setSelected(true);
			leaderTabLayout.setSelected(false);
		} else {
			meTabLayout.setSelected(false);
			leaderTabLayout.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int tag = v.getId();

		if (tag == R.id.layout_leader_tab) {
			if (leaderFrame.getVisibility() != View.VISIBLE) {
				// An open calendar popup is closed before switching, so it does not stay over the
				// leader tab.
				if (popupWindow != null && popupWindow.isShowing()) {
					onTapExit();
				}

				attendanceMeLayout.setVisibility(View.INVISIBLE);
				leaderFrame.setVisibility(View.VISIBLE);

				FragmentManager fm = getSupportFragmentManager();
				// The fragment is found by tag so it is created once and then only shown or
				// hidden, which keeps its state.
				Fragment exists = fm.findFragmentByTag("leaderFragment");
				if (exists != null) {
					fm.beginTransaction().show(exists).commit();
				} else {
					LeaderAttendanceInMasterFrg leaderFragment = new LeaderAttendanceInMasterFrg();

					fm.beginTransaction()
							.add(R.id.frame_leader, leaderFragment, "leaderFragment")
							.commitAllowingStateLoss();
				}
				updateTabState(1);
				SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(),"园领导考勤", "园长考勤");

			}
		} else if (tag == R.id.layout_me_tab) {
			// Nothing happens when the "me" tab is already visible.
			if (attendanceMeLayout.getVisibility() != View.VISIBLE) {
				attendanceMeLayout.setVisibility(View.VISIBLE);
				leaderFrame.setVisibility(View.INVISIBLE);
				FragmentManager fm = getSupportFragmentManager();
				Fragment exists = fm.findFragmentByTag("leaderFragment");
				if (exists != null) {
					fm.beginTransaction().hide(exists).commit();
				}

				updateTabState(0);
			}
		} else if (tag == R.id.tv_card_bind) {
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("bind_type", 1006);
			paramsBean.addParam("title", getString(R.string.self_bind));
			ActivityNavigator.startActivityWithParams(context, RelationListFrg.class, paramsBean);
		} else if (tag == R.id.tv_leave) {
			AskLeaveTeApplyAct.start(context);
		}else if(tag == R.id.btn_left){
			onBackPressed();
		}
	}

	@Override
	public void toggleCalendarPop() {
		// Sets the title bar height to 48 dp in pixels before the parent opens the popup; at
		// density 2.0 this is 96 px.
		int dp_48 = DensityUtils.dip2px(context, 48.0F);

		titleBarHeight = dp_48;
		super.toggleCalendarPop();
	}
}
