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

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.FragmentListAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * Two-tab pager for one task: tab 0 shows task status, tab 1 shows the children list. Tab headers
 * and pager pages are kept in step through selectTab.
 */
public class TeTaskStatusFrg extends BaseFrg {
    private ViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private int currentPage = 0;//默认选项卡
    private View statusLayout;
    private View childrenLayout;
    private TextView childrenText;
    private ImageView childrenIcon;
    private TextView statusText;
    private ImageView statusIcon;
    private int taskId;
    private int type;
    private String circleId;
    private int childId;
    private int userId;

    @Override
    public int contentView() {
        return R.layout.frg_te_task_status;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_task_status) {
            selectTab(0);
        } else if (id == R.id.rl_task_children) {
            selectTab(1);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Arguments arrive as a JSON string under "task_page_param". If it is missing, empty or
        // fails to parse, every id stays at its default (0 or null) and both child pages are still
        // built with those defaults.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (null != paramsBean) {
            String paramsStr = paramsBean.getStrParam("task_page_param");
            if (!TextUtils.isEmpty(paramsStr)) {
                try {
                    Gson jsonParser = new Gson();
                    TaskDetailCommenParams taskDetailCommenParams = jsonParser.fromJson(paramsStr, TaskDetailCommenParams.class);
                    taskId = taskDetailCommenParams.task_id;
                    type = taskDetailCommenParams.type;
                    circleId = taskDetailCommenParams.circle_id;
                    childId = taskDetailCommenParams.child_id;
                    userId = taskDetailCommenParams.user_id;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        initTitleBar(R.string.task_finish_class_title, true);

        statusLayout = findViewById(R.id.rl_task_status);
        statusText = (TextView) findViewById(R.id.tv_task_status);
        statusIcon = (ImageView) findViewById(R.id.iv_task_status);
        childrenLayout = findViewById(R.id.rl_task_children);
        childrenText = (TextView) findViewById(R.id.tv_task_children);
        childrenIcon = (ImageView) findViewById(R.id.iv_task_children);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initListeners();
        initFragments();
        // currentPage is never changed in this class, so this always opens tab 0. Any value other
        // than 1 falls back to tab 0.
        if (currentPage == 0) {
            selectTab(0);
        } else if (currentPage == 1) {
            selectTab(1);
        } else {
            selectTab(0);
        }
        // App.getAppType() selects the role label for the browse event. Roles other than 2 and 3 send no
        // event.
        if (App.getAppType() == 2) {
            //神策统计 - 教师-任务详情-本班完成情况
            SCHelperUtil.getInstance().track_app_browse(this.mContext, "教师-任务详情-本班完成情况", "", "", "", "");
        } else if (App.getAppType() == 3) {
            //神策统计 - 园长-任务详情-本班完成情况
            SCHelperUtil.getInstance().track_app_browse(this.mContext, "园长-任务详情-本班完成情况", "", "", "", "");
        }
    }

    private void initListeners() {
        statusLayout.setOnClickListener(this);
        childrenLayout.setOnClickListener(this);
        // Swiping calls selectTab, which calls setCurrentItem again with the same position.
        // ViewPager takes no action on an unchanged item, so this does not loop. The click event
        // for tab 1 fires both on a tap and on a swipe.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TeTaskStatusFrg.this.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Positions other than 0 and 1 leave the header styling unchanged but are still passed to the
     * pager.
     */
    public void selectTab(int position) {
        if (position == 0) {
            setStatusSelected(true);
            setChildrenSelected(false);
        } else if (position == 1) {
            // The "完成人" click is tracked every time tab 1 is selected, including through a swipe.
            if (App.getAppType() == 2) {
                //神策统计 - 教师-任务详情-本班完成情况-完成人
                SCHelperUtil.getInstance().track_click(this.mContext, SCHelperUtil.EventType.element_click.toString(), "完成人", "教师-任务详情-本班完成情况");
            } else if (App.getAppType() == 3) {
                //神策统计 - 园长-任务详情-本班完成情况-完成人
                SCHelperUtil.getInstance().track_click(this.mContext, SCHelperUtil.EventType.element_click.toString(), "完成人", "园长-任务详情-本班完成情况");
            }
            setStatusSelected(false);
            setChildrenSelected(true);
        }
        viewPager.setCurrentItem(position);
    }

    private void initFragments() {
        // The adapter is attached before it has fragments. Its page list is filled at the end of
        // this method.
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // fragments is initialised at declaration, so this branch always runs.
        if (fragments != null) {
            TaskStatusFrg taskStatusFrg = new TaskStatusFrg();
            Bundle bundle = new Bundle();
            BundleParamsBean paramsBean = new BundleParamsBean();
            TaskDetailCommenParams taskDetailCommenParams = new TaskDetailCommenParams();
            taskDetailCommenParams.task_id = taskId;
            // The status page always gets type 0, whatever type was parsed from the arguments. The
            // parsed type is stored but never forwarded.
            taskDetailCommenParams.type = 0;
            taskDetailCommenParams.circle_id = circleId;
            taskDetailCommenParams.child_id = childId;
            taskDetailCommenParams.user_id = userId;
            paramsBean.addParam("task_page_param", taskDetailCommenParams);
            bundle.putString("json_params", paramsBean.toString());
            taskStatusFrg.setArguments(bundle);
            fragments.add(taskStatusFrg);

            TaskChildrenFrg fragment = new TaskChildrenFrg();
            Bundle bundle1 = new Bundle();
            BundleParamsBean paramsBean1 = new BundleParamsBean();
            // The children page receives only task_id and circle_id. Its child_id, user_id and
            // type stay at their defaults.
            TaskDetailCommenParams taskDetailCommenParams1 = new TaskDetailCommenParams();
            taskDetailCommenParams1.task_id = taskId;
            taskDetailCommenParams1.circle_id = circleId;
            paramsBean1.addParam("task_page_param", taskDetailCommenParams1);
            bundle1.putString("json_params", paramsBean1.toString());
            fragment.setArguments(bundle1);
            fragments.add(fragment);
            // Page order here has to match the tab indices used in selectTab: status first,
            // children second.
            pagerAdapter.setFragments(fragments);
        }
    }

    /**
     * Selected tabs use the highlight colour with a visible indicator. Unselected tabs use grey
     * with the indicator INVISIBLE, so the header keeps its layout space.
     */
    private void setStatusSelected(boolean isSelected) {
        statusText.setTextColor(getResources().getColor(isSelected ? R.color.color_28d19d : R.color.color_666666));
        statusIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    private void setChildrenSelected(boolean isSelected) {
        childrenText.setTextColor(getResources().getColor(isSelected ? R.color.color_28d19d : R.color.color_666666));
        childrenIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }

}
