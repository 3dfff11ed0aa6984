package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.ViewPagerFragmentAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.ClassCircleListListener;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.bean.ClassCircleListResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleSwitchPopup;
import net.torritra.wisdomtree.core.net.ads.ClassDataManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * 作用描述  亲子任务主页界面
 */
public class TaskClassListFrg extends BaseFrg implements ClassCircleListListener {
    private CircleSwitchPopup circlePopup;
    private ArrayList<CircleInfoResult.CircleInfo> circleList;
    private TextView pushText, pullText, titleText;
    private TextView feedbackText;
    private View noReadView, readView;
    private RelativeLayout titleBarLayout;
    private Button rightButton;
    private RelativeLayout pullLayout, pushLayout;
    private ViewPager viewPager;
    private ViewPagerFragmentAdapter pagerAdapter;
    private TaskClassListTypeFrg ongoingFrg, historyFrg;
    private List<Fragment> fragments = new ArrayList<>();
    private int currentPage = 0;
    /**
     * Shown as the title and written over the name of the first circle for client type 3, so that
     * entry reads as the all-tasks choice.
     */
    private String allTasksTitle = "全部亲子任务";

    @Override
    public int contentView() {
        return R.layout.frg_task_class_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleText = (TextView) findViewById(R.id.tv_title);
        feedbackText = (TextView) findViewById(R.id.tv_task_feedback);
        // Client type 3 gets a switchable circle title and tracking as 园长; types 1 and 2 get a
        // right-hand button labelled 我的任务 or 发布任务, which onClick routes by the same client type.
        if (App.getAppType() == 3) {
            SCHelperUtil.getInstance().track_app_browse(mContext, "园长-亲子任务", "", "", "", "");
            initTitleBar(R.string.task_list_title, true);
            setTitleDrawable(titleText, R.drawable.icon_circle_down, 20);
            titleText.setText(allTasksTitle);
            titleText.setOnClickListener(this);
            // The circle list is requested here and again at the end of initView, so for client
            // type 3 onClassCircleListLoaded can run twice and rebuild the popup each time.
            ClassDataManager.getInstance().loadClassCircleList(mContext, this);
            titleText.setOnClickListener(this);
        } else if (App.getAppType() == 1) {
            initTitleBar(R.string.task_class_title, true, "我的任务");
            SCHelperUtil.getInstance().track_app_browse(mContext, "家长-亲子任务", "", "", "", "");
        } else if (App.getAppType() == 2) {
            SCHelperUtil.getInstance().track_app_browse(mContext, "教师-亲子任务", "", "", "", "");
            initTitleBar(R.string.task_class_title, true, "发布任务");
        }
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            // The page index comes from the caller's bundle and is applied through selectPage once
            // the adapter is set.
            currentPage = bundleParamsBean.getIntParam("page");
        }
        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar);
        rightButton = (Button) findViewById(R.id.btn_right_btn);
        pushText = (TextView) findViewById(R.id.tv_push);
        noReadView = findViewById(R.id.view_no_read);
        pullText = (TextView) findViewById(R.id.tv_pull);
        readView = findViewById(R.id.view_read);
        viewPager = (ViewPager) findViewById(R.id.vp_task_list);
        pullLayout = (RelativeLayout) findViewById(R.id.rl_pull);
        pushLayout = (RelativeLayout) findViewById(R.id.rl_push);

        ongoingFrg = new TaskClassListTypeFrg();
        Bundle args1 = new Bundle();
        // Type 1 is the ongoing list and type 3 the history list; fragment order fixes pager index
        // 0 as ongoing and 1 as history.
        args1.putInt("type", 1);
        ongoingFrg.setArguments(args1);

        historyFrg = new TaskClassListTypeFrg();
        Bundle args2 = new Bundle();
        args2.putInt("type", 3);
        historyFrg.setArguments(args2);
        fragments.add(ongoingFrg);
        fragments.add(historyFrg);
        pagerAdapter = new ViewPagerFragmentAdapter(getFragmentManager(), viewPager, fragments);
        // The listener is added before setAdapter, so swipes and programmatic setCurrentItem calls
        // all go through selectPage to restyle the tabs and send tracking.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        viewPager.setAdapter(pagerAdapter);
        // selectPage sets the pager's item itself, so the requested page and the tab styling stay
        // in step.
        selectPage(currentPage);
        rightButton.setOnClickListener(this);
        pullLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        ClassDataManager.getInstance().loadClassCircleList(mContext, this);
    }

    /**
     * The position argument is a drawable resource placed at the right of the text; pad is in dp
     * and applied as left padding to titleText, whatever view is passed.
     */
    protected void setTitleDrawable(TextView textView, int position, int pad) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, position, 0);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(mContext, 10.0F));
        titleText.setPadding(DensityUtils.dp2px(mContext, pad), 0, 0, 0);
    }


    private void selectPage(int page) {
        switch (page) {
            case 0:
                viewPager.setCurrentItem(0);
                pushText.setTextColor(getResources().getColor(R.color.color_28d19d));
                noReadView.setVisibility(View.VISIBLE);
                pullText.setTextColor(getResources().getColor(R.color.color_666666));
                readView.setVisibility(View.INVISIBLE);
                if (App.getAppType() == 3) {
                    SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "正在做" , "园长-亲子任务");
                    titleText.setOnClickListener(this);
                } else if (App.getAppType() == 1) {
                    SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "正在做" , "家长-亲子任务");
                } else if (App.getAppType() == 2) {
                    SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "正在做" , "教师-亲子任务");
                }
                break;
            case 1:
                viewPager.setCurrentItem(1);
                pullText.setTextColor(getResources().getColor(R.color.color_28d19d));
                readView.setVisibility(View.VISIBLE);
                pushText.setTextColor(getResources().getColor(R.color.color_666666));
                noReadView.setVisibility(View.INVISIBLE);
                if (App.getAppType() == 3) {
                    SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "历史记录" , "园长-亲子任务");
                    titleText.setOnClickListener(this);
                } else if (App.getAppType() == 1) {
                    SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "历史记录" , "家长-亲子任务");
                } else if (App.getAppType() == 2) {
                    SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "历史记录" , "教师-亲子任务");
                }
                break;
            // Only two fragments are added, so page 2 just greys out both tabs.
            case 2:
                viewPager.setCurrentItem(2);
                pushText.setTextColor(getResources().getColor(R.color.color_666666));
                noReadView.setVisibility(View.INVISIBLE);
                pullText.setTextColor(getResources().getColor(R.color.color_666666));
                readView.setVisibility(View.INVISIBLE);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_title) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "切换班级", "园长-亲子任务");
            if (circlePopup != null) {
                // The tag holds the id of the selected circle, which the popup gets as its current
                // choice; it is set when circles load or one is chosen.
                String tag = (String) titleText.getTag();
                // The arrow turns up while the popup is open; the dismiss listener turns it back
                // down.
                setTitleDrawable(titleText, R.drawable.icon_circle_up, 20);
                circlePopup.show(titleText, tag, titleText.getHeight() / 2 + 2, circleList);
            }
        } else if (id == R.id.rl_pull) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.rl_push) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.btn_right_btn) {
            if (App.getAppType() == 1) {
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "我的任务" , "家长-亲子任务");
                ActivityNavigator.startActivity(mContext, TaskListFrg.class);
            } else if (App.getAppType() == 2) {
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "发布任务" , "教师-亲子任务");
                ActivityNavigator.startActivityForResult(mContext, PublishChoiceTaskFrg.class, 100);
            }
        } else if (id == R.id.tv_task_feedback) {
            BundleParamsBean bundle = new BundleParamsBean();
            bundle.addParam("web_url", "http://www.baidu.com");
            ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundle);
        }


    }

    @Override
    public void onClassCircleListLoaded(ClassCircleListResult result) {
        if (result == null || result.data == null || result.data.circles == null) {
            return;
        }
        if (circleList == null) {
            circleList = new ArrayList<>();
        }
        circleList.clear();
        // Only name and id are copied into fresh objects, so renaming the first entry does not
        // change the loaded result.
        for (CircleInfoResult.CircleInfo info : result.data.circles) {
            CircleInfoResult.CircleInfo cif = new CircleInfoResult.CircleInfo();
            cif.name = info.name;
            cif.id = info.id;
            circleList.add(cif);
        }
        // Only client type 3 renames the first circle and makes it the initial selection.
        if (circleList.size() > 0 && App.getAppType() == 3) {
            circleList.get(0).name = allTasksTitle;
            titleText.setTag(circleList.get(0).id);
        }
        circlePopup = new CircleSwitchPopup(mContext, circleList);
        circlePopup.setOnItemSelectedListener(new CircleSwitchPopup.CircleSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ArrayList<CircleInfoResult.CircleInfo> circleList) {

                // The list passed by the popup is checked for entries but not the position, so the
                // position must lie within that list.
                if (ListUtils.size(circleList) > 0) {
                    CircleInfoResult.CircleInfo info = circleList.get(position);
                    onCircleSelected(info);
                }
            }
        });
        circlePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTitleDrawable(titleText, R.drawable.icon_circle_down, 20);
            }
        });
    }

    /**
     * Dismisses the popup, stores the new circle on the title and reloads both lists for that
     * circle id.
     */
    public void onCircleSelected(CircleInfoResult.CircleInfo info) {
        if (circlePopup != null && circlePopup.isShowing()) {
            circlePopup.dismiss();
        }
        titleText.setTag(info.id);
        titleText.setText(info.name);
        if (ongoingFrg != null) {
            ongoingFrg.loadTasks(true, true, info.id);
        }
        if (historyFrg != null) {
            historyFrg.loadTasks(true, true, info.id);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request 100 is the publish screen started from the right button; on success the
            // pager goes back to the ongoing tab.
            if (requestCode == 100) {
                viewPager.setCurrentItem(0);
            }


        }
        // Every result is forwarded to the ongoing list only, whatever the request code or result;
        // the history list is not told.
        if (ongoingFrg != null) {
            ongoingFrg.onActivityResult(requestCode, resultCode, data);
        }
    }
}
