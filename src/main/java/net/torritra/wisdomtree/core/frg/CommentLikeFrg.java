package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;

/**
 * 评论点赞记录
 */
public class CommentLikeFrg extends BaseFrg {

    private TextView commentTab, likeTab;
    private View commentIndicator, likeIndicator;
    private ViewPager viewPager;
    private RelativeLayout commentTabLayout, likeTabLayout;
    private MsgCommentNoBarFrg commentFrg, likeFrg;

    private FragmentPageAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    private int selectedIndex = 0;

    @Override
    public int contentView() {
        return R.layout.comment_like_frg;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("消息提醒", true);
        initViews();
        initPager();
    }

    private void initViews() {
        commentTab = (TextView) findViewById(R.id.tv_comment);
        commentIndicator = findViewById(R.id.view_comment);
        likeTab = (TextView) findViewById(R.id.tv_like);
        likeIndicator = findViewById(R.id.view_like);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new FragmentPageAdapter();
        commentTabLayout = (RelativeLayout) findViewById(R.id.rl_comment01);
        likeTabLayout = (RelativeLayout) findViewById(R.id.rl_like_01);
        likeTabLayout.setOnClickListener(this);
        commentTabLayout.setOnClickListener(this);
    }

    private void initPager() {
        // The starting tab comes from the "index" argument: 0 selects comments and any other value
        // selects likes.
        selectedIndex = BundleParamsBean.getParamsBean(getArguments()).getIntParam("index");
        commentFrg = new MsgCommentNoBarFrg();
        // The same fragment class serves both pages: type 1 shows comments and type 2 shows likes.
        commentFrg.setRemindType(1);
        likeFrg = new MsgCommentNoBarFrg();
        likeFrg.setRemindType(2);

        fragments.add(commentFrg);
        fragments.add(likeFrg);

        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // The current item is set before the page listener is added, so the first tab styling
        // comes from the explicit selectTab call below.
        viewPager.setCurrentItem(selectedIndex);
        selectTab(selectedIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                selectTab(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_comment01) {
            selectTab(0);

        } else if (i == R.id.rl_like_01) {
            selectTab(1);
        }
        // Clicks on the tab rows are also passed to the base class, so any base click handling
        // still runs.
        super.onClick(v);
    }

    private void selectTab(int position) {
        if (position == 0) {
            commentTab.setTextColor(this.getResources().getColor(R.color.color_28d19d));
            commentIndicator.setVisibility(View.VISIBLE);
            commentIndicator.setBackgroundResource(R.color.color_28d19d);

            likeTab.setTextColor(this.getResources().getColor(R.color.color_333333));
            likeIndicator.setVisibility(View.INVISIBLE);
        } else {
            commentTab.setTextColor(this.getResources().getColor(R.color.color_333333));
            commentIndicator.setVisibility(View.INVISIBLE);

            likeTab.setTextColor(this.getResources().getColor(R.color.color_28d19d));
            likeIndicator.setVisibility(View.VISIBLE);
            likeIndicator.setBackgroundResource(R.color.color_28d19d);
        }
        // Tab clicks move the pager too. onPageSelected then calls selectTab again with the same
        // position, which only reapplies the same styling.
        viewPager.setCurrentItem(position);
    }

    public class FragmentPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key returned by instantiateItem is the fragment's root view, so a page
            // matches only its own view.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached. The fragment stays added to the manager and is reused the
            // next time the page is instantiated.
            Fragment fragment = fragments.get(position);
            container.removeView(fragment.getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);
            if (!fragment.isAdded()) {    // 如果fragment还没有added
                // Page fragments are added without a container id, so the pager places their views
                // itself below.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
			/*
			 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
			 * 会在进程的主线程中,用异步的方式来执行。 如果想要立即执行这个等待中的操作,就要调用这个方法
			 * （只能在主线程中调用）。 要注意的是,所有的回调和相关的行为都会在这个调用中被执行完成,
			 * 因此要仔细确认这个方法的调用位置。
			 */
                getChildFragmentManager().executePendingTransactions();
            }

            // A view that is still attached is not added twice, since adding a view that has a
            // parent would throw.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());        // 为viewpager增加布局
            }

            return fragment.getView();
        }
    }
}
