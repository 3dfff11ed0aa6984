package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.google.gson.Gson;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.UserAgentUtil;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.AttentionCallback;
import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseCommenResult;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseRequest;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseResult;
import net.torritra.wisdomtree.core.bean.FindContentsData;
import net.torritra.wisdomtree.core.bean.FindDetailRequest;
import net.torritra.wisdomtree.core.bean.FindShareInfoResult;
import net.torritra.wisdomtree.core.bean.SaveLocationInfo;
import net.torritra.wisdomtree.core.callback.CommentSubmitListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CircleShareAct;
import net.torritra.wisdomtree.core.circle_common.bean.CircleShareBean;
import net.torritra.wisdomtree.core.dialog.CommentDialog;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.ShareTetradDialog;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.manager.AttentionNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ArticleReadTracker;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCommentRequest;
import net.torritra.wisdomtree.net.bean.AddCommentResult;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BannerAdsNewRequest;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.DeleteArticleCommentRequest;
import net.torritra.wisdomtree.net.bean.DeleteArticleCommentResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 文章详情页面
 * */
public class WebViewDetailArticleAct extends BaseWebViewDetailAct implements CommentSubmitListener {
    private CommentDialog commentDialog = null;
    private ImageView collectButton;
    private ImageView shareButton;
    private RelativeLayout commentLayout;
    private TextView writeCommentText;
    private ShareTetradDialog shareDialog;
    private CollectAndPraiseCommenResult.CommenData articleData;
    private boolean hasLoadError = false;
    private LocalBroadcastManager localBroadcastManager;
    private AttentionNetManager.AttentionStatReceiver attentionReceiver;
    private FindContentsData findContent;

    public int articleId;
    public int commentType;
    public String contentId;

    private String wisdomId = "";
    private String wisdomName = "";
    private boolean isCollected;
    private int fromWhere;

    private BannerAdsNewResult.AdsInfo adsInfo;
    private BannerADsResult.BannerImg bannerImg;
    public boolean isFindPage;
    private String nativeAdsJson;
    private boolean adsReported;
    private View replyInputView;

    private String contentSource = "";
    private String contentLabel = "";

    private ChannelListResult.Channel channel;

    @Override
    public int getLayoutId() {
        return R.layout.act_article_web_show;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gestureDetector = new GestureDetector(this, gestureListener);
        articleId = paramsBean.getIntParam("articleId");
        commentType = paramsBean.getIntParam("commentType");
        wisdomId = paramsBean.getStrParam("wisdom_id");
        contentSource = paramsBean.getStrParam("content_source");
        contentLabel = paramsBean.getStrParam("content_label");
        wisdomName = paramsBean.getStrParam("wisdom_name");
        isFindPage = paramsBean.getBooleanParam("find_page");
        adsInfo = (BannerAdsNewResult.AdsInfo) paramsBean.getObjectParam("banner_new", BannerAdsNewResult.AdsInfo.class);
        bannerImg = (BannerADsResult.BannerImg) paramsBean.getObjectParam("banner", BannerADsResult.BannerImg.class);
        contentId = paramsBean.getStrParam("content_id");
        fromWhere = paramsBean.getIntParam("from_where");
        channel = (ChannelListResult.Channel) paramsBean.getObjectParam("channel", ChannelListResult.Channel.class);
        findContent = (FindContentsData) paramsBean.getObjectParam("find_content", FindContentsData.class);
        // bindViews runs inside this call, so every view field is set before any request callback
        // or touch can use it.
        showVipDialog();
        // The receiver is registered after the views are bound, and it is removed in onDestroy.
        // Its callback writes to webView, so it must not outlive the activity.
        registerAttentionReceiver();
    }

    public void showVipDialog() {
        bindViews();
        loadCollectState();
        // from_where == 1 marks the entry that is tracked as a browse from the 发现 tab. Read-time
        // tracking starts only if a find_content object was passed and no load error has been
        // flagged yet.
        if (fromWhere == 1) {  //埋点
            SCHelperUtil.getInstance().track_app_browse(context, "文章详情页", "发现", webTitle, "", channel == null ? "" : channel.channel_name, contentSource, contentLabel, wisdomId, wisdomName);
            if (null != findContent && !hasLoadError) {
                ArticleReadTracker.getInstance().start(findContent);
            }
        }
    }

