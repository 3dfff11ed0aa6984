package net.torritra.wisdomtree.core.act;

import android.content.IntentFilter;
import android.os.Bundle;
import net.torritra.wisdomtree.core.frg.ScrollAbleFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonParser;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import m.framework.utils.Utils;

import net.torritra.utils.DoubleClickTextView;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.FragmentTabPagerAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.HomePageFrg;
import net.torritra.wisdomtree.core.net.manager.AttentionNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.TagConfig;
import net.torritra.wisdomtree.core.view.pagerslidingtabstrip.PagerSlidingTabStrip;
import net.torritra.wisdomtree.core.view.scrollablelayout.MyPtrClassicHeader;
import net.torritra.wisdomtree.core.view.scrollablelayout.ScrollableHelper.ScrollableViewProvider;
import net.torritra.wisdomtree.core.view.scrollablelayout.ScrollableLayout;
import net.torritra.wisdomtree.core.view.scrollablelayout.VPPtrClassicFrameLayout;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.TrainingAuthRequest;
import net.torritra.wisdomtree.net.bean.TrainingAuthResult;
import net.torritra.wisdomtree.net.bean.ZhhHeaderRequest;
import net.torritra.wisdomtree.net.bean.ZhhHeaderResult;
import net.torritra.wisdomtree.net.bean.ZhhInfo;

/**
 * 智慧号主页
 */
public class ZhsNumberAct extends BaseFragAct {
    /**
     * Profile page for one account, identified by the "wisdom_id" intent extra. The header request
     * fills the top area and builds one HomePageFrg tab per classify item.
     */
    private RelativeLayout titleBarLayout;
    private TextView titleText;
    private View dividerLine;
    private DoubleClickTextView topTitleText;
    private ImageView backButton;
    private ImageView moreButton;
    private LinearLayout liveLayout;

    private ImageView avatarView;
    private TextView tvZhhTag;
    private TextView tvUserName;
    private TextView tvPraiseNumber;
    private Button attentionButton;
    private TextView tvAttentionNum;
    private ZhhHeaderResult headerResult;

    /**
     * 0 means not followed; any other value is shown as followed by updateAttentionButton.
     */
    private int isAttention;
    private int attentionNum;
    private AttentionNetManager attentionManager;
    private AttentionNetManager.AttentionStatReceiver attentionReceiver;

    private TextView tvSignature;
    private ViewPager viewPager;
    private ScrollableLayout scrollableLayout;
    private PagerSlidingTabStrip pagerStrip;
    private FragmentTabPagerAdapter pagerAdapter;

    private int wisdomId;
    private String wisdomName;
    /**
     * Index of the selected tab. It is updated only by the tab strip listener and used by
     * pull-to-refresh to reload that tab.
     */
    private int currentPage = 0;
    private int pendingPage = 0;
    /**
     * Guards setupClassifyTabs so that a second header response from pull-to-refresh does not
     * rebuild the pager and its fragments.
     */
    private boolean classifyLoaded;

    private VPPtrClassicFrameLayout ptrFrameLayout;

    private YesNoDialogV2 masterDialog;
    private OnlyYesDialog teacherDialog;

