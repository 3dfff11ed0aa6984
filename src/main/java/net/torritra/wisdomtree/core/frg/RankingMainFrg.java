package net.torritra.wisdomtree.core.frg;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.TabPagerAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.bundle.RankingBundle;

/**
 * Fragment with two or three ranking tabs, chosen by the "target" argument. A TabHost drives a
 * ViewPager through TabPagerAdapter, and a row of radio buttons mirrors the selected tab.
 */
public class RankingMainFrg extends BaseFrg implements CompoundButton.OnCheckedChangeListener, TabHost.OnTabChangeListener {
    private TabHost tabHost;
    private ViewPager viewPager;
    private TabPagerAdapter tabAdapter;
    private RadioButton tab1Radio;
    private RadioButton tab2Radio;
    private RadioButton tab3Radio;
    private ImageButton backButton;

    @Override
    public int contentView() {
        return R.layout.frg_ranking_main;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void onTabChanged(String tabId) {
        try {
            // Tab ids are MainTab names, so the tab id also gives the radio button to check.
            // Checking a button calls onCheckedChanged, which sets the same tab again.
            if (tabId.equals(MainTab.TAB1.name())) {
                tab1Radio.setChecked(true);
            } else if (tabId.equals(MainTab.TAB2.name())) {
                tab2Radio.setChecked(true);
            } else if (tabId.equals(MainTab.TAB3.name())) {
                tab3Radio.setChecked(true);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // valueOf throws IllegalArgumentException for an id that is not a MainTab name, and
            // that exception is caught below. The ordinal is used as the pager position, so
            // MainTab order must match the order of addTab calls.
            int pos = MainTab.valueOf(tabId).ordinal();
            viewPager.setCurrentItem(pos);
            // 根据不同tab重新加载数据
            FragmentManager fm = getChildFragmentManager();
            // The child fragment is found by the tag the pager adapter stored it under. It is null
            // when that page has not been created yet, and then nothing is reloaded.
            Fragment fragment = fm.findFragmentByTag(getFragmentTag(viewPager.getId(), pos));
            if (fragment != null) {
                if (fragment instanceof RankingFrg) {
                    RankingFrg frg = (RankingFrg) fragment;
                    frg.reloadIfEmpty();
                } else if (fragment instanceof RankingClassFrg) {
                    RankingClassFrg frg = (RankingClassFrg) fragment;
                    frg.reloadIfEmpty();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declaration order sets each tab's pager index and TabHost index. Reordering the constants
     * would change which page each tab opens.
     */
    public enum MainTab {
        TAB1, TAB2, TAB3
    }

    /**
     * Restores the tab whose tag was saved under "tab_StudentArchives". It does nothing when there
     * is no saved state or initView never created the TabHost.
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A check change can arrive before initView has set up the TabHost, so initView is run
        // here first. It is passed null, so no tab is restored.
        if (tabHost == null) {
            initView(null);
        }
        int normalColor = getResources().getColor(R.color.color_28d19d);
        int checkedColor = getResources().getColor(R.color.white);
        // Only the button that becomes checked switches the tab. The button losing its check just
        // goes back to the normal color.
        if (isChecked) {
            buttonView.setTextColor(checkedColor);
            // Radio button id
            int id = buttonView.getId();
            if (id == R.id.rb_tab1) {
                tabHost.setCurrentTab(MainTab.TAB1.ordinal());
            } else if (id == R.id.rb_tab2) {
                tabHost.setCurrentTab(MainTab.TAB2.ordinal());
            } else if (id == R.id.rb_tab3) {
                tabHost.setCurrentTab(MainTab.TAB3.ordinal());
            }
        } else {
            buttonView.setTextColor(normalColor);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views and tabs are set up only when arguments hold a params bean. Without one, every
        // field stays null.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            int target = paramsBean.getIntParam("target");
            tab1Radio = (RadioButton) findViewById(R.id.rb_tab1);
            tab2Radio = (RadioButton) findViewById(R.id.rb_tab2);
            tab3Radio = (RadioButton) findViewById(R.id.rb_tab3);
            tab1Radio.setOnCheckedChangeListener(this);
            tab2Radio.setOnCheckedChangeListener(this);
            tab3Radio.setOnCheckedChangeListener(this);

            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            tabHost.setup();

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            tabAdapter = new TabPagerAdapter(mContext, getChildFragmentManager(), tabHost, viewPager);
            // target 1 builds two tabs and target 2 builds three. With any other target no tabs
            // are added.
            if (target == 1) {
                tabAdapter.addTab(tabHost.newTabSpec(MainTab.TAB1.name()).setIndicator(MainTab.TAB1.name()), RankingFrg.class, RankingFrg.buildArguments(mContext, new RankingBundle(1, false)));
                tabAdapter.addTab(tabHost.newTabSpec(MainTab.TAB2.name()).setIndicator(MainTab.TAB2.name()), RankingClassFrg.class, RankingClassFrg.newArguments(mContext, new RankingBundle(3, false, false)));
                tab1Radio.setText(R.string.class_star);
                tab2Radio.setText(R.string.class_rank);
            } else if (target == 2) {
                tabAdapter.addTab(tabHost.newTabSpec(MainTab.TAB1.name()).setIndicator(MainTab.TAB1.name()), RankingFrg.class, RankingFrg.buildArguments(mContext, new RankingBundle(2, false)));
                tabAdapter.addTab(tabHost.newTabSpec(MainTab.TAB2.name()).setIndicator(MainTab.TAB2.name()), RankingClassFrg.class, RankingClassFrg.newArguments(mContext, new RankingBundle(3, false, false)));
                // The TAB3 spec is given the TAB1 name as its indicator. The indicator is only a
                // label, and lookups use the spec tag TAB3.
                tabAdapter.addTab(tabHost.newTabSpec(MainTab.TAB3.name()).setIndicator(MainTab.TAB1.name()), RankingFrg.class, RankingFrg.buildArguments(mContext, new RankingBundle(4, App.getUserInfo().class_id, false, false)));
                tab1Radio.setText(R.string.best_teachers);
                tab2Radio.setText(R.string.class_rank);
                // Only target 2 shows the third radio button. For target 1 it keeps the visibility
                // it has in the layout.
                tab3Radio.setVisibility(View.VISIBLE);
                tab3Radio.setText(getString(R.string.class_star));
            }
            // The listener is attached after all tabs are added, so addTab does not call
            // onTabChanged.
            tabHost.setOnTabChangedListener(this);

            // This runs after the listener is attached, so a restored tab also syncs the radio
            // button and pager.
            restoreTab(savedInstanceState);

            backButton = (ImageButton) findViewById(R.id.btn_back);
            backButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int clickedId = v.getId();
        if (clickedId == R.id.btn_back) {
            getActivity().finish();
        }
    }

    // Tag under which the pager adapter stores the fragment of a page
    private static String getFragmentTag(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

}
