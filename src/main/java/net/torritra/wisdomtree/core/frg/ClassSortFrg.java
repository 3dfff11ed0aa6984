package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.dragsort.DragSortController;
import net.torritra.widget.dragsort.DragSortListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.ClassSortAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.ClassListListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.ClassListOrderRequest;
import net.torritra.wisdomtree.net.bean.ClassListResult;
import net.torritra.wisdomtree.net.bean.ClassListSortRequest;
import net.torritra.wisdomtree.net.bean.ClassListSortResult;

public class ClassSortFrg extends BaseFrg implements
        ClassListListener {
    private DragSortListView dragListView;

    private Button sortButton;
    private ClassSortAdapter classAdapter;
    private TextView footerText;

    private ArrayList<ClassListResult.ClassInfo> sortedClasses;

    @Override
    public int contentView() {
        return R.layout.frg_class_sort;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.class_sort_title, true);
        dragListView = (DragSortListView) findViewById(R.id.dslv_class);
        sortButton = (Button) findViewById(R.id.btn_sub_sort);

        FloatViewManager floatViewManager = new FloatViewManager(dragListView);
        dragListView.setFloatViewManager(floatViewManager);
        dragListView.setOnTouchListener(floatViewManager);
        sortButton.setOnClickListener(this);

        // The class list request is started before the footer and adapter exist. It relies on the
        // response arriving after initView has finished assigning both.
        loadClassList();

        addFootView();

        classAdapter = new ClassSortAdapter(mContext);
        dragListView.setAdapter(classAdapter);
        TabStatManager.getInstance().logEvent("YuanWu-BanJiPaiXu-BanJiPaiXu-P", "load");
    }

    private void loadClassList() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            ClassListSortRequest sortRequest = new ClassListSortRequest();
            sortRequest.user_id = App.getUserInfo().user_id;
            sortRequest.school_id = App.getUserInfo().school_id;
            sortRequest.type = App.getAppType();
            RequestManager.getInstance().request(mContext, ApiUrls.CLASS_SORT_LIST, sortRequest,
                    ClassListSortResult.class, new ResponseCallback<ClassListSortResult>() {

                        @Override
                        public void onSuccess(ClassListSortResult result) {
                            // An empty or missing class list leaves the adapter's current contents
                            // unchanged.
                            if (ListUtils.size(result.data.class_list) > 0) {
                                classAdapter.setClasses(result.data.class_list);
                                classAdapter.notifyDataSetChanged();
                            }
                            // The footer credits the last sorter only when a name is present. It
                            // formats the sorter's creation time as a date such as "2020-01-31".
                            if(result.data.master==null || TextUtils.isEmpty(result.data.master.name)){
                                footerText.setVisibility(View.GONE);
                            }else {
                                footerText.setVisibility(View.VISIBLE);
                                footerText.setText(getString(R.string.sm_class_list_sort, result.data.master.name,
                                        DateUtils.reformatDate(result.data.master.create_time, "yyyy-MM-dd")));
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object data) {

                        }
                    });
            // Loads the top class list for type 2. The result comes back through
            // onClassListLoaded, which fills sortedClasses for use after a successful submit.
            ClassDataManager.getInstance().loadTopClassListByType(mContext, getChildFragmentManager(), 2, this);
        }
    }

    public void addFootView() {
        View view = View.inflate(mContext, R.layout.sm_class_sort_foot_view, null);
        footerText = (TextView) view.findViewById(R.id.tv_footview);
        dragListView.addFooterView(view);
        footerText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sub_sort) {
            YesNoDialogV2.newInstance("", "是否确认班级排序", new StateListener() {

                @Override
                public void onShow() {
                    // onShow is the confirm branch of the yes/no dialog, so the sort is submitted
                    // only after the user agrees.
                    submitSort();
                }

                @Override
                public void onHide() {
                }
            }).showDialog(getFragmentManager(), "class_sort");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClassListLoaded(ClassListResult result) {
        if (result != null) {
            sortedClasses = new ArrayList<>();
            // keep only the entries that are not real classes (no positive class id)
            for (ClassListResult.ClassInfo classInfo : result.list) {
                if (classInfo.class_id <= 0) {
                    sortedClasses.add(classInfo);
                }
            }
        }

    }

    /**
     * Drag controller bound to the R.id.drag_handle view in each row, so only that handle starts a
     * drag.
     */
    private class FloatViewManager extends DragSortController {

        DragSortListView listView;

        public FloatViewManager(DragSortListView listView) {
            super(listView, R.id.drag_handle, 2, 0);
            this.setRemoveEnabled(false);
            this.listView = listView;
        }

        @Override
        public View onCreateFloatView(int position) {
            // The floating row is a fresh adapter view for the dragged position, drawn with the
            // move background at full level.
            View view = classAdapter.getView(position, null, listView);
            view.setBackgroundResource(R.drawable.bg_move_sort_item);
            view.getBackground().setLevel(10000);
            return view;
        }

        @Override
        public void onDestroyFloatView(View floatView) {
        }
    }


    public void submitSort() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_POST);

            ArrayList<ClassListResult.ClassInfo> classes = new ArrayList<>();
            // Only class ids are sent; the request order is the adapter's current row order after
            // dragging.
            int count = classAdapter.getCount();
            ClassListResult classListResult = new ClassListResult();
            for (int i = 0; i < count; i++) {
                ClassListResult.ClassInfo classInfo = classListResult.new ClassInfo();
                classInfo.class_id = classAdapter.getItem(i).class_id;
                classes.add(classInfo);
            }
            // With no rows there is nothing to send, so no request is made. The loading frame
            // shown above is dismissed in this case.
            if (ListUtils.size(classes) == 0) {
                dismissLoadingFrame();
                return;
            }

            ClassListOrderRequest classListOrderRequest = new ClassListOrderRequest();
            classListOrderRequest.user_id = App.getUserInfo().user_id;
            classListOrderRequest.school_id = App.getUserInfo().school_id;
            classListOrderRequest.class_list = classes;

            RequestManager.getInstance().request(mContext, ApiUrls.CLASS_SORT_SUBMIT, classListOrderRequest, BaseResult.class,
                    new ResponseCallback<BaseResult>() {

                        @Override
                        public void onSuccess(BaseResult result) {
                            dismissLoadingFrame();
                            Toast.makeText(mContext, R.string.class_sort_suc, Toast.LENGTH_SHORT).show();
                            ClassListResult classListResult = new ClassListResult();
                            // The list cached under type 2 is the non-class entries kept in
                            // onClassListLoaded followed by the classes in the order now shown in
                            // the adapter.
                            ArrayList<ClassListResult.ClassInfo> cachedClasses = new ArrayList<>();
                            if (sortedClasses != null) {
                                cachedClasses.addAll(sortedClasses);
                            }
                            cachedClasses.addAll(classAdapter.getClasses());
                            classListResult.list = cachedClasses;
                            // refresh the cached class lists with the new order
                            ClassDataManager.getInstance().refreshed = true;
                            // The cached list for type 1 is dropped rather than rebuilt here, so
                            // it is fetched again the next time it is needed.
                            ClassDataManager.getInstance().removeCachedTopClassListByType(1);
                            ClassDataManager.getInstance().cacheTopClassListByType(2, classListResult);
                        }

                        @Override
                        public void onError(int errorCode, Object data) {
                            dismissLoadingFrame();
                        }
                    });

        }
    }
}
