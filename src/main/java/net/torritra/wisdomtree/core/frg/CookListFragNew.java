package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ClassUtils;
import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PublishCookbookActivity;
import net.torritra.wisdomtree.core.act.PublishFailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailActV6;
import net.torritra.wisdomtree.core.adpater.CookFragmentPagerAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CookLineResult;
import net.torritra.wisdomtree.core.bean.CookRequest;
import net.torritra.wisdomtree.core.bean.RecipesRequest;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.download.ad.DownloadService;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AdOptimizeUtil;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.PublishUtils.PublishListener.PublishEvent;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.remedy_ad.AdExposureManager;
import net.torritra.wisdomtree.core.utils.remedy_ad.RepairAdManager;
import net.torritra.wisdomtree.core.view.ad_view.MarqueeTextView;
import net.torritra.wisdomtree.core.view.cook_date.WeekDateUtils;
import net.torritra.wisdomtree.core.view.cook_date.WeekDateView;
import net.torritra.wisdomtree.core.view.cook_date.WeekInfo;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 园所食谱
 */
public class CookListFragNew extends BaseFragAct implements CookFragment.OnListEmptyListener, PublishUtils.PublishListener, CallbackRegistry.ResultCallback {
    private static final String TAG = "CookListFragNew";
    private View shareButton;
    protected View sendCookButton;
    public WeekInfo selectedDay;
    private ViewPager viewPager;
    private View settingGuideView;
    private View addGuideView;
    private View contentLayout;
    private WeekDateView weekDateView;
    private ArrayList<CookLineResult.Recipes> recipes;
    private ArrayList<CookFragment> dayFragments;
    private TreeMap<String, CookFragment> fragmentsByDate = new TreeMap<>();
    private TextView floatStatusText;
    private LinearLayout publishTipsLayout;
    private CookFragmentPagerAdapter pagerAdapter;
    private ImageView arrowImage;
    private String dateFormat = "yyyy-MM-dd";
    private String currentDate;
    private boolean dataLoaded = false;
    private boolean autoRefresh = true;
    private LinearLayout adRecipeLayout;
    private MarqueeTextView adRecipeText;
    private View spacingView;
    /**
     * 今日食谱的点击跳转
     */
    BannerAdsNewResult.AdsInfo adInfo;
    private ArrayList<BannerAdsNewResult.AdsInfo> adList;

    /**
     * 为了判断加载的是哪个广告位
     */
    private int adType;

    @Override
    public int getLayoutId() {
        return R.layout.frg_cook_list_new;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(getIntent());
        loadAdBanner();
    }

    /**
     * Runs from both onCreate and onNewIntent and rebinds every view and listener each time. The
     * date comes from the "date" extra, or today in yyyy-MM-dd when that extra is missing or
     * empty.
     */
    public void initViews(Intent intent) {
        adRecipeLayout = findViewById(R.id.ll_ad_recipe_text);
        adRecipeLayout.setOnClickListener(this);
        adRecipeText = findViewById(R.id.tv_ad_recipe_text);
        spacingView = findViewById(R.id.view_spacing);

        View titleBar = findViewById(R.id.title_bar);
        titleBar.setVisibility(View.GONE);

        findViewById(R.id.btn_left1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        });
        publishTipsLayout = findViewById(R.id.ll_publish_tips_layout);
        publishTipsLayout.setOnClickListener(this);
        View settingButton = findViewById(R.id.btn_right1);
        if (App.getAppType() == 3) {
            settingButton.setVisibility(View.VISIBLE);
            settingButton.setOnClickListener(this);
        } else {
            settingButton.setVisibility(View.GONE);
        }
        shareButton = findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        shareButton.setVisibility(View.GONE);
        sendCookButton = findViewById(R.id.send_cook);
        if (App.getAppType() == 3) {
            sendCookButton.setVisibility(View.VISIBLE);
            sendCookButton.setOnClickListener(this);
        }
        else {
            sendCookButton.setVisibility(View.GONE);
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            currentDate = bundle.getString("date");
        } else {
            currentDate = WeekDateUtils.formatNow(dateFormat);
        }
        if (TextUtils.isEmpty(currentDate)) {
            currentDate = WeekDateUtils.formatNow(dateFormat);
        }

