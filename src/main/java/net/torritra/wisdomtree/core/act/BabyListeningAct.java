package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.widget.NoTouchErrorViewPager;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.BabyListeningMainFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.LearningCategoryRequest;
import net.torritra.wisdomtree.net.bean.LearningCategoryResult;

public class BabyListeningAct extends BaseFragAct {
    private NoTouchErrorViewPager viewPager;
    private TextView tabOne, tabTwo;
    private View indicatorOne, indicatorTwo;
    private CategoryPagerAdapter pagerAdapter;
    private int currentPage;
    private ArrayList<Fragment> fragments;

    private int initialTab;

    @Override
    public int getLayoutId() {
        return R.layout.act_baby_listening;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithBack(R.string.baby_listening, true);
        // The flag is 1-based (1 for the first tab, 2 for the second) and defaults to 1. It is
        // converted to a pager index by subtracting 1.
        initialTab = getIntent().getIntExtra("flag", 1);

        tabOne = (TextView) findViewById(R.id.tv_tab1);
        tabTwo = (TextView) findViewById(R.id.tv_tab2);
        tabOne.setOnClickListener(this);
        tabTwo.setOnClickListener(this);

        indicatorOne = findViewById(R.id.v_tab1);
        indicatorTwo = findViewById(R.id.v_tab2);

        viewPager = (NoTouchErrorViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position != currentPage) {
                    updateTabStyle(position);
                    currentPage = position;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Styles the requested tab right away, before the categories arrive. The pager itself is
        // only moved in showCategories, once it has fragments.
        updateTabStyle(initialTab - 1);
        onTapExit();
    }

    /**
     * Fetches the child categories of parent 1 and builds the two tab pages from them. Nothing
     * happens when the user is not logged in, or when the result list is null or has fewer than
     * two entries.
     */
    private void onTapExit() {
        if (!UserSessionManager.getInstance().isLoggedIn(context))
            return;

        setLoadingState(emptyState);
        LearningCategoryRequest request = new LearningCategoryRequest();
        request.user_id = App.getUserInfo().user_id;
        request.parent_id = 1;
        RequestManager.getInstance().request(context, ApiUrls.LEARNING_CATEGORY, request, LearningCategoryResult.class,
                new ResponseCallback<LearningCategoryResult>() {
                    @Override
                    public void onSuccess(LearningCategoryResult result) {
                        dismissLoading();
                        List<CategoryBean> catagories = result.result;
                        if (catagories == null || catagories.size() < 2) return;
                        TabStatManager.getInstance().checkEventValue("4.12.1", 1);
                        showCategories(result);
                    }

                    @Override
                    public void onError(int errorCode, Object msgObj) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Builds exactly two pages from the first two categories, in order. Each page gets its cat_id
     * as JSON params under "json_params", and the tab labels take the category names.
     */
    public void showCategories(LearningCategoryResult result) {
        if (result != null) {
            fragments = new ArrayList<Fragment>();
            BabyListeningMainFrg mFragment1 = new BabyListeningMainFrg();
            Bundle bundle1 = new Bundle();
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("cat_id", result.result.get(0).cat_id);
            bundle1.putString("json_params", paramsBean.toString());
            mFragment1.setArguments(bundle1);
            fragments.add(mFragment1);
            tabOne.setText(result.result.get(0).cat_name);

            BabyListeningMainFrg mFragment2 = new BabyListeningMainFrg();
            Bundle bundle2 = new Bundle();
            BundleParamsBean paramsBean2 = new BundleParamsBean();
            paramsBean2.addParam("cat_id", result.result.get(1).cat_id);
            bundle2.putString("json_params", paramsBean2.toString());
            mFragment2.setArguments(bundle2);
            fragments.add(mFragment2);
            // Setting the fragments calls notifyDataSetChanged, so the adapter's count is 2 before
            // the bounds check below reads it.
            pagerAdapter.setFragments(fragments);
            tabTwo.setText(result.result.get(1).cat_name);

            // Moves to the requested tab only if the 0-based index is within the adapter's page
            // count. For example, a flag of 2 selects page 1, while a flag of 0 or 3 leaves the
            // pager as it is.
            if (initialTab - 1 > -1 && initialTab - 1 < viewPager.getAdapter().getCount()) {
                viewPager.setCurrentItem(initialTab - 1);
            }

        }

    }

    /**
     * Index 0 highlights the first tab; any other index highlights the second.
     */
    private void updateTabStyle(int pos) {
        if (pos == 0) {
            tabOne.setTextColor(getResources().getColor(R.color.color_28d19d));
            tabTwo.setTextColor(getResources().getColor(R.color.color_666666));
            indicatorOne.setVisibility(View.VISIBLE);
            indicatorTwo.setVisibility(View.INVISIBLE);
        } else {
            tabTwo.setTextColor(getResources().getColor(R.color.color_28d19d));
            tabOne.setTextColor(getResources().getColor(R.color.color_666666));
            indicatorOne.setVisibility(View.INVISIBLE);
            indicatorTwo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_tab1) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_tab2) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * getCount is 0 until setFragments runs, so the pager shows no pages before the categories
     * load.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The list is held by reference, not copied, and notifyDataSetChanged makes the pager pick
         * up the new count.
         */
        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return ListUtils.size(fragments);
        }
    }

}
