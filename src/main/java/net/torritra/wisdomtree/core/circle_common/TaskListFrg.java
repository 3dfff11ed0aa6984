package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.ViewPagerFragmentAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * 任务列表
 */
public class TaskListFrg extends BaseFrg {
    /**
     * Static flag shared by every instance of this screen.
     */
    public static boolean sTasksLoaded = false;
    /**
     * Request code for the add-task screen; onActivityResult reloads only when the result carries
     * this same code.
     */
    public int requestCode = 40;
    private ViewPager viewPager;
    private TextView tvPush;
    private TextView tvPull;
    private TextView tvOther;
    private View viewNoRead;
    private View viewRead;
    private View viewOther;
    private RelativeLayout rlPull;
    private RelativeLayout rlPush;
    private RelativeLayout rlOther;
    private TextView tvTaskFeedback;
    private TaskListTypeFrg pendingFrg;
    private TaskListTypeFrg finishedFrg;
    private TaskListTypeFrg expiredFrg;
    private ViewPagerFragmentAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Pager page opened first. Pages are 0 pending, 1 expired, 2 finished, in the order of the
     * fragments list.
     */
    private int initialPage = 0;
    @Override
    public int contentView() {
        return R.layout.frg_task_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // App type 1 gets an extra right-hand title button ("添加任务"), handled in onClick as
        // btn_right_btn.
        if (App.getAppType() == 1) {
            initTitleBar(R.string.task_list_title, true, "添加任务");
        } else {
            initTitleBar(R.string.task_list_title, true);
        }
        SCHelperUtil.getInstance().track_app_browse(mContext, "我的任务","","","","");
        // Without arguments, or without a "page" entry, the screen opens on page 0.
        BundleParamsBean bParam = BundleParamsBean.getParamsBean(getArguments());
        if (bParam != null) {
            initialPage = bParam.getIntParam("page");
        }
        tvPush = (TextView) findViewById(R.id.tv_push);
        viewNoRead = findViewById(R.id.view_no_read);
        tvPull = (TextView) findViewById(R.id.tv_pull);
        viewRead = findViewById(R.id.view_read);
        viewPager = (ViewPager) findViewById(R.id.vp_task_list);
        rlPull = (RelativeLayout) findViewById(R.id.rl_pull);//已过期
        rlPush = (RelativeLayout) findViewById(R.id.rl_push);//待完成
        rlOther = (RelativeLayout) findViewById(R.id.rl_other);
        tvOther = (TextView) findViewById(R.id.tv_other);//已完成
        tvTaskFeedback = (TextView) findViewById(R.id.tv_task_feedback);//任务反馈
        tvTaskFeedback.setOnClickListener(this);
        viewOther = findViewById(R.id.view_other);
        // The "type" argument is each page's task status: pending 1, expired 2, finished 3. Page
        // order is pending, expired, finished, so the page index is not the type value.
        pendingFrg = new TaskListTypeFrg();
        Bundle pendingBundle = new Bundle();
        pendingBundle.putInt("type", 1);
        pendingFrg.setArguments(pendingBundle);
        finishedFrg = new TaskListTypeFrg();
        Bundle finishedBundle = new Bundle();
        finishedBundle.putInt("type", 3);
        finishedFrg.setArguments(finishedBundle);
        expiredFrg = new TaskListTypeFrg();
        Bundle expiredBundle = new Bundle();
        expiredBundle.putInt("type", 2);
        expiredFrg.setArguments(expiredBundle);
        // This add order fixes the page indices that selectTab, onClick and onActivityResult rely
        // on.
        fragments.add(pendingFrg);
        fragments.add(expiredFrg);
        fragments.add(finishedFrg);


        pagerAdapter = new ViewPagerFragmentAdapter(getFragmentManager(), viewPager, fragments);
        //监听ViewPager变化
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page change, by swipe or by tab click, styles the tabs, tracks the click
                // and reloads that page from page 1.
                TaskListFrg.this.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        // An initialPage outside 0..2 matches no case, so no tab is styled.
        selectTab(initialPage);

        rlPull.setOnClickListener(this);
        rlPush.setOnClickListener(this);
        rlOther.setOnClickListener(this);
    }

    /**
     * Highlights the tab at position, dims the other two and reloads that page's list. ViewPager
     * does not fire onPageSelected again for the page already shown, so calling setCurrentItem
     * here does not re-enter this method.
     */
    private void selectTab(int position) {
        TaskListTypeFrg currentFrg;
        switch (position) {
            case 0:
                // Also needed on the first call, when the pager is still on page 0 but initialPage
                // asks for another page.
                viewPager.setCurrentItem(0);
                tvPush.setTextColor(getResources().getColor(R.color.color_28d19d));
                viewNoRead.setVisibility(View.VISIBLE);
                tvPull.setTextColor(getResources().getColor(R.color.color_666666));
                viewRead.setVisibility(View.INVISIBLE);
                tvOther.setTextColor(getResources().getColor(R.color.color_666666));
                viewOther.setVisibility(View.INVISIBLE);
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "待完成","我的任务");
                currentFrg = pendingFrg;
                if (currentFrg != null) {
                    currentFrg.loadTasks(true, true);
                }
                break;
            case 1:
                viewPager.setCurrentItem(1);
                tvPull.setTextColor(getResources().getColor(R.color.color_28d19d));
                viewRead.setVisibility(View.VISIBLE);
                tvPush.setTextColor(getResources().getColor(R.color.color_666666));
                viewNoRead.setVisibility(View.INVISIBLE);
                tvOther.setTextColor(getResources().getColor(R.color.color_666666));
                viewOther.setVisibility(View.INVISIBLE);
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "已过期","我的任务");
                currentFrg = expiredFrg;
                if (currentFrg != null) {
                    currentFrg.loadTasks(true, true);
                }
                break;
            case 2:
                viewPager.setCurrentItem(2);
                tvOther.setTextColor(getResources().getColor(R.color.color_28d19d));
                viewOther.setVisibility(View.VISIBLE);
                tvPush.setTextColor(getResources().getColor(R.color.color_666666));
                viewNoRead.setVisibility(View.INVISIBLE);
                tvPull.setTextColor(getResources().getColor(R.color.color_666666));
                viewRead.setVisibility(View.INVISIBLE);
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "已完成","我的任务");
                currentFrg = finishedFrg;
                if (currentFrg != null) {
                    currentFrg.loadTasks(true, true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Tab clicks only move the pager. Styling and reloading follow from onPageSelected.
        if (id == R.id.btn_right_btn) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "添加任务","我的任务");
            ActivityNavigator.startActivityForResult(mContext, TaskListAddFrg.class, requestCode);
        } else if (id == R.id.rl_pull) {
            //已过期
            viewPager.setCurrentItem(1);
        } else if (id == R.id.rl_push) {
            //待完成
            viewPager.setCurrentItem(0);
        } else if (id == R.id.rl_other) {
            //已完成
            viewPager.setCurrentItem(2);
        } else if (id == R.id.tv_task_feedback) {
            BundleParamsBean b = new BundleParamsBean();
            b.addParam("web_url", "http://www.baidu.com");
            ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, b);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only the visible page. The other pages reload when they are next selected.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            if (viewPager.getCurrentItem() == 0 && pendingFrg != null) {
                pendingFrg.loadTasks(true, true);
            } else if (viewPager.getCurrentItem() == 1 && expiredFrg != null) {
                expiredFrg.loadTasks(true, true);
            } else if (viewPager.getCurrentItem() == 2 && finishedFrg != null) {
                finishedFrg.loadTasks(true, true);
            }
        }
    }
}
