package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.SmPublishNotiAndCookAct;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.FilterListener;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.frg.EssenceCircleBaseFrg;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.ClassChoosePopup;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.circle_head.CircleBaseHeadView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.bean.ClassListResult;

/**
 * Notice timeline filtered by one selected class; the class list is fetched lazily and drives both
 * the title and the refresh.
 */
public class SMNotificationManager extends EssenceCircleBaseFrg implements FilterListener, ClassListListener, CallbackRegistry.ResultCallback {

	private LoadingDialog loadingDialog = null;
	private ArrayList<ClassListResult.ClassInfo> classInfoList = null;
	private int selectedClassId;
	private boolean reloadClassListOnTap = false;

	@Override
	public String getCacheKey() {
		// The user id keeps each account's cached timeline apart; without a user the bare class
		// name is the key.
		return App.getUserInfo() == null ? SMNotificationManager.class.getSimpleName() :
				SMNotificationManager.class.getSimpleName() + "_" + App.getUserInfo().user_id;
	}

	@Override
	public String getDefaultType() {
		return "tz";
	}

	@Override
	public int getClassId() {
		return selectedClassId;
	}

	@Override
	public int getTimeLineType() {
		return 4;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public CircleBaseHeadView createHeadView() {
		return null;
	}

	@Override
	protected String getTimeLineUrl() {
		return ApiUrls.SM_NOTICE_TIMELINE_URL;
	}

	@Override
	public void reloadData() {
		// no op
	}

	@Override
	protected void initExtraViews() {
		initTitleBar(getString(R.string.notice_parent), true, R.drawable.icon_add);
		upTitleBarTitleView(R.drawable.icon_title_bar_title_down);
		initTitleBarTitleViewBg(R.drawable.title_bar_bg);
		CallbackRegistry.getInstance().registerCallback("sm_notif_view", this);
	}

	@Override
	protected boolean useTimeCache() {
		return false;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The class list is loaded only once per instance; a later initView with the list present
		// keeps the current selection.
		if (classInfoList == null) {
			refreshTop();
		}
		TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-TongZhiGongGao-P", "load");
		SCHelperUtil.getInstance().track_app_browse(mContext, "园所通知", "", "", "", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case com.torvetia.alioss.R.id.tv_title:
				// With no class list yet, a title tap requests it and marks the tap, so the popup
				// opens when the list arrives instead of auto-selecting.
				if (classInfoList != null) {
					upTitleBarTitleView(R.drawable.icon_title_bar_title_up2);
					int len = ListUtils.size(classInfoList);
					int select = -1;
					// select stays -1 when selectedClassId is not in the list, so the popup opens
					// with nothing preselected.
					for (int i = 0; i < len; i++) {
						if (classInfoList.get(i).class_id == selectedClassId) {
							select = i;
							break;
						}
					}
					ClassChoosePopup.getInstance().showClassPopup(getActivity(), findViewById(com.torvetia.alioss.R.id.tv_title), classInfoList, select, this);
					TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-TongZhiGongGao-TiaoJianShaiXuan", "click");
				} else {
					reloadClassListOnTap = true;
					refreshTop();
				}
				break;

			case com.torvetia.alioss.R.id.btn_right:
				SmPublishNotiAndCookAct.startFromFragment(2, 6, "发布通知", this);
				TabStatManager.getInstance().logPageExit("YZ_YuanWu_TongZhiGongGao_Sending", "click");
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	//加载班级列表
	private void refreshTop() {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			ClassDataManager.getInstance().loadTopClassListByType(mContext, getChildFragmentManager(), 1, this);
		}
	}

	/**
	 * Reads the classInfoList field, not the classList argument; onClassListLoaded sets the field
	 * just before calling this.
	 */
	private void showClassFilter(final List<ClassListResult.ClassInfo> classList) {
		upTitleBarTitleView(R.drawable.icon_title_bar_title_up2);
		int len = ListUtils.size(classInfoList);
		int select = -1;
		for (int i = 0; i < len; i++) {
			if (classInfoList.get(i).class_id == selectedClassId) {
				select = i;
				break;
			}
		}
		ClassChoosePopup.getInstance().showClassPopup(getActivity(), findViewById(com.torvetia.alioss.R.id.tv_title), classInfoList, select, this);
	}

	@Override
	public void onClassListLoaded(ClassListResult result) {
		// A null result or a non-empty error leaves the previous list and selection untouched.
		if (result != null && TextUtils.isEmpty(result.error)) {
			classInfoList = (ArrayList<ClassListResult.ClassInfo>) result.list;
			if (!reloadClassListOnTap) {
				// The first load selects the first class, if the list has one.
				if (ListUtils.size(classInfoList) > 0) {
					accept(classInfoList.get(0));
				}
			} else {
				showClassFilter(result.list);
			}
		}
	}

	@Override
	public boolean accept(Object in) {
		// A null info only resets the title arrow, used when the popup closes without a choice; a
		// class sets the id, renames the title and refreshes.
		ClassListResult.ClassInfo info = (ClassListResult.ClassInfo) in;
		if (info == null) {
			upTitleBarTitleView(R.drawable.icon_title_bar_title_down);
		} else {
			selectedClassId = info.class_id;
			initTitleBar(info.class_name);
			pullRefreshView.headerRefreshing();
		}
		// Always returns false, whatever was selected.
		return false;
	}

	@Override
	public void onViewAction(View view, int position, int actionType) {
		super.onViewAction(view, position, actionType);
		if (actionType == 1) {
			TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-TongZhiGongGao-DianZan", "click");
		}
	}

	@Override
	public void onViewActionExtra(View view, int position, int actionType, int actionExtra) {
		super.onViewActionExtra(view, position, actionType, actionExtra);
		if (actionExtra == 6) {
			TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-TongZhiGongGao-DianPing", "click");
		} else if (actionExtra == 7) {
			TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-TongZhiGongGao-ShanChu", "click");
		}
	}

	@Override
	public void openItem(int position) {
		super.openItem(position);
		TabStatManager.getInstance().logEvent("YuanWu-TongZhiGongGao-TongZhiGongGao-TZGGXiang", "click");
	}

	@Override
	public void onResult(int type, Object result) {
		// Type 8 puts the first returned status at the top of the list; the adapter is notified
		// even when nothing was added.
		if (type == 8) {
			TimeLineResult timeLineResult = (TimeLineResult) result;
			if (null != timeLineResult && ListUtils.size(timeLineResult.statuses) > 0) {
				adapter.getItems().add(0, timeLineResult.statuses.get(0));
			}
			adapter.notifyDataSetChanged();
		}
	}

}
