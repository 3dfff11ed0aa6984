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
import net.torritra.wisdomtree.core.adpater.ChildAttendanceAdapter;
import net.torritra.wisdomtree.core.attendance.AttendanceSearchAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ClassesListRequest;
import net.torritra.wisdomtree.net.bean.GetChildInfoRequest;
import net.torritra.wisdomtree.net.bean.GetChildInfoResult;
import net.torritra.wisdomtree.net.bean.KindergarentClassInfoBean;
import net.torritra.wisdomtree.net.bean.SearchAttendanceRequest;

public class TeAttendanceBindSelectTieV2Frg extends BaseFrg {
    /**
     * 跟布局
     **/
    private LinearLayout rootLayout;
    /**
     * 搜索按钮
     **/
    private LinearLayout searchLayout;
    /**
     * 班级集合
     **/
    private ArrayList<KindergarentClassInfoBean> classes;

    /**
     * 班级view的ID
     **/
    private int classIdBase = 0x241;

    @Override
    public int contentView() {
        return R.layout.frg_te_bind_select;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.kid_attendance_card), true);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            /** 优先使用缓存的班级，没有则请求班级列表 **/
            if (App.getUserInfo().classes != null) {
                classes = App.getUserInfo().classes;
                buildClassViews();
            } else {
                requestClasses();
            }
        }
    }

    /**
     * 动态添加班级
     */
    private void buildClassViews() {
        if (classes != null) {
            // A single class is shown without a header and with its grid already open, and its
            // children load at once; with several classes each grid stays collapsed until its
            // header is tapped.
            if (classes.size() == 1) {
                View inflate = View.inflate(mContext, R.layout.item_te_attendance, null);
                LinearLayout llClassRoot = inflate.findViewById(R.id.ll_class_root);
                LinearLayout llClassTitle = inflate.findViewById(R.id.ll_class_title);
                llClassTitle.setVisibility(View.GONE);
                GridView gridView = inflate.findViewById(R.id.gv);
                gridView.setVisibility(View.VISIBLE);

                ChildAttendanceAdapter adapter = new ChildAttendanceAdapter(mContext);
                // Position 0 is the only class index here, used later to read
                // classes.get(0).class_name.
                adapter.setSelectedPosition(0);
                gridView.setAdapter(adapter);
                loadChildren(adapter, classes.get(0).class_id);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                            long l) {
                        ChildAttendanceAdapter adapter =
                                (ChildAttendanceAdapter) adapterView.getAdapter();
                        GetChildInfoResult.ChildBean item =
                                (GetChildInfoResult.ChildBean) adapterView.getAdapter()
                                        .getItem(i);
                        // Exactly one child ends up marked selected: the tapped one is set and all
                        // others are cleared before the list is redrawn.
                        for (int k = 0; k < adapter.getCount(); k++) {
                            if (k == i) {
                                adapter.getChild(k).isSelect = true;
                            } else {
                                adapter.getChild(k).isSelect = false;
                            }
                        }
                        adapter.notifyDataSetChanged();

                        BundleParamsBean paramsBean = new BundleParamsBean();
                        // 1003 is also sent as bindcard_type to the search screen, so both entry
                        // points pass the same binding type.
                        paramsBean.addParam("bind_type", 1003);
                        paramsBean.addParam("child_id", item.childId);
                        paramsBean.addParam("bind_name", item.childName);
                        paramsBean.addParam("class_name",
                                classes.get(adapter.getSelectedPosition()).class_name);

                        ActivityNavigator.startActivityWithParams(mContext,
                                TieCardV2Frg.class, paramsBean);
                    }
                });
                rootLayout.addView(llClassRoot);
            } else {
                for (int i = 0; i < classes.size(); i++) {
                    View inflate = View.inflate(mContext, R.layout.item_te_attendance, null);
                    LinearLayout llClassRoot = inflate.findViewById(R.id.ll_class_root);
                    // Each header gets a distinct id classIdBase + i so the click listener can
                    // recover which class it belongs to; reordering classes after this would point
                    // headers at the wrong entry.
                    llClassRoot.setId(classIdBase + i);
                    // The tag holds the expanded state; it starts false (collapsed) and is flipped
                    // after every click.
                    llClassRoot.setTag(false);

                    TextView tvClassName = llClassRoot.findViewById(R.id.tv_class_name);
                    GridView gridView = inflate.findViewById(R.id.gv);

                    ChildAttendanceAdapter adapter = new ChildAttendanceAdapter(mContext);
                    // The selected position here carries the class index, not a child index; the
                    // item click handler reads it back to look up class_name.
                    adapter.setSelectedPosition(i);
                    gridView.setAdapter(adapter);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                                long l) {
                            ChildAttendanceAdapter adapter =
                                    (ChildAttendanceAdapter) adapterView.getAdapter();
                            GetChildInfoResult.ChildBean item =
                                    (GetChildInfoResult.ChildBean) adapterView.getAdapter()
                                            .getItem(i);
                            for (int k = 0; k < adapter.getCount(); k++) {
                                if (k == i) {
                                    adapter.getChild(k).isSelect = true;
                                } else {
                                    adapter.getChild(k).isSelect = false;
                                }
                            }
                            adapter.notifyDataSetChanged();

                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("bind_type", 1003);
                            paramsBean.addParam("child_id", item.childId);
                            paramsBean.addParam("bind_name", item.childName);
                            // adapter.getSelectedPosition() is the class index set when the view
                            // was built, so this picks the name of the class this grid belongs to.
                            paramsBean.addParam("class_name",
                                    classes.get(adapter.getSelectedPosition()).class_name);

                            ActivityNavigator.startActivityWithParams(mContext,
                                    TieCardV2Frg.class, paramsBean);
                        }
                    });

                    if (classes.get(i).class_name != null) {
                        tvClassName.setText(classes.get(i).class_name);
                    }
                    llClassRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The clicked header's id encodes its class index: ids are assigned as
                            // classIdBase + i, so id 0x243 maps back to index 2 in classes.
                            int i = v.getId() - classIdBase;
                            TextView tvClassName = v.findViewById(R.id.tv_class_name);
                            ImageView ivArrow = v.findViewById(R.id.iv_arrow);
                            GridView gridView = v.findViewById(R.id.gv);
                            // The tag is cast straight to Boolean, so it must have been set before
                            // this listener can fire; setTag(false) at build time guarantees that.
                            if (!(Boolean) v.getTag()) {
                                gridView.setVisibility(View.VISIBLE);
                                tvClassName.setTextColor(
                                        mContext.getResources().getColor(R.color.color_28d19d));
                                ivArrow.setImageResource(R.drawable.icon_timecard_arrow_up);
                                ChildAttendanceAdapter adapter =
                                        (ChildAttendanceAdapter) gridView.getAdapter();
                                // Children are fetched only on the first expand; later expands
                                // reuse the adapter's data. If the class has no children, every
                                // expand requests again, because setChildren is never called on an
                                // empty result.
                                if (adapter.getCount() <= 0) {
                                    loadChildren(adapter, classes.get(i).class_id);
                                }
                            } else {
                                gridView.setVisibility(View.GONE);
                                tvClassName.setTextColor(
                                        mContext.getResources().getColor(R.color.color_333333));
                                ivArrow.setImageResource(R.drawable.icon_timecard_arrow_down);
                            }
                            v.setTag(!(Boolean) v.getTag());
                        }
                    });
                    rootLayout.addView(llClassRoot);
                }
            }
        }
    }

    //请求班级信息
    private void requestClasses() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        ClassesListRequest request = new ClassesListRequest();
        request.user_id = App.getUserInfo().user_id;

        RequestManager.getInstance()
                .request(mContext, ApiUrls.CLASSES_LIST, request, KindergarentClassInfoBean[].class,
                        new ResponseCallback<KindergarentClassInfoBean[]>() {
                            @Override
                            public void onSuccess(KindergarentClassInfoBean[] clazz) {
                                dismissLoadingFrame();
                                // An empty or null response leaves classes and the screen
                                // unchanged; only the loading frame is dismissed.
                                if (clazz != null && clazz.length > 0) {
                                    if (classes == null) {
                                        classes = new ArrayList<>();
                                    }
                                    // The list is cleared before filling so a reused instance
                                    // holds only the latest server result.
                                    classes.clear();
                                    for (int i = 0; i < clazz.length; i++) {
                                        classes.add(clazz[i]);
                                    }
                                    // The fetched list is stored on the user and persisted so the
                                    // next visit takes the cached branch in initView.
                                    if (App.getUserInfo() != null) {
                                        App.getUserInfo().classes = classes;
                                        UserSessionManager.getInstance()
                                                .saveUserInfo(mContext, App.getUserInfo());
                                    }
                                    UserSessionManager.getInstance().setClasses(mContext, classes);

                                    if (null != classes) {
                                        buildClassViews();
                                    }
                                }
                            }

                            @Override
                            public void onError(int statusCode, Object obj) {
                                dismissLoadingFrame();
                            }
                        }, false);
    }

    /**
     * 子节点集合数据访问
     */
    private void loadChildren(final ChildAttendanceAdapter adapter, int classId) {
        showLoadingFrame(LOADING_FRAME_POST);
        GetChildInfoRequest request = new GetChildInfoRequest();

        // The request carries one class id, so each grid loads only the children of its own class.
        request.schoolId = App.getUserInfo().school_id;
        List<Integer> classIds = new ArrayList<>();
        classIds.add(classId);
        request.classIds = classIds;

        RequestManager.getInstance()
                .request(mContext, ApiUrls.GET_CHILD_INFO, request, GetChildInfoResult.class,
                        new ResponseCallback<GetChildInfoResult>() {
                            @Override
                            public void onSuccess(GetChildInfoResult result) throws Exception {
                                dismissLoadingFrame();
                                if (result != null) {
                                    ArrayList<GetChildInfoResult.ChildBean> childInfoList =
                                            result.data;
                                    // An empty or null data list leaves the adapter untouched, so
                                    // the grid keeps whatever it showed before.
                                    if (ListUtils.size(childInfoList) > 0) {
                                        adapter.setChildren(childInfoList);
                                    }
                                }
                            }

                            @Override
                            public void onError(int statusCode, Object obj) {
                                dismissLoadingFrame();
                            }
                        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_search) {
            Intent intent = new Intent(mContext, AttendanceSearchAct.class);
            ArrayList<SearchAttendanceRequest.ClassId> classIds = new ArrayList<>();
            // Without loaded classes the search screen still opens, just with an empty class id
            // list.
            if (classes != null) {
                for(int i = 0; i < classes.size(); i++){
                    SearchAttendanceRequest searchAttendanceRequest = new SearchAttendanceRequest();
                    SearchAttendanceRequest.ClassId classId = searchAttendanceRequest.new ClassId();
                    classId.class_id = classes.get(i).class_id;
                    // Indices run from 0 in order, so inserting at i appends and keeps classIds in
                    // the same order as classes.
                    classIds.add(i, classId);
                }
            }
            intent.putExtra("classIds", classIds);
            intent.putExtra("bindcard_type", 1003);
            startActivity(intent);
            // Called after startActivity so the search screen slides in from the top instead of
            // using the default transition.
            getActivity().overridePendingTransition(R.anim.search_top_in, 0);
        }
    }
}
