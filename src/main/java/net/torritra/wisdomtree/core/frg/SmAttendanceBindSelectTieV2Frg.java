/*
 * Shows the school's classes as collapsible sections, each with a grid of children that is loaded
 * only the first time the section opens. Tapping a child opens TieCardV2Frg with bind_type 1005,
 * the child's id and name, and the class name. The "type" argument controls the title, the grid
 * adapter and the search bind type, and only type 1 gets a title, an adapter and child loading.
 * Control runs initView → loadClasses → addClassViews, then section clicks → loadChildren. Each
 * section keeps its open or closed state in its view tag and its class index in its view id.
 */
package net.torritra.wisdomtree.core.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ChildSelectAdapter;
import net.torritra.wisdomtree.core.attendance.AttendanceSearchAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GetChildInfoRequest;
import net.torritra.wisdomtree.net.bean.GetChildInfoResult;
import net.torritra.wisdomtree.net.bean.GetClassListRequest;
import net.torritra.wisdomtree.net.bean.GetClassListResult;

public class SmAttendanceBindSelectTieV2Frg extends BaseFrg {
    private TextView searchText;
    private LinearLayout searchLayout;
    private LinearLayout rootLayout;

    /**
     * Section roots get ids classIdBase + index, and the click handler subtracts this base to
     * recover the index: the third class gets classIdBase + 2, so position 2.
     */
    private int classIdBase = 577;
    private int type; // 1-按学生绑定 2-按老师绑定
    /**
     * Set only when loadClasses succeeds. Sections and click handlers use it by index, so it must
     * stay in step with the views that were added.
     */
    private ArrayList<GetClassListResult.ClassBean> classList;

    @Override
    public int contentView() {
        return R.layout.frg_sm_bind_select;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle bundle) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(this.getArguments());
        // Without arguments there is no type, so the host activity closes.
        if (null == paramsBean) {
            getActivity().finish();
            return;
        }

        type = paramsBean.getIntParam("type");
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchText = (TextView) findViewById(R.id.tv_search);
        // Other types keep the layout's search hint and get no title.
        if (type == 1) {
            searchText.setText(getString(R.string.search_kid_tips));
            initTitleBar(R.string.kid_attendance_card, true);
        }

