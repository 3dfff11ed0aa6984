package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.google.gson.Gson;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseCommenResult;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseRequest;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseResult;
import net.torritra.wisdomtree.core.bean.JsParams;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.TagConfig;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;

/**
 * Article detail screen with a like/collect/share footer. It fetches the like and collect state,
 * and an ad that is handed to the page by JavaScript once the page is fully loaded.
 */
public class HeadLineWebViewAct extends BaseWebViewDetailAct {

    private LinearLayout footLayout;
    private View dividerView;

    private LinearLayout rootLayout, praiseLayout, shareLayout, collectLayout;
    private CheckedTextView praiseText, collectText;
    private int praiseStatus, goodNum;  // praiseStatus,点赞状态,0=未点赞,1=已经点赞
    private String collectStatus;   //collectStatus,收藏状态,0未收藏，1为已收藏
    private int timelineId;

    private String newsTitle, picUrl, shareUrl, newsTime;

    private final int msgFullScreen = 1001;
    private final int msgShowFoot = 1002;

    /**
     * Bound to the main looper, so the layout changes below always run on the UI thread, whatever
     * thread posts msgFullScreen or msgShowFoot.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgFullScreen:
                    // The cast assumes the web view's parent is a LinearLayout. Any other parent
                    // makes this throw ClassCastException.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    webView.setLayoutParams(params);
                    footLayout.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                    break;
                case msgShowFoot:
                    footLayout.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.ge_soph_tabloid_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the launching intent. goodNum is only a first guess until the
        // status request replies and replaces it.
        timelineId = paramsBean.getIntParam("id");
        goodNum = paramsBean.getIntParam("goodNum");
        loadAdBanner();
        showVipDialog();
        saveImage();
    }

    @Override
    public void onUrlStarted(String url) {
    }

    /**
     * The page load and the ad request race each other. Whichever finishes second pushes the ad,
     * using adPending and adData as a handshake. adShown makes sure the ad is injected at most
     * once per screen.
     */
    private String adData = "";
    private boolean adPending = false;  // adPending,广告是否等待显示
    private boolean adShown = false; // adShown,广告是否显示

    @Override
    public void onLoadProgress(int progress) {
        // Progress 100 can be reported more than once. After the ad is shown, adShown stops any
        // further injections.
        if (progress == 100 && !adShown) {
            adPending = true;
            // The ad already arrived, so push it now. Otherwise leave adPending set and let the ad
            // callback push it when it arrives.
            if (!TextUtils.isEmpty(adData)) {
                webView.loadUrl("javascript:window.getAdData(" + adData + ")");
                adPending = false;
                adShown = true;
                adData = "";
            }
        }
        super.onLoadProgress(progress);
    }

    private void loadAdBanner() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
            // Keeps a 720:259 width-to-height ratio. For example, a 1080 px wide screen requests
            // "1080x388", because 1080*259/720 = 388 after integer division.
            String adSize = metrics.widthPixels + "x" + (metrics.widthPixels * 259 / 720);

