package net.torritra.wisdomtree.core.frg;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.TabPagerAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;

/**
 * Message box screen with two tabs kept in step: a TabHost, a ViewPager and two RadioButtons that
 * act as the visible tab bar.
 */
public class GeMsgBoxFrg extends BaseFrg implements CompoundButton.OnCheckedChangeListener, TabHost.OnTabChangeListener {
    private ImageView backIv;
    private TabHost tabHost;
    private ViewPager viewPager;
    private RadioButton tab1Button;
    private RadioButton tab2Button;
    private TabPagerAdapter tabAdapter;
    private Drawable indicatorDrawable;

    @Override
    public int contentView() {
        return R.layout.frg_ge_msgbox;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    /**
     * Tab ids are the constant names and page indexes are the ordinals, so reordering the
     * constants changes which page each tab shows.
     */
    public static enum TabType {
        TAB1, TAB2
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);

        tab1Button = (RadioButton) findViewById(R.id.rb_tab1);
        tab2Button = (RadioButton) findViewById(R.id.rb_tab2);
        tab1Button.setOnCheckedChangeListener(this);
        tab2Button.setOnCheckedChangeListener(this);

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() has to run before tabs are added.
        tabHost.setup();
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabAdapter = new TabPagerAdapter(mContext, getChildFragmentManager(), tabHost, viewPager);
        // Tabs are added in enum order so that ordinal matches the tab index and the pager
        // position.
        tabAdapter.addTab(tabHost.newTabSpec(TabType.TAB1.name()).setIndicator(TabType.TAB1.name()), CircleMsgBoxFrg.class, null);
        tabAdapter.addTab(tabHost.newTabSpec(TabType.TAB2.name()).setIndicator(TabType.TAB2.name()), ParkMsgBoxFrg.class, null);
        tabHost.setOnTabChangedListener(this);
        // One drawable shared by both buttons; onCheckedChanged moves it to whichever button is
        // checked.
        indicatorDrawable = mContext.getResources().getDrawable(R.drawable.drawable_28d19d);
        // Underline bar of 76dp by 3dp; without bounds setCompoundDrawables would draw nothing.
        indicatorDrawable.setBounds(0, 0, DensityUtils.dip2px(mContext, 76.0F), DensityUtils.dip2px(mContext, 3.0F));
        // Starts under tab 1 because that is the tab shown first.
        tab1Button.setCompoundDrawables(null, null, null, indicatorDrawable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            getActivity().finish();
        }
        // Base handling still runs after finish().
        super.onClick(v);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // A listener can fire before initView has built the tab host, so the views are set up on
        // demand.
        if (tabHost == null) {
            initView(null);
        }
        int textUnselectColor = getResources().getColor(R.color.color_666666);
        int textSelectColor = getResources().getColor(R.color.color_28d19d);
        if (isChecked) {
            button.setTextColor(textSelectColor);
            int id = button.getId();
            if (id == R.id.rb_tab1) {
                // Setting the tab leads to onTabChanged, which re-checks this same button; this
                // stops because setChecked on a checked button reports no change.
                tabHost.setCurrentTab(TabType.TAB1.ordinal());
            } else if (id == R.id.rb_tab2) {
                tabHost.setCurrentTab(TabType.TAB2.ordinal());
            }
            // Moving the shared drawable here takes it off the other button, whose unchecked
            // branch then clears its own.
            button.setCompoundDrawables(null, null, null, indicatorDrawable);
        } else {
            button.setTextColor(textUnselectColor);
            button.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        try {
            // Tab ids are compared against the enum names given in addTab.
            if (tabId.equals(TabType.TAB1.name())) {
                tab1Button.setChecked(true);
            } else if (tabId.equals(TabType.TAB2.name())) {
                tab2Button.setChecked(true);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // valueOf throws IllegalArgumentException for an id that matches no constant; it is
            // caught below.
            final int position = TabType.valueOf(tabId).ordinal();
            viewPager.setCurrentItem(position);
            // Builds the same tag that a FragmentPagerAdapter gives its pages, so the page
            // fragment already created can be looked up.
            String name = makeFragmentTag(viewPager.getId(), position);
            Fragment fragment = getChildFragmentManager().findFragmentByTag(name);
            // Null when the page has not been created yet; in that case nothing is reloaded.
            if (fragment != null) {
                if (fragment instanceof CircleMsgBoxFrg) {
                    ((CircleMsgBoxFrg) fragment).loadMessages(false);
                } else if (fragment instanceof ParkMsgBoxFrg) {
                    ((ParkMsgBoxFrg) fragment).loadMessages(false);
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Format "android:switcher:<viewId>:<position>", for example "android:switcher:2131:1" for the
     * second page.
     */
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
