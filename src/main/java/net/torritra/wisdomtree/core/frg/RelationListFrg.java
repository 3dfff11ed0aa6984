package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.base.BaseFrg;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.RelationListAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MachineListRequest;
import net.torritra.wisdomtree.net.bean.MachineListResult;
import net.torritra.wisdomtree.net.bean.RelationListBean;

/**
 * 考勤卡绑定类型列表
 */
public class RelationListFrg extends BaseFrg {
	private ListView relationList;
	private LinearLayout hintLayout;
	private ImageButton closeButton;
	private TextView hintText;
	private Bundle arguments;
	private RelationListAdapter adapter;
	/**
	 * Filled only by fillData. Row clicks index this list directly, so it must stay in the same
	 * order as the adapter's rows.
	 */
	private List<RelationListBean> relationBeans = new ArrayList<>();
	private int bindType;

	@Override
	public int contentView() {
		return R.layout.relation_list_frg;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar("考勤卡绑定", true);
		arguments =  getArguments();
		BundleParamsBean paramsBean  = BundleParamsBean.getParamsBean(arguments);
		if(paramsBean != null) {
			// Only 1002 and 1006 produce rows. Any other value, including the default 0, leaves
			// the list empty.
			bindType = paramsBean.getIntParam("bind_type", 0);
			relationList = (ListView) findViewById(R.id.relation_lv);
			hintText = (TextView) findViewById(R.id.tv_hint);
			hintText.setText(Html.fromHtml(getString(R.string.bangka_hint)));
			hintText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// hintLayout is assigned a few lines later. That is fine because the listener
					// can only run after initView has finished.
					hintLayout.setVisibility(View.GONE);
					ActivityNavigator.startActivity(mContext, AttendanceListFrg.class);
				}
			});
			hintLayout = (LinearLayout) findViewById(R.id.ll_hint);
			closeButton = (ImageButton) findViewById(R.id.imgb_close);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hintLayout.setVisibility(View.GONE);
				}
			});
			adapter = new RelationListAdapter(mContext);
			relationList.setAdapter(adapter);
			// fillData runs after the adapter exists because it hands the list to the adapter.
			fillData();

			relationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Type 1 opens a different screen for user type 3, and only that screen
					// receives the type parameter. Type 11 forwards bindType instead of type.
					RelationListBean bean = relationBeans.get(position);
					BundleParamsBean paramsBean = new BundleParamsBean();
					paramsBean.addParam("type", bean.type);
					if (bean.type == 1) {
						if(App.getAppType() == 3) {
							ActivityNavigator.startActivityWithParams(mContext, SmAttendanceBindSelectTieV2Frg.class, paramsBean);
						}else {
							ActivityNavigator.startActivity(mContext, TeAttendanceBindSelectTieV2Frg.class);
						}
					} else if (bean.type == 2) {
						ActivityNavigator.startActivityWithParams(mContext, SmAttendanceBindSelectTeacherFrg.class, paramsBean);
					} else if (bean.type == 11) {
						BundleParamsBean bean1 = new BundleParamsBean();
						bean1.addParam("bind_type",bindType );
						ActivityNavigator.startActivityWithParams(mContext, TieCardV2Frg.class,bean1);
					}
				}
			});

			// The offline hint is shown only if the machine query finds an offline device; a
			// request error leaves it hidden.
			checkOfflineMachines();
		}

	}

	void fillData() {
		// For 1002 the second row uses the teacher icon; for 1006 the third row uses the master
		// icon and a staff row is added. Calling this twice would append duplicate rows.
		if (bindType == 1002) {
			RelationListBean beanOne = new RelationListBean();
			beanOne.icon = R.drawable.icon_attendance_child;
			beanOne.name = "幼儿考勤卡";
			beanOne.type = 1;
			RelationListBean beanThree = new RelationListBean();
			beanThree.icon = R.drawable.icon_attendance_teacher;
			beanThree.name = "我的考勤卡";
			beanThree.type = 11;
			relationBeans.add(beanOne);
			relationBeans.add(beanThree);

		} else if (bindType == 1006) {
			RelationListBean beanOne = new RelationListBean();
			beanOne.icon = R.drawable.icon_attendance_child;
			beanOne.name = "幼儿考勤卡";
			beanOne.type = 1;
			RelationListBean beanTwo = new RelationListBean();
			beanTwo.icon = R.drawable.icon_attendance_teacher;
			beanTwo.name = "教职工考勤卡";
			beanTwo.type = 2;
			RelationListBean beanThree = new RelationListBean();
			beanThree.icon = R.drawable.icon_attendance_master;
			beanThree.name = "我的考勤卡";
			beanThree.type = 11;
			relationBeans.add(beanOne);
			relationBeans.add(beanTwo);
			relationBeans.add(beanThree);
		}
		adapter.setRelations(relationBeans);
	}
	
	/**
	 * Once set to true, this is never reset.
	 */
	private boolean hasOfflineMachine = false;

	private void checkOfflineMachines() {
		MachineListRequest machineListRequest = new MachineListRequest();
		machineListRequest.schoolId = App.getUserInfo().school_id;
		RequestManager.getInstance().request(mContext, ApiUrls.MACHINE_LIST, machineListRequest, MachineListResult.class, new ResponseCallback<MachineListResult>() {

			@Override
			public void onSuccess(MachineListResult machineListResult) throws Exception {
				// Assumes data, groupList, machineList and lineState are all non-null; any null
				// among them throws inside the callback.
				for (int i = 0; i < machineListResult.data.groupList.size(); i++) {
					int descCnt = machineListResult.data.groupList.get(i).machineList.size();
					for (int j = 0; j < descCnt; j++) {
						if (machineListResult.data.groupList.get(i).machineList.get(j).lineState.equals("离线")) {
							hasOfflineMachine = true;
						}
						if (hasOfflineMachine) {
							// 发现离线设备后结束两层循环并显示提示
							descCnt = machineListResult.data.groupList.get(i).machineList.size();
							// Setting both indices to their bounds ends both loops, so the hint is
							// shown once at the first offline machine.
							j = descCnt;
							int descCnt1 = machineListResult.data.groupList.size();
							i = descCnt1;
							hintLayout.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onError(int errorType, Object error) {

			}
		});
	}
}