    @Override
    public void onLoadProgress(int newProgress) {
        // Runs only when loading reaches 100, so the report is tied to a fully loaded page and not
        // to the first progress event.
        if (newProgress == 100) {
            // Only one report is sent per page visit. adsReported is shared by both branches, so
            // when both adsInfo and bannerImg are present with countType 1, only adsInfo is
            // reported.
            if (adsInfo != null && adsInfo.countType == 1 && !adsReported) {
                if (adsInfo.countType == 1) {
                    AdManager.getInstance().reportAdsClick(context, adsInfo);
                }
                adsReported = true;
            }
            if (bannerImg != null && bannerImg.countType == 1 && !adsReported) {
                if (bannerImg.countType == 1) {
                    AdManager.getInstance().reportBannerClick(context, bannerImg);
                }
                adsReported = true;
            }
        }
    }

    @Override
    public void onUrlStarted(String url) {
    }


    /**
     * 向右滑动返回
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
            float y1 = arg0.getX() - arg1.getX();//手指起始点坐标减去手指终点坐标，为正表示向左滑
            float y2 = arg1.getX() - arg0.getX();//为正表示向右滑

            // Only the horizontal travel is checked, and it must be over 300 px. A left swipe of
            // that size is matched and then ignored, so it never reaches the back branch.
            // Math.abs(arg2) > 0 only requires some horizontal fling velocity.
            if ((y1 > 300) && Math.abs(arg2) > 0) {//向左滑动不处理
            } else if (y2 > 300 && Math.abs(arg2) > 0) {//向右滑动返回
                goBackOrFinish();
            }
            // Returning false leaves the touch unconsumed, so the WebView still scrolls and
            // handles the same gesture.
            return false;
        }
    };


    private void bindViews() {

        findViewById(R.id.web_view_detail).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Swipe-to-go-back is turned on only when the page was opened with from_where ==
                // 1. Other entry points pass every touch straight to the WebView.
                if (fromWhere == 1) {
                    return gestureDetector.onTouchEvent(motionEvent);
                } else {
                    return false;
                }
            }
        });

        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        commentLayout.setOnClickListener(this);
        collectButton = (ImageView) findViewById(R.id.iv_collect);
        collectButton.setOnClickListener(this);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        shareButton.setOnClickListener(this);

        replyInputView = findViewById(R.id.reply_input);

        commentNumText = (TextView) findViewById(R.id.tv_comment_num);
        writeCommentText = (TextView) findViewById(R.id.tv_write_comment);
        writeCommentText.setOnClickListener(this);

        footLayout = (LinearLayout) findViewById(R.id.ll_foot);
        footLine = findViewById(R.id.v_line);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_left) {
            onBackPressed();
        } else if (id == R.id.btn_right) {
            Intent intent = new Intent();
            // The result carries the collect state and the load state back to the caller, the same
            // as the back path.
            intent.putExtra("is_collect", isCollected);
            intent.putExtra("isRead", pageLoadState);
            setResult(RESULT_OK, intent);
            finish();
        } else if (id == R.id.rl_comment) {
            webView.loadUrl("javascript:window.scrollToComment()");
        } else if (id == R.id.iv_collect) {
            if (isCollected) {
                cancelCollect();
            } else {
                collectArticle();
            }
        } else if (id == R.id.iv_share) {
            if (articleData != null) {
                shareDialog = new ShareTetradDialog(context, new ShareTetradDialog.ShareListener() {
                    @Override
                    public void onShare(String name) {
                        if (name.equals("ClassCircle")) {
                            CircleShareBean bean = new CircleShareBean();
                            bean.is_share_to_circle = 1;
                            bean.link_title = articleData.title;
                            bean.link_sub_title = "";
                            bean.link_pic = articleData.picUrl;
                            bean.link_url = articleData.primitiveUrl;
                            bean.articleId = articleId;
                            bean.commentType = commentType;
                            bean.contentId = contentId;
                            CircleShareAct.start(context, bean);
                            JSONObject object = new JSONObject();
                            try {
                                object.put("share_mode", "动态");
                                object.put("share_classfication", "文章");
                                // Type 9 content is identified by the string contentId, and the
                                // other types use the numeric articleId as text.
                                if (commentType == 9) {
                                    object.put("post_id", contentId);
                                } else {
                                    object.put("post_id", "" + articleId);
                                }
                                object.put("circle_id", "");
                                object.put("circle_name", "");
                                object.put("article_title", TextUtils.isEmpty(articleData.title) ? "" : articleData.title);
                                object.put("wisdomID", TextUtils.isEmpty(wisdomId) ? "" : wisdomId);
                                object.put("wisdom_name", TextUtils.isEmpty(wisdomName) ? "" : wisdomName);
                                object.put("content_channel", channel == null ? "" : channel.channel_name);
                                object.put("content_source", contentSource);
                                String user_type = "";
                                // Client types 1, 2 and 3 map to parent, teacher and kindergarten
                                // leader. Any other type sends an empty string.
                                if (App.getAppType() == 1) {
                                    user_type = "家长";
                                } else if (App.getAppType() == 2) {
                                    user_type = "教师";
                                } else if (App.getAppType() == 3) {
                                    user_type = "园领导";
                                }
                                object.put("user_type", user_type);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            SCHelperUtil.getInstance().track_JSONObject(context, SCHelperUtil.EventType.share.toString(), object);
                        } else {
                            ShareBean bean = new ShareBean();
                            bean.platform = name;
                            bean.title = articleData.title;
                            bean.content = articleData.summary;
                            bean.thumb_pic = articleData.picUrl;
                            // The client type is appended with "&", so shareUrl is expected to
                            // already contain a query string.
                            bean.share_url = articleData.shareUrl + "&appType=" + App.getAppType();
                            bean.addPoint("share_classfication", "文章");
                            bean.addPoint("article_title", articleData.title);
                            if (!TextUtils.isEmpty(wisdomId))
                                bean.addPoint("wisdomID", wisdomId);
                            if (!TextUtils.isEmpty(wisdomName))
                                bean.addPoint("wisdom_name", wisdomName);
                            if (channel != null)
                                bean.addPoint("content_channel", channel.channel_name);
                            if (!TextUtils.isEmpty(contentSource))
                                bean.addPoint("content_source", contentSource);
                            ShareManager.getInstance(context).share(context, bean);
                        }
                    }
                });
                if (!shareDialog.isVisible()) {
                    // The extra class-circle option is offered only to users whose style is 1.
                    if (App.getUserInfo() != null && App.getUserInfo().style == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("classCircle", "1");
                        shareDialog.setArguments(bundle);
                    }
                    shareDialog.showDialog(getSupportFragmentManager(), "Share_Kindergarten_Dialog");
                }
            }
        } else if (id == R.id.tv_write_comment) {
            // The page's popup is closed before the native comment dialog opens over it.
            webView.loadUrl("javascript:window.closeAlert()");
            showCommentDialog(-1, null);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    private void goBackOrFinish() {
        //停留在无网络页时不回退，直接关闭
        if (webView.canGoBack() && !"file:///android_asset/h5/no_network.html".equals(webView.getUrl())) {
            // goingBack is set before goBack(), so onResume can tell this navigation apart and
            // skip resuming the read tracker.
            goingBack = true;
            webView.goBack();
            if (isTitleUpdatable()) {
                // The title is looked up by the URL reported right after goBack(), from the
                // pageTitles cache kept by the base class.
                applyTitle(pageTitles.get(webView.getUrl()));
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("is_collect", isCollected);
            intent.putExtra("isRead", pageLoadState);
            setResult(RESULT_OK, intent);
            finish();

            // The slide-out-to-right animation matches the right-swipe gesture that can also lead
            // here.
            overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        }
    }

    //点击评论按钮弹出评论框

    /**
     * 1. 评论
     * 2. 点击评论回复按钮
     */
    public void showCommentDialog(int commentId, String title) {
        AddCommentRequest addCommentRequest = new AddCommentRequest();
        addCommentRequest.articleId = articleId;
        addCommentRequest.contentId = contentId;
        // This requires a signed-in user. Like deleteComment, the method checks the login state
        // itself.
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        addCommentRequest.userId = App.getUserInfo().user_id;
        addCommentRequest.commentType = commentType;
        addCommentRequest.childId = App.getUserInfo().child_id;
        // Both -1 (a new top-level comment) and 0 leave commentId unset, so the comment is posted
        // as new and not as a reply.
        if (!(commentId == -1 || commentId == 0))
            addCommentRequest.commentId = commentId;
        // The channel name is sent only for commentType 9 content, the same rule used for
        // collecting and cancelling.
        if (channel != null && commentType == 9) {
            addCommentRequest.channelName = channel.channel_name;
        }
        commentDialog = new CommentDialog(this.context, title, addCommentRequest, this);
        // The first-comment notice is shown once per user id. The flag is saved in onShow, and the
        // comment dialog opens only after the notice appears.
        if (!CacheUtils.getBoolean(this.context, "firstComment" + App.getUserInfo().user_id)) {
            OnlyYesDialog.newInstance(getString(R.string.tips),
                    getString(R.string.first_comment_content),
                    getString(R.string.my_know),
                    new StateListener() {
                        @Override
                        public void onShow() {
                            CacheUtils.saveBoolean(context, "firstComment" + App.getUserInfo().user_id, true);
                            commentDialog.show();
                        }

                        @Override
                        public void onHide() {

                        }

                    }).showDialog(getSupportFragmentManager(), "first_comment");
        } else {
            commentDialog.show();
        }
    }

