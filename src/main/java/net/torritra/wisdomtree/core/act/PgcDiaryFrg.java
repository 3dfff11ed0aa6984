package net.torritra.wisdomtree.core.act;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.scrollpager.AutoScrollViewPagerDot;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.GrowListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.AskRequest;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseCommenResult;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseRequest;
import net.torritra.wisdomtree.core.bean.GrowHeaderInfoResult;
import net.torritra.wisdomtree.core.bean.GrowListReq;
import net.torritra.wisdomtree.core.bean.GrowListResult;
import net.torritra.wisdomtree.core.frg.ActivitiesListFrg;
import net.torritra.wisdomtree.core.frg.AlbumDetailFrg;
import net.torritra.wisdomtree.core.frg.AllClassifFrg;
import net.torritra.wisdomtree.core.frg.ChildrenAreaFrg;
import net.torritra.wisdomtree.core.frg.CommentLikeFrg;
import net.torritra.wisdomtree.core.frg.LearnInfoAVFrg;
import net.torritra.wisdomtree.core.frg.ParentingKnowHowFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.error.AnnouncementManager;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorDialogView;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorFloatView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.ItemGridLayoutManager;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.CommentCountResult;
import net.torritra.wisdomtree.net.bean.TrainingIsPayRequest;
import net.torritra.wisdomtree.net.bean.TrainingIsPayResult;
import net.torritra.wisdomtree.net.bean.ZhhAlbumBean;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class PgcDiaryFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ScrollAdsView.ScrollCurrentItemListener {
    private GrowListAdapter growAdapter;
    private LinkAdapter bannerAdapter;
    private GrowListResult growListResult;
    private int curPage = 1;
    private boolean noMoreData = false;
    private ListView listView;
    private int actionType;
    private final static String CACHE_ZT_GROW_LIST = "pgc_grow_list";
    private final static String CACHE_ZT_GROW_BANNER = "pgc_grow_banner";
    private final static String CACHE_ZT_GROW_HEAD = "pgc_grow_head";
    public View headerView;
    protected View emptyView;
    private PullToRefreshView refreshView;
    private FrameLayout adRootLayout;
    private ScrollAdsView adView;
    private BannerADsResult bannerResult;
    private float screenWidth;
    private GrowHeaderInfoResult headerInfo;
    private RecyclerView hlistView;
    private int itemWidth;
    private LinearLayout searchLayout;
    private LinearLayout likeLayout;
    private AutoScrollViewPagerDot adDotIndicator;
    private int statusBarHeight;
    private View lineView,lineView1, lineView2;
    private View likeDividerView;
    private TextView countText, noMoreHintView;
    private View noMoreView;
    private ImageView shadowView;
    private ItemGridLayoutManager layoutManager;
    private TextView newMsgView;
    private int newMsgDelayMillis = 2700;
    private TextView noContentView;
    private int clickedPosition = -1;


    @Override
    public int contentView() {
        return R.layout.frg_pgc_grow;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads the status bar height through reflection on the platform's internal dimension
        // resource. If any step fails, the catch block uses the top of the decor view's visible
        // frame instead, which may be 0 before the window is laid out.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int y = Integer.parseInt(field.get(o).toString());
            statusBarHeight = getResources().getDimensionPixelSize(y);
        } catch (Exception e) {
            Rect rectangle = new Rect();
            Window window = ((Activity) mContext).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
        }

        headerView = LayoutInflater.from(mContext).inflate(R.layout.grow_commen_headerview_pgc, null);

        adRootLayout = (FrameLayout) headerView.findViewById(R.id.fl_ScrollAdsView_root);
        adView = (ScrollAdsView) headerView.findViewById(R.id.paradise_autoScrollView);
        // Banner aspect ratio is 720:259, the same ratio used for the resolution string sent in
        // loadBanner.
        adView.setScale(720, 259);
        adView.getAdContentView().setDelayMillis(3500);
        adView.setVisibility(View.VISIBLE);
        adView.setScrollCurrentItemListener(this);
        // If the default banner background cannot be decoded because memory runs out, the view is
        // left without it instead of the fragment crashing.
        try {
            adView.setBackgroundResource(R.drawable.circle_ads_def);
        } catch (OutOfMemoryError e) {

        }
        adDotIndicator = (AutoScrollViewPagerDot) headerView.findViewById(R.id.autoScrollViewDot);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(this);
        lineView = headerView.findViewById(R.id.v_line);
        lineView1 =headerView.findViewById(R.id.v_line1);
        lineView2 =headerView.findViewById(R.id.v_line2);
        likeLayout = (LinearLayout) headerView.findViewById(R.id.ll_commont_like);
        countText = (TextView) headerView.findViewById(R.id.tv_count);
        likeDividerView = headerView.findViewById(R.id.v_line_comment);
        likeLayout.setOnClickListener(this);
        noMoreView = LayoutInflater.from(mContext).inflate(R.layout.bottom_no_more_content, null);
        noMoreHintView = (TextView) noMoreView.findViewById(R.id.tv_no_more_content_hint);

        // 暂无内容视图
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.item_no_content, null);
        noContentView = (TextView) emptyView.findViewById(R.id.tv_no_content);
        noContentView.setText("暂时没有内容哦");
        shadowView = (ImageView) findViewById(R.id.rl_shadow);
        newMsgView = (TextView) findViewById(R.id.tv_new_msg);
        growAdapter = new GrowListAdapter(mContext);
        hlistView = (RecyclerView) headerView.findViewById(R.id.hlist_view);
        layoutManager = new ItemGridLayoutManager(mContext, 4);
        hlistView.setLayoutManager(layoutManager);
        hlistView.setHasFixedSize(true);
        hlistView.setItemAnimator(null);
        bannerAdapter = new LinkAdapter();
        listView = (ListView) findViewById(R.id.lv_grow);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);

        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView after an adapter has been set.
        listView.addHeaderView(headerView);
        listView.setAdapter(growAdapter);
        // The empty-content and no-more footers stay attached for good and are shown or hidden
        // through their visibility.
        listView.addFooterView(emptyView);
        listView.addFooterView(noMoreView);
        listView.setHeaderDividersEnabled(false);
        listView.setOnItemClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        // 缓存数据
        growListResult = CacheUtils.readObject(mContext, CACHE_ZT_GROW_LIST, GrowListResult.class);
        if (growListResult != null) {
            growAdapter.setItems(growListResult.data.list);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    int position = view.getLastVisiblePosition();
                    SCHelperUtil.getInstance().track_stay(mContext, getResources().getString(R.string.learn), position + "", "");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        shadowView.setVisibility(View.VISIBLE);
        // Starts at 0 because loadGrowList(false) increments before requesting, so the first
        // request asks for page 1 with actionType 0.
        curPage = 0;
        loadGrowList(false);

        hlistView.setAdapter(bannerAdapter);
        // Cached banner and header data are bound first so the header is filled while
        // loadHeaderInfo is in flight.
        bannerResult = CacheUtils.readObject(mContext, CACHE_ZT_GROW_BANNER, BannerADsResult.class);
        if (bannerResult != null) {
            bindBanner(bannerResult);
        }
        headerInfo = CacheUtils.readObject(mContext, CACHE_ZT_GROW_HEAD, GrowHeaderInfoResult.class);
        if (headerInfo != null) {
            bindHeaderInfo(headerInfo);
        }
        loadHeaderInfo();
    }

    /**
     * 加载数据
     */
    private void loadGrowList(boolean isRefresh) {
        showLoadingFrame(LOADING_NAVBAR_BELOW);
        if (App.getUserInfo() != null) {
            if (isRefresh) {
                actionType = 1;
                curPage = 1;
                shadowView.setVisibility(View.GONE);
            } else {
                actionType = 0;
                curPage++;
                shadowView.setVisibility(View.VISIBLE);
            }
            final DataRequestErrorFloatView floatView = (DataRequestErrorFloatView) findViewById(R.id.error_service_floatview);
            final DataRequestErrorDialogView dialogView = (DataRequestErrorDialogView) findViewById(R.id.error_service_dialog);
            GrowListReq mBasicAcfRequest = new GrowListReq();
            mBasicAcfRequest.userId = App.getUserInfo().user_id;
            mBasicAcfRequest.curPage = curPage;
            mBasicAcfRequest.actionType = actionType;
            // Client type 2 sends isTeacher=1 and type 3 sends 0. Any other type leaves the
            // request's default value.
            if (App.getAppType() == 2) {// 幼儿园，老师好
                mBasicAcfRequest.isTeacher = 1;
            } else if (App.getAppType() == 3) {// 家长
                mBasicAcfRequest.isTeacher = 0;
            }
            RequestManager.getInstance().request(mContext, ApiUrls.GROW_LIST, mBasicAcfRequest, GrowListResult.class, new ResponseCallback<GrowListResult>() {
                @Override
                public void onSuccess(GrowListResult result) throws Exception {
                    dismissLoadingFrame();
                    // Dividers are restored on every success because an empty first page removes
                    // them.
                    listView.setFooterDividersEnabled(true);
                    listView.setDivider(getResources().getDrawable(R.color.color_eeeeee));
                    listView.setDividerHeight(1);
                    // curPage is 1 either for the first normal page or for any refresh. Both cases
                    // are handled here, and the refresh sub-case merges instead of replacing.
                    if (curPage == 1) {
                        shadowView.setVisibility(View.VISIBLE);
                        if (actionType == 0) {
                            // Only a non-empty first page replaces the adapter items and the
                            // cache. An empty one keeps the old items and shows the empty view.
                            if (ListUtils.size(result.data.list) > 0) {
                                noContentView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                noMoreData = false;
                                growAdapter.setItems(result.data.list);
                                growListResult = result;
                                CacheUtils.saveObject(mContext, CACHE_ZT_GROW_LIST, result);
                            } else {
                                // noMoreData=true makes the next header or footer refresh restart
                                // from page 0, so the request goes out again for page 1.
                                noMoreData = true;
                                listView.setFooterDividersEnabled(false);
                                listView.setDivider(null);
                                noContentView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else if (actionType == 1) {
                            shadowView.setVisibility(View.GONE);
                            boolean existData = false;
                            int topIndex = 0;
                            // After the loop, topIndex holds the index of the last item if that
                            // item has isTop == 1, and -1 otherwise. Example: 5 items with the
                            // last one pinned gives topIndex 4, so new items go in at index 5. If
                            // the last item is not pinned, topIndex is -1 and new items go in at
                            // index 0. existData is true only when the list has at least one item.
                            if (growListResult != null && growListResult.data != null) {
                                // 最后一条为置顶时插到其后，否则插到最前面
                                for (int i = 0; i < ListUtils.size(growListResult.data.list); i++) {
                                    topIndex = growListResult.data.list.get(i).isTop == 1 ? i : -1;
                                    existData = true;
                                }
                            }
                            // With no existing data, refreshed items are dropped and no banner
                            // text is shown.
                            if (existData) {
                                growListResult.data.list.addAll(topIndex + 1, result.data.list);
                                growAdapter.setItems(growListResult.data.list);
                                if (result.data.count > 0) {
                                    newMsgView.setText("为您推荐了" + result.data.count + "条幼教内容哦");
                                } else {
                                    newMsgView.setText("为您推荐了" + result.data.count + "条幼教内容哦");
                                }
                                newMsgView.setVisibility(View.VISIBLE);
                                AnimatorSet animatorSet = new AnimatorSet();
                                animatorSet.play(ObjectAnimator.ofFloat(newMsgView, "alpha", new float[]{0.5f, 1.0f}));
                                animatorSet.setDuration(300).start();
                                // The message fades out after newMsgDelayMillis (2700 ms).
                                // hideNewMsgRunnable sets it to GONE only from its second
                                // callback.
                                handler.postDelayed(hideNewMsgRunnable, newMsgDelayMillis);
                            }
                        }
                        refreshView.setRefreshFooterState(true);
                        noMoreHintView.setVisibility(View.GONE);
                    } else {
                        // For later pages, items are appended to both the backing result and the
                        // adapter, so the two lists keep the same indices. onActivityResult and
                        // collectAndPraise depend on this.
                        if (growListResult != null && growListResult.data != null) {
                            growListResult.data.list.addAll(result.data.list);
                            growAdapter.addItems(result.data.list);
                            // An empty page marks the end: footer loading is turned off and the
                            // no-more hint is shown.
                            if (ListUtils.size(result.data.list) == 0) {
                                noMoreHintView.setText(getString(R.string.sm_other_home_page_more_hint));
                                refreshView.setRefreshFooterState(false);
                                noMoreHintView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Both refresh indicators are completed whichever gesture started the load.
                    refreshView.onHeaderRefreshComplete("");
                    refreshView.onFooterRefreshComplete();

                    // The announcement manager needs the child fragment manager, so it is only
                    // used while the fragment is attached.
                    if (isAdded()) {
                        AnnouncementManager.getInstance(getContext(), getChildFragmentManager()).clearAnnouncement(floatView, dialogView, 5);
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    dismissLoadingFrame();
                    // A failed normal page steps curPage back, so the next pull asks for that page
                    // again; if it was the very first page, curPage goes back to 0 and noMoreData
                    // is set, so the next pull retries page 1 instead of page 2.
                    if (actionType == 0) {
                        if (curPage == 1) {
                            noMoreData = true;
                        }
                        curPage--;
                    }
                    refreshView.onHeaderRefreshComplete("");
                    refreshView.onFooterRefreshComplete();
                    if (isAdded()) {
                        AnnouncementManager.getInstance(getContext(), getChildFragmentManager()).loadAnnouncement(floatView, dialogView, 5);
                    }
                }
            }, false);
        }
    }

    Handler handler = new Handler();
    /**
     * Fades newMsgView out and hides it. Exceptions are caught so a view that is gone does not
     * crash the posted callback.
     */
    Runnable hideNewMsgRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(newMsgView, "alpha", new float[]{0.8f, 0.3f}));
                animatorSet.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        newMsgView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
                animatorSet.setDuration(300).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.M)
    private void bindHeaderInfo(GrowHeaderInfoResult result) {
        if (result != null && result.data != null) {
            bannerAdapter.setLinks(result.data.link);
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the header links. The banner is requested only after this call succeeds, so when it
     * fails only the cached banner is shown.
     */
    private void loadHeaderInfo() {
        if (App.getUserInfo() != null) {
            GrowListReq req = new GrowListReq();
            req.userId = App.getUserInfo().user_id;
            if (App.getAppType() == 2) {// 幼儿园，老师好
                req.isTeacher = 1;
            } else if (App.getAppType() == 3) {// 家长
                req.isTeacher = 0;
            }
            RequestManager.getInstance().request(mContext, ApiUrls.GROW_HEADER_INFO, req, GrowHeaderInfoResult.class, new ResponseCallback<GrowHeaderInfoResult>() {
                @Override
                public void onSuccess(GrowHeaderInfoResult result) throws Exception {
                    LogUtils2.info(LogUtils2.enabled, "pgclog", "buildCall：requestSucceed: 请求成功");
                    loadBanner();
                    if (result != null) {
                        headerInfo = result;
                        CacheUtils.saveObject(mContext, CACHE_ZT_GROW_HEAD, result);
                        bindHeaderInfo(result);
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    LogUtils2.info(LogUtils2.enabled, "pgclog", "buildCall：requestFailed: 请求失败");
                }
            }, false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ll_search) {
            Intent intent = new Intent(mContext, PgcSearchAct.class);
            startActivity(intent);
        } else if (id == R.id.ll_commont_like) {
            // The tag is set by loadCommentCount: 0 when there are new comments, 1 when there are
            // only new likes. Without a tag the index defaults to 0.
            int index = 0;
            if (likeLayout.getTag() != null) {
                index = (int) likeLayout.getTag();
            }
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("index", index);
            ActivityNavigator.startActivityWithParams(mContext, CommentLikeFrg.class, paramsBean);
        }
    }

    /**
     * 评论未点的数量
     */
    private void loadCommentCount() {
        if (App.getUserInfo() == null) {
            return;
        }
        AskRequest askRequest = new AskRequest();
        askRequest.userId = App.getUserInfo().user_id;
        RequestManager.getInstance().request(mContext, ApiUrls.COMMENT_COUNT, askRequest, CommentCountResult.class, new ResponseCallback<CommentCountResult>() {
            @Override
            public void onSuccess(CommentCountResult result) throws Exception {
                if (result != null) {
                    int comment = result.commentsNum;
                    int like = result.praiseNum;
                    if (comment <= 0 && like <= 0) {
                        likeDividerView.setVisibility(View.GONE);
                        likeLayout.setVisibility(View.GONE);
                    } else {
                        if (comment > 0) {
                            likeLayout.setTag(0);
                        } else {
                            likeLayout.setTag(1);
                        }
                        int count = comment + like;
                        countText.setText(count + "条新信息");
                        likeDividerView.setVisibility(View.VISIBLE);
                        likeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object msg) {
                likeLayout.setVisibility(View.GONE);
                likeDividerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (noMoreData)
            curPage = 0;
        loadGrowList(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (noMoreData) {
            curPage = 0;
            loadGrowList(false);
        } else {
            loadGrowList(true);
        }
        loadHeaderInfo();
        loadCommentCount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include the header view. Subtracting the header count maps the
        // position to an adapter index. Taps on the header or the footers fall outside the range
        // and are ignored.
        int headerPosition = position - listView.getHeaderViewsCount();
        if (headerPosition >= 0 && headerPosition < growAdapter.getCount()) {
            // Remembered so onActivityResult and collectAndPraise can update the same entry of
            // growListResult.
            clickedPosition = headerPosition;
            GrowListResult.ReData.Recomment mResultRecomment = growAdapter.getItem(headerPosition);
            // The request codes 1, 3 and 4 come back through onActivityResult. Codes 1 and 3 also
            // trigger collectAndPraise with the code as its type.
            if (TextUtils.equals(mResultRecomment.recommendType, "1")) {// 文章
                if (mResultRecomment.postType == 1) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("web_url", mResultRecomment.linkUrl);
                    paramsBean.addParam("web_title", mResultRecomment.title);
                    paramsBean.addParam("articleId", mResultRecomment.id);
                    paramsBean.addParam("commentType", 1);
                    ActivityNavigator.startFragmentForResultWithParams(this, WebViewDetailArticleAct.class, paramsBean, 1);
                } else if (mResultRecomment.postType == 2) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("web_url", mResultRecomment.linkUrl);
                    paramsBean.addParam("web_title", mResultRecomment.title);
                    paramsBean.addParam("articleId", mResultRecomment.id);
                    paramsBean.addParam("commentType", 3);
                    ActivityNavigator.startFragmentForResultWithParams(this, WebViewDetailArticleAct.class, paramsBean, 3);
                } else {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("web_url", mResultRecomment.linkUrl);
                    paramsBean.addParam("web_title", mResultRecomment.title);
                    ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
                }
            } else if (TextUtils.equals(mResultRecomment.recommendType, "2") || TextUtils.equals(mResultRecomment.recommendType, "3")) {// 分类
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.cat_id = mResultRecomment.cat_id;
                categoryBean.cat_name = mResultRecomment.title;
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("jsonStr", categoryBean);
                ActivityNavigator.startActivityWithParams(mContext, LearnInfoAVFrg.class, paramsBean);
            } else if (TextUtils.equals(mResultRecomment.recommendType, "5") || TextUtils.equals(mResultRecomment.recommendType, "6")) {// 专辑
                ZhhAlbumBean zhhAlbumBean = new ZhhAlbumBean();
                zhhAlbumBean.albumId = mResultRecomment.id;
                zhhAlbumBean.wisId = mResultRecomment.wisdomnumber;
                zhhAlbumBean.albumTitle = mResultRecomment.title;
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("jsonStr", zhhAlbumBean);
                ActivityNavigator.startActivityWithParams(mContext, AlbumDetailFrg.class, paramsBean);
            } else if (TextUtils.equals(mResultRecomment.recommendType, "7")) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", mResultRecomment.linkUrl);
                paramsBean.addParam("web_title", mResultRecomment.title);
                paramsBean.addParam("articleId", mResultRecomment.id);
                paramsBean.addParam("commentType", 4);
                ActivityNavigator.startFragmentForResultWithParams(this, WebViewDetailArticleAct.class, paramsBean, 4);
            }
        }
    }

    @Override
    public void onItemScrolled(int currentItem) {
        adDotIndicator.setCurrentPage(currentItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView.getAdContentView().getChildCount() > 1) {
            adView.startScroll();
        }
        loadCommentCount();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView.getAdContentView().getChildCount() > 1) {
            adView.stopScroll();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils2.info(LogUtils2.enabled, "pgclog", "onActivityResult");
        switch (requestCode) {
            case 1:
                collectAndPraise(requestCode);
                break;
            case 3:
                collectAndPraise(requestCode);
                break;
        }
        // The detail screen leaves read and like counts in the cache, and -1 means nothing was
        // stored. Only positive values are written into the clicked item.
        int readNum = CacheUtils.getInt(mContext, "ARTICLE_READ_CACHE");
        int likeNum = CacheUtils.getInt(mContext, "ARTICLE_LIKE_CACHE");
        if (readNum != -1 || likeNum != -1) {
            if (readNum > 0) {
                growListResult.data.list.get(clickedPosition).readNum = readNum;
            }
            if (likeNum > 0) {
                growListResult.data.list.get(clickedPosition).likeNum = likeNum;
            }
            growAdapter.notifyDataSetChanged();
        }
    }

    // 收藏和点赞
    public void collectAndPraise(int requestCode) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            CollectAndPraiseRequest collectAndPraiseRequest = new CollectAndPraiseRequest();
            collectAndPraiseRequest.userId = App.getUserInfo().user_id;
            collectAndPraiseRequest.timeline_id = growListResult.data.list.get(clickedPosition).id;
            collectAndPraiseRequest.type = requestCode;
            collectAndPraiseRequest.maintype = App.getAppType();
            RequestManager.getInstance().request(mContext, ApiUrls.COLLECT_AND_PRAISE, collectAndPraiseRequest, CollectAndPraiseCommenResult.class, new ResponseCallback<CollectAndPraiseCommenResult>() {

                @Override
                public void onSuccess(CollectAndPraiseCommenResult result) {
                    if (result.data != null) {
                        growListResult.data.list.get(clickedPosition).goodNum = String.valueOf(result.data.praiseNum);
                        growAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {

                }
            }, false);
        }
    }

    class LinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        GrowHeaderInfoResult.HeaderData.LinkBean link;
        ImageView iconView;
        TextView nameText;
        TextView numText;
        ImageView redDotView;

        public LinkViewHolder(View itemView) {
            super(itemView);

            iconView = (ImageView) itemView.findViewById(R.id.iv_parent_photo);
            nameText = (TextView) itemView.findViewById(R.id.tv_parent_name);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            redDotView = (ImageView) itemView.findViewById(R.id.iv_red_dot);
            itemView.setOnClickListener(this);
        }

        void bind(GrowHeaderInfoResult.HeaderData.LinkBean link, int position) {
            this.link = link;
            this.position = position;
            ImageLoaderUtil.displayImage(iconView, link.linkPhoto, ImageOptionsFactory.getInstance().getDefaultBgOptions());
            nameText.setText(link.linkName);
        }

        @Override
        public void onClick(View view) {
            onHeaderLinkClick(position);
        }
    }

    /**
     * The position indexes headerInfo.data.link, the same list handed to LinkAdapter in
     * bindHeaderInfo.
     */
    private void onHeaderLinkClick(int position) {
        GrowHeaderInfoResult.HeaderData.LinkBean link = headerInfo.data.link.get(position);
        if (link != null) {
            // Link type routing: 1 opens a web page; 2 and 4–29 open ParentingKnowHowFrg with the
            // type; 3 opens the activities list; 30–999 report the click and open the URL;
            // 1000/1001 open AllClassifFrg; 1002 checks training payment; 1003 opens the children
            // area. Any other type does nothing.
            if (link.type == 1) {
                //web_url
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", link.linkUrl);
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
            } else if (link.type == 2) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("type",link.type);
                paramsBean.addParam("title", link.linkName);
                paramsBean.addParam("typeCode", -1);
                paramsBean.addParam("tagCode", -1);
                ActivityNavigator.startActivityWithParams(mContext, ParentingKnowHowFrg.class, paramsBean);
            } else if (link.type == 3) {
                ActivityNavigator.startActivity(mContext, ActivitiesListFrg.class);
            } else if (link.type > 3 && link.type < 30) {//育儿小贴士
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("type", link.type);
                paramsBean.addParam("title", link.linkName);
                paramsBean.addParam("typeCode", -1);
                paramsBean.addParam("tagCode", -1);
                ActivityNavigator.startActivityWithParams(mContext, ParentingKnowHowFrg.class, paramsBean);
            } else if (link.type >= 30 && link.type < 1000) {//30-1000自定义跳转链接
                //发出请求，不处理结果
                GrowListReq req = new GrowListReq();
                req.userId = App.getUserInfo().user_id;
                // The click report is fire-and-forget. The page opens at once without waiting for
                // the reply.
                RequestManager.getInstance().request(mContext, ApiUrls.LINK_CLICK + "/" + link.type, req, BaseResult.class, new ResponseCallback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) throws Exception {
                        LogUtils2.info("pgclog", "------------------------requestSucceed");
                    }

                    @Override
                    public void onError(int errorCode, Object msg) {
                        LogUtils2.info("pgclog", "------------------------requestFailed");
                    }
                });
                //web_url
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", link.linkUrl);
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
            } else if (link.type == 1000 || link.type == 1001) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("type", link.type);
                ActivityNavigator.startActivityWithParams(mContext, AllClassifFrg.class, paramsBean);
            } else if (link.type == 1002) {//培训
                openTrainingPage();
            } else if (link.type == 1003) {
                ActivityNavigator.startActivity(mContext, ChildrenAreaFrg.class);
            }
        }
    }

    // 根据是否已支付跳转培训页面
    private void openTrainingPage() {
        showLoadingFrame(LOADING_FRAME_POST);
        TrainingIsPayRequest mCommonRequest = new TrainingIsPayRequest();
        mCommonRequest.userId = App.getUserInfo().user_id;
        mCommonRequest.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(mContext, ApiUrls.TRAINING_IS_PAY, mCommonRequest, TrainingIsPayResult.class, new ResponseCallback<TrainingIsPayResult>() {
            public void onSuccess(TrainingIsPayResult result) throws Exception {
                dismissLoadingFrame();
                if (null != result && null != result.data) {
                    // 未支付转到智慧树号页面
                    if (result.data.isPay == 0) {
                        Intent intent = new Intent(mContext, ZhsNumberAct.class);
                        intent.putExtra("wisdom_id", result.data.wisId);
                        startActivity(intent);
                    } else if (1 == result.data.isPay) {// 跳转到网页
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("web_url", result.data.linkUrl);
                        ActivityNavigator.startActivityWithParams(mContext, WebViewCoreAct.class, paramsBean);
                    }
                }
            }

            public void onError(int errorCode, Object msg) {
                dismissLoadingFrame();
            }
        });
    }

    /**
     * 广告
     */
    private void loadBanner() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(mContext);
            // The height follows the 720:259 banner ratio with integer division. For example, a
            // width of 1080 gives "1080x388", since 1080*259/720 is 388.5.
            String deviceResolution = metrics.widthPixels + "x" + metrics.widthPixels * 259 / 720;
            AdManager.getInstance().loadBannerAds(getActivity(), 5, new ResponseCallback<BannerADsResult>() {
                @Override
                public void onSuccess(BannerADsResult result) {
                    CacheUtils.saveObject(mContext, CACHE_ZT_GROW_BANNER, result);
                    bindBanner(result);
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    lineView.setVisibility(View.GONE);
                    lineView1.setVisibility(View.GONE);
                    lineView2.setVisibility(View.GONE);
                }

            }, deviceResolution);
        }
    }
    /**
     * A null result or one with an error text leaves the banner as it is, so the cached ads stay
     * visible. A valid result with no pictures hides the banner and its separator lines.
     */
    private void bindBanner(BannerADsResult result) {
        if (result != null && TextUtils.isEmpty(result.error)) {
            // 绑定广告栏
            if (ListUtils.size(result.pics) > 0) {
                adRootLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                lineView1.setVisibility(View.VISIBLE);
                lineView2.setVisibility(View.VISIBLE);
                bindBannerImages(result.pics);
            } else {
                adRootLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                lineView1.setVisibility(View.GONE);
                lineView2.setVisibility(View.GONE);
            }
        }
    }

    private void bindBannerImages(List<BannerADsResult.BannerImg> list) {
        adView.setAds(list, 6);
        adDotIndicator.setDotCount(ListUtils.size(list));
        // The dot indicator is synced to the page the ad view currently shows.
        adDotIndicator.setCurrentPage(adView.getAdContentView().getCrruentId());
    }

    public class LinkAdapter extends RecyclerView.Adapter {
        ArrayList<GrowHeaderInfoResult.HeaderData.LinkBean> links;

        public LinkAdapter() {
            // IDs are the positions themselves, which stays consistent because setLinks always
            // refreshes the whole list.
            setHasStableIds(true);
        }

        void setLinks(ArrayList<GrowHeaderInfoResult.HeaderData.LinkBean> links) {
            this.links = links;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLinkView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLinkView((LinkViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return links != null ? links.size() : 0;
        }

        public LinkViewHolder createLinkView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_grow_hlist, parent, false);

            ViewGroup.LayoutParams params = itemView.getLayoutParams();

            // More than four links each take a quarter of the screen, so the row scrolls. Four or
            // fewer share the full width. For example, on a 1080-pixel screen 6 links get 270
            // pixels each and 3 links get 360. This method only runs when getItemCount is above 0,
            // so the divisor is never 0.
            if (ListUtils.size(links) > 4) {
                itemWidth = (int) (screenWidth / 4);
            } else {
                itemWidth = (int) screenWidth / ListUtils.size(links);
            }
            params.width = itemWidth;
            return new LinkViewHolder(itemView);
        }

        public void bindLinkView(LinkViewHolder holder, int position) {
            holder.bind(links.get(position), position);
        }
    }

}
