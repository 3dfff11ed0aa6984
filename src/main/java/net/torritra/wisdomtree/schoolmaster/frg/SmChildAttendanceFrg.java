package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.bean.SMTeAttendanceListRequest;
import net.torritra.wisdomtree.schoolmaster.kindergarten.attednance.AttednanceStatisticsBaseFrg;

/**
 * Child-attendance statistics for the signed-in user. The request, URL and week label come from
 * the hooks of the base class.
 */
public class SmChildAttendanceFrg extends AttednanceStatisticsBaseFrg {

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.childAttendanceListUrl;
    }

    @Override
    public String getWeekText() {
        // The base class calls this for its week label, but it shows the user's class name
        // instead.
        return App.getUserInfo().class_name;
    }

    @Override
    public Object getRequestParams() {
        SMTeAttendanceListRequest request = new SMTeAttendanceListRequest();
        request.user_id = App.getUserInfo().user_id;
        request.current_date = currentDate;
        request.attendance_type = App.getUserInfo().attendance_type;
        // Marks the request as a child-attendance query.
        request.is_attendance = 1;
        return request;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(R.string.child_attendance, true, "考勤详情");
        Log.e("查看","-----------------------------------------------------SmChildAttendanceFrg");
        // These views belong to the base layout and are not used on this screen.
        actionLayout.setVisibility(View.GONE);
        noAttendanceLayout.setVisibility(View.GONE);
        classAttendanceTv.setVisibility(View.INVISIBLE);
        // Loading is started here, after super.initView has bound the views used above.
        super.loadStatistics(true);
        TabStatManager.getInstance().logEvent("YuanWu-YouErKaoQin-YouErKaoQin-P", "load");

    }

    @Override
    public void onClick(View view) {
        // The title bar's right button opens the history detail screen; every other click is
        // handled by the base class.
        if (view.getId() == com.torvetia.alioss.R.id.btn_right_btn) {
            ActivityNavigator.startActivity(mContext, SmAttendanceInfoFrg.class);
            TabStatManager.getInstance().logEvent("YuanWu-YouErKaoQin-YouErKaoQin-LiShiShuJu", "click");
        } else {
            super.onClick(view);
        }
     }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only user type 3 can drill down into a class; for other types a tap does nothing.
        if (App.getAppType() == 3) {
            BundleParamsBean bean = new BundleParamsBean();
            bean.addParam("classId", attendanceAdapter.getClassAttendance(position).class_id);
            bean.addParam("className", attendanceAdapter.getClassAttendance(position).class_name);
            bean.addParam("currentDate", currentDate);
            bean.addParam("date", currentDateCn);
            ActivityNavigator.startActivityWithParams(mContext, SmChildClassInfoFrg.class, bean);
            TabStatManager.getInstance().logEvent("YuanWu-YouErKaoQin-YouErKaoQin-BJKQLBXiang", "click");
        }
    }
}