    @Override
    public int getLayoutId() {
        return R.layout.act_zhs_number;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared title bar is hidden because this layout draws its own bar, which changes
        // colour as the page scrolls.
        findViewById(R.id.title_bar).setVisibility(View.GONE);
        if (null != getIntent()) {
            // If the extra is absent, wisdomId stays 0 and is still sent in every request.
            wisdomId = getIntent().getIntExtra("wisdom_id", 0);
            titleBarLayout = findViewById(R.id.rl_title_bar_zhh);
            titleText = findViewById(R.id.tv_title_zhh);
            dividerLine = findViewById(R.id.v_line);
            topTitleText = findViewById(R.id.tv_top_title);
            backButton = findViewById(R.id.btn_left_zhh);
            backButton.setOnClickListener(this);
            moreButton = findViewById(R.id.iv_more);
            moreButton.setOnClickListener(this);
            liveLayout = findViewById(R.id.ll_live);
            liveLayout.setOnClickListener(this);

            avatarView = findViewById(R.id.iv_avatar);
            tvZhhTag = findViewById(R.id.tv_zhh_tag);
            tvUserName = findViewById(R.id.tv_user_name);
            tvPraiseNumber = findViewById(R.id.tv_praise_number);
            attentionButton = findViewById(R.id.wisdom_attention);
            tvAttentionNum = findViewById(R.id.tv_attention_num);
            tvSignature = findViewById(R.id.tv_signature);
            viewPager = findViewById(R.id.view_pager);
            // The request is started before scrollableLayout, pagerStrip and the refresh layout
            // are looked up. This only works because the response callback runs after onCreate has
            // returned and those fields are set.
            requestZhhHeader();

            scrollableLayout = findViewById(R.id.scrollableLayout);
            scrollableLayout.setTopDistance(Utils.dipToPx(context, 48));
            pagerStrip = findViewById(R.id.pagerStrip);
            scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
                @Override
                public void onScroll(int currentY, int maxY) {
                    // The bar switches to the opaque style 300 px before the header is fully
                    // scrolled under the 48 dp bar. For example, with maxY = 900 and 48 dp = 144
                    // px, the switch happens once currentY passes 456.
                    if (currentY > maxY - Utils.dipToPx(context, 48) - 300) {
                        //sticky
                        backButton.setImageResource(R.drawable.icon_back);
                        titleBarLayout.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
                        titleText.setShadowLayer(0, 0, 0, R.color.color_333333);
                        dividerLine.setVisibility(View.VISIBLE);
                        topTitleText.setVisibility(View.VISIBLE);
                        titleText.setTextColor(context.getResources().getColor(R.color.color_333333));
                        moreButton.setImageResource(R.drawable.icon_more);

                    } else {
                        backButton.setImageResource(R.drawable.icon_back_white);
                        titleBarLayout.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));
                        titleText.setShadowLayer(1, 0, 1, R.color.color_333333);
                        dividerLine.setVisibility(View.GONE);
                        topTitleText.setVisibility(View.GONE);
                        titleText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                        moreButton.setImageResource(R.drawable.zhh_header_more);
                    }
                }
            });

            initPullToRefresh();
            attentionButton.setOnClickListener(this);

            attentionManager = new AttentionNetManager(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on first entry, so returning to the page checks
        // access again.
        onTapExit();
        // Repaints the button from the cached flag. The flag may have been changed by the
        // broadcast receiver while the page was in the background.
        updateAttentionButton(isAttention);
    }

    /**
     * 进入主页接口
     */
    private void onTapExit() {
        TrainingAuthRequest trainingAuthRequest = new TrainingAuthRequest();
        trainingAuthRequest.userId = App.getUserInfo().user_id;
        trainingAuthRequest.schoolId = App.getUserInfo().school_id;
        trainingAuthRequest.wisId = wisdomId;
        trainingAuthRequest.clientType = App.getAppType();
        RequestManager.getInstance().request(context, ApiUrls.TRAINING_AUTH, trainingAuthRequest, TrainingAuthResult.class, new ResponseCallback<TrainingAuthResult>() {
            @Override
            public void onSuccess(final TrainingAuthResult result) throws Exception {
                // Any value other than result == 1 means there is nothing to block, and the page
                // stays open.
                if (result == null || result.data == null || 1 != result.data.result) {
                    return;
                }

                if (0 == result.data.isShow) {
                    // Skips creating a second dialog while one is already visible. This can happen
                    // because onResume runs again.
                    if (null == masterDialog || !masterDialog.isVisible()) {
                        masterDialog = YesNoDialogV2.newInstance("", result.data.message, getString(R.string.school_train_back), getString(R.string.school_train_to_bug)
                                , 1, new StateListener() {
                                    @Override
                                    public void onShow() {
                                        BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                        bundleParamsBean.addParam("web_url", result.data.linkUrl);
                                        ActivityNavigator.startActivityWithParams(context, WebViewCoreAct.class, bundleParamsBean);
                                    }

                                    @Override
                                    public void onHide() {
                                        finish();
                                    }
                                });
                        masterDialog.setDialogCancelable(false);
                        masterDialog.showDialog(getSupportFragmentManager(), "master_zhh_not_enter_dialog");
                    }
                } else if (1 == result.data.isShow) {
                    if (null == teacherDialog || !teacherDialog.isVisible()) {
                        // This variant has a single button, which closes this page. onHide does
                        // nothing.
                        teacherDialog = OnlyYesDialog.newInstanceWithGravity(null, result.data.message, 1, getString(R.string.school_train_back), new StateListener() {
                            @Override
                            public void onShow() {
                                finish();
                            }

                            @Override
                            public void onHide() {

                            }
                        });
                        teacherDialog.setDialogCancelable(false);
                        teacherDialog.showDialog(getSupportFragmentManager(), "teacher_zhh_not_enter_dialog");
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
            }
        }, false);
    }

    /**
     * 掌慧号头部信息
     */
    private void requestZhhHeader() {
        // This is called both on create and on every pull-to-refresh, so the loading state is
        // shown each time.
        setLoadingState(loadingState);
        ZhhHeaderRequest zhhHeaderRequest = new ZhhHeaderRequest();
        zhhHeaderRequest.userId = App.getUserInfo().user_id;
        zhhHeaderRequest.wisId = wisdomId;
        zhhHeaderRequest.clientType = App.getAppType();
        RequestManager.getInstance().request(context, ApiUrls.ZHH_HEADER, zhhHeaderRequest, ZhhHeaderResult.class, new ResponseCallback<ZhhHeaderResult>() {
            @Override
            public void onSuccess(ZhhHeaderResult result) throws Exception {
                dismissLoading();
                // The result is stored even when it is null. setupClassifyTabs reads it to fill
                // each tab's ZhhInfo, and pull-to-refresh checks it before reloading the current
                // tab.
                headerResult = result;
                if (result != null && result.data != null) {
                    bindHeaderData(result.data);
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
                // Passing null makes bindHeaderData do nothing, so the previous header content
                // stays on screen.
                bindHeaderData((ZhhHeaderResult.ZhhHeaderData) null);
            }
        });
    }

    /**
     * 绑定头部数据
     */
    private void bindHeaderData(final ZhhHeaderResult.ZhhHeaderData headerData) {
        if (headerData != null) {
            wisdomName = headerData.name;
            if (!TextUtils.isEmpty(headerData.headSculptureUrl)) {
                AvatarLoader.displayAvatar(headerData.headSculptureUrl, avatarView);
            }
            // Only types 1 to 5 have a tag. The type is used as a 1-based index into the TagConfig
            // arrays. Any other type leaves the tag view unchanged.
            if (headerData.type == 1 || headerData.type == 2 || headerData.type == 3
                    || headerData.type == 4 || headerData.type == 5) {
                tvZhhTag.setText(TagConfig.headTagNames[headerData.type - 1]);
                tvZhhTag.setBackgroundDrawable(getResources().getDrawable(TagConfig.headTagIcons[headerData.type - 1]));
            }
            if (!TextUtils.isEmpty(headerData.name)) {
                tvUserName.setText(headerData.name);
                topTitleText.setText(headerData.name);
            }
            // Counts of 10000 or more are shown in units of 万, rounded down: 25300 shows as "2万
            // 赞". Zero and negative counts show as "0 赞".
            if (headerData.praiseNum < 10000 && headerData.praiseNum > 0) {
                tvPraiseNumber.setText(headerData.praiseNum + " 赞");
            } else if (headerData.praiseNum >= 10000) {
                tvPraiseNumber.setText((headerData.praiseNum / 10000) + "万 赞");
            } else {
                tvPraiseNumber.setText("0 赞");
            }
            if (!TextUtils.isEmpty(headerData.introduction)) {
                tvSignature.setVisibility(View.VISIBLE);
                tvSignature.setText(headerData.introduction);
                // This reads the line count right after setText, so the value reflects the last
                // completed layout, or 0 if the view has not been laid out yet. When the count is
                // 0, the gravity is left unchanged.
                int textLineNum = tvSignature.getLineCount();
                if (textLineNum == 1) {
                    tvSignature.setGravity(Gravity.CENTER);
                } else if (textLineNum > 1) {
                    tvSignature.setGravity(Gravity.LEFT);
                }
            } else {
                tvSignature.setVisibility(View.GONE);
            }

            if (headerData.stream != null) {
                liveLayout.setVisibility(View.VISIBLE);
            } else {
                liveLayout.setVisibility(View.GONE);
            }
            // A missing or empty list leaves classifyLoaded false, so a later refresh can still build the
            // tabs.
            if (headerData.classifyList != null && headerData.classifyList.list != null
                    && !headerData.classifyList.list.isEmpty() && !classifyLoaded) {
                setupClassifyTabs(viewPager, pagerStrip, scrollableLayout, headerData.classifyList.list);
                classifyLoaded = true;
            }

            //关注数
            isAttention = headerData.isAttention;
            updateAttentionButton(isAttention);

            attentionNum = headerData.attentionNum;
            showFansCount(attentionNum);

            // One receiver is registered on the first successful header load and unregistered in
            // onDestroy. The receiver only updates the flag; the button is redrawn on the next
            // onResume.
            if (attentionReceiver == null) {
                attentionReceiver = new AttentionNetManager.AttentionStatReceiver(new AttentionNetManager.AttentionListener() {
                    @Override
                    public void onStatChanged(int wisId, int isAttention) {
                        if (wisId == wisdomId) {
                            ZhsNumberAct.this.isAttention = isAttention;
                        }
                    }
                });
                LocalBroadcastManager.getInstance(this).registerReceiver(attentionReceiver, new IntentFilter(AttentionNetManager.ATTENTION_ACTION));
            }

            SCHelperUtil.getInstance().track_app_browse(context, "智慧号主页", "", "", wisdomId + "", headerData.name);
        }
    }

    private void showFansCount(int fansNum) {
        // Counts of 10000 or more are shown in 万, rounded down: 12345 shows as "1万 粉丝". Negative
        // counts, which repeated unfollows can produce, leave the text unchanged.
        if (fansNum >= 10000) {
            String fansNumM = String.valueOf(fansNum / 10000) + "万 粉丝";
            tvAttentionNum.setText(fansNumM);
        } else if (fansNum >= 0) {
            String fansNumStr = String.valueOf(fansNum) + " 粉丝";
            tvAttentionNum.setText(fansNumStr);
        }
    }

    /**
     * 刷新关注按钮
     */
    private void updateAttentionButton(int isAttention) {
        if (isAttention == 0) {
            attentionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_attention));
            attentionButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            attentionButton.setText(getResources().getString(R.string.attention));
        } else {
            attentionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn_attented));
            attentionButton.setTextColor(getResources().getColor(R.color.color_7fffffff));
            attentionButton.setText(getResources().getString(R.string.attented));
        }
    }

    private void initPullToRefresh() {
        ptrFrameLayout = findViewById(R.id.rotate_header_web_view_frame);

        MyPtrClassicHeader myPtrClassicHeader = new MyPtrClassicHeader(this);
        ptrFrameLayout.setHeaderView(myPtrClassicHeader);
        // The header is registered both as the view and as a UI handler of the refresh layout.
        ptrFrameLayout.addPtrUIHandler(myPtrClassicHeader);
        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the scrollable layout reports that it is at a
                // position where pull-down should start a refresh.
                return scrollableLayout.canPullToRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestZhhHeader();
                // The current tab reloads only after the header has loaded once and the pager
                // exists. Before that, only the header is requested again.
                if (headerResult != null && pagerAdapter != null && pagerAdapter.getFragment(currentPage) != null) {
                    pagerAdapter.getFragment(currentPage).loadData(true);
                }
                // The refresh header is closed after 100 ms, without waiting for either request to
                // finish.
                ptrFrameLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrFrameLayout.refreshComplete();
                    }
                }, 100);
            }
        });
        ptrFrameLayout.setResistance(2);
        ptrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrameLayout.setDurationToClose(200);
        ptrFrameLayout.setDurationToCloseHeader(1000);
        ptrFrameLayout.setPullToRefresh(true);
        ptrFrameLayout.setKeepHeaderWhenRefresh(true);
        ptrFrameLayout.disableWhenHorizontalMove(true);
        // The pager is passed to the refresh layout so that horizontal swipes between tabs are not
        // taken as pull gestures.
        ptrFrameLayout.setViewPager(viewPager);
    }

    /**
     * Builds one HomePageFrg per classify item. The header result must already be stored for
     * ZhsNumberAct's fields to be copied into each ZhsInfo; otherwise each tab gets an empty
     * ZhhInfo. An empty list makes fragments.get(0) throw.
     */
    public void setupClassifyTabs(ViewPager viewPager, PagerSlidingTabStrip tabStrip, final ScrollableLayout scrollableLayout,
                                  ArrayList<ZhhHeaderResult.ZhhHeaderClassifyItem> classifyList) {
        final ArrayList<ScrollAbleFragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < classifyList.size(); i++) {
            ZhhHeaderResult.ZhhHeaderClassifyItem classifyItem = classifyList.get(i);
            new JsonParser();
            ZhhInfo zhhInfo = new ZhhInfo();
            if (headerResult != null && headerResult.data != null) {
                zhhInfo.headSculptureUrl = headerResult.data.headSculptureUrl;
                zhhInfo.introduction = headerResult.data.introduction;
                zhhInfo.name = headerResult.data.name;
                zhhInfo.type = headerResult.data.type;
                zhhInfo.wis_id = wisdomId;
                zhhInfo.classify_id = classifyItem.classifyId;
                zhhInfo.classify_name = classifyItem.classify;
            }

            Bundle bundle = new Bundle();
            // wisdomName was set from the same header data before this is called.
            bundle.putString("wisdom_name", wisdomName);
            bundle.putSerializable("zhhinfo", zhhInfo);
            //getArguments()方案
            HomePageFrg frg = new HomePageFrg();
            frg.setArguments(bundle);
            fragments.add(frg);
            titles.add(classifyItem.classify);
        }

        pagerAdapter = new FragmentTabPagerAdapter(ZhsNumberAct.this.getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Every fragment is cast to ScrollableViewProvider, so HomePageFrg must implement it.
        // Otherwise the cast fails here and on every page change.
        scrollableLayout.getHelper().setScrollableViewProvider((ScrollableViewProvider) (fragments.get(0)));
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Points the scroll coordination at the visible tab's list, so the header
                // collapses according to that tab's own scroll position.
                scrollableLayout.getHelper().setScrollableViewProvider((ScrollableViewProvider) (fragments.get(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        if (attentionReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(attentionReceiver);
            attentionReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_left_zhh) {
            finish();
        } else if (viewId == R.id.wisdom_attention) {
            // The listener is replaced on each click, so only the latest callbacks update the flag
            // and the counter. The count changes locally by ±1 rather than being read back from
            // the server.
            attentionManager.setListener(new AttentionNetManager.AttentionCallback2() {
                @Override
                public void onFollowed() {
                    isAttention = 1;
                    updateAttentionButton(isAttention);
                    attentionNum += 1;
                    showFansCount(attentionNum);
                }

                @Override
                public void onUnfollowed() {
                    isAttention = 0;
                    updateAttentionButton(isAttention);
                    attentionNum -= 1;
                    showFansCount(attentionNum);
                }
            });
            // The request is chosen from the locally cached flag, which the broadcast receiver
            // keeps in sync with changes made elsewhere.
            if (isAttention == 0) {
                attentionManager.follow(wisdomId, App.getUserInfo().user_id, 1);
            } else {
                attentionManager.unfollow(wisdomId, App.getUserInfo().user_id, 1);
            }
        }
    }
}