        searchLayout.setOnClickListener(this);
        loadClasses();
    }

    //动态添加每个班班级、学生的gridview
    private void addClassViews() {
        for (int i = 0; i < classList.size(); i++) {
            // Only the inner ll_class_root of each inflated item is added to rootLayout. Its id,
            // tag and children are set up here before it is added.
            View v = View.inflate(mContext, R.layout.item_te_attendance, null);
            LinearLayout ll_class_root = (LinearLayout) v.findViewById(R.id.ll_class_root);
            ll_class_root.setId(classIdBase + i);
            // false means collapsed. The click handler flips the tag on every tap.
            ll_class_root.setTag(false);
            TextView tv_class_name = (TextView) ll_class_root.findViewById(R.id.tv_class_name);
            final GridView gv = (GridView) v.findViewById(R.id.gv);

            if (type == 1) {
                ChildSelectAdapter adapter = new ChildSelectAdapter(mContext);
                // selectedPosition stores this section's class index. The item click reads it to
                // look up the class name: for section 1, that is classList.get(1).className.
                adapter.setSelectedPosition(i);
                gv.setAdapter(adapter);
            }

            if (classList.get(i).className != null) {
                tv_class_name.setText(classList.get(i).className);
            }

            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long rowId) {
                    if (type == 1) {
                        ChildSelectAdapter adapter = (ChildSelectAdapter) adapterView.getAdapter();
                        GetChildInfoResult.ChildBean infos = adapter.getItem(position);
                        // Selection is cleared only within this grid, so a child already marked in
                        // another section keeps its mark.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (i == position) {
                                adapter.getItem(i).isSelect = true;
                            } else {
                                adapter.getItem(i).isSelect = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("bind_type", 1005);
                        paramsBean.addParam("child_id", infos.childId);
                        paramsBean.addParam("bind_name", infos.childName);
                        paramsBean.addParam("class_name", classList.get(adapter.getSelectedPosition()).className);
                        ActivityNavigator.startActivityWithParams(mContext, TieCardV2Frg.class, paramsBean);
                    }
                }
            });

            ll_class_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = v.getId() - classIdBase;
                    TextView tv_class_name = (TextView) v.findViewById(R.id.tv_class_name);
                    ImageView iv_arrow = (ImageView) v.findViewById(R.id.iv_arrow);
                    GridView gv = (GridView) v.findViewById(R.id.gv);
                    // The tag is unboxed to decide the direction. Opening shows the grid, colors
                    // the class name and points the arrow up; closing reverses all three.
                    if (!(boolean) v.getTag()) {
                        gv.setVisibility(View.VISIBLE);
                        tv_class_name.setTextColor(mContext.getResources().getColor(R.color.color_28d19d));
                        iv_arrow.setImageResource(R.drawable.icon_timecard_arrow_up);

                        if (type == 1) {
                            ChildSelectAdapter adapter = (ChildSelectAdapter) gv.getAdapter();
                            // Children are fetched only while the adapter is empty, so closing and
                            // reopening a section does not refetch. A class whose fetch returned
                            // no children stays empty and is fetched again on the next opening.
                            if (adapter.getCount() <= 0) {
                                loadChildren(adapter, classList.get(position).classId);
                            }
                        }

                    } else {
                        gv.setVisibility(View.GONE);
                        tv_class_name.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                        iv_arrow.setImageResource(R.drawable.icon_timecard_arrow_down);
                    }
                    // The flip runs after either branch, so the tag always matches whether the
                    // grid is shown.
                    v.setTag(!(boolean) v.getTag());
                }
            });
            rootLayout.addView(ll_class_root);
        }
    }

    private void loadClasses() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        GetClassListRequest request = new GetClassListRequest();
        // Classes are requested for the current user id and school, with main_type fixed at 3.
        request.user_id = App.getUserInfo().user_id;
        request.schoolId = App.getUserInfo().school_id;
        request.main_type = 3;
        RequestManager.getInstance().request(mContext, ApiUrls.GET_CLASS_LIST, request, GetClassListResult.class, new ResponseCallback<GetClassListResult>() {
            @Override
            public void onSuccess(GetClassListResult result) throws Exception {
                dismissLoadingFrame();
                // A null result leaves the screen with no sections. A non-null result replaces
                // classList and builds one section per class.
                if (result != null) {
                    classList = result.data;
                    addClassViews();
                }
            }

            @Override
            public void onError(int errorCode, Object errorMessage) {
                dismissLoadingFrame();
            }
        });
    }

    private void loadChildren(final ChildSelectAdapter adapter, int classId) {
        // Uses the LOADING_FRAME_POST mode, unlike the LOADING_FRAME_LOADING mode used when
        // loading classes.
        showLoadingFrame(LOADING_FRAME_POST);
        GetChildInfoRequest request = new GetChildInfoRequest();
        request.schoolId = App.getUserInfo().school_id;
        // The request takes a list of class ids, but only the class being opened is sent.
        List<Integer> classIds = new ArrayList<Integer>();
        classIds.add(classId);
        request.classIds = classIds;
        RequestManager.getInstance().request(mContext, ApiUrls.GET_CHILD_INFO, request, GetChildInfoResult.class,
                new ResponseCallback<GetChildInfoResult>() {
                    @Override
                    public void onSuccess(GetChildInfoResult result) throws Exception {
                        dismissLoadingFrame();
                        if (result != null) {
                            ArrayList<GetChildInfoResult.ChildBean> children = result.data;
                            // ListUtils.size counts the list before it is used, so an empty list
                            // leaves the adapter untouched and the next opening tries again.
                            if (ListUtils.size(children) > 0) {
                                adapter.setChildren(children);
                                adapter.notifyDataSetChanged();
                            }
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
            // Type 1 searches with 1005, and type 2 with 1004, the value the teacher-selection
            // screen uses. Any other type sends no bindcard_type extra.
            if (1 == type) {
                search.putExtra("bindcard_type", 1005);
            } else if (2 == type) {
                search.putExtra("bindcard_type", 1004);
            }
            startActivity(search);
            getActivity().overridePendingTransition(R.anim.search_top_in, 0);
        }
    }

}
