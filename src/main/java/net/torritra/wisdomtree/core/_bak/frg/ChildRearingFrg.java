package net.torritra.wisdomtree.core._bak.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.LogUtils2;
import net.torritra.widget.SyncHorizontalScrollView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.view.CategoryPopup;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.CategoryBeanOld;
import net.torritra.wisdomtree.net.bean.LearningCategoryRequest;
import net.torritra.wisdomtree.net.bean.LearningCategoryResult;

/**
 * Tabbed screen with one radio button and one ChildRearingFragment page per child category of the
 * parent category. The navigation is built only after the category request succeeds.
 */
public class ChildRearingFrg extends BaseFrg implements CategoryPopup.CategorySelectListener {
    private static final String TAG = ChildRearingFrg.class.getSimpleName();

    private RelativeLayout navLayout;
    private SyncHorizontalScrollView scrollView;
    private RadioGroup navGroup;
    private ImageView indicator;
    private ViewPager viewPager;
    private LayoutInflater inflater;
    private CategoryPagerAdapter pagerAdapter;
    private int itemWidth;

    private String json;
    private CategoryBean categoryBean;

    private int lastIndicatorX = 0;
    private CategoryPopup menuPopup = null;
    private ArrayList<CategoryBeanOld> categories = null;
    private Gson gson = new Gson();

    @Override
    public int contentView() {
        return R.layout.act_learning_old;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // The category arrives as JSON in the arguments bundle. When categoryBean is null,
            // onCreate logs and stops, and no request is made.
            json = bundle.getString("CategoryBean");
            categoryBean = new Gson().fromJson(json, CategoryBean.class);
        }

