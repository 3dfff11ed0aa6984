package net.torritra.wisdomtree.core._bak.frg.archives.show;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.TabPagerAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;

public class StudentArchivesDetailsMainFrg extends BaseFrg
        implements CompoundButton.OnCheckedChangeListener, TabHost.OnTabChangeListener {

    private static final String TAG = StudentArchivesDetailsMainFrg.class.getSimpleName();

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public int contentView() {
        return R.layout.frg_student_archives_details;
    }

    private enum DetailsTab {
        BASE_INFO, GUARDIAN
    }

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TabHost tabHost;
    private RadioButton baseInfoButton, guardianButton;
    private ImageButton editButton;
    private ImageButton backButton;

    @Override
    public void onTabChanged(String tabId) {

        try {
            // Tab ids are the enum names, so the matching radio button is checked to mirror a tab
            // change made by swiping or by the tab host itself.
            if (tabId.equals(DetailsTab.BASE_INFO.name())) {
                baseInfoButton.setChecked(true);
            } else if (tabId.equals(DetailsTab.GUARDIAN.name())) {
                guardianButton.setChecked(true);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int position;
            // Page index is the enum ordinal, which matches the order the tabs are added in
            // initView; reordering the enum or the addTab calls breaks this mapping.
            position = DetailsTab.valueOf(tabId).ordinal();
            viewPager.setCurrentItem(position);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // A checked change can fire before initView has run; building the views here keeps tabHost
        // from being null below.
        if (tabHost == null) {
            initView(null);
        }

        int color_normal = getResources().getColor(R.color.color_28d19d);
        int color_pressed = getResources().getColor(R.color.white);

        // 如果被选中则文字变为白色
        if (isChecked) {
            buttonView.setTextColor(color_pressed);

            int id = buttonView.getId();
            if (id == R.id.rb_base_info) {
                // Selecting the tab fires onTabChanged, which checks this same button again;
                // setChecked on an already checked button does not notify again, so the two
                // listeners do not loop.
                tabHost.setCurrentTab(DetailsTab.BASE_INFO.ordinal());
            } else if (id == R.id.rb_guardian) {
                tabHost.setCurrentTab(DetailsTab.GUARDIAN.ordinal());
            }
        } else {
            buttonView.setTextColor(color_normal);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        Bundle arg = getArguments();
        if (arg == null) {
            LogUtils2.error(true, TAG, ">>>>>>>>>>>>Bundle is null");
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter binds the tab host and the pager, so both must exist before tabs are added.
        pagerAdapter = new TabPagerAdapter(mContext, getFragmentManager(), tabHost, viewPager);

        // Both pages get the same arguments bundle, which may be null; each page reads its child
        // and user ids from it.
        pagerAdapter.addTab(
                tabHost.newTabSpec(DetailsTab.BASE_INFO.name()).setIndicator(String.valueOf(DetailsTab.BASE_INFO.name())),
                StudentArchivesBaseInfoFrg.class, arg);

        pagerAdapter.addTab(
                tabHost.newTabSpec(DetailsTab.GUARDIAN.name()).setIndicator(String.valueOf(DetailsTab.GUARDIAN.name())),
                StudentArchivesGuardianFrg.class, arg);


        // Registered after the tabs are added and before the saved tab is restored, so restoring
        // also syncs the pager.
        tabHost.setOnTabChangedListener(this);
        restoreTab(savedInstanceState);

        baseInfoButton = (RadioButton) findViewById(R.id.rb_base_info);
        guardianButton = (RadioButton) findViewById(R.id.rb_guardian);

        baseInfoButton.setOnCheckedChangeListener(this);
        guardianButton.setOnCheckedChangeListener(this);

        editButton = (ImageButton) findViewById(R.id.user_info_edit);
        editButton.setOnClickListener(this);
        if (UserSessionManager.getInstance().checkLoggedIn(mContext, false)) {
            // Only type 1 users keep the edit button; every other logged-in user gets it hidden,
            // while a user who is not logged in keeps it visible.
            boolean isTeacher = App.getUserInfo().type != 1;
            if (isTeacher) {
                editButton.setVisibility(View.INVISIBLE);
            }
        }

        backButton = (ImageButton) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.user_info_edit) {
            LogUtils2.error(true, TAG, ">>>>>>>>>>>>>>>>>>>>>onClick>>>>>>>>>>>>>>>>>>" + viewPager.getId());

            int tabIndex = tabHost.getCurrentTab();
            // Pager fragments are found through the tag built by makeFragmentTag; the lookup
            // returns null if the current page has not been created yet.
            StudentArchivesFrg frg = (StudentArchivesFrg) getFragmentManager().findFragmentByTag(makeFragmentTag(viewPager.getId(), tabIndex));
            frg.editArchives(mContext);
        } else if (id == R.id.btn_back) {
            getActivity().finish();
        }
    }

    /**
     * Failures while restoring are swallowed, leaving the first tab selected.
     */
    private void restoreTab(Bundle savedInstanceState) {
        try {
            if (savedInstanceState != null && tabHost != null) {
                tabHost.setCurrentTabByTag(savedInstanceState
                        .getString("tab_StudentArchives"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the "android:switcher:<pagerId>:<position>" tag that the pager adapter gives its
     * fragments, e.g. pager id 7 and tab 1 give "android:switcher:7:1".
     */
    private static String makeFragmentTag(int viewPagerId, long id) {
        return "android:switcher:" + viewPagerId + ":" + id;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Passes the result on to the visible page so it can reload; a missing page or a failed
        // cast is ignored.
        int tabIndex = tabHost.getCurrentTab();
        try {
            StudentArchivesFrg frg = (StudentArchivesFrg) getFragmentManager().findFragmentByTag(makeFragmentTag(viewPager.getId(), tabIndex));
            frg.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