    @Override
    public void onCommentSubmit(AddCommentRequest addCommentRequest) {
        setLoadingState(loadingState);
        RequestManager.getInstance().request(this.context, ApiUrls.ADD_ARTICLE_COMMENT, addCommentRequest, AddCommentResult.class,
                new ResponseCallback<AddCommentResult>() {
                    @Override
                    public void onSuccess(AddCommentResult addCommentResult) throws Exception {
                        dismissLoading();
                        if (addCommentResult != null && addCommentResult.data != null) {
                            // A result of 0 means success. Any other result shows the server
                            // message only if one exists; otherwise nothing is shown.
                            if (addCommentResult.data.result == 0) {
                                webView.loadUrl("javascript:window.publishComment(" + addCommentResult.data.commentId + ")");

                                if (null != articleData) {
                                    // The badge is updated locally by one, with no refetch. If
                                    // articleData has not loaded yet, the count is left as it is.
                                    articleData.commentNum++;
                                    refreshCommentCount();
                                }
                                Toast.makeText(context, R.string.comment_publish_success, Toast.LENGTH_SHORT).show();
                            } else if (!TextUtils.isEmpty(addCommentResult.data.message)) {
                                OnlyYesDialog.newInstance(context.getString(R.string.tips),
                                        addCommentResult.data.message,
                                        context.getString(R.string.close),
                                        new StateListener() {
                                            @Override
                                            public void onShow() {

                                            }

                                            @Override
                                            public void onHide() {

                                            }

                                        }).showDialog(getSupportFragmentManager(), "on_fail");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object erroMsg) {
                        dismissLoading();
                    }
                }
        );
    }

    /**
     * This entry point is for callers off the main thread, such as page script callbacks. It posts
     * the call to showCommentDialog on the UI thread.
     */
    public void showCommentDialogOnUi(final int commentId, final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCommentDialog(commentId, title);
            }
        });
    }

    public void deleteComment(final int commentId) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            DeleteArticleCommentRequest deleteArticleCommentRequest = new DeleteArticleCommentRequest();
            deleteArticleCommentRequest.userId = App.getUserInfo().user_id;
            deleteArticleCommentRequest.commentId = commentId;
            RequestManager.getInstance().request(this.context, ApiUrls.DELETE_ARTICLE_COMMENT, deleteArticleCommentRequest, DeleteArticleCommentResult.class,
                    new ResponseCallback<DeleteArticleCommentResult>() {
                        @Override
                        public void onSuccess(DeleteArticleCommentResult deleteArticleCommentResult) throws Exception {
                            if (deleteArticleCommentResult != null && deleteArticleCommentResult.data != null) {
                                if (deleteArticleCommentResult.data.result == 0) {
                                    // The delete callback switches to the UI thread before
                                    // touching the WebView and views, while the add-comment
                                    // callback does not.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:window.deleteComment(" + commentId + ")");
                                            if (null != articleData) {
                                                // This can drop the count to zero or below, and
                                                // refreshCommentCount then hides the badge.
                                                articleData.commentNum--;
                                                refreshCommentCount();
                                            }
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object erroMsg) {
                        }
                    }
            );
        }
    }

    private void registerAttentionReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        attentionReceiver = new AttentionNetManager.AttentionStatReceiver(new AttentionNetManager.AttentionListener() {
            @Override
            public void onStatChanged(int wisdomId, int isAttention) {
                AttentionCallback attentionCallback = new AttentionCallback();
                attentionCallback.wisdomId = wisdomId;
                attentionCallback.isAttention = isAttention;
                String s = new Gson().toJson(attentionCallback);
                if (!TextUtils.isEmpty(s)) {
                    // The JSON text is wrapped in single quotes and passed to the page as a string
                    // argument. A single quote inside the serialized data would end that literal
                    // early.
                    webView.loadUrl("javascript:window.getNativeIsAttention('" + s + "')");
                }

            }
        });
        IntentFilter intentFilter = new IntentFilter(AttentionNetManager.ATTENTION_ACTION);
        localBroadcastManager.registerReceiver(attentionReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps a repeated onDestroy from unregistering twice. The manager is set
        // to null after the receiver is removed.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(attentionReceiver);
            localBroadcastManager = null;
        }

    }

    public void saveImage() {
        FindDetailRequest request = new FindDetailRequest();
        request.content_id = contentId;
        RequestManager.getInstance().request(this.context, ApiUrls.FIND_SHARE_INFO, request, FindShareInfoResult.class,
                new ResponseCallback<FindShareInfoResult>() {
                    @Override
                    public void onSuccess(FindShareInfoResult data) {
                        if (data != null && data.data != null) {
                            // The share info changes only articleData that is already loaded. If
                            // the collect state has not arrived yet, this response is dropped.
                            if (null != articleData) {
                                articleData.title = data.data.title;
                                articleData.shareUrl = data.data.h5_url;
                                articleData.primitiveUrl = data.data.h5_url;
                                // ListUtils.size is used so that a null cover list counts as
                                // empty. The first cover becomes the share picture.
                                if (ListUtils.size(data.data.cover_url) > 0) {
                                    articleData.picUrl = data.data.cover_url.get(0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object erroMsg) {
                    }
                }, false
        );
    }

    public void loadCollectState() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            CollectAndPraiseRequest request = new CollectAndPraiseRequest();
            request.userId = App.getUserInfo().user_id;
            request.timeline_id = articleId;
            request.type = commentType;
            request.contentId = contentId;
            request.maintype = App.getAppType();
            RequestManager.getInstance().request(this.context, ApiUrls.COLLECT_PRAISE_STATE, request, CollectAndPraiseCommenResult.class,
                    new ResponseCallback<CollectAndPraiseCommenResult>() {
                        @Override
                        public void onSuccess(CollectAndPraiseCommenResult collectAndPraiseCommenResult) {
                            // The collect flag, the badge and the share data depend on this
                            // response. Until it arrives, articleData stays null and the share
                            // button does nothing.
                            if (collectAndPraiseCommenResult.data != null) {
                                articleData = collectAndPraiseCommenResult.data;
                                // For commentType 9 the share fields are filled in from the find
                                // share-info response, after articleData has been set here.
                                if (commentType == 9) {
                                    saveImage();
                                }
                                refreshCommentCount();
                                // Any non-zero isCollect counts as collected.
                                if (collectAndPraiseCommenResult.data.isCollect == 0) {
                                    isCollected = false;
                                } else {
                                    isCollected = true;
                                }
                                collectButton.setImageResource(isCollected ? R.drawable.icon_collection_on : R.drawable.icon_collection);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object erroMsg) {
                        }
                    }, false
            );
        }
    }

    private void refreshCommentCount() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) commentNumText.getLayoutParams();
        // A count of zero or below hides the badge with INVISIBLE rather than GONE, so its space
        // in the RelativeLayout stays reserved.
        if (articleData.commentNum <= 0) {
            commentNumText.setVisibility(View.INVISIBLE);
        } else {
            commentNumText.setVisibility(View.VISIBLE);
            commentNumText.setText(articleData.commentNum + "");
            // The right margin shrinks as the count gains digits, so the badge stays placed over
            // the icon: 7 gets 13dp, 42 gets 11dp.
            if (articleData.commentNum > 0 && articleData.commentNum < 10) {
                params.setMargins(0, 0, DensityUtils.dip2px(context, 13f), 0);
                commentNumText.setLayoutParams(params);
            } else if (articleData.commentNum >= 10 && articleData.commentNum < 100) {
                commentNumText.setVisibility(View.VISIBLE);
                commentNumText.setText((articleData.commentNum) + "");
                params.setMargins(0, 0, DensityUtils.dip2px(context, 11f), 0);
                commentNumText.setLayoutParams(params);
            } else if (articleData.commentNum >= 100 && articleData.commentNum < 1000) {
                // Values from 100 to 999 get a 9dp right margin, so a three-digit count such as
                // 250 keeps its badge inside the comment icon.
                commentNumText.setVisibility(View.VISIBLE);
                commentNumText.setText((articleData.commentNum) + "");
                params.setMargins(0, 0, DensityUtils.dip2px(context, 9f), 0);
                commentNumText.setLayoutParams(params);
            } else {
                commentNumText.setVisibility(View.VISIBLE);
                commentNumText.setText("999+");
                params.setMargins(0, 0, DensityUtils.dip2px(context, 5f), 0);
                commentNumText.setLayoutParams(params);
            }
        }
    }

    public void collectArticle() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            CollectAndPraiseRequest request = new CollectAndPraiseRequest();
            // The add request uses user_id and school_id, while the state and cancel requests fill
            // in userId.
            request.user_id = App.getUserInfo().user_id;
            request.school_id = App.getUserInfo().school_id;
            request.timeline_id = articleId;
            request.type = commentType;
            request.contentId = contentId;
            request.maintype = App.getAppType();
            if (channel != null && commentType == 9) {
                request.channelName = channel.channel_name;
            }
            RequestManager.getInstance().request(this.context, ApiUrls.ADD_COLLECT, request, CollectAndPraiseResult.class,
                    new ResponseCallback<CollectAndPraiseResult>() {
                        @Override
                        public void onSuccess(CollectAndPraiseResult collectAndPraiseResult) {
                            // Only result 0 changes isCollected. A failure shows the server
                            // message and leaves the icon as it was.
                            if (collectAndPraiseResult.data.result == 0) {
                                Toast.makeText(context, getString(R.string.collect_ed), Toast.LENGTH_SHORT).show();
                                isCollected = true;
                                collectButton.setImageResource(isCollected ? R.drawable.icon_collection_on : R.drawable.icon_collection);
                            } else if (!TextUtils.isEmpty(collectAndPraiseResult.data.message)) {
                                Toast.makeText(context, collectAndPraiseResult.data.message, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object erroMsg) {
                        }
                    }
            );
        }
    }

    private void cancelCollect() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            CollectAndPraiseRequest request = new CollectAndPraiseRequest();
            request.userId = App.getUserInfo().user_id;
            request.type = commentType;
            request.maintype = App.getAppType();
            request.timeline_id = articleId;
            request.contentId = contentId;
            if (channel != null && commentType == 9) {
                request.channelName = channel.channel_name;
            }
            RequestManager.getInstance().request(this.context, ApiUrls.CANCEL_COLLECT, request, CollectAndPraiseResult.class,
                    new ResponseCallback<CollectAndPraiseResult>() {
                        @Override
                        public void onSuccess(CollectAndPraiseResult collectAndPraiseResult) {
                            if (collectAndPraiseResult.data.result == 0) {
                                Toast.makeText(context, getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                                isCollected = false;
                                collectButton.setImageResource(isCollected ? R.drawable.icon_collection_on : R.drawable.icon_collection);

                            }
                        }

                        @Override
                        public void onError(int errorCode, Object erroMsg) {
                        }
                    }
            );
        }
    }

    private final int MSG_HIDE_FOOT = 1001;
    private final int MSG_SHOW_FOOT = 1002;
    private TextView commentNumText;
    private LinearLayout footLayout;
    private View footLine;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_FOOT:
                    footLayout.setVisibility(View.GONE);
                    footLine.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_FOOT:
                    footLayout.setVisibility(View.VISIBLE);
                    footLine.setVisibility(View.VISIBLE);

                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void toggleFootVisibility(int state) {
        if (state == 1) {
            // State 1 hides the footer and its divider, and any other value shows them. The work
            // goes through a main-looper handler, so callers may use any thread.
            handler.sendEmptyMessage(MSG_HIDE_FOOT);
        } else {
            handler.sendEmptyMessage(MSG_SHOW_FOOT);
        }
    }


    public void showActivityTips(final String text) {
        //一键复制
        ClipboardUtils.getInstance().copy(text, context);
        Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
    }


    public void sendAdsRequest() {
        DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
        // Width comes first, for example "1080x1920".
        final String screenSize = dm.widthPixels + "x" + dm.heightPixels;
        BannerAdsNewRequest request = new BannerAdsNewRequest();
        SaveLocationInfo oldInfo = CacheUtils.getObject(context,
                "location_info", SaveLocationInfo.class);
        // The cached coordinates are sent only while they are newer than
        // App.dayMillis. Otherwise the coordinate field is left unset.
        if (oldInfo != null && System.currentTimeMillis() - oldInfo.savetime < App.dayMillis) {
            request.coordinate = oldInfo.lng + "," + oldInfo.lat;
        }
        request.clientType = App.getAppType();
        request.screenSize = screenSize;
        request.density = dm.density + "";
        request.ipAddr = DeviceUtils.getIpAddress(context);
        request.userAgent = UserAgentUtil.getUserAgent(this);
        request.imei = DeviceUtils.getImei(context);
        request.imsi = DeviceUtils.getImsi(context);
        request.androidId = DeviceUtils.getAndroidId(context);
        if (App.getUserInfo() != null) {
            // Users who are not signed in send no userType. The string "nomal" is sent as written.
            request.userType = App.getUserInfo().is_member == 1 ? "vip" : "nomal";
        }
        request.netConType = DeviceUtils.getNetType(context);
        nativeAdsJson = new Gson().toJson(request);
        if (!TextUtils.isEmpty(nativeAdsJson) && webView != null) {
            // Here the JSON is passed unquoted, as an object literal, unlike the attention
            // callback, which passes a string. nativeAdsJson is cleared once it has been
            // delivered.
            webView.loadUrl("javascript:window.getNativeAdvData(" + nativeAdsJson + ")");
            nativeAdsJson = null;
        }

    }


    @Override
    public void onResumeHook() {
        // This hook may be called off the main thread, so the request that builds the WebView call
        // is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendAdsRequest();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading time resumes only when returning from another screen, not after in-page back
        // navigation.
        if (!goingBack) {
            ArticleReadTracker.getInstance().resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ArticleReadTracker.getInstance().pause();
    }

    @Override
    protected void onPageLoaded(String url) {
        super.onPageLoaded(url);
    }

    @Override
    protected void onPageStartedHook() {
        super.onPageStartedHook();
        // The error flag resets on every page start, so a later successful load clears an earlier
        // failure.
        hasLoadError = false;
    }

    @Override
    protected void onLoadError(int errorCode, String description) {
        super.onLoadError(errorCode, description);
        hasLoadError = true;
    }
}
