package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.torritra.widget.InternalListView;
import net.torritra.widget.MyGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassPunchInfoRequest;
import net.torritra.wisdomtree.net.bean.ClassPunchInfoResult;

/**
 * Shows one class's arrival list and non-arrival list for the date passed in by the caller. The
 * arguments must include classId, className, currentDate (yyyy-MM-dd) and date (display text).
 */
public class SmChildClassInfoFrg extends BaseFrg {

    private TextView attendanceCountTv, noAttendanceCountTv;
    private InternalListView attendanceListView;
    private MyGridView noAttendanceList;
    private ArrayList<Map<String, Object>> noAttendanceItems = new ArrayList<>();
    private ArrayList<Map<String, Object>> attendanceItems = new ArrayList<>();
    private String currentDate,date;
    private View attendanceLayout;

    @Override
    public int contentView() {
        return R.layout.frg_sm_class_info;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean bean = BundleParamsBean.getParamsBean(getArguments());
        // With no arguments nothing is bound and no request is made, so the screen stays empty.
        if (bean != null) {
            initTitleBar(bean.getStrParam("className"), true);
            attendanceCountTv = (TextView) findViewById(net.torritra.wisdomtree.core.R.id.attendance_count);
            attendanceListView = (InternalListView) findViewById(R.id.attendance_list);
            noAttendanceCountTv = (TextView) findViewById(R.id.no_attendance_count);
            noAttendanceList = (MyGridView) findViewById(R.id.no_attendance_list);
            attendanceLayout = findViewById(R.id.ll_attendance);
            currentDate = bean.getStrParam("currentDate");
            date = bean.getStrParam("date");
            // Counts start at zero until the response arrives.
            attendanceCountTv.setText(date+"到园名单（0）");
            noAttendanceCountTv.setText(date+"未到园名单（0）");
            loadData(true);
        }
    }

    private void loadData(boolean isLoad) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isLoad) {
                showLoadingFrame(LOADING_FRAME_POST);
            }
            // The arguments are read again here, so loadData relies on the same bundle that
            // initView checked.
            String classId = BundleParamsBean.getParamsBean(getArguments()).getStrParam("classId");
            ClassPunchInfoRequest request = new ClassPunchInfoRequest();
            request.user_id = App.getUserInfo().user_id;
            request.class_id = classId;
            request.current_date = currentDate;
            RequestManager.getInstance().request(mContext, ApiUrls.classPunchInfoUrl, request, ClassPunchInfoResult.class, new ResponseCallback<ClassPunchInfoResult>() {
                @Override
                public void onSuccess(ClassPunchInfoResult result) {
                    dismissLoadingFrame();
                    bindResult(result);
                }

                @Override
                public void onError(int errorCode, Object error) {
                    dismissLoadingFrame();
                }
            });
        }
    }

    private void bindResult(ClassPunchInfoResult result) {

        // The arrival section is hidden entirely when there are no check-ins.
        if(result.child_checkin_detail!=null&&result.child_checkin_detail.size()>0){
            attendanceLayout.setVisibility(View.VISIBLE);
            // Items are appended to the lists held by the fragment, which are never cleared. Each
            // load therefore adds to the rows already there.
            for (int i = 0; i < result.child_checkin_detail.size(); i++) {
                Map<String, Object> map1 = new HashMap<>();
                map1.put("name", result.child_checkin_detail.get(i).user_name);
                map1.put("time", result.child_checkin_detail.get(i).punch_card_time);
                attendanceItems.add(map1);
            }
            attendanceCountTv.setText(date+"到园名单（"+result.child_checkin_detail.size()+"）");
            // The keys "name" and "time" map in order onto tv_name and tv_time in
            // item_attendance_item; the two arrays must stay aligned.
            SimpleAdapter simpleAdapter1 = new SimpleAdapter(mContext, attendanceItems, R.layout.item_attendance_item, new String[]{"name", "time"}, new int[]{R.id.tv_name, com.torvetia.alioss.R.id.tv_time});
            attendanceListView.setAdapter(simpleAdapter1);
        }else{
            attendanceLayout.setVisibility(View.GONE);
        }

        // The non-arrival section has no else branch, so its title keeps the "（0）" set in initView
        // when the array is empty.
        if(result.non_attendance_child_list!=null&&result.non_attendance_child_list.length>0) {
            for (int i = 0; i < result.non_attendance_child_list.length; i++) {
                Map<String, Object> map1 = new HashMap<>();
                map1.put("name", result.non_attendance_child_list[i]);
                noAttendanceItems.add(map1);
            }
            noAttendanceCountTv.setText(date+"未到园名单（"+result.non_attendance_child_list.length+"）");
            SimpleAdapter simpleAdapter2 = new SimpleAdapter(mContext, noAttendanceItems, R.layout.item_no_attendance_item, new String[]{"name"}, new int[]{R.id.tv_name});
            noAttendanceList.setAdapter(simpleAdapter2);
        }
    }
}