        settingGuideView = findViewById(R.id.cook_setting_guide);
        addGuideView = findViewById(R.id.cook_add_guide);
        arrowImage = findViewById(R.id.arrow_translatex);

        recipes = new ArrayList<>();

        dayFragments = new ArrayList<>();

        floatStatusText = findViewById(R.id.float_status);
        contentLayout = findViewById(R.id.ll);
        weekDateView = findViewById(R.id.week);
        viewPager = findViewById(R.id.vp);

        pagerAdapter = new CookFragmentPagerAdapter(getSupportFragmentManager(), dayFragments);

        // Selecting a day moves the pager to weekDateView's current position rather than to the
        // position argument.
        weekDateView.setOnWeekSelectListener(new WeekDateView.OnWeekSelectListener() {//周
            @Override
            public void onDaySelected(WeekInfo weekInfo, int position) {
                selectedDay = weekInfo;
                viewPager.setCurrentItem(weekDateView.getCurrentPosition());
            }
        });
        weekDateView.setOnChangeWeekListener(new WeekDateView.OnWeekChangeListener() {// 改变周列表
            @Override
            public void onNextWeek() {
                setupDayFragments(null);
                requestRecipes(true, selectedDay.data);
            }

            @Override
            public void onPrevWeek() {
                setupDayFragments(null);
                requestRecipes(true, selectedDay.data);
            }
        });

        PublishUtils.getInstance().registerListener(WeiboPublishLocalBean.PublishFrom.COOK.name(), this);

        weekDateView.setDate(currentDate);

        // If currentDate is not a day of the week loaded by setDate, the current page is left as
        // setDate put it.
        int currentIndex = -1;
        for (int i = 0; i < weekDateView.getDatas().size(); i++) {
            if (weekDateView.getDatas().get(i).data.equals(currentDate)) {
                currentIndex = i;
                break;
            }
        }
        if (currentIndex != -1) {
            weekDateView.setCurrentPage(currentIndex);
        }

        setupDayFragments(null);

        onTapExit();

        // selectedDay is expected to be set by this point through the week view's select listener.
        // Nothing in this method assigns it.
        requestRecipes(true, selectedDay.data);

        CallbackRegistry.getInstance().registerCallback("sm_cook_view", this);

