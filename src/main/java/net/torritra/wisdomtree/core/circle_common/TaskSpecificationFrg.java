package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskSpecificationAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskSpecificationListResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskSpecificationRequest;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 任务规范界面
 */

public class TaskSpecificationFrg extends BaseFrg implements View.OnClickListener {

    private ImageView backButton;
    private ListView listView;
    private TextView titleView;
    private int taskStandardId;
    private int taskType;
    private boolean descType;
    private TaskDetailResult.TaskDetail taskDetail;
    @Override
    public int contentView() {
        return R.layout.frg_task_specification;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without arguments, no views are bound and nothing loads; the screen stays blank with no
        // back handler.
        BundleParamsBean bundleParams = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParams != null) {
            taskStandardId = bundleParams.getIntParam("task_standard_id");
            taskType = bundleParams.getIntParam("task_type");
            taskDetail = (TaskDetailResult.TaskDetail) bundleParams.getObjectParam("task_detail", TaskDetailResult.TaskDetail.class);
            descType = bundleParams.getBooleanParam("desc_type");
            backButton = (ImageView) findViewById(R.id.iv_back);
            titleView = (TextView) findViewById(R.id.tvTitle);
            listView = (ListView) findViewById(R.id.lvTaskSpecification);
            backButton.setOnClickListener(this);
            // Task type 2, 1 and 0 each log a different browse page. Any other type logs nothing.
            if(taskType == 2){
                SCHelperUtil.getInstance().track_app_browse(mContext, "作业内容","","","","");
            }else if(taskType == 1){
                SCHelperUtil.getInstance().track_app_browse(mContext, "任务介绍","","","","");
            }else if(taskType == 0){
                SCHelperUtil.getInstance().track_app_browse(mContext, "模板任务介绍","","","","");
            }
            loadSpecification();
        }
    }

    private void loadSpecification() {
        TaskSpecificationRequest request = new TaskSpecificationRequest();
        // The request's task_id carries the standard task id from the arguments.
        request.task_id = taskStandardId;
        // Uses the detail's desc_type only when a detail was passed and the desc_type flag is
        // false. Otherwise requests desc_type 0.
        if (taskDetail!=null&&!descType) {
            request.desc_type = taskDetail.desc_type;
        }else {
            request.desc_type = 0;
        }
        RequestManager.getInstance().request(getContext(), ApiUrls.TASK_SPECIFICATION, request, TaskSpecificationListResult.class,
                new ResponseCallback<TaskSpecificationListResult>() {
                    @Override
                    public void onSuccess(TaskSpecificationListResult data) {
                        // Nothing is shown, not even the title, unless the response has a non-null
                        // desc list.
                        if (data != null && data.data != null && data.data.desc != null) {
                            if(!TextUtils.isEmpty(data.data.task_title)) {
                                titleView.setVisibility(View.VISIBLE);
                                titleView.setText(data.data.task_title);
                            }else {
                                titleView.setVisibility(View.GONE);
                            }
                            ArrayList<TaskSpecificationListResult.TaskClass> taskclasses = data.data.desc;
                            // An empty desc list sets no adapter, so the list stays empty.
                            if(taskclasses!= null && taskclasses.size()>0){
                                TaskSpecificationAdapter adapter= new TaskSpecificationAdapter(mContext,taskclasses);
                                listView.setAdapter(adapter);
                            }
                        }
                    }

                    @Override
                    public void onError(int statusCode, Object object) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Back closes the whole host activity. Other clicks go to the base handler.
        if(v.getId() == R.id.iv_back){
            getActivity().finish();
        }else {
            super.onClick(v);
        }
    }
}