        if (categoryBean == null) {
            LogUtils2.error(true, TAG, "intent = null, CategoryBean is null");
            return;
        } else {
            TabStatManager.getInstance()
                    .verifyPageTag(TabStatManager.PageKey.StudySection_ChildRearing_1, 1);
            LearningCategoryRequest params = new LearningCategoryRequest();

            params.user_id = App.getUserInfo().user_id;
            params.page = 1;
            params.parent_id = categoryBean.cat_id;
            params.size = 20;
            //net work
            RequestManager.getInstance().request(mContext, ApiUrls.LEARNING_CATEGORY_LIST, params,
                    LearningCategoryResult.class,
                    new ResponseCallback<LearningCategoryResult>() {
                        @Override
                        public void onSuccess(LearningCategoryResult result) {
                            if (result != null && TextUtils.isEmpty(result.error)) {
                                List<CategoryBean> list = result.result;
                                // initNavigation runs on every successful response and creates a
                                // new pager adapter each time. The setData and notify calls that
                                // follow act on that new adapter.
                                if (list != null && list.size() >= 1) {
                                    initNavigation(list);
                                    pagerAdapter.setData(list);
                                    pagerAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(int status, Object error) {
                        }
                    });
        }
    }

    protected void initNavigation(List<CategoryBean> categories) {
        initTitleBar(R.string.child_rearing, true);
        navLayout = (RelativeLayout) findViewById(R.id.rl_nav);
        scrollView = (SyncHorizontalScrollView) findViewById(R.id.mHsv);
        navGroup = (RadioGroup) findViewById(R.id.rg_nav_content);
        indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (categories != null && categories.size() >= 1) {
            // Each tab gets an equal share of the screen width, and the indicator uses that width.
            // For example, 1080 px with 3 categories gives 360 px per tab.
            itemWidth = dm.widthPixels / categories.size();
            android.view.ViewGroup.LayoutParams cursor_Params =
                    indicator.getLayoutParams();// 获取光标的当前布局设置
            cursor_Params.width = itemWidth;
            indicator.setLayoutParams(cursor_Params);// 设置光标的布局设置
            scrollView.setSomeParam(navLayout, getActivity());
            inflater = (LayoutInflater) mContext.getSystemService("layout_inflater");
            this.addNavButtons(categories);
            // The adapter lives inside this fragment, so it is given the child fragment manager.
            pagerAdapter = new CategoryPagerAdapter(this.getChildFragmentManager());
            pagerAdapter.setData(categories);
            viewPager.setAdapter(pagerAdapter);
            setupPageListeners();

            View menuView = inflater.inflate(R.layout.view_learning_menu, null);
            menuPopup = new CategoryPopup(mContext, menuView);
        }

    }

    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        private List<CategoryBean> categories;

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setData(List<CategoryBean> categories) {
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int index) {
            ChildRearingFragment childRearingFragment = new ChildRearingFragment();
            Bundle bundle = new Bundle();
            // Each page receives its category as JSON plus its index. ChildRearingFragment needs
            // the JSON for its request and the index for statistics.
            bundle.putString("CategoryBean", gson.toJson(this.categories.get(index)));
            bundle.putInt("position", index);
            childRearingFragment.setArguments(bundle);
            return childRearingFragment;
        }

        @Override
        public int getCount() {
            return (categories != null && categories.size() >= 1) ? categories.size() : 0;
        }

    }

    private void setupPageListeners() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Swiping clicks the matching radio button, which checks it and so fires
                // onCheckedChanged. That handler sets the current item again to the same page.
                if (ChildRearingFrg.this.navGroup != null
                        && ChildRearingFrg.this.navGroup.getChildCount() > arg0)
                    ((RadioButton) navGroup.getChildAt(arg0)).performClick();
                // Page-view statistics exist only for the first three tabs.
                if (arg0 == 0) {

                    TabStatManager.getInstance()
                            .verifyPageTag(TabStatManager.PageKey.StudySection_ChildRearing_1, 1);
                } else if (arg0 == 1) {
                    TabStatManager.getInstance()
                            .verifyPageTag(TabStatManager.PageKey.StudySection_ChildRearing_2, 1);
                } else if (arg0 == 2) {
                    TabStatManager.getInstance()
                            .verifyPageTag(TabStatManager.PageKey.StudySection_ChildRearing_3, 1);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        navGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int radioButtonId) {
                // The checked id is used as a child index. This works because addNavButtons gives
                // each button an id equal to its index.
                if (navGroup.getChildAt(radioButtonId) == null) {
                    return;
                }

                // The animation runs from the previous left edge to the new button's left edge.
                // fillAfter keeps the indicator at the end position, since the view itself is
                // never moved.
                TranslateAnimation animation =
                        new TranslateAnimation(lastIndicatorX, ((RadioButton) navGroup.getChildAt(
                                radioButtonId)).getLeft(), 0f, 0f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setDuration(100);
                animation.setFillAfter(true);
                indicator.startAnimation(animation);
                viewPager.setCurrentItem(radioButtonId);
                lastIndicatorX =
                        ((RadioButton) navGroup.getChildAt(radioButtonId)).getLeft();
                // Tabs 0 and 1 scroll the bar back to the start. Later tabs scroll so the selected
                // button's left edge lines up with the first button's. For example, with 360 px
                // tabs, tab 3 scrolls to 1080.
                int mScrollX =
                        radioButtonId > 1 ? ((RadioButton) navGroup.getChildAt(
                                radioButtonId)).getLeft() : 0;
                mScrollX = mScrollX - ((RadioButton) navGroup.getChildAt(
                        0)).getLeft();
                scrollView.smoothScrollTo(mScrollX, 0);
            }

        });
    }

    private void addNavButtons(List<CategoryBean> categories) {
        navGroup.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.nav_radiogroup_item,
                    null);
            // Ids equal to the index keep the RadioGroup's checked id and the pager position
            // interchangeable.
            radioButton.setId(i);
            radioButton.setText(categories.get(i).cat_name);
            radioButton.setTextSize(18);
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (i == 0) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }

            // Every button except index 3 gets a click listener with an empty body.
            if (i != 3) {
                radioButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    }

                });
            }

            navGroup.addView(radioButton);
        }
    }

    @Override
    public void onCategorySelected(CategoryBeanOld category) {

    }
}