        SCHelperUtil.getInstance().track_app_browse(context, "园所食谱", "", "", "", "");
    }

    /**
     * Slides the arrow 50 px to the left over one second and back again. Integer.MAX_VALUE repeats
     * with REVERSE mode make it bounce for as long as the guide is shown.
     */
    private void startArrowAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -50, 0, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatCount(Integer.MAX_VALUE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        arrowImage.startAnimation(translateAnimation);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guides are shown only to client type 3, until the matching button has been clicked once.
        if (App.getAppType() == 3) {
            if (!CacheUtils.getBoolean(CookListFragNew.this, "click_setting", false)) {
                settingGuideView.setVisibility(View.VISIBLE);
                settingGuideView.setOnClickListener(this);
            } else {
                settingGuideView.setVisibility(View.GONE);
            }
            if (!CacheUtils.getBoolean(CookListFragNew.this, "click_add", false)) {
                addGuideView.setVisibility(View.VISIBLE);
                startArrowAnimation();
            } else {
                addGuideView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fragmentsByDate.clear();
        initViews(intent);

        if (App.getAppType() == 3) {
            if (!CacheUtils.getBoolean(CookListFragNew.this, "click_setting", false)) {
                settingGuideView.setVisibility(View.VISIBLE);
                settingGuideView.setOnClickListener(this);
            } else {
                settingGuideView.setVisibility(View.GONE);
            }
            if (!CacheUtils.getBoolean(CookListFragNew.this, "click_add", false)) {
                addGuideView.setVisibility(View.VISIBLE);
                startArrowAnimation();
            } else {
                addGuideView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds or refills one CookFragment per day of the week shown in weekDateView. The first
     * call, or any call after fragmentsByDate has been cleared, creates the fragments, attaches
     * the adapter and adds the page listener. Every later call reuses dayFragments by index, so
     * position i must still match getDatas().get(i). Passing null or an empty list empties every
     * day, which is how a week change wipes the old week before its new data arrives.
     */
    private void setupDayFragments(ArrayList<CookLineResult.Recipes> recipes) {
        // An empty map means no fragments exist yet for this screen. onNewIntent clears the map
        // and then calls initViews, which installs a new dayFragments list, so a new intent takes
        // this branch again.
        if (fragmentsByDate.isEmpty()) {
            int size = weekDateView.getDatas().size();
            for (int i = 0; i < size; i++) {
                String date = weekDateView.getDatas().get(i).data;
                CookFragment fragment = new CookFragment();
                Bundle args = new Bundle();
                args.putString("cur_day", date);
                // Each fragment gets the same first and last day of the week alongside its own
                // day. For a week running from 2 to 8, every fragment sees start_day 2 and end_day
                // 8.
                args.putString("start_day", weekDateView.getDatas().get(0).data);
                args.putString("end_day", weekDateView.getDatas().get(size - 1).data);
                fragment.setArguments(args);
                fragment.setOnListEmptyListener(this);
                // The fragment has no data yet, so this normally marks the day according to
                // whatever counts a new CookFragment reports.
                updateDayStatus(date, fragment.getFailedCount(), fragment.getRecipeCount());
                fragmentsByDate.put(date, fragment);
                dayFragments.add(fragment);
            }
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(weekDateView.getCurrentPosition());
            viewPager.addOnPageChangeListener(new CookPageChangeListener());
        } else {
            // The map is rebuilt here so that its keys always match the dates of the week now on
            // screen. The publish callbacks use those keys to find the right fragment.
            fragmentsByDate.clear();
            for (int i = 0; i < weekDateView.getDatas().size(); i++) {
                String date = weekDateView.getDatas().get(i).data;
                ArrayList<CookLineResult.Recipes> tmp = new ArrayList<>();
                int size = ListUtils.size(recipes);
                if (size == 0) {
                    CookFragment fragment = dayFragments.get(i);
                    fragment.setDayRecipes(date, tmp);
                    updateDayStatus(date, fragment.getFailedCount(), fragment.getRecipeCount());
                    fragmentsByDate.put(date, fragment);
                } else {
                    for (int j = 0; j < size; j++) {
                        // A recipe counts for a day if either its recipe_time or its date equals
                        // the day string. Recipes matching no day of the week are dropped.
                        if (date.equals(recipes.get(j).recipe_time) || date.equals(recipes.get(j).date)) {
                            tmp.add(recipes.get(j));
                        }
                    }
                    CookFragment fragment = dayFragments.get(i);
                    fragment.setDayRecipes(date, tmp);
                    updateDayStatus(date, fragment.getFailedCount(), fragment.getRecipeCount());
                    fragmentsByDate.put(date, fragment);
                }
            }
        }
    }

    @Override
    public void onListEmpty(String recipeTime) {
        weekDateView.setDayStatus(recipeTime, WeekInfo.CookStatus.COOK_NONE);
    }

    /**
     * The append flag only decides whether the loading overlay is shown. The recipes list is
     * always cleared first, so each response replaces earlier data instead of adding to it.
     */
    private void requestRecipes(final boolean append, String recipeTime) {
        recipes.clear();
        if (append) {
            showLoading();
        }
        RecipesRequest params = new RecipesRequest();
        params.childId = AppConfig.childId;
        params.schoolId = AppConfig.schoolId;
        params.classId = AppConfig.classId;
        params.date = recipeTime;
        params.userId = AppConfig.userId;

        CookRequest updateKidRq = new CookRequest();
        updateKidRq.recipe_time = recipeTime;
        RequestManager.getInstance().request(this, ApiUrls.COOK_LIST, updateKidRq, CookLineResult.class, new ResponseCallback<CookLineResult>() {
            @Override
            public void onError(int errorType, Object errorMsg) {
                {
                    dataLoaded = true;
                    hideLoading();
                }
            }

            @Override
            public void onSuccess(CookLineResult result) throws Exception {
                // Loading is hidden on success only while autoRefresh is on. The error path always
                // hides it.
                if (autoRefresh) hideLoading();
                {
                    dataLoaded = true;
                    if (result != null) {
                        // Results are appended to the list that was just cleared. The spacer is
                        // then shown only while the ad text row is hidden, so exactly one of the
                        // two fills that gap.
                        addRecipes(result.recipes, false);
                        if (adRecipeLayout.getVisibility() == View.GONE) {
                            spacingView.setVisibility(View.VISIBLE);
                        } else {
                            spacingView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * When atHead is true the incoming list is reversed in place, which changes the caller's list,
     * and then put before the existing items. Otherwise it is appended. A null list adds nothing,
     * but the share button and the day pages are still refreshed.
     */
    private void addRecipes(ArrayList<CookLineResult.Recipes> list, boolean atHead) {
        if (atHead) {
            if (list != null) {
                Collections.reverse(list);
                recipes.addAll(0, list);
            }
        } else {
            if (list != null) {
                recipes.addAll(list);
            }
        }
        // Pages are redistributed only after a response has arrived (dataLoaded), so the share
        // button never reflects a request still in flight.
        if (autoRefresh) {
            if (dataLoaded) {
                if (ListUtils.size(recipes) == 0) {
                    shareButton.setVisibility(View.GONE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                }
                setupDayFragments(recipes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_share) {
            if (ListUtils.size(recipes) == 0) {
                return;
            }
            TabStatManager.getInstance().logEvent("YZ_YuanWu_Recipe_Share", "click");
            // The share icon comes from the first recipe's first picture, or an empty string if it
            // has none. The recipe id comes from the first non-null recipe in the list.
            CookLineResult.Recipes r = recipes.get(0);
            KindergartenShareRq rq = new KindergartenShareRq();
            if (r.pics != null && r.pics.size() > 0) {
                rq.icon = r.pics.get(0).thumb_pic;
            } else {
                rq.icon = "";
            }
            rq.shareType = "recipes";
            for (CookLineResult.Recipes recipe : recipes) {
                if (recipe != null) {
                    rq.tb_recipe_id = recipe.recipeId;
                    break;
                }
            }
            // Shares the selected day, not necessarily the day the first recipe belongs to.
            rq.recipe_time = selectedDay.data;
            ShareHelper helper = new ShareHelper(context);
            helper.shareKindergartenSecond(rq, "grouptimeline");
        } else if (id == R.id.cook_setting_guide) {
            settingGuideView.setVisibility(View.GONE);
            CacheUtils.putBoolean(CookListFragNew.this, "click_setting", true);
        } else if (id == R.id.ll_publish_tips_layout) {
            Intent intent = new Intent(context, PublishFailAct.class);
            intent.putExtra("from", 1);
            context.startActivity(intent);
        } else if (id == R.id.btn_right1) {
            try {
                // The settings screen is loaded by class name, so this button does nothing, apart
                // from a logged stack trace, in builds that lack that class. The guide flag is
                // still recorded either way.
                Class<?> clazz = ClassUtils.loadClass("net.torritra.wisdomtree.schoolmaster.frg.RecipeSettingFrg");
                ActivityNavigator.startActivity(context, clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CacheUtils.putBoolean(CookListFragNew.this, "click_setting", true);
        } else if (id == R.id.send_cook) {
            // Marks the add guide as seen before opening the publisher, so the arrow guide stays
            // hidden on the next resume.
            CacheUtils.putBoolean(CookListFragNew.this, "click_add", true);
            PublishCookbookActivity.startWithRecipeTime(this, 2, selectedDay.data);
        } else if (id == R.id.ll_ad_recipe_text) { //点击广告文字跳转出去
            onAdClicked(adInfo);
        }
    }

    @Override
    public void onPublishEvent(PublishEvent event, final WeiboPublishLocalBean model) {
        // Refresh, delete and retry can all change the number of failed publishes, so the failure
        // banner is recounted first.
        if (event == PublishEvent.REFRESH || event == PublishEvent.DELETE || event == PublishEvent.RETRY) {
            onTapExit();
        }
        // A refresh can affect any day and so goes to every fragment of the week. Other events go
        // only to the fragment whose date equals model.recipe_time. If that date is outside the
        // current week, nothing happens.
        if (event == PublishEvent.REFRESH) {
            for (int i = 0; i < weekDateView.getDatas().size(); i++) {
                String date = weekDateView.getDatas().get(i).data;
                if (fragmentsByDate.containsKey(date)) {
                    CookFragment fragment = fragmentsByDate.get(date);
                    fragment.onPublishActionChanged(event, model);
                    updateDayStatus(date, fragment.getFailedCount(), fragment.getRecipeCount());
                }
            }
        } else {
            if (fragmentsByDate.containsKey(model.recipe_time)) {
                CookFragment fragment = fragmentsByDate.get(model.recipe_time);
                fragment.onPublishActionChanged(event, model);
                updateDayStatus(model.recipe_time, fragment.getFailedCount(), fragment.getRecipeCount());
            }
        }
    }

    @Override
    public void onPublishProgress(WeiboPublishLocalBean model, int progress) {
        if (fragmentsByDate.containsKey(model.recipe_time)) {
            CookFragment fragment = fragmentsByDate.get(model.recipe_time);
            fragment.onPublishProgress(model, progress);
        }
    }

    @Override
    public void onPublishSuccess(WeiboPublishLocalBean model) {
        onTapExit();
        if (fragmentsByDate.containsKey(model.recipe_time)) {
            CookFragment fragment = fragmentsByDate.get(model.recipe_time);
            fragment.onPublishSuccess(model);
            updateDayStatus(model.recipe_time, fragment.getFailedCount(), fragment.getRecipeCount());
        }
    }

    @Override
    public void onPublishFail(WeiboPublishLocalBean model) {
        onTapExit();
        if (fragmentsByDate.containsKey(model.recipe_time)) {
            CookFragment fragment = fragmentsByDate.get(model.recipe_time);
            // A cancelled publish is handed to the fragment as a failure, so that day can show the
            // failed status.
            fragment.onPublishFailed(model);
            updateDayStatus(model.recipe_time, fragment.getFailedCount(), fragment.getRecipeCount());
        }
    }

    /**
     * Routes a changed recipe result to the day of its first recipe. recipe_time is tried first
     * and date second, and the result is ignored if neither is a day of the current week. A null
     * or empty result is ignored.
     */
    @Override
    public void onResult(int requestcode, Object obj) {
        CookLineResult result = (CookLineResult) obj;

        if (result == null || ListUtils.size(result.recipes) <= 0) return;
        if (fragmentsByDate.containsKey(result.recipes.get(0).recipe_time)) {
            fragmentsByDate.get(result.recipes.get(0).recipe_time).onRecipesChanged(requestcode, result);
        } else if (fragmentsByDate.containsKey(result.recipes.get(0).date)) {
            fragmentsByDate.get(result.recipes.get(0).date).onRecipesChanged(requestcode, result);
        }
    }

    /**
     * The banner appears only when more than one COOK publish has failed. With zero failures or a
     * single failure it stays hidden.
     */
    public void onTapExit() {
        int count = PublishUtils.getInstance().countFailedByFrom(WeiboPublishLocalBean.PublishFrom.COOK);
        if (count > 1) {
            floatStatusText.setText(getString(R.string.sm_cook_publish_fail_tips, count + ""));
            publishTipsLayout.setVisibility(View.VISIBLE);
        } else if (count <= 1) {
            publishTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Precedence is failed over has-recipes over none. A day with one failed publish and five
     * recipes therefore shows the failed status.
     */
    public void updateDayStatus(String date, int failedCount, int recipeCount) {
        if (failedCount > 0) {
            weekDateView.setDayStatus(date, WeekInfo.CookStatus.COOK_PUBLISH_FAIL);
        } else if (recipeCount > 0) {
            weekDateView.setDayStatus(date, WeekInfo.CookStatus.COOK_HAS);
        } else {
            weekDateView.setDayStatus(date, WeekInfo.CookStatus.COOK_NONE);
        }
    }

    public class CookPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            weekDateView.setCurrentPage(pos);
        }
    }

    public void showLoading() {
        View loadingLayout = findViewById(R.id.ll_base_loading);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            ImageView loadingImg = findViewById(R.id.iv_base_loading);
            // The background is reset to the animation before start or stop, so the cast to
            // AnimationDrawable always applies to a fresh loading_anim drawable.
            loadingImg.setBackgroundResource(R.drawable.loading_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
            animationDrawable.start();
        }
    }

    public void hideLoading() {
        View loadingLayout = findViewById(R.id.ll_base_loading);
        if (loadingLayout != null) {
            ImageView loadingImg = findViewById(R.id.iv_base_loading);
            loadingImg.setBackgroundResource(R.drawable.loading_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getBackground();
            animationDrawable.stop();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void loadAdBanner() {
        // The height is 140/640 of the screen width and is kept as a float. A 1080 px wide screen
        // gives "1080x236.25".
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        String adSize = dm.widthPixels + "x" + dm.widthPixels * (140f / 640f);
        LogUtil.i(TAG, "adSize>>>" + adSize);
        requestBannerAd("group_recipe_text", 14, adSize);
    }

    /**
     * The slot type is stored before the login check, so reportRemedyAds later uses this value
     * even if no ad was requested.
     */
    public void requestBannerAd(String groupName, int adType, String sizes) {
        this.adType = adType;
        if (!UserSessionManager.getInstance().checkLoggedIn(context, false)) {
            return;
        }

        AdManager.getInstance().loadBannerAdsNew(context, groupName,
                new ResponseCallback<BannerAdsNewResult>() {
                    @Override
                    public void onSuccess(BannerAdsNewResult result) throws Exception {
                        // A missing or empty ad group leaves the ad row hidden and the spacer
                        // unchanged. Errors are ignored in the same way.
                        if (result == null || result.data == null || ListUtils.size(result.data.groupAd) <= 0) {
                            return;
                        }

                        adList = result.data.groupAd;
                        adInfo = adList.get(0);
                        // Exposure is reported for the first ad only, but remedy tracking gets the
                        // whole list. The text row is shown only when that ad has a title.
                        if (adInfo != null) {
                            AdManager.getInstance().reportAdsExposure(context, adInfo);
                            reportRemedyAds(adList, CookListFragNew.this.adType);
                            String text = adList.get(0).title;
                            if (!TextUtils.isEmpty(text)) {
                                adRecipeLayout.setVisibility(View.VISIBLE);
                                adRecipeText.setText(text);
                                spacingView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(int statusCode, Object error) {

                    }
                });
    }

    public void onAdClicked(BannerAdsNewResult.AdsInfo info) {
        // Ad clicks are acted on only in client type 1. Other clients, or a null ad, do nothing.
        if (info == null || App.getAppType() != 1) {
            return;
        }
        // A deep link takes precedence over every jumpType, and that path sends no click report
        // from here.
        if (!TextUtils.isEmpty(info.deepLink)) {
            AdOptimizeUtil.getInstance().openDeepLink(context, info);
        } else {
            // Only ads with countType 2 are click-reported here, and the remedy records for the
            // slot are refreshed with them.
            if (info.countType == 2) {
                AdManager.getInstance().reportAdsClick(context, info);
                reportRemedyAds(adList, adType);
            }
            // jumpType 2 dispatches a native target, 3 starts the download service, 4 starts a
            // download directly and 5 opens a mini program. Any other value opens a detail or web
            // page.
            if (info.jumpType == 2) {
                TargetNativeDispatcher.getInstance()
                        .dispatch(info.linkNative);
            } else if (info.jumpType == 3) {
                Intent intent = DownloadService.buildDownloadIntent(info, "net.torritra.wisdomtree.core.download.start");
                context.startService(intent);
            } else if (info.jumpType == 4) {
                AdOptimizeUtil.getInstance().startDownload(info, context);
            } else if (info.jumpType == 5) {
                AdOptimizeUtil.getInstance().launchMiniProgram(info, context);
            } else {
                // 如果ad有zhhh，就走详情页
                if (info.isZhhArticle) {
                    AdOptimizeUtil.getInstance().jumpToDetail(context, info.link, info.commentType, info);
                } else {
                    BundleParamsBean paramsBean2 = new BundleParamsBean();
                    paramsBean2.addParam("banner", info);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailActV6.class, paramsBean2);
                }
            }
        }
    }

    /***
     * 上报广告和处理补充广告
     */
    private void reportRemedyAds(List<BannerAdsNewResult.AdsInfo> listBanners, int adType) {
        // The page's earlier exposure and remedy records are cleared before new ones are recorded,
        // so each load replaces rather than adds. Only the first ad's adSign counts as a user
        // exposure. A null or empty list leaves all records untouched.
        if (ListUtils.size(listBanners) > 0) {
            AdExposureManager.getInstance().clearPage(adType);
            RepairAdManager.getInstance().clearPage(adType);

            if (listBanners.get(0) != null) {
                AdExposureManager.getInstance().recordUserExposure(adType, listBanners.get(0).adSign);
            }
            RepairAdManager.getInstance().recordRepairAds(adType, listBanners);
            RepairAdManager.getInstance().restartRepairService(context, adType);
        }
    }
}
