/*
 * Lets the user pick a teacher to bind an attendance card to. initView loads the school's teachers
 * into a grid through loadTeachers. Tapping a teacher marks only that one as selected and opens
 * TieCardV2Frg with bind_type 1004 and the teacher's id and name. The search bar instead opens
 * AttendanceSearchAct with bindcard_type 1004, so both paths carry the same bind type.
 */
package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.TeacherGridAdapter;
import net.torritra.wisdomtree.core.attendance.AttendanceSearchAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SmSelectTeacherRequest;
import net.torritra.wisdomtree.net.bean.SmSelectTeacherResult;

public class SmAttendanceBindSelectTeacherFrg extends BaseFrg implements AdapterView.OnItemClickListener {

    private TextView searchText;
    private LinearLayout searchLayout;
    private GridView teacherGrid;
    private TeacherGridAdapter teacherAdapter;

    @Override
    public int contentView() {
        return R.layout.frg_sm_attendance_select_teacher;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle bundle) {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchText = (TextView) findViewById(R.id.tv_search);
        searchText.setText(getString(R.string.search_teacher_tips));
        initTitleBar(R.string.teacher_attendance_card, true);
        searchLayout.setOnClickListener(this);
        teacherGrid = (GridView) findViewById(R.id.gv);
        teacherAdapter = new TeacherGridAdapter(mContext);
        teacherGrid.setAdapter(teacherAdapter);
        teacherGrid.setOnItemClickListener(this);
        loadTeachers(true);
    }

    private void loadTeachers(boolean isShowLoading) {
        // initView always passes true, so the first load shows the loading frame. Both callbacks
        // dismiss it.
        if (isShowLoading) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        SmSelectTeacherRequest request = new SmSelectTeacherRequest();
        // Without user info, the request goes out with schoolId left at the request's default
        // value.
        if (App.getUserInfo() != null)
            request.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(mContext, ApiUrls.SM_SELECT_TEACHER, request, SmSelectTeacherResult.class, new ResponseCallback<SmSelectTeacherResult>() {
            @Override
            public void onSuccess(SmSelectTeacherResult result) throws Exception {
                dismissLoadingFrame();
                // A null result or null data leaves the grid as it was.
                if (result != null && result.data != null) {
                    teacherAdapter.setTeachers(result.data);
                }
            }

            @Override
            public void onError(int errorCode, Object errorMessage) {
                dismissLoadingFrame();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_search) {
            Intent search = new Intent(mContext, AttendanceSearchAct.class);
            search.putExtra("bindcard_type", 1004);
            startActivity(search);
            // The search screen slides in from the top. A zero exit animation leaves this screen
            // without one.
            getActivity().overridePendingTransition(R.anim.search_top_in, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        SmSelectTeacherResult.SmSelectTeacherBean teacher = teacherAdapter.getTeacher(position);

        // Single selection: for example, tapping index 2 of 5 sets isSelect true there and false
        // at 0, 1, 3 and 4. notifyDataSetChanged then redraws the grid, and the marks stay when
        // the user comes back.
        for (int i = 0; i < teacherAdapter.getCount(); i++) {
            if (i == position) {
                teacherAdapter.getTeacher(i).isSelect = true;
            } else {
                teacherAdapter.getTeacher(i).isSelect = false;
            }
        }
        teacherAdapter.notifyDataSetChanged();
        BundleParamsBean paramsBean = new BundleParamsBean();
        paramsBean.addParam("bind_type", 1004);
        paramsBean.addParam("teacher_id", teacher.teacherId);
        paramsBean.addParam("bind_name", teacher.teacherName);
        // The three parameters travel in a BundleParamsBean, which TieCardV2Frg reads through
        // ActivityNavigator.
        ActivityNavigator.startActivityWithParams(mContext, TieCardV2Frg.class, paramsBean);

    }


}
