package net.torritra.wisdomtree.core.frg;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.RankingTabPagerAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.RankingBundle;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;

/**
 * Ranking screen with up to four tabs: a TabHost drives a ViewPager, and four text labels with
 * underline bars show which tab is selected. Tab content depends on the "target" argument.
 */
public class RankingSingleFrg extends BaseFrg implements TabHost.OnTabChangeListener {
    private TabHost tabHost;
    private ViewPager viewPager;
    private RankingTabPagerAdapter tabAdapter;
    private TextView tab1Text, tab2Text, tab3Text, tab4Text, progressView0, progressView1,
            progressView2, progressView3;
    /**
     * pendingTab and lastTab are only initialised here.
     */
    private int target, clickedId, screenWidth, pendingTab = 0, lastTab = 0;
    private String rankType;

    @Override
    public int contentView() {
        return R.layout.frg_ranking_single;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    public enum SingleTab {
        TAB1, TAB2, TAB3, TAB4
    }

    @Override
    public void onTabChanged(String tabId) {
        // An unmatched tab id keeps tab at 0, so selectTab highlights the first tab.
        int tab = 0;
        try {
            if (tabId.equals(SingleTab.TAB1.name())) {
                // Analytics events are sent only when "from" is not 1. Client type 2 logs events
                // and client type 1 logs page exits.
                if (App.getAppType() == 2 && fromSource != 1) {
                    TabStatManager.getInstance().logEvent("YouErYuan-PaiHangBangDan-BenYuePaiHangBangDan-ZuiMeiLaoShi", "click");
                } else if (App.getAppType() == 1 && fromSource != 1) {
                    TabStatManager.getInstance().logPageExit("JZ_DongTai_BJZX_BJZX", "click");
                }
            } else if (tabId.equals(SingleTab.TAB2.name())) {
                if (App.getAppType() == 2 && fromSource != 1) {
                    TabStatManager.getInstance().logEvent("YouErYuan-PaiHangBangDan-BenYuePaiHangBangDan-BanJiPaiHang", "click");
                } else if (App.getAppType() == 1 && fromSource != 1) {
                    TabStatManager.getInstance().logPageExit("JZ_DongTai_BJZX_MXJZ", "click");
                }

                tab = 1;
            } else if (tabId.equals(SingleTab.TAB3.name())) {
                if (App.getAppType() == 2 && fromSource != 1) {
                    TabStatManager.getInstance().logEvent("YouErYuan-PaiHangBangDan-BenYuePaiHangBangDan-BanJiZhiXing", "click");

                } else if (App.getAppType() == 1 && fromSource != 1) {
                    TabStatManager.getInstance().logPageExit("JZ_DongTai_BJZX_BJPM", "click");
                }

                tab = 2;
            } else if (tabId.equals(SingleTab.TAB4.name())) {
                if (App.getAppType() == 2 && fromSource != 1) {
                    TabStatManager.getInstance().logEvent("YouErYuan-PaiHangBangDan-BenYuePaiHangBangDan-MingXingJiaZhang", "click");

                } else if (App.getAppType() == 1 && fromSource != 1) {
                    TabStatManager.getInstance().logPageExit("JZ_DongTai_BJZX_DJPM", "click");
                }

                tab = 3;
            }
            // selectTab calls setCurrentTab again with the same index. The TabHost does not raise
            // a tab change for the tab that is already current, so this does not recurse.
            selectTab(tab);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // An id that is not a SingleTab name throws from valueOf and is caught below. The
            // ordinal must match the order the tabs were added.
            int pos = SingleTab.valueOf(tabId).ordinal();
            viewPager.setCurrentItem(pos);
            // 根据不同tab重新加载数据
            FragmentManager fm = getChildFragmentManager();
            // Only pages the adapter has already created are found. A missing page is skipped and
            // loads its data when it is created.
            Fragment fragment = fm.findFragmentByTag(getFragmentTag(viewPager.getId(), pos));
            if (fragment != null) {
                if (fragment instanceof RankingFrg) {
                    RankingFrg frg = (RankingFrg) fragment;
                    frg.reloadIfEmpty();
                } else if (fragment instanceof RankingClassFrg) {
                    RankingClassFrg frg = (RankingClassFrg) fragment;
                    frg.reloadIfEmpty();
                } else if (fragment instanceof RankingLevelFrg) {
                    RankingLevelFrg frg = (RankingLevelFrg) fragment;
                    frg.reloadIfEmpty();
                } else if (fragment instanceof RankingStarParentFrg) {
                    RankingStarParentFrg frg = (RankingStarParentFrg) fragment;
                    // RankingStarParentFrg uses loadDataIfEmpty, while the other page types use
                    // reloadIfEmpty.
                    frg.loadDataIfEmpty();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tag under which the pager adapter stores the fragment of a page
    private static String getFragmentTag(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * Finds all four underline bars and stores the window width in pixels in screenWidth.
     */
    private void initProgressViews() {
        progressView0 = (TextView) findViewById(R.id.rank_pro);
        progressView1 = (TextView) findViewById(R.id.rank_pro1);
        progressView2 = (TextView) findViewById(R.id.rank_pro2);
        progressView3 = (TextView) findViewById(R.id.rank_pro3);
        //使用DisplayMetrics获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager window = (WindowManager) this.mContext
                .getSystemService(Context.WINDOW_SERVICE);
        window.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LogUtils2.info(true, "TAG", "p屏幕宽度========" + screenWidth);


    }

    /**
     * Restores the tab whose tag was saved under "tab_StudentArchives". It does nothing when there
     * is no saved state or the TabHost was never set up.
     */
    private void restoreTab(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null && tabHost != null) {
                tabHost.setCurrentTabByTag(savedInstanceState.getString("tab_StudentArchives"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int fromSource = 0;

    @Override
    public void initView(Bundle savedInstanceState) {

        initTitleBar(getString(R.string.ranking_single_title), true);
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        // The screen is built only when arguments exist and the user is logged in. Otherwise only
        // the title bar is set, and later calls on the tab views would fail on null fields.
        if (paramsBean != null && UserSessionManager.getInstance().isLoggedIn(mContext)) {
            target = paramsBean.getIntParam("target");
            fromSource = paramsBean.getIntParam("from");
            rankType = paramsBean.getStrParam("type");

            tab1Text = (TextView) findViewById(R.id.rb_tab1);
            tab2Text = (TextView) findViewById(R.id.rb_tab2);
            tab3Text = (TextView) findViewById(R.id.rb_tab3);
            tab4Text = (TextView) findViewById(R.id.rb_tab4);
            // initProgressViews finds this same view again.
            progressView0 = (TextView) findViewById(R.id.rank_pro);
            tab1Text.setOnClickListener(this);
            tab2Text.setOnClickListener(this);
            tab3Text.setOnClickListener(this);
            tab4Text.setOnClickListener(this);

            initProgressViews();

            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            tabHost.setup();

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            tabAdapter = new RankingTabPagerAdapter(RankingSingleFrg.this, mContext, getChildFragmentManager(),
                    tabHost, viewPager);
            // Each target adds four tabs in SingleTab order, and the labels are set to match. Any
            // other target leaves the TabHost empty. Only targets 1 and 2 get the title-bar rule
            // button, which onClick handles as btn_right_btn.
            if (target == 1) {
                initTitleBar(getString(R.string.ranking_single_title), true, getString(R.string.ranking_single_rule));
                tabAdapter.addTab(tabHost.newTabSpec(SingleTab.TAB1.name()).setIndicator(
                                SingleTab.TAB1.name()), RankingFrg.class,
                        RankingFrg.buildArguments(mContext, new RankingBundle(1, false)));
                tabAdapter.addTab(
                        tabHost.newTabSpec(SingleTab.TAB2.name()).setIndicator(
                                SingleTab.TAB2.name()), RankingStarParentFrg.class,
                        RankingStarParentFrg.newInstance(mContext,
                                new RankingBundle(6, false, false)));
                tabAdapter.addTab(
                        tabHost.newTabSpec(SingleTab.TAB3.name()).setIndicator(
                                SingleTab.TAB3.name()), RankingClassFrg.class,
                        RankingClassFrg.newArguments(mContext,
                                new RankingBundle(3, false, false)));
                tabAdapter.addTab(tabHost.newTabSpec(SingleTab.TAB4.name()).setIndicator(
                                SingleTab.TAB4.name()), RankingLevelFrg.class,
                        RankingLevelFrg.buildArguments(mContext,
                                new RankingBundle(5, false, false)));
                tab1Text.setText(R.string.class_star);
                tab2Text.setText(R.string.star_parent);
                tab3Text.setText(R.string.class_rank);
                tab4Text.setText(R.string.level_rank);
                if (fromSource != 1) {
                    TabStatManager.getInstance().logPageExit("JZ_DongTai_BJZX_BJZX", "click");
                }

            } else if (target == 2) {
                initTitleBar(getString(R.string.ranking_single_title), true, getString(R.string.ranking_single_rule));
                tabAdapter.addTab(tabHost.newTabSpec(SingleTab.TAB1.name()).setIndicator(
                                SingleTab.TAB1.name()), RankingFrg.class,
                        RankingFrg.buildArguments(mContext, new RankingBundle(2, false)));
                tabAdapter.addTab(
                        tabHost.newTabSpec(SingleTab.TAB2.name()).setIndicator(
                                SingleTab.TAB2.name()), RankingClassFrg.class,
                        RankingClassFrg.newArguments(mContext,
                                new RankingBundle(3, false, false)));
                // The spec is tagged TAB3 but uses the TAB1 name as its indicator, which is only a
                // label. With no logged-in user, -1 is passed in place of a class id.
                tabAdapter.addTab(
                        tabHost.newTabSpec(SingleTab.TAB3.name()).setIndicator(
                                SingleTab.TAB1.name()), RankingFrg.class,
                        RankingFrg.buildArguments(mContext, new RankingBundle(4,
                                App.getUserInfo() == null ? -1 : App.getUserInfo().class_id, false, false)));
                tabAdapter.addTab(tabHost.newTabSpec(SingleTab.TAB4.name()).setIndicator(
                                SingleTab.TAB4.name()), RankingStarParentFrg.class,
                        RankingStarParentFrg.newInstance(mContext,
                                new RankingBundle(6, false, false)));
                tab1Text.setText(R.string.best_teachers);
                tab2Text.setText(R.string.class_rank);
                tab3Text.setText(getString(R.string.class_star));
                tab4Text.setText(R.string.star_parent);
                if (fromSource != 1) {
                    TabStatManager.getInstance().logEvent("YouErYuan-PaiHangBangDan-BenYuePaiHangBangDan-P", "load");
                }
            }

            // The listener is attached after the tabs are added, so building the tabs does not
            // fire analytics or reloads.
            tabHost.setOnTabChangedListener(this);

            restoreTab(savedInstanceState);
            SCHelperUtil.getInstance().track_app_browse(mContext, "本月排行榜", "", "", "", "");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tab clicks highlight the tab here. setCurrentTab also triggers onTabChanged, which
        // applies the highlight again through selectTab with a darker unselected color.
        clickedId = v.getId();
        int normalColor = getResources().getColor(R.color.color_666666);
        int checkedColor = getResources().getColor(R.color.color_28d19d);
        if (clickedId == R.id.rb_tab1) {
            tabHost.setCurrentTab(SingleTab.TAB1.ordinal());
            tab1Text.setTextColor(checkedColor);
            tab2Text.setTextColor(normalColor);
            tab3Text.setTextColor(normalColor);
            tab4Text.setTextColor(normalColor);

            progressView0.setBackgroundColor(getResources().getColor(R.color.color_28d19d));
            progressView1.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView2.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView3.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        } else if (clickedId == R.id.rb_tab2) {
            tabHost.setCurrentTab(SingleTab.TAB2.ordinal());
            tab2Text.setTextColor(checkedColor);
            tab1Text.setTextColor(normalColor);
            tab3Text.setTextColor(normalColor);
            tab4Text.setTextColor(normalColor);
            progressView1.setBackgroundColor(getResources().getColor(R.color.color_28d19d));
            progressView2.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView3.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView0.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        } else if (clickedId == R.id.rb_tab3) {
            tabHost.setCurrentTab(SingleTab.TAB3.ordinal());
            tab3Text.setTextColor(checkedColor);
            tab1Text.setTextColor(normalColor);
            tab2Text.setTextColor(normalColor);
            tab4Text.setTextColor(normalColor);
            progressView2.setBackgroundColor(getResources().getColor(R.color.color_28d19d));
            progressView1.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView0.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView3.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        } else if (clickedId == R.id.rb_tab4) {
            tab4Text.setTextColor(checkedColor);
            tabHost.setCurrentTab(SingleTab.TAB4.ordinal());
            tab1Text.setTextColor(normalColor);
            tab2Text.setTextColor(normalColor);
            tab3Text.setTextColor(normalColor);
            progressView3.setBackgroundColor(getResources().getColor(R.color.color_28d19d));
            progressView1.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView2.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView0.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        } else if (clickedId == R.id.btn_right_btn) {
            if (App.getAppType() == 1 && fromSource != 1) {
                TabStatManager.getInstance().logPageExit("JZ_DongTai_BJZX_CZGZ", "click");
            }
            // The rule page opened depends on target. For other targets the click is only logged.
            if (target == 1) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", "https://static.example/activity/zhiqu_userChange/growRegulation.html");
                paramsBean.addParam("web_title", "成长值规则说明");
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);

            } else if (target == 2) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", "https://static.example/activity/zhiqu_userChange/teacher_growRegulation.html");
                paramsBean.addParam("web_title", "成长值规则说明");
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
            }
        }
    }

    /**
     * index 0 to 3 matches TAB1 to TAB4. The chosen label and underline bar get the accent color
     * and the rest are reset. Any other index changes nothing.
     */
    public void selectTab(int index) {
        int newColor = getResources().getColor(R.color.color_333333);
        int checkedColor = getResources().getColor(R.color.color_28d19d);
        if (index == 0) {
            tabHost.setCurrentTab(SingleTab.TAB1.ordinal());
            tab1Text.setTextColor(checkedColor);
            tab2Text.setTextColor(newColor);
            tab3Text.setTextColor(newColor);
            tab4Text.setTextColor(newColor);
            progressView0.setBackgroundColor(getResources().getColor(R.color.color_28d19d));
            progressView1.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView2.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView3.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        else if (index == 1) {
            tabHost.setCurrentTab(SingleTab.TAB2.ordinal());
            tab2Text.setTextColor(checkedColor);
            tab1Text.setTextColor(newColor);
            tab3Text.setTextColor(newColor);
            tab4Text.setTextColor(newColor);
            progressView1.setBackgroundColor(getResources().getColor(R.color.color_28d19d));
            progressView2.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView3.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView0.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        else if (index == 2) {
            tabHost.setCurrentTab(SingleTab.TAB3.ordinal());
            tab3Text.setTextColor(checkedColor);
            tab1Text.setTextColor(newColor);
            tab2Text.setTextColor(newColor);
            tab4Text.setTextColor(newColor);
            progressView2.setBackgroundColor(getResources().getColor(R.color.color_28d19d));
            progressView1.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView0.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView3.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
        else if (index == 3) {
            tabHost.setCurrentTab(SingleTab.TAB4.ordinal());
            tab4Text.setTextColor(checkedColor);
            tab1Text.setTextColor(newColor);
            tab2Text.setTextColor(newColor);
            tab3Text.setTextColor(newColor);
            progressView3.setBackgroundColor(getResources().getColor(R.color.color_28d19d));
            progressView1.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView2.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            progressView0.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
    }

}
