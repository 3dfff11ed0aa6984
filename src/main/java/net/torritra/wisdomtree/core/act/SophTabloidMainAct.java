package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.TagConfig;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.CollectionCancelRequest;
import net.torritra.wisdomtree.net.bean.SophTabLoidAddCollectRequest;
import net.torritra.wisdomtree.net.bean.SophTabloidCommentRequest;
import net.torritra.wisdomtree.net.bean.SophTabloidCommentResult;
import net.torritra.wisdomtree.net.bean.SophTabloidIfCollectRequest;
import net.torritra.wisdomtree.net.bean.SophTabloidIfCollectResult;

public class SophTabloidMainAct extends BaseWebViewDetailAct {

    private LinearLayout parentLayout;
    private LinearLayout commentLayout, collectLayout;
    private int id, urlLevelOne, urlLevelTwo;
    private TextView collectTv, commentTv;
    private String contentUrl, title, collectState;
    private int timelineId;
    private final int FLAG_ON = 1;
    private final int FLAG_OFF = 0;

    @Override
    public int getLayoutId() {
        return R.layout.soph_tabloid_main;
    }

    @Override
    public boolean isTitleUpdatable() {
        // Only client type 1 lets the web page update the title; every other client keeps the
        // title passed in the params.
        if (App.getAppType() != 1) {
            return false;
        }
        return super.isTitleUpdatable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = paramsBean.getIntParam("id");
        // Client type 1 uses a fixed title and sends no url levels; other clients read the title
        // and the two url levels from params.
        if (App.getAppType()==1) {
            applyTitleWithBack(getString(R.string.baby_education), true);
        } else {
            title = paramsBean.getStrParam("title");
            urlLevelOne = paramsBean.getIntParam("urlLevelOne");
            urlLevelTwo = paramsBean.getIntParam("urlLevelTwo");

            // 175 is the width passed along with the title.
            applyTitleWithBackAndWidth(TextUtils.isEmpty(title) ? "" : title, true, 175);
        }
        // The views must be looked up before the two requests start, because their callbacks write
        // to commentTv and collectTv.
        showVipDialog();
        saveImage();
        loadCollectState();

        if (App.getAppType() == 2) {
            // 统计
            TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-NeiRongXiangQing-P", "load");
        }
    }

