package net.torritra.wisdomtree.schoolmaster.workstate.frg;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Hosts two stacked card pages: page one in R.id.first and page two in R.id.second. Exactly one is
 * visible at a time, and togglePages swaps them.
 */
public class WorkStateFrg extends BaseFrg {

    private FrameLayout firstLayout, secondLayout;
    private ImageView searchIcon;
    private TextView schoolNameView;
    private TextView backTopView;
    private String schoolName;
    /**
     * Shared length in milliseconds for the page slide animations and the title-bar margin
     * animation, so all three finish together.
     */
    private int animDuration = 300;
    private Animation upOneAnim, upTwoAnim, downOneAnim, downTwoAnim;
    private ViewGroup topTitleLayout;
    private WorkStatePageOneFrg pageOneFrg;
    private WorkStatePageTwoFrg pageTwoFrg;

    @Override
    public int contentView() {
        return R.layout.frg_workstate;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        initViews();
        // This has to run before togglePages, onStart or onStop, because those read firstLayout
        // and the page fragments without null checks.
        initPageFrgs();

        //动画初始化
        upOneAnim = AnimationUtils.loadAnimation(mContext, R.anim.up_one);
        upTwoAnim = AnimationUtils.loadAnimation(mContext, R.anim.up_two);
        downOneAnim = AnimationUtils.loadAnimation(mContext, R.anim.down_one);
        downTwoAnim = AnimationUtils.loadAnimation(mContext, R.anim.down_two);
    }


    private void initViews() {
        schoolNameView = (TextView) findViewById(R.id.tv_kindergarten_name);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        topTitleLayout = (ViewGroup) findViewById(R.id.layout_first_title);
        backTopView = (TextView) findViewById(R.id.tv_back_top);

        searchIcon.setOnClickListener(this);
        backTopView.setOnClickListener(this);

        // Falls back to the R.string.school text when there is no user or the school name is
        // empty, so the title is never blank.
        schoolName = "";
        if (App.getUserInfo() != null && !TextUtils.isEmpty(App.getUserInfo().school_name)) {
            schoolName = App.getUserInfo().school_name;
        } else {
            schoolName = mContext.getString(R.string.school);
        }
        schoolNameView.setText(schoolName);
    }


    private void initPageFrgs() {
        firstLayout = (FrameLayout) findViewById(R.id.first);
        secondLayout = (FrameLayout) findViewById(R.id.second);

        pageOneFrg = (WorkStatePageOneFrg) getChildFragmentManager().findFragmentById(R.id.first);
        pageTwoFrg = (WorkStatePageTwoFrg) getChildFragmentManager().findFragmentById(R.id.second);
        // Both pages are added up front, unless the child manager already holds them, and kept
        // alive. Toggling only changes container visibility and never re-adds them. The
        // state-loss commit lets this run even after the state has been saved.
        if (pageOneFrg == null) {
            pageOneFrg = new WorkStatePageOneFrg();
            getChildFragmentManager().beginTransaction().add(R.id.first, pageOneFrg).commitAllowingStateLoss();
        }
        if (pageTwoFrg == null) {
            pageTwoFrg = new WorkStatePageTwoFrg();
            getChildFragmentManager().beginTransaction().add(R.id.second, pageTwoFrg).commitAllowingStateLoss();
        }
    }

    /**
     * 卡片栏目切换
     */
    public void togglePages() {
        // The visible state of firstLayout is the only record of which page is showing. onStart
        // and onStop read the same flag.
        if (firstLayout.getVisibility() == View.VISIBLE) {
            upOneAnim.setDuration(animDuration);
            firstLayout.setAnimation(upOneAnim);
            upOneAnim.start();

            upTwoAnim.setDuration(animDuration);
            secondLayout.setAnimation(upTwoAnim);
            upTwoAnim.start();

            // The visibility is changed right after the animations start. The GONE view stays
            // drawn only while its animation runs.
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            backTopView.setVisibility(View.VISIBLE);

            // Posted to the UI thread so page two rebuilds its empty or footer state after the
            // current layout pass.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageTwoFrg.updateEmptyState();
                }
            });

            // Uses the measured height, so before the first layout this is 0 and the title bar
            // does not slide. Example: a 150px bar animates topMargin from 0 to -150, pushing it
            // off screen.
            int tbHeight = topTitleLayout.getMeasuredHeight();
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topTitleLayout.getLayoutParams();
            ValueAnimator anim = ValueAnimator.ofInt(0, -tbHeight);
            anim.setDuration(animDuration);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The same params object is mutated on every frame and set again, which forces
                    // a relayout at each step.
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    params.topMargin = animatedValue;
                    topTitleLayout.setLayoutParams(params);
                }
            });
            anim.start();
        } else {
            downOneAnim.setDuration(animDuration);
            firstLayout.setAnimation(downOneAnim);
            downOneAnim.start();

            downTwoAnim.setDuration(animDuration);
            secondLayout.setAnimation(downTwoAnim);
            downTwoAnim.start();

            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            backTopView.setVisibility(View.GONE);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageOneFrg.refreshCardList();
                }
            });

            int tbHeight = topTitleLayout.getMeasuredHeight();
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topTitleLayout.getLayoutParams();
            // This is the reverse of the branch above. Example: topMargin goes from -150 back to 0
            // to bring the title bar back.
            ValueAnimator anim = ValueAnimator.ofInt(-tbHeight, 0);
            anim.setDuration(animDuration);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    params.topMargin = animatedValue;
                    topTitleLayout.setLayoutParams(params);
                }
            });
            anim.start();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_search) {  // 搜索
            // Request code 1002 is the one onActivityResult forwards to page one.
            ActivityNavigator.startFragmentForResult(this, WorkStateSearchFrg.class, 1002);
            getActivity().overridePendingTransition(0, 0);
            SCHelperUtil.getInstance().track_click(getContext(),SCHelperUtil.EventType.element_click.toString(),"搜索","园务");
        } else if (id == R.id.tv_back_top) { // 返回置顶
            // The guard checks pageOneFrg but then calls pageTwoFrg. Both are created together in
            // initPageFrgs.
            if (pageOneFrg != null) {
                pageTwoFrg.scrollToTop();
            }
            togglePages();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded. Codes 1001 and 1002 both go to page one, and page
        // two never receives results.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1001) {
                if (pageOneFrg != null) {
                    pageOneFrg.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 1002) {   //  搜索
                if (pageOneFrg != null) {
                    pageOneFrg.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores or saves scroll only for the page that is currently visible. The hidden page
        // keeps whatever it saved last.
        if (firstLayout.getVisibility() == View.VISIBLE) {
            pageOneFrg.restoreOrSaveScroll(true);
        } else {
            pageTwoFrg.restoreScrollState(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (firstLayout.getVisibility() == View.VISIBLE) {
            pageOneFrg.restoreOrSaveScroll(false);
        } else {
            pageTwoFrg.restoreScrollState(false);
        }
    }
}
