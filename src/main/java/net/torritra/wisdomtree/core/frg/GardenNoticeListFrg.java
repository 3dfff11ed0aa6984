package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;

/**
 * 园所通知列表：“收到的”（pull）和“我发的”（push）两页，家长只有“收到的”。
 * 页面参数 "page" 是打开时显示的页（0 收到的，1 我发的）。
 */
public class GardenNoticeListFrg extends BaseFrg implements View.OnClickListener {

    /** 看过“我发的”通知阅读详情的标记，缓存键前缀，后接用户 id */
    public static final String e_push = "garden_notice_push_viewed_";

    /** 看过“收到的”通知详情的标记，缓存键前缀，后接用户 id */
    public static final String e_pull = "garden_notice_pull_viewed_";

    /** 打开过某条通知后置 true，回到列表时重新加载当前页 */
    public static boolean needRefresh = false;

    private final List<NoticePushFrg> pages = new ArrayList<>();

    private ViewPager viewPager;

    private TextView pullTab;

    private TextView pushTab;

    @Override
    public int contentView() {
        return R.layout.frg_garden_notice_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.notice_list), true);
        viewPager = (ViewPager) findViewById(R.id.vp_garden_notice);
        pullTab = (TextView) findViewById(R.id.tv_notice_tab_pull);
        pushTab = (TextView) findViewById(R.id.tv_notice_tab_push);
        pullTab.setOnClickListener(this);
        pushTab.setOnClickListener(this);

        pages.clear();
        pages.add(newPage("pull"));
        // 只有老师和园长能发通知
        if (App.getAppType() != 1) {
            pages.add(newPage("push"));
        } else {
            findViewById(R.id.ll_notice_tabs).setVisibility(View.GONE);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        int page = 0;
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            page = paramsBean.getIntParam("page");
        }
        if (page < 0 || page >= pages.size()) {
            page = 0;
        }
        viewPager.setCurrentItem(page);
        selectTab(page);
    }

    private NoticePushFrg newPage(String tabType) {
        NoticePushFrg frg = new NoticePushFrg();
        frg.setTabType(tabType);
        return frg;
    }

    private void selectTab(int position) {
        pullTab.setSelected(position == 0);
        pushTab.setSelected(position == 1);
        pullTab.setTextColor(position == 0 ? 0xFF22B573 : 0xFF666666);
        pushTab.setTextColor(position == 1 ? 0xFF22B573 : 0xFF666666);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh && viewPager != null) {
            needRefresh = false;
            NoticePushFrg current = pages.get(viewPager.getCurrentItem());
            if (current.isAdded()) {
                current.loadNotices(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_notice_tab_pull) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_notice_tab_push && pages.size() > 1) {
            viewPager.setCurrentItem(1);
        } else {
            super.onClick(v);
        }
    }
}
