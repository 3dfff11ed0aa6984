package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.generalparent.circle.CirclePagerAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * Statistics screen with two tabs backed by a two-page ViewPager; page 0 and page 1 are each a
 * TaskChildrenFrg that differs only in its tabType (0 or 1).
 */
public class TaskStatisticsFrg extends BaseFrg {
    private View tabStatusLayout;
    private TextView statusText;
    private ImageView statusIcon;
    private View tabChildrenLayout;
    private TextView childrenText;
    private ImageView childrenIcon;
    private ViewPager viewPager;
    private CirclePagerAdapter pagerAdapter;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Chooses the starting tab; any value other than 0 or 1 falls back to tab 0.
     */
    private int tabType = 0; // 0代表完成 1代表未完成
    private int taskId;
    private int type;
    private String circleId;
    private int childId;
    private int userId;
    private int statisticsType;


    @Override
    public int contentView() {
        return R.layout.frg_task_statistics;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing bundle, empty "task_page_param" or failed parse leaves every field at its
        // default (0 or null), so type 0 and tab 0 are used.
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            String containerParams = bundleParamsBean.getStrParam("task_page_param");
            if (!TextUtils.isEmpty(containerParams)) {
                try {
                    TaskDetailCommenParams params = new Gson().fromJson(containerParams, TaskDetailCommenParams.class);
                    taskId = params.task_id;
                    type = params.type;
                    circleId = params.circle_id;
                    childId = params.child_id;
                    userId = params.user_id;
                    tabType = params.tabType;
                    statisticsType = params.statistics_type;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Only types 0, 1 and 2 are tracked; any other type records no browse event.
        if (type == 2) {
            SCHelperUtil.getInstance().track_app_browse(mContext, "作业统计", "", "", "", "");
        } else if (type == 1
                || type == 0) {
            SCHelperUtil.getInstance().track_app_browse(mContext, "模板任务统计", "", "", "", "");
        }

        initTitleBar(R.string.task_statistics, true);
        tabStatusLayout = findViewById(R.id.rl_task_status);
        statusText = (TextView) findViewById(R.id.tv_task_status);
        statusIcon = (ImageView) findViewById(R.id.iv_task_status);

        tabChildrenLayout = findViewById(R.id.rl_task_children);
        childrenText = (TextView) findViewById(R.id.tv_task_children);
        childrenIcon = (ImageView) findViewById(R.id.iv_task_children);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Listeners are bound before the pager gets its adapter and before selectTab runs, so the
        // first selectTab call also triggers onPageSelected.
        bindListeners();
        initViewPager();

        // statisticsType 1 only relabels the two tabs; the pages below still get tabType 0 and 1
        // as usual.
        if (statisticsType == 1) {
            statusText.setText("正在做");
            childrenText.setText("历史参与");
        }

        // Must run after initViewPager, because selectTab calls viewPager.setCurrentItem on the
        // adapter set up there.
        if (tabType == 0) {
            this.selectTab(0);
        } else if (tabType == 1) {
            this.selectTab(1);
        } else {
            this.selectTab(0);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_task_status) {
            selectTab(0);
        } else if (viewId == R.id.rl_task_children) {
            selectTab(1);
        } else {
            super.onClick(v);
        }
    }

    private void bindListeners() {
        tabStatusLayout.setOnClickListener(this);
        tabChildrenLayout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    /**
     * Shared by tab clicks, page swipes and initView. Index 0 or 1 restyles the tabs and tracks a
     * click; any other index only moves the pager. When setCurrentItem changes the page,
     * onPageSelected calls back into this method, so a tab click can record its tracking event
     * twice.
     */
    public void selectTab(int index) {
        if (index == 0) {
            if (type == 2) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(), "已提交",
                        "作业统计");//已提交

            } else if (type == 1
                    || type == 0) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(), "已提交",
                        "模板任务统计");//已提交
            }
            updateStatusTab(true);
            updateChildrenTab(false);
        } else if (index == 1) {
            if (type == 2) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(), "未提交",
                        "作业统计");//未提交

            } else if (type == 1
                    || type == 0) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(), "未提交",
                        "模板任务统计");//未提交
            }
            updateStatusTab(false);
            updateChildrenTab(true);
        }
        // Runs for every index and moves the pager even when it is already on that page.
        viewPager.setCurrentItem(index);
    }


    private void initViewPager() {
        // The adapter is attached before its fragment list is filled; setFragments at the end
        // supplies both pages.
        pagerAdapter = new CirclePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // fragments is created at declaration, so this check always passes. Calling this method
        // again would add two more pages to the same list.
        if (fragments != null) {
            TaskChildrenFrg finishFrg = new TaskChildrenFrg();
            Bundle finishBundle = new Bundle();
            BundleParamsBean finishBundleParamsBean = new BundleParamsBean();
            TaskDetailCommenParams finishTaskDetailCommenParams = new TaskDetailCommenParams();
            finishTaskDetailCommenParams.task_id = taskId;
            finishTaskDetailCommenParams.circle_id = circleId;
            // tabType 0 makes this page the first one, matching tab index 0.
            finishTaskDetailCommenParams.tabType = 0;
            finishTaskDetailCommenParams.statistics_type = statisticsType;
            finishBundleParamsBean.addParam("task_page_param", finishTaskDetailCommenParams);
            // The params are passed as a JSON string under "json_params" in the child's arguments.
            finishBundle.putString("json_params", finishBundleParamsBean.toString());
            finishFrg.setArguments(finishBundle);
            fragments.add(finishFrg);
            TaskChildrenFrg noFinishFrg = new TaskChildrenFrg();
            Bundle noFinishBundle = new Bundle();
            BundleParamsBean mainPageBundlePar = new BundleParamsBean();
            TaskDetailCommenParams noFinishTaskDetailCommenParams = new TaskDetailCommenParams();
            noFinishTaskDetailCommenParams.task_id = taskId;
            noFinishTaskDetailCommenParams.circle_id = circleId;
            // tabType 1 makes this page the second one, matching tab index 1.
            noFinishTaskDetailCommenParams.tabType = 1;
            noFinishTaskDetailCommenParams.statistics_type = statisticsType;
            mainPageBundlePar.addParam("task_page_param", noFinishTaskDetailCommenParams);
            noFinishBundle.putString("json_params", mainPageBundlePar.toString());
            noFinishFrg.setArguments(noFinishBundle);
            fragments.add(noFinishFrg);
            //设置数据
            pagerAdapter.setFragments(fragments);
        }
    }

    /**
     * The selected tab gets the highlight colour and a visible icon. An unselected icon is set
     * INVISIBLE rather than GONE, so the tab keeps the same size.
     */
    private void updateStatusTab(boolean selected) {
        statusText.setTextColor(getResources().getColor(selected ? R.color.color_28d19d : R.color.color_666666));
        statusIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateChildrenTab(boolean selected) {
        childrenText.setTextColor(getResources().getColor(selected ? R.color.color_28d19d : R.color.color_666666));
        childrenIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