    @Override
    public void onUrlStarted(String url) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Requests audio focus while the page is paused, whenever a webView exists.
            TagConfig.requestAudioFocus(this.context);
        }

    }

    /**
     * Despite its name, this method only looks up the bottom bar views.
     */
    public void showVipDialog() {

        parentLayout = (LinearLayout) findViewById(R.id.linear_parent);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        collectLayout = (LinearLayout) findViewById(R.id.ll_collect);
        commentTv = (TextView) findViewById(R.id.tv_comment);
        collectTv = (TextView) findViewById(R.id.tv_collect);
    }

    /**
     * 获取内容地址和评论数，并加载页面
     */
    public void saveImage() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(loadingState);
            SophTabloidCommentRequest request = new SophTabloidCommentRequest();
            request.userId = App.getUserInfo().user_id;
            request.id = id;
            if(App.getAppType()!=1) {
                request.urlLevelOne = urlLevelOne;
                request.urlLevelTwo = urlLevelTwo;
            }

            RequestManager.getInstance().request(context, ApiUrls.SOPH_TABLOID_DETAIL, request, SophTabloidCommentResult.class, new ResponseCallback<SophTabloidCommentResult>() {
                @Override
                public void onSuccess(SophTabloidCommentResult data) {
                    dismissLoading();
                    // The server's id is stored as timelineId, which the collect and uncollect
                    // requests send instead of the id passed in.
                    timelineId = data.id;
                    if (!TextUtils.isEmpty(data.contentUrl)) {
                        // Query parameters are appended with "&", which assumes the URL already
                        // has a query string. An empty URL is loaded unchanged.
                        contentUrl = data.contentUrl + "&data_ver=55&client_type=" + App.getAppType();
                    } else {
                        contentUrl = data.contentUrl;
                    }
                    if (data.commentNum == 0) {
                        commentTv.setText(getString(R.string.comment));
                    } else {
                        commentTv.setText("" + data.commentNum);
                    }
                    webView.loadUrl(contentUrl);
                    // The comment bar becomes clickable only after the detail has loaded
                    // successfully.
                    commentLayout.setOnClickListener(SophTabloidMainAct.this);
                }

                @Override
                public void onError(int error, Object msg) {
                    dismissLoading();
                }
            });

        }

    }

    /**
     * 获取当前用户收藏状态
     */
    public void loadCollectState() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {

            SophTabloidIfCollectRequest request = new SophTabloidIfCollectRequest();
            request.user_id = App.getUserInfo().user_id;
            // This status check sends the passed-in id, while add and cancel send the server's
            // timelineId.
            request.timeline_id = id;

            RequestManager.getInstance().request(context, ApiUrls.SOPH_TABLOID_IF_COLLECT, request, SophTabloidIfCollectResult.class, new ResponseCallback<SophTabloidIfCollectResult>() {
                @Override
                public void onSuccess(SophTabloidIfCollectResult data) {
                    // A timeline_id of "0" means not collected; any other value means collected. A
                    // null value throws here.
                    if (data.timeline_id.equals("0")) {
                        collectTv.setText(getString(R.string.collect));
                        collectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wisdom_tabloid_praise_def, 0, 0, 0);
                        collectState = "0";
                    } else {
                        collectState = "1";
                        collectTv.setText(getString(R.string.collect_ed));
                        collectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wisdom_tabloid_praise_press, 0, 0, 0);

                    }
                    // The collect bar is enabled only after its state is known, so collectState is
                    // set before onClick can read it.
                    collectLayout.setOnClickListener(SophTabloidMainAct.this);
                }

                @Override
                public void onError(int error, Object msg) {

                }
            });
        }
    }

    public void addCollect() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            SophTabLoidAddCollectRequest request = new SophTabLoidAddCollectRequest();
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            request.timeline_id = timelineId;
            // The request type is fixed at 1; maintype carries the client type.
            request.type = 1;
            request.maintype = App.getAppType();

            RequestManager.getInstance().request(context, ApiUrls.SOPH_TABLOID_ADD_COLLECT, request, BaseResult.class, new ResponseCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult data) {
                    dismissLoading();
                    Toast.makeText(context, getString(R.string.collect_success), Toast.LENGTH_SHORT).show();
                    collectTv.setText(getString(R.string.collect_ed));
                    collectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wisdom_tabloid_praise_press, 0, 0, 0);
                    collectState = "1";
                }

                @Override
                public void onError(int error, Object msg) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            CollectionCancelRequest request = new CollectionCancelRequest();
            request.user_id = App.getUserInfo().user_id;
            request.type = 1;
            request.school_id = App.getUserInfo().school_id;
            request.maintype = App.getAppType();
            request.timeline_id = timelineId;
            RequestManager.getInstance().request(context, ApiUrls.COLLECTION_CANCEL, request, BaseResult.class, new ResponseCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult data) {
                    dismissLoading();
                    collectTv.setText(getString(R.string.collect));
                    collectTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_wisdom_tabloid_praise_def, 0, 0, 0);
                    collectState = "0";
                }

                @Override
                public void onError(int error, Object msg) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.ll_comment) {
            Intent intent = new Intent(context, SophTabLoidCommentListAct.class);
            intent.putExtra("targetId", id);
            startActivity(intent);
            if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-NeiRongXiangQing-PingLun", "click");
            }

        } else if (viewId == R.id.ll_collect) {
            // The string "0" means not collected, so a tap adds the item; any other state cancels
            // it. The label and collectState change only after the server confirms.
            if (collectState.equals("0")) {
                addCollect();
            } else {
                cancelCollect();
            }
            if (App.getAppType() == 2) {
                TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-NeiRongXiangQing-ShouCang", "click");
            }
        }
    }
}