            AdManager.getInstance().loadBannerAds(context, 20, new ResponseCallback<BannerADsResult>() {
                @Override
                public void onSuccess(BannerADsResult result) {
                    // An empty or missing pic list leaves adData empty, so the page never receives
                    // an ad.
                    if (ListUtils.size(result.pics) > 0) {
                        Gson jsonParser = new Gson();
                        adData = jsonParser.toJson(result);
                        // Quoted so the JSON reaches getAdData as a JavaScript string literal, not
                        // as an object. A single quote inside the JSON would break the call.
                        adData = "'" + adData + "'";
                        if (!adShown && adPending) {
                            webView.loadUrl("javascript:window.getAdData(" + adData + ")");
                            adData="";
                            adPending = false;
                            adShown = true;
                        }
                    }
                }

                @Override
                public void onError(int requestCode, Object error) {
                }
            },adSize);
        }
    }

    /**
     * Only looks up the footer views. Every other method here assumes it ran during onCreate,
     * before any click or callback touches these fields.
     */
    public void showVipDialog() {
        rootLayout = (LinearLayout) this.findViewById(R.id.ll_root);
        praiseLayout = (LinearLayout) this.findViewById(R.id.ll_praise);
        shareLayout = (LinearLayout) this.findViewById(R.id.ll_share);
        collectLayout = (LinearLayout) this.findViewById(R.id.ll_collect);
        praiseText = (CheckedTextView) this.findViewById(R.id.tv_praise);
        collectText = (CheckedTextView) this.findViewById(R.id.tv_collect);

        footLayout = (LinearLayout) this.findViewById(R.id.ll_foot);
        dividerView = this.findViewById(R.id.v_line);

    }


    // 获取收藏点赞状态
    public void saveImage() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(loadingState);
            CollectAndPraiseRequest request = new CollectAndPraiseRequest();
            request.userId = App.getUserInfo().user_id;
            request.timeline_id = timelineId;
            request.type = 2;
            request.maintype = App.getAppType();
            RequestManager.getInstance().request(
                    context,
                    ApiUrls.COLLECT_PRAISE_STATUS,
                    request,
                    CollectAndPraiseCommenResult.class,
                    new ResponseCallback<CollectAndPraiseCommenResult>() {

                        @Override
                        public void onSuccess(CollectAndPraiseCommenResult result) {
                            dismissLoading();
                            praiseStatus = result.data.isPraise;
                            newsTitle = result.data.title;
                            picUrl = result.data.picUrl;
                            goodNum = result.data.goodNum;
                            shareUrl = result.data.shareUrl;
                            newsTime = result.data.newsTime;

                            if (praiseStatus == 1) {
                                praiseText.setChecked(true);
                            } else {
                                praiseText.setChecked(false);
                            }
                            // Zero likes shows the placeholder word instead of "0". togglePraise
                            // follows the same rule.
                            if (result.data.goodNum == 0) {
                                praiseText.setText("赞");
                            } else {
                                praiseText.setText("" + result.data.goodNum);
                            }
                            if (result.data.isCollect == 0) {
                                collectText.setText(getString(R.string.collect));
                                collectText.setChecked(false);
                                collectStatus = "0";
                            } else {
                                collectStatus = "1";
                                collectText
                                        .setText(getString(R.string.collect_ed));
                                collectText.setChecked(true);
                            }
                            // Registered here and not in showVipDialog, so a tap cannot reach
                            // toggleCollect while collectStatus is still null.
                            collectLayout.setOnClickListener(HeadLineWebViewAct.this);
                            praiseLayout.setOnClickListener(HeadLineWebViewAct.this);
                            shareLayout.setOnClickListener(HeadLineWebViewAct.this);
                        }

                        @Override
                        public void onError(int requestCode, Object error) {
                            dismissLoading();
                        }

                    });
        }

    }

    // 收藏
    public void toggleCollect() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            CollectAndPraiseRequest request = new CollectAndPraiseRequest();
            request.school_id = App.getUserInfo().school_id;
            request.timeline_id = timelineId;
            request.type = 2;
            request.maintype = App.getAppType();
            String apiStr;
            if (collectStatus.equals("0")) {
                apiStr = ApiUrls.ADD_COLLECT;
                request.user_id = App.getUserInfo().user_id;
            } else {
                apiStr = ApiUrls.CANCEL_COLLECT;
                request.userId = App.getUserInfo().user_id;
            }
            RequestManager.getInstance().request(
                    context,
                    apiStr,
                    request,
                    CollectAndPraiseResult.class,
                    new ResponseCallback<CollectAndPraiseResult>() {
                        @Override
                        public void onSuccess(CollectAndPraiseResult result) {
                            // Only result 0 flips the local state. Any other result, or an error,
                            // leaves the UI and collectStatus unchanged.
                            if (result.data.result == 0) {
                                if (collectStatus.equals("0")) {
                                    Toast.makeText(context, getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                                    collectText.setChecked(true);
                                    collectText.setText(getString(R.string.collect_ed));
                                    collectStatus = "1";

                                } else {
                                    Toast.makeText(context, getString(R.string.collect_fail), Toast.LENGTH_SHORT).show();
                                    collectText.setChecked(false);
                                    collectText.setText(getString(R.string.collect));
                                    collectStatus = "0";
                                }
                            }
                        }

                        @Override
                        public void onError(int requestCode, Object error) {
                        }

                    });
        }
    }

    // 点赞
    public void togglePraise() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            CollectAndPraiseRequest request = new CollectAndPraiseRequest();
            request.userId = App.getUserInfo().user_id;
            request.timeline_id = timelineId;
            String apiStr;
            if (praiseStatus == 0) {
                apiStr = ApiUrls.ADD_PRAISE;
            } else {
                apiStr = ApiUrls.CANCEL_PRAISE;
            }

            RequestManager.getInstance().request(
                    context,
                    apiStr,
                    request,
                    CollectAndPraiseResult.class,
                    new ResponseCallback<CollectAndPraiseResult>() {

                        @Override
                        public void onSuccess(CollectAndPraiseResult result) {
                            if (result.data.result == 0) {

                                if (praiseStatus == 0) {
                                    praiseText.setText("" + (goodNum = goodNum + 1));
                                    praiseText.setChecked(true);
                                    praiseStatus = 1;

                                } else {
                                    praiseText.setChecked(false);
                                    // No lower bound is applied. A stale goodNum of 0 would show
                                    // -1.
                                    int num = (goodNum = goodNum - 1);
                                    praiseText.setText(num == 0 ? "赞" : "" + num);
                                    praiseStatus = 0;
                                }

                                pushGoodNumToWeb();
                            }
                        }

                        @Override
                        public void onError(int requestCode, Object error) {
                        }
                    });

        }
    }

    /**
     * Sends the new like state and count to the page. The call is posted to the UI thread because
     * WebView.loadUrl must run there.
     */
    private void pushGoodNumToWeb() {
        JsParams params = new JsParams();
        params.code = praiseStatus;
        params.data = goodNum;
        params.msg = praiseStatus == 0 ? "取消点赞" : "点赞";
        final String json = new Gson().toJson(params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.nativeGoodNum(" + json + ")");
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_praise) {        // 点赞
            togglePraise();
        } else if (id == R.id.ll_share) {        // 分享
            ShareBean shareBean = new ShareBean();
            shareBean.title = newsTitle;
            // The share text uses the news time as its content.
            shareBean.content = newsTime;
            shareBean.thumb_pic = picUrl;
            shareBean.share_url = shareUrl;

            ShareManager.getInstance(context).share(context, shareBean);
        } else if (id == R.id.ll_collect) {      // 收藏
            toggleCollect();
        } else if (id == R.id.btn_left) {
            onBackPressed();
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView != null){
            TagConfig.requestAudioFocus(context);
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the current goodNum and collectStatus, so the caller can
        // refresh its list item. collectStatus may be null if the status request never succeeded.
        Intent intent = new Intent();
        intent.putExtra("goodNum", goodNum);
        intent.putExtra("collectStatus", collectStatus);
        setResult(RESULT_OK, intent);
        finish();
    }
}
