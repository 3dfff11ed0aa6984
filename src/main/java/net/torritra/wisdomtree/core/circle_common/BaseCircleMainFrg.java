package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailActV6;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.ClassCircleADsResult;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.callback.IndexListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.adapter.ArticleListAdapter;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleOpListener;
import net.torritra.wisdomtree.core.circle_common.listener.CircleOperationCallback;
import net.torritra.wisdomtree.core.circle_common.listener.CommentPublishListener;
import net.torritra.wisdomtree.core.circle_common.bean.CircleArticleListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleArticleListResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleRecommendRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleTopRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleTopResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7Operation;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleDeleteHelper;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticlePraiseHelper;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.dialog.FromBottomDialog;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.download.ad.DownloadService;
import net.torritra.wisdomtree.core.frg.TopicDetailFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.error.AnnouncementManager;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorDialogView;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorFloatView;
import net.torritra.wisdomtree.core.net.view.NetworkRemindView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AdArticleConverter;
import net.torritra.wisdomtree.core.utils.AdOptimizeUtil;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.remedy_ad.AdExposureManager;
import net.torritra.wisdomtree.core.utils.remedy_ad.RepairAdManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.DefaultResultV2;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;
import net.torritra.wisdomtree.net.security.CacheUtils;

public abstract class BaseCircleMainFrg extends BaseFrg implements
        AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        CircleOperationCallback,
        CommentPublishListener,
        ArticleOpListener,
        IndexListener,
        CallbackRegistry.ResultCallback {

    // ===== Constants =====
    protected static final String KEY_DELETED_CIRCLE_TIP = "circle_deleted_tip";
    protected static final String DIALOG_SHIELD = "shield_v7";
    protected static final int DEFAULT_PAGE_SIZE = 20;
    protected static final int MAX_CACHE_TRIMMED_SIZE = 20;
    /**
     * Request code for ad screens, handled in onActivityResult only when the result is not OK.
     */
    protected static final int RESULT_AD = 10086;

    protected static final int REQ_CIRCLE_DETAIL = 1000;

    protected static final String CALLBACK_REFRESH = "refresh_circle_list";

    // ===== Fields =====
    protected PullToRefreshView refreshView;
    protected ListView listView;
    protected ArticleListAdapter adapter;
    protected String circleId;
    protected String channelId;
    protected RelativeLayout titleBar;
    protected ImageView backButton;
    protected TextView titleText;
    protected String createTimeCursor;
    protected CircleV7BaseHeadView headView;
    private CircleArticleListResult cachedResult;
    private String emptyText;
    protected String emptyTip;
    protected TextView emptyTextView;
    protected RelativeLayout emptyView;
    protected int cursorType;
    private FromBottomDialog bottomDialog;
    protected int userId = 0;

    private ArrayList<String> shieldOptions;
    protected String extraId;
    protected int circleType;
    protected LinearLayout loadingView;
    protected ChannelListResult.Channel channel;


    // 广告， 文章数据同时返回后才能拼接展示
    private String adSize;
    public ArrayList<BannerAdsNewResult.AdsInfo> groupAds = new ArrayList<>();
    public ArrayList<CircleV7Article> classAds = new ArrayList<>();
    public ArrayList<CircleV7Article> articleList = new ArrayList<>();
    public volatile boolean adsLoaded = false;
    public volatile boolean articlesLoaded = false;

    public boolean adsEnabled;



    public void setAdsEnabled(boolean enabled) {
        this.adsEnabled = enabled;
    }





    @Override
    public int contentView() {
        return R.layout.frg_circle_main;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The personal empty text is used only when viewing another user's articles. userId 0
        // means the circle as a whole.
        if (userId != 0 && App.getUserInfo() != null && App.getUserInfo().user_id != userId) {
            emptyText = getString(R.string.content_null_personal);
        } else {
            emptyText = getString(R.string.content_null);
        }
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleText = (TextView) findViewById(R.id.tv_title);

        listView = (ListView) findViewById(R.id.lv_time);
        listView.setDividerHeight(0);

        headView = createHeadView();
        emptyView = (RelativeLayout) headView.findViewById(R.id.no_content_show);
        emptyTextView = (TextView) headView.findViewById(R.id.tv_no_content);
        loadingView = (LinearLayout) headView.findViewById(R.id.ll_base_loading);

        // The three views above are looked up on headView before this null check, so
        // createHeadView must not return null.
        if (headView != null) {
            listView.addHeaderView(headView);
        }
        adapter = new ArticleListAdapter(mContext, this);
        adapter.setClassCircle(circleType == 99);
        adapter.setCircleType(circleType);
        adapter.setAdsEnabled(adsEnabled);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);

        adapter.setIndexListener(this);
        shieldOptions = new ArrayList<String>();
        shieldOptions.add("屏蔽广告");
        shieldOptions.add("取消");
        reloadCache();
    }

    public void reloadCache() {
        if (adapter != null) {
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.requestFocusFromTouch();
                    listView.setSelection(0);

                    // Only class circle and type 3 reset ad exposure here. Other types reset it in
                    // onFooterRefresh.
                    if (circleType == 99) {
                        AdExposureManager.getInstance().clearPage(2);
                        RepairAdManager.getInstance().clearPage(2);
                    } else if (circleType == 3) {
                        AdExposureManager.getInstance().clearPage(7);
                        RepairAdManager.getInstance().clearPage(7);
                    }
                }
            });
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }
        cachedResult = CacheUtils.readCache(mContext, getCacheKey(), CircleArticleListResult.class);
        // A non-empty cache is shown at once and reloaded without the loading spinner. With no
        // cache, the first load shows the progress view.
        if (cachedResult != null && cachedResult.data != null && cachedResult.data.articles != null && ListUtils.size(cachedResult.data.articles) > 0) {
            emptyView.setVisibility(View.GONE);
            adapter.setItems(cachedResult.data.articles);
            loadData(false);
        } else {
            loadData(true);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            ImageView iv_base_loading = (ImageView) findViewById(R.id.iv_base_loading);
            iv_base_loading.setBackgroundResource(R.drawable.loading_anim);
            AnimationDrawable anim = (AnimationDrawable) iv_base_loading
                    .getBackground();
            anim.start();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            ImageView v = (ImageView) findViewById(R.id.iv_base_loading);
            v.setBackgroundResource(R.drawable.loading_anim);
            AnimationDrawable anim = (AnimationDrawable) v.getBackground();
            anim.stop();
            loadingView.setVisibility(View.GONE);
        }
    }

    public void loadData(boolean showProgress) {
        if (ListUtils.size(groupAds) > 0) {
            groupAds.clear();
        }
        if (ListUtils.size(classAds) > 0) {
            classAds.clear();
        }
        if (ListUtils.size(articleList) > 0) {
            articleList.clear();
        }
        // Both flags are reset before the new requests start, so a response from an earlier round
        // cannot combine with this round's data.
        adsLoaded = false;
        articlesLoaded = false;
        requestArticleList(true, showProgress);


        LogUtils2.debug(true, "BaseCircleMainFrg", "isNeedRequestAdData>>>>" + isNeedRequestAdData());
        // When no ad data is needed, adsLoaded is set at once. The merge then runs only if the
        // article request has already finished; otherwise the article callback starts it.
        if(isNeedRequestAdData()) {
            // Client type 1 gets the group native ads, which are converted to articles during the
            // merge. Other clients get class circle ads that are already articles.
            if (App.getAppType() == 1) {
                requestGroupAds();
            } else {
                requestClassAds();
            }
        } else {
            adsLoaded = true;
            if(adsLoaded && articlesLoaded) {
                handleDataResource();
            }
        }

        if (headView != null) {
            headView.onVisibilityChanged(true);
        }
    }

    protected boolean isNeedRequestAdData(){
        return true;
    }


    protected abstract CircleV7BaseHeadView createHeadView();

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        }
    }

    /**
     * Ad exposure and repair state is cleared for the page id of this circle type before the
     * reload. The mapping matches showRemedyAds: 99→2, 3→7, 1→8, 2→9, 4→10, 5→11.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (circleType == 99) {
            AdExposureManager.getInstance().clearPage(2);
            RepairAdManager.getInstance().clearPage(2);
        } else if (circleType == 3) {
            AdExposureManager.getInstance().clearPage(7);
            RepairAdManager.getInstance().clearPage(7);
        } else if(circleType == 1) {
            AdExposureManager.getInstance().clearPage(8);
            RepairAdManager.getInstance().clearPage(8);
        } else if(circleType == 2) {
            AdExposureManager.getInstance().clearPage(9);
            RepairAdManager.getInstance().clearPage(9);
        } else if(circleType == 4) {
            AdExposureManager.getInstance().clearPage(10);
            RepairAdManager.getInstance().clearPage(10);
        } else if(circleType == 5) {
            AdExposureManager.getInstance().clearPage(11);
            RepairAdManager.getInstance().clearPage(11);
        }

        // Pulling the header reloads: the list restarts from the first page, with a cleared cursor
        // and a new ad request.
        loadData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pulling the footer passes isRefresh=false, so this request pages on from the last item's
        // timestamp.
        requestArticleList(false, false);
    }

    @Override
    public void onViewAction(View child, int parentPos, int clickType) {
        if (parentPos <= adapter.getCount() - 1) {
            // The row index is stored as the list's tag. The top, delete and detail-result
            // handlers later read it back to know which row to remove.
            listView.setTag(parentPos);
            final CircleV7Article article = adapter.getItem(parentPos);
            switch (clickType) {
                // 点赞
                case 1:
                    if (article.praised) {
                        ArticlePraiseHelper.getInstance().unpraise(mContext, child, article, null, article.circle_id, article.article_id, 0, this);
                    } else {
                        ArticlePraiseHelper.getInstance().praise(mContext, child, article, null, article.circle_id, article.article_id, 0, this);
                        Animation shake = AnimationUtils.loadAnimation(mContext,
                                R.anim.btn_paraise);
                        ((ImageView) child.findViewById(R.id.iv_like)).startAnimation(shake);
                    }
                    break;
                case 4:

                    // 头像点击
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("user_info", article.author);
                    bundleParamsBean.addParam("circle_id", article.circle_id);
                    bundleParamsBean.addParam("circle_type", article.circle_type);
                    ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class, bundleParamsBean);
                    break;
                case 5:

                    ActivityNavigator.startFragmentForResultWithParams(this, CircleDetailFrg.class,
                            CircleDetailFrg.createParams(article, article.user_role), REQ_CIRCLE_DETAIL);

                    break;
                case 10:
                    CircleV7OperationDialog Operationdialog = new CircleV7OperationDialog(mContext,
                            0, article, article.user_role, new CircleV7OperationDialog.OnOperationClickListener() {
                        @Override
                        public void onOperationClick(View v, ArrayList<CircleV7Operation> circleV7OperationList, int index, int child_pos) {
                            if (circleV7OperationList != null && ListUtils.size(circleV7OperationList) > 0) {
                                CircleV7Operation operation = circleV7OperationList.get(index);
                                if (operation != null) {
                                    switch (operation.operate_type) {
                                        case 0:
                                            topArticle(article);
                                            break;
                                        case 2:
                                            BundleParamsBean bundleParams = new BundleParamsBean();
                                            bundleParams.addParam("circle_id", article.circle_id);
                                            bundleParams.addParam("target_id", article.article_id);
                                            bundleParams.addParam("create_time", article.create_time);
                                            bundleParams.addParam("target_type", 0);//0 表示文章
                                            ActivityNavigator.startActivityWithParams(mContext, CircleV7ReportFrg.class, bundleParams);
                                            break;
                                        case 3:
                                            confirmArticleAction(article, 0);
                                            break;
                                        case 4:
                                            confirmArticleAction(article, 1);
                                            break;
                                        case 11:
                                            recommendArticle(article);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    });
                    Operationdialog.show(((FragmentActivity) mContext).getFragmentManager(), "show_operations");
                    break;
                case 14:
                    ActivityNavigator.startFragmentForResultWithParams(this, CircleDetailFrg.class,
                            CircleDetailFrg.createParamsWithComment(article, article.user_role, true), REQ_CIRCLE_DETAIL);
                    break;
                default:
                    break;
            }
        }
    }

    private void recommendArticle(CircleV7Article article) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            CircleV7ArticleRecommendRequest requestParam = new CircleV7ArticleRecommendRequest();
            requestParam.circleId = article.circle_id;
            requestParam.articleId = article.article_id;
            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_ARTICLE_RECOMMEND, requestParam, DefaultResultV2.class, new ResponseCallback<DefaultResultV2>() {

                @Override
                public void onSuccess(DefaultResultV2 result) throws Exception {
                    if (result != null) {
                        Toast.makeText(mContext, R.string.circle_v7_recommend_success, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(int errorType, Object msg) {


                }
            });
        }

    }

    private void topArticle(CircleV7Article article) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            CircleV7ArticleTopRequest requestParam = new CircleV7ArticleTopRequest();
            requestParam.circle_id = article.circle_id;
            requestParam.article_id = article.article_id;
            requestParam.top = 1;
            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_ARTICLE_TOP, requestParam, CircleV7ArticleTopResult.class, new ResponseCallback<CircleV7ArticleTopResult>() {

                @Override
                public void onSuccess(CircleV7ArticleTopResult result) throws Exception {
                    if (result != null) {
                        Toast.makeText(mContext, R.string.circle_v7_top_success, Toast.LENGTH_SHORT).show();
                        if (headView != null) {
                            headView.refreshData();
                        }
                        // The tag set when the menu opened identifies the row. Another click in
                        // between changes it.
                        int position = (Integer) listView.getTag();
                        adapter.removeItem(position);
                    }
                }

                @Override
                public void onError(int errorType, Object msg) {


                }
            });
        }
    }

    private void confirmArticleAction(final CircleV7Article article, final int type) {
        YesNoDialogV2 photo_dialog = YesNoDialogV2.newInstance(null,
                type == 1 ? getString(R.string.circle_article_block_tip) : getString(R.string.circle_article_delete_tip),
                Gravity.CENTER,
                new StateListener() {
                    @Override
                    public void onShow() {
                        if (type == 1) {
                            ArticleDeleteHelper.getInstance().
                                    shieldTarget(mContext, article.circle_id, article.article_id, 0,
                                            article.create_time, BaseCircleMainFrg.this);
                        } else {
                            ArticleDeleteHelper.getInstance().deleteArticle(mContext, article.circle_id, article, BaseCircleMainFrg.this);
                        }
                    }

                    @Override
                    public void onHide() {

                    }
                }
        );
        photo_dialog.showDialog(getActivity().getSupportFragmentManager(),
                "delete_article_v7");
    }

    @Override
    public void onViewLongAction(View childView, int parentPos, int clickType) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            // Header rows come first in the ListView's positions, so their count is subtracted to
            // get the adapter index. Clicks on the header itself give a negative index and are
            // ignored.
            int pos = position - listView.getHeaderViewsCount();
            // 播放标志
            View anim = view.findViewById(R.id.recording_id);
            if (pos >= 0) {
                handleItemClick(pos, anim);
            }
        }
    }

    private void handleItemClick(int index, View v) {
        listView.setTag(index);
        final CircleV7Article article = adapter.getItem(index);
        // is_essence 2 or 3 marks an ad item. A deep link takes priority over every jumpType, and
        // only jumpTypes 3 and 4 return early from the inner branch. An ad with no click data
        // falls through to the article detail screen.
        if (article.is_essence == 2 || article.is_essence == 3) {
            if (!TextUtils.isEmpty(article.click_callback_url) || article.click_callback != null || ListUtils.size(article.ads) > 0) {
                BannerAdsNewResult.AdsInfo adsInfo = AdArticleConverter.getInstance().toAdsInfo(article);
                if(adsInfo != null) {
                    if (!TextUtils.isEmpty(adsInfo.deepLink)) {
                        AdOptimizeUtil.getInstance().openDeepLink(getContext(), adsInfo);
                        return;
                    }

                    // Only countType 2 reports the click from here.
                    if (adsInfo.countType == 2) {
                        AdManager.getInstance().reportAdsClick(mContext, adsInfo);
                    }

                    //点击事件
                    if (!TextUtils.isEmpty(article.linkTitle)) {
                        if (adsInfo.jumpType == 2) {
                            TargetNativeDispatcher.getInstance().dispatch(adsInfo.linkNative);
                        } else if (adsInfo.jumpType == 3) {
                            Intent intent = DownloadService.buildDownloadIntent(adsInfo, "net.torritra.wisdomtree.core.download.start");
                            mContext.startService(intent);
                            return;
                        } else if(adsInfo.jumpType == 4) {
                            AdOptimizeUtil.getInstance().startDownload(adsInfo, getContext());
                            return;
                        } else if(adsInfo.jumpType == 5) {
                            AdOptimizeUtil.getInstance().launchMiniProgram(adsInfo, mContext);
                        } else {
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("banner", adsInfo);
                            ActivityNavigator.startActivityWithParams(mContext, WebViewDetailActV6.class, paramsBean);
                        }
                    }
                }
                return;
            }
        } else if (article.is_essence == 4) {
            // 点击参加活动
            String group_name_event = circleType == 99 ? "班级圈" : "圈子";
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "参加活动", group_name_event);
            BundleParamsBean paramsBean = new BundleParamsBean();
            article.channel = channel;
            paramsBean.addParam("article", article);
            paramsBean.addParam("bundle_from_circle_type", circleType);
            BannerAdsNewResult.AdsInfo adsInfo = AdArticleConverter.getInstance().toAdsInfo(article);
            if(adsInfo != null) {
                AdManager.getInstance().reportAdsClick(mContext, adsInfo);
            }
            ActivityNavigator.startActivityWithParams(mContext, TopicDetailFrg.class, paramsBean);
            return;
        }
        ActivityNavigator.startFragmentForResultWithParams(this, CircleDetailFrg.class,
                CircleDetailFrg.createParams(article, article.user_role), REQ_CIRCLE_DETAIL);
    }

    protected void requestArticleList(final boolean isRefresh, final boolean isFirstRequest) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isFirstRequest) {
                if(emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                    emptyView.setVisibility(View.GONE);
                }

                if (ListUtils.size(adapter.getItems()) < 1) {
                    showLoading();
                }
            }
            CircleArticleListRequest circleListRequest = new CircleArticleListRequest();
            circleListRequest.circle_id = circleId;
            // A refresh clears the cursor so the server returns the newest page. Load-more takes
            // the create_time_milli of the last item shown, and if that item has none, the
            // previous cursor is kept.
            if (isRefresh) {
                if (ArticleCacheHolder.currentInstance != null) {
                    ArticleCacheHolder.currentInstance.release();
                }
                createTimeCursor = "";
            } else {
                final ArrayList<CircleV7Article> datas = adapter.getItems();
                if (ListUtils.size(datas) > 0) {
                    CircleV7Article circleV7Article = datas.get(ListUtils.size(datas) - 1);
                    if (circleV7Article != null && !TextUtils.isEmpty(circleV7Article.create_time_milli)) {
                        createTimeCursor = circleV7Article.create_time_milli;
                    }
                }
            }
            circleListRequest.create_time_milli = createTimeCursor;
            circleListRequest.size = DEFAULT_PAGE_SIZE;

            if (userId != 0) {
                circleListRequest.user_id = userId;
            }

            DisplayMetrics display = DeviceUtils.getDisplayMetrics(mContext);
            final String screenSize = display.widthPixels + "x" + display.heightPixels;
            int width = display.widthPixels - DensityUtils.dp2px(mContext, 92.0F);
            // The requested image size keeps a 720:259 aspect. Example: a 1080px screen minus 92dp
            // (276px at density 3) gives 804, and 804 * 259 / 720 = 289, so "804x289".
            String ratio_type = width + "x" + (width * 259 / 720);
            if (App.getAppType() == 1) {
                circleListRequest.type = 24;
            } else if(App.getAppType() == 2) {
                circleListRequest.type = 102;
            } else {
                circleListRequest.type = 202;
            }

            circleListRequest.ratio_type = ratio_type;
            circleListRequest.appType = App.getAppType();
            // App.getUserInfo() is dereferenced here without a null check, even though initView checks
            // it first.
            if (App.getUserInfo().is_member == 1) {
                circleListRequest.userType = "vip";
            } else {
                circleListRequest.userType = "nomal";
            }
            circleListRequest.screenSize = screenSize;
            circleListRequest.density = "" + display.density;
            circleListRequest.connt = DeviceUtils.getConnectType(mContext);
            circleListRequest.imei = DeviceUtils.getImei(mContext);
            circleListRequest.andid = DeviceUtils.getAndroidId(mContext);
            SaveLocationInfo saveLocationInfo = CacheUtils.readData(mContext, "location_info", SaveLocationInfo.class);
            if (saveLocationInfo != null) {
                // A stored location is sent only while it is younger than App.dayMillis.
                // Older entries are left out of the request.
                if (System.currentTimeMillis() - saveLocationInfo.savetime < App.dayMillis) {
                    circleListRequest.lng = saveLocationInfo.lng;
                    circleListRequest.lat = saveLocationInfo.lat;
                    circleListRequest.privince = saveLocationInfo.privince;
                    circleListRequest.city = saveLocationInfo.city;
                    circleListRequest.area = saveLocationInfo.area;
                }
            }

            final DataRequestErrorFloatView floatView;
                floatView = (DataRequestErrorFloatView) findViewById(R.id.error_service_floatview);
            final DataRequestErrorDialogView dialogView;
                dialogView = (DataRequestErrorDialogView) findViewById(R.id.error_service_dialog);

            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_ARTICLE_LIST, circleListRequest, CircleArticleListResult.class, new ResponseCallback<CircleArticleListResult>() {

                @Override
                public void onSuccess(CircleArticleListResult result) throws Exception {
                    if (isFirstRequest) {
                        hideLoading();
                    }
                    if (isAdded()) {
                        AnnouncementManager.getInstance(getContext(), getChildFragmentManager())
                                .clearAnnouncement(floatView, dialogView, 4);
                    }

                    finishRefresh();
                    if (result != null) {
                        // Only a first-page response, where the cursor is empty, is written to the
                        // cache. Later pages never replace it.
                        if (TextUtils.isEmpty(createTimeCursor)) {
                            CacheUtils.writeCache(mContext, getCacheKey(), result);
                        }

                        // Only class circle (99) and type 3 hold a refresh back until ads arrive,
                        // so ads and articles can be merged in one step. Every other type, and
                        // every load-more, shows the page at once.
                        if(!(circleType == 99 || circleType == 3) || !isRefresh) {
                            // 非刷新时直接展示数据；班级圈等刷新时需等广告返回后再拼接
                            if (isRefresh) {
                                adapter.setItems(result.data.articles);

                                if(circleType == 1 || circleType == 2 || circleType == 3 || circleType == 5) {
                                    CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback(CALLBACK_REFRESH);
                                    if (callback != null) {
                                        callback.onResult(16, null);
                                    }
                                }
                            } else if (TextUtils.isEmpty(createTimeCursor)) {
                                adapter.setItems(result.data.articles);
                            } else {
                                adapter.addItems(result.data.articles);
                            }
                            ArrayList<CircleV7Article> datas = adapter.getItems();
                            if (datas != null && ListUtils.size(datas) > 0) {
                                emptyView.setVisibility(View.GONE);
                                CircleV7Article circleV7Article = datas.get(ListUtils.size(datas) - 1);
                                if (circleV7Article != null && !TextUtils.isEmpty(circleV7Article.create_time_milli)) {
                                    createTimeCursor = circleV7Article.create_time_milli;
                                }
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                if (!isAdded()) {
                                    return;
                                }
                                emptyTextView.setText(TextUtils.isEmpty(emptyTip) ? emptyText : emptyTip);
                            }
                        } else {
                            // The list is replaced, not filled. Any clear done in loadData applies
                            // only to the list object this field held before this point.
                            articlesLoaded = true;
                            articleList = result.data.articles;

                            // Both flags must be set before the merge runs. Whichever response
                            // comes back last triggers it, and the ad callbacks also set adsLoaded
                            // on error, so a failed ad request never blocks the articles.
                            if(articlesLoaded && adsLoaded) {
                                handleDataResource();
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorType, final Object msg) {
                    // articlesLoaded is set on error too, but the merge is not triggered from
                    // here. If the ads came back first, handleDataResource does not run for this
                    // round.
                    articlesLoaded = true;
                    if (isFirstRequest) {
                        hideLoading();
                    }
                    finishRefresh();
                    // Error 103 shows a dialog that cannot be cancelled and finishes the activity
                    // on show or hide. Error 102 clears the list and shows the server message as
                    // the empty tip.
                    if (errorType == 103) {
                        OnlyYesDialog dialog = OnlyYesDialog.newInstanceWithGravity("",
                                msg instanceof String ? (String) msg : "",
                                Gravity.CENTER, "确定",
                                new StateListener() {
                                    @Override
                                    public void onShow() {
                                        getActivity().finish();
                                    }

                                    @Override
                                    public void onHide() {
                                        getActivity().finish();
                                    }
                                });
                        dialog.setDialogCancelable(false);
                        dialog.showDialog(getFragmentManager(), KEY_DELETED_CIRCLE_TIP);
                    } else if (errorType == 102) {
                        String tip = msg instanceof String ? (String) msg : "";
                        emptyView.setVisibility(View.VISIBLE);
                        if (!isAdded()) {
                            return;
                        }
                        adapter.setItems((ArrayList<CircleV7Article>) null);
                        emptyTextView.setText(tip);
                        return;
                    }

                    if (ListUtils.size(adapter.getItems()) < 1) {
                        emptyView.setVisibility(View.VISIBLE);
                        if (!isAdded()) {
                            return;
                        }
                        emptyTextView.setText(getString(R.string.circle_content_null));
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    // The announcement float view is loaded only when the device reports a
                    // connection. It hides itself whenever the network reminder becomes visible.
                    if (NetworkUtils.isConnected(getContext())) {
                        NetworkRemindView networkRemindView = (NetworkRemindView) findViewById(R.id.network_remind);
                        if(networkRemindView != null) {
                            networkRemindView.setOnVisibilityChangedListener(new NetworkRemindView.OnVisibilityChangedListener() {
                                @Override
                                public void onVisibilityChanged(View view, int visibility) {
                                    if(visibility == View.VISIBLE) {
                                        floatView.setVisibility(View.GONE);
                                    }
                                }
                            });
                            if (isAdded()) {
                                AnnouncementManager.getInstance(getContext(), getChildFragmentManager())
                                        .loadAnnouncement(floatView, dialogView, 4);
                            }
                        }
                    }
                }
            }, false);
        }
    }

    protected void showRemedyAds(ArrayList<BannerAdsNewResult.AdsInfo> adList) {
        // pageId falls back to 0 for circle types with no mapping. Repair ads are still recorded
        // under that id.
        int pageId = 0;

        if (ListUtils.size(adList) == 0) {
            return;
        }

        if (circleType == 99) {
            pageId = 2;
        } else if (circleType == 3) {
            pageId = 7;
        } else if(circleType == 1) {
            pageId = 8;
        } else if(circleType == 2) {
            pageId = 9;
        } else if(circleType == 4) {
            pageId = 10;
        } else if(circleType == 5) {
            pageId = 11;
        } else {
            pageId = 0;
        }

        RepairAdManager.getInstance().recordRepairAds(pageId, adList);
        RepairAdManager.getInstance().logPendingRepairs(pageId);
        RepairAdManager.getInstance().restartRepairService(mContext, pageId);
    }

    protected void handleDataResource() {
        if(App.getAppType() == 1) {
            LogUtils2.error("xu", "handleDataResourceV6() adList.size=" + groupAds.size());
            // Each ad's order is a 1-based slot in the final list, so index is added to keep
            // earlier inserted ads from shifting later ones. Example: orders 3 and 5 land at
            // positions 2 and 5 (5 + 1 - 1) once the first ad is in place.
            if(ListUtils.size(groupAds) > 0 && ListUtils.size(articleList) > 0) {
                // Each inserted ad takes the create_time_milli of the last real article, so paging
                // from the list tail still uses an article timestamp even when an ad ends up last.
                String createTimeMilli = articleList.get(articleList.size() - 1).create_time_milli;
                for (int index = 0; index < groupAds.size(); index++) {
                    CircleV7Article article = AdArticleConverter.getInstance().toCircleArticle(groupAds.get(index));
                    // An ad whose order is past the current list size is skipped instead of
                    // appended. Because the list grows as ads go in, later ads can still fit.
                    if(article != null && article.order <= articleList.size()) {
                        if(!TextUtils.isEmpty(createTimeMilli)) {
                            article.create_time_milli = createTimeMilli;
                        }

                        // An order of 0 with index 0 would give -1, so the index is clamped to 0
                        // here. The class-ad branch below clamps the same way.
                        int topicIndex = (article.order + index - 1) < 0 ? 0 : (article.order + index -1);
                        articleList.add(topicIndex, article);
                    }
                }
            }
        } else {
            LogUtils2.error("xu", "handleDataResourceV6() tempAdList.size=" + ListUtils.size(classAds));
            if(ListUtils.size(classAds) > 0 && ListUtils.size(articleList) > 0) {
                String createTimeMilli = articleList.get(articleList.size() - 1).create_time_milli;
                for (int index = 0; index < classAds.size(); index++) {
                    CircleV7Article article = classAds.get(index);
                    if(article != null && article.order <= articleList.size()) {
                        if(!TextUtils.isEmpty(createTimeMilli)) {
                            article.create_time_milli = createTimeMilli;
                        }

                        int topicIndex = (article.order + index - 1) < 0 ? 0 : (article.order + index - 1);
                        articleList.add(topicIndex, article);
                    }
                }
            }

            //缓存
            if (TextUtils.isEmpty(createTimeCursor)) {
                cachedResult = CacheUtils.readCache(mContext, getCacheKey(), CircleArticleListResult.class);
                // 缓存中没有数据时新建
                if(cachedResult == null) {
                    cachedResult = new CircleArticleListResult();
                    cachedResult.data = new CircleArticleListResult.CircleListData();
                }
                cachedResult.data.articles = articleList;
                CacheUtils.writeCache(mContext, getCacheKey(), cachedResult);
            }
        }

        // When the list already has items and the merged result is empty, the list is left as it
        // is. The empty view is shown only when nothing is on screen.
        if (ListUtils.size(adapter.getItems()) > 0) {
            if (ListUtils.size(articleList) > 0) {
                adapter.setItems(articleList);
            }
        } else {
            if (ListUtils.size(articleList) > 0) {
                adapter.setItems(articleList);
            } else {
                // 没有数据的时候才显示，避免刷新已经显示的内容
                emptyView.setVisibility(View.VISIBLE);
                if (!isAdded()) {
                    return;
                }
                emptyTextView.setText(TextUtils.isEmpty(emptyTip) ? emptyText : emptyTip);
            }
        }

        if(adapter != null && ListUtils.size(adapter.getItems()) > 0) {
            emptyView.setVisibility(View.GONE);
        }

        // Both flags are reset here so a late callback from the same round cannot merge a second
        // time.
        adsLoaded = false;
        articlesLoaded = false;
    }

    protected void requestGroupAds() {
        String groupAdKey = "group_topic_native";
        if(circleType == 99) {
            groupAdKey = "group_class_native";
        }

        DisplayMetrics display = DeviceUtils.getDisplayMetrics(mContext);
        int width = display.widthPixels - DensityUtils.dp2px(mContext, 92.0F);
        adSize = width + "x" + (width * 259 / 720);
        AdManager.getInstance().loadBannerAdsNew(mContext, groupAdKey, new ResponseCallback<BannerAdsNewResult>() {
            @Override
            public void onSuccess(BannerAdsNewResult result) throws Exception {
                // Group ads are taken only when the code is "000" and the list is not empty.
                // Otherwise the earlier, cleared list stays and the merge adds nothing.
                if (result != null && result.data != null && ListUtils.size(result.data.groupAd) > 0 && TextUtils.equals(result.code, "000")) {
                    groupAds = result.data.groupAd;
                }

                adsLoaded = true;

                if(ListUtils.size(groupAds) > 0) {
                    showRemedyAds(groupAds);
                }

                if(adsLoaded && articlesLoaded) {
                    handleDataResource();
                }
            }

            @Override
            public void onError(int errorType, Object obj) {
                adsLoaded = true;
                if(adsLoaded && articlesLoaded) {
                    handleDataResource();
                }
            }
        }, adSize, circleId, circleType, channelId);
    }

    protected void requestClassAds() {
        AdManager.getInstance().loadClassCircleAds(mContext, new ResponseCallback<ClassCircleADsResult>() {
            @Override
            public void onSuccess(ClassCircleADsResult result) throws Exception {
                // Class ads are replaced only when the code is "000". result.data may be null,
                // which the merge treats as empty.
                if(result != null && TextUtils.equals(result.code, "000")) {
                    classAds = result.data;
                }

                adsLoaded = true;
                if(adsLoaded && articlesLoaded) {
                    handleDataResource();
                }
            }

            @Override
            public void onError(int errorType, Object obj) {
                adsLoaded = true;
                if(adsLoaded && articlesLoaded) {
                    handleDataResource();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The shared article cache holder is released on pause, on refresh and after a delete or
        // new post, so it never outlives the visible list state.
        if (ArticleCacheHolder.currentInstance != null) {
            ArticleCacheHolder.currentInstance.release();
        }
    }

    protected String refreshTag;

    public void finishRefresh() {
        // Circle types other than 0 and 99 have their title bar made visible again when a refresh
        // ends.
        if (circleType != 0 && circleType != 99) {
            if (titleBar.getVisibility() == View.GONE) {
                titleBar.setVisibility(View.VISIBLE);
            }
        }
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(refreshTag);
    }


    /**
     * The cache is kept per circle and per viewed user, so a personal page and the circle page
     * never share entries.
     */
    public String getCacheKey() {
        return "circle_v7_articles_" + circleId + "_" + userId;
    }

    @Override
    public void onResult(int code, Object obj) {
        if (code == 0) {
            if (ArticleCacheHolder.currentInstance != null) {
                ArticleCacheHolder.currentInstance.release();
            }
            CircleV7Article article = (CircleV7Article) obj;
            if (article == null || App.getUserInfo() == null) {
                return;
            }

            boolean isAdded = false;
            // An article posted from here always shows in the school circle. Elsewhere it shows
            // only if its circle or one of its regions matches this circle.
            if (TextUtils.equals(circleId, "SCHOOL_" + App.getUserInfo().school_id)) {
                // 当前是学校圈
                isAdded = true;
            } else if (TextUtils.equals(article.circle_id, circleId)) {
                isAdded = true;
            } else {
                ArrayList<CircleV7Article.Region> regions = article.regions;
                if (regions != null && ListUtils.size(regions) > 0) {
                    for (CircleV7Article.Region region : regions) {
                        if (TextUtils.equals(region.id, circleId)) {
                            isAdded = true;
                            break;
                        }
                    }
                }
            }
            if (isAdded) {
                adapter.insertItem(0, article);
                // Toggling stack-from-bottom on and then off makes the list jump back to the top
                // so the new first item is visible.
                if (!listView.isStackFromBottom()) {
                    listView.setStackFromBottom(true);
                }
                listView.setStackFromBottom(false);
                cachedResult = CacheUtils.readCache(mContext, getCacheKey(), CircleArticleListResult.class);
                if (cachedResult != null && cachedResult.data != null && cachedResult.data.articles != null) {
                    cachedResult.data.articles.add(0, article);
                    CacheUtils.writeCache(mContext, getCacheKey(), cachedResult);
                } else {
                    cachedResult = new CircleArticleListResult();
                    cachedResult.data = new CircleArticleListResult.CircleListData();
                    cachedResult.data.articles = new ArrayList<>();
                    cachedResult.data.articles.add(0, article);
                    CacheUtils.writeCache(mContext, getCacheKey(), cachedResult);
                }
                if (adapter.getItems() != null && ListUtils.size(adapter.getItems()) > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    if (!isAdded()) {
                        return;
                    }
                    emptyTextView.setText(TextUtils.isEmpty(emptyTip) ? emptyText : emptyTip);
                }
                if (this.circleType != 99 && headView != null) {
                    headView.onVisibilityChanged(true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CIRCLE_DETAIL) {
                if (headView != null) {
                    headView.onVisibilityChanged(true);
                }
                // The row index comes from the tag set at click time. A negative tag skips
                // removing the row from the screen, but the cached copy is still trimmed.
                int position = (Integer) listView.getTag();
                if (position >= 0) {
                    adapter.getItems().remove(position);
                    adapter.notifyDataSetChanged();
                }
                // Only the first MAX_CACHE_TRIMMED_SIZE entries are trimmed in the cache. That
                // matches the page size written for the first page.
                if (position < MAX_CACHE_TRIMMED_SIZE) {
                    cachedResult = CacheUtils.readCache(mContext, getCacheKey(), CircleArticleListResult.class);
                    if (cachedResult != null && cachedResult.data != null
                            && cachedResult.data.articles != null
                            && ListUtils.size(cachedResult.data.articles) > position) {
                        cachedResult.data.articles.remove(position);
                        CacheUtils.writeCache(mContext, getCacheKey(), cachedResult);
                    }
                }
                if (adapter.getItems() != null && ListUtils.size(adapter.getItems()) > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    if (!isAdded()) {
                        return;
                    }
                    emptyTextView.setText(TextUtils.isEmpty(emptyTip) ? emptyText : emptyTip);
                }
            } else if (requestCode == 1001) {
                headView.onActivityResult(requestCode, resultCode, data, null);
            }
        } else if (requestCode == RESULT_AD) {
            if (App.getAppType() == 1) {
                NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType(mContext);
                if ((netType == NetworkUtils.NetworkType.wifi || netType == NetworkUtils.NetworkType.noneNet) && adapter.player != null
                        && adapter.isPlayPaused) {
                    adapter.player.play();
                }
            }
        }
    }

    @Override
    public void onIndexSelected(int index) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTextSubmit(String articleId) {
        if (ArticleCacheHolder.currentInstance != null) {
            ArticleCacheHolder.currentInstance.release();
        }
        if (headView != null) {
            headView.onVisibilityChanged(true);
        }
        int position = (Integer) listView.getTag();
        // The deletion is applied only if the tagged row still holds the same article id. This
        // prevents removing the wrong row after the list has changed.
        if (position > adapter.getCount() - 1) {
            return;
        }
        if (position >= 0) {
            CircleV7Article article = adapter.getItems().get(position);
            if (!TextUtils.equals(articleId, article.article_id)) {
                return;
            }
            adapter.getItems().remove(position);
            adapter.notifyDataSetChanged();
        }
        // The cache trim uses the same position as the list, so it assumes the cached order
        // matches the adapter's first page.
        if (position < MAX_CACHE_TRIMMED_SIZE) {
            cachedResult = CacheUtils.readCache(mContext, getCacheKey(), CircleArticleListResult.class);
            if (cachedResult != null && cachedResult.data != null && cachedResult.data.articles != null
                    && ListUtils.size(cachedResult.data.articles) > position) {
                cachedResult.data.articles.remove(position);
                CacheUtils.writeCache(mContext, getCacheKey(), cachedResult);
            }
        }
        if (adapter.getItems() != null && ListUtils.size(adapter.getItems()) > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            if (!isAdded()) {
                return;
            }
            emptyTextView.setText(TextUtils.isEmpty(emptyTip) ? emptyText : emptyTip);
        }
    }

    @Override
    public void onTextCancel() {

    }

    @Override
    public void onIndexChanged(final int pos) {
        final CircleV7Article article = adapter.getItem(pos);
        bottomDialog = new FromBottomDialog(mContext, shieldOptions, pos, new FromBottomDialog.SelectListener() {
            @Override
            public void onItemSelected(int option) {
                if (option == 0) {
                    // 屏蔽广告
                    if (!TextUtils.isEmpty(article.closeCallBack)) {
                        RequestCfgBean bean = new RequestCfgBean();
                        bean.showFailMsg = false;
                        bean.targetUrl = article.closeCallBack;
                        bean.buseragent = true;
                        bean.needAES = false;
                        RequestManager.getInstance().get(mContext, bean, null);
                    }
                    if (App.getUserInfo() != null) {
                        // The shield event is tracked only for members whose ad list has a first
                        // entry. A null article.ads is treated as empty.
                        if (App.getUserInfo().is_member == 1 && ListUtils.size(article.ads) > 0 && article.ads.get(0) != null) {
                            String adsId = article.ads.get(0).id;
                            SCHelperUtil.getInstance().track_advert(mContext,
                                TextUtils.isEmpty(adsId) ? "" : adsId, "",
                                "信息流", "广告", "图文",
                                "屏蔽", App.getUserInfo().is_member == 1 ? true : false,
                                "班级");
                        }
                    }
                    // pos was captured when the dialog opened. If the list changes before an
                    // option is picked, the wrong row may be removed.
                    adapter.getItems().remove(pos);
                    adapter.notifyDataSetChanged();
                }
            }
        }, true);

        bottomDialog.showDialog(getFragmentManager(), DIALOG_SHIELD);
    }
}
