package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.MTextView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.core.bean.CircleCommentTopRequest;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.CircleV7ArticleResult;
import net.torritra.wisdomtree.core.bean.CircleV7ArticleShareRequest;
import net.torritra.wisdomtree.core.circle_common.adapter.CircleArticleAdapter;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleItemClickListener;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleOpListener;
import net.torritra.wisdomtree.core.circle_common.listener.CircleOperationCallback;
import net.torritra.wisdomtree.core.circle_common.listener.CommentPublishListener;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleRecommendRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleTopRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleTopResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7Operation;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7PraisesRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7PraisesResult;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleDeleteHelper;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticlePraiseHelper;
import net.torritra.wisdomtree.core.circle_common.widget.PopuLayout;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ItemGridLayoutManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.DefaultResultV2;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleDetailFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, CircleOperationCallback, ArticleItemClickListener,
        CommentPublishListener, ArticleOpListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private View footerView;

    private ImageView shareIcon;
    private TextView writeCommentText;
    private TextView likeText;
    private TextView shareText;
    private ImageView likeIcon;
    private View bottomLine;
    private View placeholder1;
    private View placeholder2;
    private LinearLayout commentLayout;

    private TextView commentText;
    private TextView likeTab;
    private RelativeLayout commentTitleLayout;
    private TextView orderText;
    private ImageView tab1Indicator;
    private ImageView tab2Indicator;
    private RecyclerView commentRecycler;
    private RecyclerView likeRecycler;
    private FrameLayout noContentLayout;
    private CircleArticleAdapter articleAdapter;
    private CommentAdapter commentAdapter;
    private PraiseAdapter likeAdapter;

    private CircleV7Article article;
    private String circleId;
    private String articleId;
    private ArrayList<CircleV7Article> articles = new ArrayList<>();
    private ArrayList<CircleV7CommentsResult.CircleV7Comment> comments;
    private ArrayList<CircleV7CommentsResult.CircleV7Comment> latestComments;
    private String commentCursor = "";
    private String praiseCursor = "";
    private int commentCount;
    private int selectedCommentPosition = -1;
    private int fromWhere = 0;

    private ArrayList<CircleV7PraisesResult.CircleV7Praise> praises;

    private boolean showComment = false;
    private boolean showCircleName = false;

    public boolean isTopic;

    public int circleType = -1;
    private int tabIndex;

    private ChannelListResult.Channel channel;

    private PopuLayout sortPopup;
    private RelativeLayout sortContainer;
    private int popupOffsetX;
    private WindowManager windowManager;
    private PopupWindow popupWindow;
    private LinearLayout footerLayout;
    private CircleCommentDialog commentPublisher;
    private ItemGridLayoutManager commentLayoutManager;
    private ItemGridLayoutManager likeLayoutManager;

    private boolean commentsLoaded = false;
    private List<String> sortItems = new ArrayList<>();

    /**
     * The key "circle_detial_article" is read back under the same spelling in initView, so both
     * sides must change together.
     */
    public static BundleParamsBean createParams(CircleV7Article article, int circle_user_role) {
        BundleParamsBean paramsBean = new BundleParamsBean();
        paramsBean.addParam("circle_user_role", circle_user_role);
        paramsBean.addParam("circle_detial_article", article);
        return paramsBean;
    }

    /**
     * Same as createParams, plus "is_show_comment", which opens the comment dialog as soon as the
     * view is built.
     */
    public static BundleParamsBean createParamsWithComment(CircleV7Article article, int circle_user_role, boolean showComment) {
        BundleParamsBean paramsBean = new BundleParamsBean();
        paramsBean.addParam("is_show_comment", showComment);
        paramsBean.addParam("circle_user_role", circle_user_role);
        paramsBean.addParam("circle_detial_article", article);
        return paramsBean;
    }

    @Override
    public int contentView() {
        return R.layout.frg_circle_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean arguments = BundleParamsBean.getParamsBean(this.getArguments());
        if (arguments != null) {

            String params = arguments.getStrParam("params");
            if(!TextUtils.isEmpty(params)){
                try {
                    JSONObject mJSONObject = new JSONObject(params);
                    circleId = mJSONObject.getString("circle_id");
                    articleId = mJSONObject.getString("article_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                article = (CircleV7Article) arguments.getObjectParam("circle_detial_article", CircleV7Article.class);
                fromWhere = arguments.getIntParam("from_where");
                showComment = arguments.getBooleanParam("is_show_comment");
                showCircleName = arguments.getBooleanParam("is_show_circle_name");

                if (article != null) {
                    circleId = article.circle_id;
                    articleId = article.article_id;
                    circleType = article.circle_type;
                    isTopic = article.isTopic;
                    channel = article.channel;
                }
            }

            initTitleBar("详情", true);
            refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
            listView = (ListView) findViewById(R.id.listView);
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setOnFooterRefreshListener(this);
            refreshView.setRefreshHeaderState(false);

            writeCommentText = (TextView) findViewById(R.id.tv_write_comment);
            likeText = (TextView) findViewById(R.id.tv_like_text);
            shareText = (TextView) findViewById(R.id.tv_share_text);
            likeIcon = (ImageView) findViewById(R.id.iv_like);
            bottomLine = findViewById(R.id.view_bottom_line);
            placeholder1 = findViewById(R.id.view_placeholder1);
            placeholder2 = findViewById(R.id.view_placeholder2);
            commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
            shareIcon = (ImageView) findViewById(R.id.iv_share);

            footerView = LayoutInflater.from(mContext).inflate(R.layout.frg_circle_detail_footer, null);
            noContentLayout = (FrameLayout) footerView.findViewById(R.id.no_content_show);
            footerLayout = (LinearLayout) footerView.findViewById(R.id.ll_footer);
            commentText = (TextView) footerView.findViewById(R.id.tv_comment);
            commentTitleLayout = (RelativeLayout) footerView.findViewById(R.id.rl_comment_title_footer);
            likeTab = (TextView) footerView.findViewById(R.id.tv_like);
            orderText = (TextView) footerView.findViewById(R.id.tv_order);
            tab1Indicator = (ImageView) footerView.findViewById(R.id.iv_tab1);
            tab2Indicator = (ImageView) footerView.findViewById(R.id.iv_tab2);

            commentText.setText(getString(R.string.ge_circle_base_comment, "0"));
            likeTab.setText(getString(R.string.ge_circle_base_like, "0"));

            commentRecycler = (RecyclerView) footerView.findViewById(R.id.comment_listview);
            likeRecycler = (RecyclerView) footerView.findViewById(R.id.like_listview);
            commentLayoutManager = new ItemGridLayoutManager(mContext, 1);
            commentRecycler.setLayoutManager(commentLayoutManager);
            commentRecycler.setHasFixedSize(true);
            commentAdapter = new CommentAdapter(this);
            commentRecycler.setAdapter(commentAdapter);
            commentRecycler.setNestedScrollingEnabled(false);

            likeLayoutManager = new ItemGridLayoutManager(mContext, 1);
            likeRecycler.setLayoutManager(likeLayoutManager);
            likeRecycler.setHasFixedSize(true);
            likeAdapter = new PraiseAdapter();
            likeRecycler.setAdapter(likeAdapter);
            likeRecycler.setNestedScrollingEnabled(false);

            listView.addFooterView(footerView);

            articleAdapter = new CircleArticleAdapter(mContext, this, showCircleName);
            articleAdapter.setClassCircle(circleType == 99);
            articleAdapter.setPhotoColumns(1);
            articleAdapter.setIsTopic(isTopic);
            listView.setAdapter(articleAdapter);
            if (article != null) {
                bindArticle(article);
                bindArticleInfo(article);
            }
            // For client type 1, the comment requests are skipped only when the article carries a
            // role that forbids commenting. With no article yet, or no role on it, comments are
            // loaded unconditionally, and bindArticleInfo corrects the tabs once loadArticle
            // returns.
            if (App.getAppType() == 1) {
                if (article == null) {
                    // loadComments fetches the pinned comments, which go in front, and
                    // loadCommentList fetches the normal ones, which are appended after them. The
                    // adapter's order depends on both having run.
                    loadComments();
                    loadCommentList(false);
                } else {
                    // role can be missing when the article did not come from the detail request; load directly then
                    if (article.role != null) {
                        if (!article.role.canComment || !article.role.canShare) {
                            if (article.role.canComment) {
                                loadComments();
                                loadCommentList(false);
                            } else if (article.role.canShare) {
                            }
                        } else {
                            loadComments();
                            loadCommentList(false);
                        }
                    } else {
                        loadComments();
                        loadCommentList(false);
                    }
                }
            } else {
                loadComments();
                loadCommentList(false);
            }

            // The article is always refetched, even when one was passed in, because role flags and
            // counts may be missing or stale on the passed object.
            loadArticle();
            bindClickListeners();
            // The praises are loaded with tabType 0, so the like tab is not redrawn here.
            // switchTab(1, ...) redraws it when that tab is shown.
            loadPraises(false, 0);

            if (showComment) {
                showCommentPublisher();
            }
            SCHelperUtil.getInstance().track_app_browse(mContext, "圈子详情页", "", "", "", "");
        }
    }

    /**
     * Builds the title bar and the one-item list the article adapter shows. The "more" button
     * (btn_right) is omitted only for circle_type 7 when the role allows none of block, delete or
     * top. If the role is null, the list is not replaced, so a missing role leaves any earlier
     * article on screen.
     */
    private void bindArticle(CircleV7Article article) {
        if (articles != null && article != null && article.role != null) {
            if (!article.role.canBlock && !article.role.canDel && !article.role.canTop && article.circle_type == 7) {
                initTitleBar("详情", true);
            } else {
                initTitleBar("详情", true, R.drawable.icon_attendance_more);
            }
            articles.clear();
            articles.add(article);
        } else {
            initTitleBar("详情", true);
        }
        if (articleAdapter != null) {
            articleAdapter.setItems(articles);
        }
    }

    /**
     * Loads the pinned comments, and commentCount records how many there are. Because they are
     * inserted at index 0, the first commentCount adapter rows are always the pinned block.
     * topComment, onLoadMore and onPublishComment all rely on that boundary.
     */
    public void loadComments() {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            CircleV7CommentsRequest request = new CircleV7CommentsRequest();
            request.circle_id = circleId;
            request.article_id = articleId;
            // An empty cursor always asks for the first page; pinned comments are not paged.
            request.create_time_milli = "";
            request.size = 20;

            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_TOP_COMMENTS, request, CircleV7CommentsResult.class, new ResponseCallback<CircleV7CommentsResult>() {
                @Override
                public void onSuccess(CircleV7CommentsResult result) throws Exception {
                    // The flag is only set on a response. onError clears it, so the next load-more
                    // retries the pinned request.
                    commentsLoaded = true;
                    if (result != null && result.data != null) {
                        latestComments = result.data.comments;
                        commentCount = ListUtils.size(latestComments);
                        if (commentAdapter != null) {
                            commentAdapter.addCommentsToTop(latestComments);
                        }
                        refreshCommentTab();
                    }
                }

                @Override
                public void onError(int errorType, Object errorMsg) {
                    commentsLoaded = false;
                }
            }, false);
        }
    }

    /**
     * The result handling assumes selectedCommentPosition still points at the comment the menu was
     * opened on. That position is set in showCommentMenu and is not rechecked here.
     */
    public void topComment(CircleCommentTopRequest request) {
        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_COMMENT_TOP, request, BaseResultV2.class, new ResponseCallback<BaseResultV2>() {
            @Override
            public void onSuccess(BaseResultV2 result) throws Exception {
                dismissLoadingFrame();
                // On unpin, the comment leaves the pinned block and the count drops. Every normal
                // comment is then cut away, keeping only the first commentCount rows, and the
                // normal list is reloaded from its first page. This way the unpinned comment
                // reappears in its time order, without duplicates.
                if (request.top == 0) {
                    commentAdapter.removeComment(selectedCommentPosition);
                    commentCount--;
                    commentAdapter.truncateComments(commentCount);
                    loadCommentList(false);
                    Toast.makeText(mContext, getString(R.string.circle_v7_un_top_success), Toast.LENGTH_SHORT).show();
                } else {
                    // On pin, the comment moves to index 0 and is marked top.
                    CircleV7CommentsResult.CircleV7Comment comment = commentAdapter.getComment(selectedCommentPosition);
                    comment.top = 1;
                    commentAdapter.removeComment(selectedCommentPosition);
                    commentAdapter.addCommentToTop(comment);
                    // At most 10 comments are pinned. When 10 are already pinned, the count stays
                    // at 10, and the comment pushed to index 10 is shown as unpinned. For example,
                    // 10 pinned plus 1 new gives rows 0-10, and row 10 loses top.
                    if (commentCount == 10) {
                        CircleV7CommentsResult.CircleV7Comment comment1 = commentAdapter.getComment(10);
                        comment1.top = 0;
                    } else {
                        commentCount++;
                    }
                    Toast.makeText(mContext, R.string.circle_v7_top_success, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorType, Object errorMsg) {
                dismissLoadingFrame();
            }
        });
    }

    /**
     * Loads the normal comments and appends them after whatever the adapter holds. A fresh load
     * clears the cursor, so callers must first trim the adapter, as topComment does, or rows will
     * repeat.
     */
    public void loadCommentList(boolean loadMore) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (!loadMore) {
                commentCursor = "";
            }
            CircleV7CommentsRequest request = new CircleV7CommentsRequest();
            request.circle_id = circleId;
            request.article_id = articleId;
            // For load-more, the cursor is the create_time_milli of the last normal comment, set
            // in onLoadMore.
            request.create_time_milli = commentCursor;
            request.size = 20;

            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_COMMENTS, request, CircleV7CommentsResult.class, new ResponseCallback<CircleV7CommentsResult>() {
                @Override
                public void onSuccess(CircleV7CommentsResult result) throws Exception {
                    finishRefresh();
                    if (result != null && result.data != null) {
                        comments = result.data.comments;
                        commentAdapter.appendComments(comments);
                        refreshCommentTab();
                    }
                }

                @Override
                public void onError(int errorType, Object errorMsg) {
                    finishRefresh();
                }
            }, false);
        }
    }

    /**
     * When loadMore is false, the list is replaced, which can also leave it null. Otherwise new
     * praises are appended, and the cursor is sent only if one was recorded. tabType 1 means the
     * like tab is on screen and must be redrawn.
     */
    public void loadPraises(boolean loadMore, final int tabType) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            CircleV7PraisesRequest request = new CircleV7PraisesRequest();
            request.circle_id = circleId;
            request.target_id = articleId;
            request.type = 0;
            if (loadMore && !TextUtils.isEmpty(praiseCursor)) {
                request.create_time_milli = praiseCursor;
            }
            request.size = 20;

            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_PRAISES, request, CircleV7PraisesResult.class, new ResponseCallback<CircleV7PraisesResult>() {
                @Override
                public void onSuccess(CircleV7PraisesResult result) throws Exception {
                    finishRefresh();
                    if (result != null && result.data != null) {
                        praises = result.data.praises;
                        if (!loadMore) {
                            likeAdapter.setPraises(praises);
                        } else {
                            likeAdapter.appendPraises(praises);
                        }
                        if (tabType == 1) {
                            refreshLikeTab();
                        }
                    }
                }

                @Override
                public void onError(int errorType, Object errorMsg) {
                    finishRefresh();
                }
            }, false);
        }
    }

    /**
     * All of these route to onClick below.
     */
    private void bindClickListeners() {
        commentText.setOnClickListener(this);
        likeTab.setOnClickListener(this);
        writeCommentText.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        orderText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
    }

    /**
     * Also serves pull-to-refresh. On success, the fetched article replaces the field and rebinds
     * the header and counts.
     */
    private void loadArticle() {
        CircleV7ArticleRequest request = new CircleV7ArticleRequest();
        request.circle_id = circleId;
        request.article_id = articleId;

        RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_ARTICLE_DETAIL, request, CircleV7ArticleResult.class, new ResponseCallback<CircleV7ArticleResult>() {
            @Override
            public void onSuccess(CircleV7ArticleResult result) throws Exception {
                finishRefresh();
                if (result != null && result.data != null) {
                    article = result.data;
                    bindArticle(result.data);
                    bindArticleInfo(result.data);
                }
            }

            @Override
            public void onError(int errorType, Object errorMsg) {
                finishRefresh();
                // Error type 103 shows a single-button dialog that cannot be cancelled. Both its
                // show and hide callbacks finish the host activity, so the user can only leave the
                // page.
                if (errorType == 103) {
                    String message = errorMsg instanceof String ? (String) errorMsg : "";
                    final OnlyYesDialog dialog = OnlyYesDialog.newInstanceWithGravity("", message, Gravity.CENTER, "确定", new StateListener() {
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
                    dialog.showDialog(getFragmentManager(), "article_deleted_tip");
                }
            }
        }, false);
    }

    /**
     * 绑定动态信息
     *
     * @param article
     */
    private void bindArticleInfo(CircleV7Article article) {
        // The fragment can be detached when a network callback arrives, and getString would then
        // fail, so this returns early.
        if (!isAdded() || article == null) {
            return;
        }
        commentText.setText(getString(R.string.ge_circle_base_comment, "" + article.comments_num));
        likeTab.setText(getString(R.string.ge_circle_base_like, "" + article.praises_num));
        if (article.praised) {
            likeIcon.setImageResource(R.drawable.icon_circledetails_like_on);
        } else {
            likeIcon.setImageResource(R.drawable.icon_circledetails_like);
        }
        // The counts and the like icon are always bound; tab and bottom-bar layout need the role.
        if (article.role == null) {
            return;
        }
        // Client type 1 fits the bottom bar to the role. Comment rights decide whether the comment
        // tab and input exist. Share rights decide the share icon. With neither, only the like
        // text remains.
        if (App.getAppType() == 1) {
            if (article.role.canComment && article.role.canShare) {
                switchTab(0, true);
                commentTitleLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                shareIcon.setVisibility(View.VISIBLE);
                shareText.setVisibility(View.GONE);
                likeText.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            } else {
                if (article.role.canComment) {
                    switchTab(0, true);
                    commentTitleLayout.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.VISIBLE);

                    shareIcon.setVisibility(View.GONE);
                    shareText.setVisibility(View.GONE);
                    likeText.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                    placeholder1.setVisibility(View.GONE);
                    placeholder2.setVisibility(View.GONE);
                } else if (article.role.canShare) {
                    switchTab(1, true);
                    commentTitleLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);

                    shareIcon.setVisibility(View.VISIBLE);
                    shareText.setVisibility(View.VISIBLE);
                    likeText.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    switchTab(1, true);
                    commentTitleLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                    shareIcon.setVisibility(View.GONE);

                    likeText.setVisibility(View.VISIBLE);
                    shareText.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);

                    placeholder1.setVisibility(View.GONE);
                    placeholder2.setVisibility(View.GONE);
                }
            }
        } else {
            if (article.role.canShare) {
                shareIcon.setVisibility(View.VISIBLE);
            } else {
                shareIcon.setVisibility(View.GONE);
                placeholder1.setVisibility(View.GONE);
                placeholder2.setVisibility(View.GONE);
            }
            commentLayout.setVisibility(View.VISIBLE);
            switchTab(0, true);
        }
    }

    /**
     * tabIndex is stored before the isAdded check, so refreshCommentTab and refreshLikeTab later
     * use the chosen tab even if this call drew nothing. switchAll is not read.
     */
    private void switchTab(int tabIndex, boolean switchAll) {
        this.tabIndex = tabIndex;
        if (!isAdded()) {
            return;
        }
        if (tabIndex == 0) {
            refreshCommentTab();
            commentText.setTextColor(getResources().getColor(R.color.color_28d19d));
            likeTab.setTextColor(getResources().getColor(R.color.color_666666));
            tab1Indicator.setVisibility(View.VISIBLE);
            tab2Indicator.setVisibility(View.INVISIBLE);
            likeRecycler.setVisibility(View.GONE);
        } else if (tabIndex == 1) {
            refreshLikeTab();
            commentText.setTextColor(getResources().getColor(R.color.color_666666));
            likeTab.setTextColor(getResources().getColor(R.color.color_28d19d));
            tab1Indicator.setVisibility(View.INVISIBLE);
            tab2Indicator.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * noContentLayout is shared by both tabs. This method only touches it while the comment tab is
     * selected, so a comment load does not hide the empty view of the like tab.
     */
    private void refreshCommentTab() {
        if (tabIndex == 0) {
            if (likeRecycler!=null) {
                likeRecycler.setVisibility(View.GONE);
            }
            if (commentAdapter == null || ListUtils.size(commentAdapter.getComments()) <= 0) {
                noContentLayout.setVisibility(View.VISIBLE);
                commentRecycler.setVisibility(View.GONE);
            } else {
                noContentLayout.setVisibility(View.GONE);
                commentRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * This is the like-tab counterpart of refreshCommentTab. It acts only while tab 1 is selected.
     */
    private void refreshLikeTab() {
        if (tabIndex == 1) {
            if (commentRecycler!=null) {
                commentRecycler.setVisibility(View.GONE);
            }
            if (likeAdapter == null || ListUtils.size(likeAdapter.getPraises()) <= 0) {
                noContentLayout.setVisibility(View.VISIBLE);
                likeRecycler.setVisibility(View.GONE);
            } else {
                noContentLayout.setVisibility(View.GONE);
                likeRecycler.setVisibility(View.VISIBLE);
                likeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadArticle();
    }

    public void finishRefresh() {
        refreshView.onRefreshComplete();
    }

    // 点击事件处理
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Tab clicks only switch the view; they do not reload data.
        if (id == R.id.tv_comment) {
            switchTab(0, false);
        } else if (id == R.id.tv_like) {
            switchTab(1, false);
        } else if (id == R.id.btn_right) {
            if (article != null) {
                // Operation codes: 2 report, 11 recommend, 0 top, 5 untop, 3 delete, 4 delete via
                // deleteTarget as target type 0.
                CircleV7OperationDialog dialog = new CircleV7OperationDialog(mContext, 0, fromWhere, article, article.user_role, new CircleV7OperationDialog.OnOperationClickListener() {
                    @Override
                    public void onOperationClick(View v, ArrayList<CircleV7Operation> operations, int position, int operationCode) {
                        if (operations == null || ListUtils.size(operations) <= 0) {
                            return;
                        }
                        CircleV7Operation op = operations.get(position);
                        if (op != null) {
                            switch (op.operate_type) {
                                case 2:
                                    BundleParamsBean blockParams = new BundleParamsBean();
                                    blockParams.addParam("circle_id", circleId);
                                    blockParams.addParam("target_id", articleId);
                                    blockParams.addParam("create_time", article.create_time);
                                    blockParams.addParam("target_type", 0);
                                    ActivityNavigator.startActivityWithParams(mContext, CircleV7ReportFrg.class, blockParams);
                                    break;

                                case 11:
                                    recommendArticle(article);
                                    break;

                                case 0:
                                    topArticle(article, 1);
                                    break;

                                case 5:
                                    topArticle(article, 0);
                                    break;

                                case 3:
                                    deleteArticle(article, 0);
                                    break;

                                case 4:
                                    deleteArticle(article, 1);
                                    break;

                                default:
                                    break;
                            }
                        }
                    }
                });

                dialog.show(((FragmentActivity) mContext).getFragmentManager(), "show_detail_operations");
            }
        } else if (id == R.id.tv_write_comment) {
            if (article != null) {
                showCommentPublisher();
            }
        } else if (id == R.id.iv_like) {
            if (article != null) {
                // The praise helper changes the article and the praise list it is given, then
                // calls onPraiseChanged(0) on this fragment.
                if (article.praised) {
                    // 取消点赞
                    ArticlePraiseHelper.getInstance().unpraise(mContext, likeIcon, article, likeAdapter.getPraises(), circleId, articleId, 0, this);
                } else {
                    ArticlePraiseHelper.getInstance().praise(mContext, likeIcon, article, likeAdapter.getPraises(), circleId, articleId, 0, this);
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                    likeIcon.startAnimation(anim);
                }
            }
        } else if (id == R.id.tv_order) {
            showSortPopup();
        } else if (id == R.id.iv_share) {
            if (article == null) {
                return;
            }
            CircleV7Article shareArticle = article;
            CircleV7ArticleShareRequest request = new CircleV7ArticleShareRequest();
            request.circle_id = shareArticle.circle_id;
            request.article_id = shareArticle.article_id;
            request.circle_name = shareArticle.circle_name;
            // A circleType taken from the arguments overrides the one on the article, so the share
            // reports the circle the page was opened as.
            if (circleType != -1) {
                request.circle_type = circleType;
            } else {
                request.circle_type = shareArticle.circle_type;
            }

            ShareHelper helper = new ShareHelper(mContext);
            helper.shareCircleArticle(request, shareArticle, channel);
        }

    }

    // 发布评论
    private void showCommentPublisher() {
        CircleV7CommentPublishRequest r = new CircleV7CommentPublishRequest();
        r.circle_id = circleId;
        r.article_id = articleId;
        commentPublisher = new CircleCommentDialog(mContext, "", r, CircleDetailFrg.this);
        commentPublisher.setOnPicClickListener(new CircleCommentDialog.OnPicClickListener() {
            @Override
            public void onClick(View view, int existingPicCount, int position) {
                if (position == 0) {
                    // PhotoSelectActivity.maxNumber is used as the picture limit. The picker is asked only
                    // for the remaining slots; for example, a limit of 9 with 3 attached asks for
                    // 6. The request is started from the activity with code 186, and the result
                    // comes back through onActivityResult below.
                    if (PhotoSelectActivity.maxNumber == existingPicCount) {
                        Toast.makeText(mContext, R.string.circle_comment_pic_max, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(mContext, PhotoSelectActivity.class);
                    intent.putExtra("num", PhotoSelectActivity.maxNumber - existingPicCount);
                    CircleDetailFrg.this.getActivity().startActivityForResult(intent, 186);
                } else if (position == 1) {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    // The audio recorder result (request 1100) also returns through
                    // onActivityResult.
                    ActivityNavigator.startActivityForResultWithParams(mContext, CircleAudioFrg.class, bundleParamsBean, 1100);
                }
            }
        });
        commentPublisher.show();
    }

    private void recommendArticle(CircleV7Article article) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            CircleV7ArticleRecommendRequest request = new CircleV7ArticleRecommendRequest();
            request.circleId = article.circle_id;
            request.articleId = article.article_id;
            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_ARTICLE_RECOMMEND, request, DefaultResultV2.class, new ResponseCallback<DefaultResultV2>() {
                @Override
                public void onSuccess(DefaultResultV2 result) throws Exception {
                    if (result != null) {
                        Toast.makeText(mContext, R.string.circle_v7_recommend_success, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(int errorType, Object errorMsg) {
                }
            });
        }
    }

    /**
     * top 1 pins and top 0 unpins. The activity result is set to OK so the caller can refresh its
     * list. fromWhere is updated so the next operation dialog offers the opposite action.
     */
    private void topArticle(CircleV7Article article, final int top) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            CircleV7ArticleTopRequest request = new CircleV7ArticleTopRequest();
            request.circle_id = article.circle_id;
            request.article_id = article.article_id;
            request.top = top;
            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_ARTICLE_TOP, request, CircleV7ArticleTopResult.class, new ResponseCallback<CircleV7ArticleTopResult>() {
                @Override
                public void onSuccess(CircleV7ArticleTopResult result) throws Exception {
                    if (result != null) {
                        if (top == 0) {
                            fromWhere = 0;
                            Toast.makeText(mContext, getString(R.string.circle_v7_un_top_success), Toast.LENGTH_SHORT).show();
                        } else {
                            fromWhere = 1;
                            Toast.makeText(mContext, R.string.circle_v7_top_success, Toast.LENGTH_SHORT).show();
                        }
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                }

                @Override
                public void onError(int errorType, Object errorMsg) {
                }
            });
        }
    }

    /**
     * type 1 deletes through deleteTarget with target type 1 (comment). type 0 deletes a plain
     * comment. Either path calls onCommentDeleted, which removes selectedCommentPosition.
     */
    private void deleteComment(final String commentId, final String createTime, final int type) {
        YesNoDialogV2.newInstance(null, getString(R.string.circle_comment_delete_tip), new StateListener() {
            @Override
            public void onShow() {
                if (type == 1) {
                    ArticleDeleteHelper.getInstance().shieldTarget(mContext, circleId, commentId, 1, createTime, CircleDetailFrg.this);
                } else {
                    ArticleDeleteHelper.getInstance().deleteComment(mContext, circleId, commentId, CircleDetailFrg.this);
                }
            }

            @Override
            public void onHide() {
            }
        }).showDialog(getActivity().getSupportFragmentManager(), "delete_comment_v7");
    }

    /**
     * type 1 uses deleteTarget with target type 0 (article). type 0 is an ordinary delete. Both
     * end in onArticleDeleted.
     */
    private void deleteArticle(final CircleV7Article article, final int type) {
        YesNoDialogV2.newInstance(null, getString(R.string.circle_article_delete_tip), new StateListener() {
            @Override
            public void onShow() {
                if (type == 1) {
                    ArticleDeleteHelper.getInstance().shieldTarget(mContext, circleId, articleId, 0, article.create_time, CircleDetailFrg.this);
                } else {
                    ArticleDeleteHelper.getInstance().deleteArticle(mContext, circleId, article, CircleDetailFrg.this);
                }
            }

            @Override
            public void onHide() {
            }
        }).showDialog(getActivity().getSupportFragmentManager(), "delete_article_v7");
    }

    /**
     * The PopupWindow is created once and then reused. A second call while it is showing closes it
     * instead of opening it again.
     */
    private void showSortPopup() {
        sortPopup = new PopuLayout(mContext);
        sortItems.clear();
        sortItems.add("按热度");
        sortItems.add("按时间");
        sortPopup.setItems(sortItems);
        sortPopup.setOnSelectListener(new PopuLayout.OnSelectListener() {
            @Override
            public void onSelect(int position, String tag) {
                dismissSortPopup();
                orderText.setText(sortItems.get(position));
                // Selecting an item only changes the label; neither position changes the request
                // order.
                switch (position) {
                    default:
                        break;
                }
            }
        });

        sortContainer = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortContainer.addView(sortPopup, params);
        sortContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));

        if (popupWindow == null) {
            popupWindow = new PopupWindow(sortContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        if (!popupWindow.isShowing()) {
            showSortPopupWindow();
        } else {
            popupWindow.dismiss();
        }
    }

    private void showSortPopupWindow() {
        // The arrow is hidden while the popup is open, and the dismiss listener restores it.
        orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        orderText.setCompoundDrawablePadding(8);
        popupOffsetX = windowManager.getDefaultDisplay().getWidth() - popupWindow.getWidth();
        popupWindow.showAsDropDown(footerLayout, popupOffsetX - 260, DensityUtils.dpToPx(mContext, -20.0F));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                orderText.setCompoundDrawablePadding(8);
            }
        });
    }

    private void dismissSortPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        orderText.setCompoundDrawablePadding(8);
    }

    /**
     * The comment branch is taken whenever tab 0 is selected, even if the recycler is hidden.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (commentRecycler.getVisibility() == View.VISIBLE || tabIndex == 0) {
            ArrayList<CircleV7CommentsResult.CircleV7Comment> commentList = commentAdapter.getComments();
            // The cursor is taken only when the adapter holds more than the pinned block. With
            // just pinned rows, the last pinned comment must not become the cursor, so the
            // previous cursor is kept.
            if (commentList != null && ListUtils.size(commentList) > 0 && ListUtils.size(commentList) > commentCount) {
                CircleV7CommentsResult.CircleV7Comment last = commentList.get(ListUtils.size(commentList) - 1);
                if (last != null) {
                    commentCursor = last.create_time_milli;
                }
            }

            // This retries the pinned comments if their first request failed.
            if (!commentsLoaded) {
                loadComments();
            }
            loadCommentList(true);
        } else if (likeRecycler.getVisibility() == View.VISIBLE || tabIndex == 1) {
            ArrayList<CircleV7PraisesResult.CircleV7Praise> praiseList = likeAdapter.getPraises();
            if (praiseList != null && ListUtils.size(praiseList) > 0) {
                CircleV7PraisesResult.CircleV7Praise last = praiseList.get(ListUtils.size(praiseList) - 1);
                if (last != null) {
                    praiseCursor = last.create_time_milli;
                }
            }
            loadPraises(true, tabIndex);
        }
    }

    /**
     * Any audio left playing in a comment is stopped when the page leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (ArticleCacheHolder.currentInstance != null) {
            ArticleCacheHolder.currentInstance.release();
        }
    }

    /**
     * The picture (186) and audio (1100) results are passed to the open comment dialog, which
     * decides which request codes it handles.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (commentPublisher != null) {
            commentPublisher.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewAction(View view, int position, int type) {
        CircleV7Article article = articleAdapter.getItem(position);
        switch (type) {
            case 4:
                BundleParamsBean params = new BundleParamsBean();
                params.addParam("user_info", article.author);
                params.addParam("circle_id", article.circle_id);
                params.addParam("circle_type", article.circle_type);
                ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class, params);

                break;
            case 13:
                EventDispatcher.getInstance().dispatch(mContext, 1, article);
                break;

            default:
                break;
        }
    }

    // 评论布局点击
    @Override
    public void onViewLongAction(View view, int position, int type) {
        CircleV7CommentsResult.CircleV7Comment comment = commentAdapter.getComment(position);
        if (comment == null) {
            return;
        }
        switch (type) {
            case 4:
                // 跳转到他的个人主页
                BundleParamsBean params = new BundleParamsBean();
                params.addParam("user_info", comment.author);
                params.addParam("circle_id", circleId);
                params.addParam("circle_type", article == null ? -1 : article.circle_type);
                ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class, params);
                break;

            case 12:
                BundleParamsBean bundleParams = new BundleParamsBean();
                bundleParams.addParam("circle_id", circleId);
                bundleParams.addParam("article_id", articleId);
                bundleParams.addParam("comment_id", comment.comment_id);
                bundleParams.addParam("comment", comment);

                ActivityNavigator.startActivityWithParams(mContext, CommentDetailFrg.class, bundleParams);
                break;

            case 11:
                ImageView imageView = null;
                if (comment.praised) {
                    // 取消点赞
                    ArticlePraiseHelper.getInstance().unpraise(mContext, view, comment, null, circleId, comment.comment_id, 1, this);
                } else {
                    ArticlePraiseHelper.getInstance().praise(mContext, view, comment, null, circleId, comment.comment_id, 1, this);
                    imageView = (ImageView) view.findViewById(R.id.iv_praise);
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                    imageView.startAnimation(anim);
                }
                break;

            default:
                break;
        }
    }

    /**
     * type 0 is a praise on the article, and type 1 a praise on a comment. Counts are rebound
     * first so the header matches the lists.
     */
    @Override
    public void onIndexSelected(int type) {
        bindArticleInfo(article);
        if (type == 0) {
            likeAdapter.notifyDataSetChanged();
            refreshLikeTab();
        } else if (type == 1) {
            commentAdapter.notifyDataSetChanged();
            refreshCommentTab();
        }
    }

    @Override
    public void onPublishStart() {
        showLoadingFrame(LOADING_FRAME_POST);
    }

    @Override
    public void onPublishEnd() {
        dismissLoadingFrame();
        Toast.makeText(mContext, R.string.comment_publish_retry, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentPublish(CircleV7CommentPublishRequest request, int position) {
        RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_COMMENT_PUBLISH, request, CircleV7CommentPublishResult.class, new ResponseCallback<CircleV7CommentPublishResult>() {
            @Override
            public void onSuccess(CircleV7CommentPublishResult result) throws Exception {
                if (ArticleCacheHolder.currentInstance != null) {
                    ArticleCacheHolder.currentInstance.release();
                }
                if (commentPublisher != null) {
                    commentPublisher.clearDraftState();
                }
                dismissLoadingFrame();
                if (result != null && result.data != null) {
                    CircleV7CommentsResult.CircleV7Comment r = result.data;
                    ArrayList<CircleV7CommentsResult.CircleV7Comment> comments = commentAdapter.getComments();
                    if (comments != null) {
                        if (position == 0) {
                            // The comment is inserted at index commentCount, just after the pinned
                            // block, so it heads the normal comments. For example, with 3 pinned
                            // it lands at index 3.
                            comments.add(commentCount, r);
                            commentAdapter.notifyDataSetChanged();
                            // comments有可能是空
                            if (article.comments == null) {
                                article.comments = new ArrayList<>();
                            }
                            article.comments_num++;
                            bindArticleInfo(article);

                        } else if (position == 1) {
                            // 获取要评论的评论
                            CircleV7CommentsResult.CircleV7Comment comment = comments.get(selectedCommentPosition);
                            if (comment != null) {
                                comment.comments_num++;
                                CircleV7CommentsResult.CircleV7CommentLv2 comment1 = new CircleV7CommentsResult.CircleV7CommentLv2();
                                CircleV7Article.Author author = r.author;
                                CircleV7Article.Content content = r.content;
                                if (author != null) {
                                    comment1.author_id = author.id;
                                    comment1.author_nick = author.nick;
                                }
                                if (content != null) {
                                    comment1.content = content;
                                }
                                comment1.to_user_id = r.to_user_id;
                                comment1.to_user_nick = r.to_user_nick;
                                if (comment.comments == null) {
                                    comment.comments = new ArrayList<>();
                                }
                                // The reply goes to the head of the sub-list, so bindSubComments
                                // shows it first.
                                comment.comments.add(0, comment1);
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    refreshCommentTab();
                }
            }

            @Override
            public void onError(int errorType, Object errorMsg) {
                dismissLoadingFrame();
                if (errorType == -99) {
                    if (DeviceUtils.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, R.string.comment_publish_retry, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The broadcast "refreshGrowthImgAction" and RESULT_OK let other screens drop the deleted
     * article before this page closes.
     */
    @Override
    public void onTextSubmit(String contentText) {
        Intent intent = new Intent();
        intent.setAction("refreshGrowthImgAction");
        mContext.sendBroadcast(intent);
        getActivity().setResult(Activity.RESULT_OK);
        this.getActivity().finish();
    }

    @Override
    public void onTextCancel() {
        article.comments_num--;
        bindArticleInfo(article);
        commentAdapter.removeComment(selectedCommentPosition);
        refreshCommentTab();
        if (ArticleCacheHolder.currentInstance!=null) {
            ArticleCacheHolder.currentInstance.release();
        }
    }

    /**
     * Binds one top-level comment row: author, date, praise, text, single picture, audio and up to
     * two replies. Clicking the row opens the operation menu for that position.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView praiseIcon;
        TextView dateText;
        AvatarView avatarView;
        TextView nameText;
        TextView moreText;
        MTextView contentText;
        MTextView comment1Text;
        MTextView comment2Text;
        TextView praiseCountText;

        ImageView singleImage;
        RelativeLayout singleLayout;
        TextView longTagText;

        LinearLayout commentsLayout;
        LinearLayout praiseLayout;

        ViewStub audioStub;
        LinearLayout audioPlayLayout;
        ImageView audioPlayIcon;
        ProgressBar audioProgress;
        ProgressBar audioStatusProgress;
        ImageView wave1;
        ImageView wave2;
        TextView audioDurationText;

        View dividerView;

        CircleOperationCallback listener;
        CircleV7CommentsResult.CircleV7Comment comment;
        int position;

        public CommentViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_look_more);
            contentText = (MTextView) itemView.findViewById(R.id.tv_weibo);
            commentsLayout = (LinearLayout) itemView.findViewById(R.id.ll_comments);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            comment1Text = (MTextView) itemView.findViewById(R.id.tv_comment1);
            comment2Text = (MTextView) itemView.findViewById(R.id.tv_comment2);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            praiseCountText = (TextView) itemView.findViewById(R.id.tv_praise);
            singleImage = (ImageView) itemView.findViewById(R.id.iv_single);
            longTagText = (TextView) itemView.findViewById(R.id.tv_long_tag);
            singleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_single);
            audioStub = (ViewStub) itemView.findViewById(R.id.vs_audio);
            // The stub is inflated at once, so the audio views below can be found. Later
            // setVisibility calls on the stub then act on the inflated layout.
            audioStub.inflate();
            dividerView = itemView.findViewById(R.id.v_line);

            audioPlayLayout = (LinearLayout) itemView.findViewById(R.id.ll_audio_play);
            audioPlayIcon = (ImageView) itemView.findViewById(R.id.iv_audio_play);
            audioProgress = (ProgressBar) itemView.findViewById(R.id.pb_audio_play);
            audioStatusProgress = (ProgressBar) itemView.findViewById(R.id.pb_audio_status);
            wave1 = (ImageView) itemView.findViewById(R.id.iv_wave1);
            wave2 = (ImageView) itemView.findViewById(R.id.iv_wave2);
            audioDurationText = (TextView) itemView.findViewById(R.id.tv_audio_duration);

            itemView.setOnClickListener(this);
        }

        void bind(CircleV7CommentsResult.CircleV7Comment comment, final int pos, int size, CircleOperationCallback listener) {
            this.listener = listener;
            this.comment = comment;
            this.position = pos;
            bindAuthor(comment.author, pos);
            if (dateText != null) {
                String dateString = DateUtils.reformatDate(this.comment.create_time, "yyyy年M月d日");
                dateText.setText(dateString);
            }
            if (praiseCountText != null) {
                praiseCountText.setText("" + this.comment.praises_num);
            }
            if (this.comment.praised) {
                praiseIcon.setImageResource(R.drawable.icon_circle_like_on);
            } else {
                praiseIcon.setImageResource(R.drawable.icon_circle_like);
            }

            if (praiseLayout != null) {
                praiseLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommentViewHolder.this.listener != null) {
                            CommentViewHolder.this.listener.onViewLongAction(v, pos, 11);
                        }
                    }
                });
            }
            // 文字
            bindContent(pos, this.comment);
            if (this.comment != null && this.comment.content != null && this.comment.content.audio != null && !TextUtils.isEmpty(this.comment.content.audio.url)) {
                audioStub.setVisibility(View.VISIBLE);
                // comment_id plus position makes the player key, so the same comment at a new
                // position counts as a new player.
                ArticleCacheHolder jcVideoPlayer = new ArticleCacheHolder((Activity) mContext, this.comment.content.audio, audioPlayIcon, audioProgress, audioStatusProgress, wave1, wave2, audioDurationText, this.comment.comment_id + "_" + pos, true);
                audioPlayLayout.setOnClickListener(jcVideoPlayer);

            } else {
                audioStub.setVisibility(View.GONE);
            }
            // The divider is hidden under the last row only.
            if (pos == size - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onClick(View view) {
            showCommentMenu(position);
        }

        /**
         * The position is stored before the menu opens, because later callbacks (topComment,
         * onCommentDeleted, reply publish) read selectedCommentPosition rather than a captured
         * value.
         */
        private void showCommentMenu(final int pos) {
            selectedCommentPosition = pos;
            CircleV7CommentsResult.CircleV7Comment comment = commentAdapter.getComment(pos);
            if (comment == null) {
                return;
            }
            boolean canTop = article != null && article.role != null ? article.role.canTopComment : false;
            // Codes: 1 reply, 2 report, 3 delete, 4 delete via deleteTarget, 9 pin, 10 unpin.
            final CircleV7OperationDialog dialog = new CircleV7OperationDialog(mContext, 1, comment, comment.user_role, canTop, new CircleV7OperationDialog.OnOperationClickListener() {
                @Override
                public void onOperationClick(View view, ArrayList<CircleV7Operation> operations, int position, int operationCode) {
                    if (operations == null || ListUtils.size(operations) <= 0) {
                        return;
                    }
                    CircleV7Operation op = operations.get(position);
                    if (op != null) {
                        switch (op.operate_type) {
                            case 1:
                                CircleV7CommentPublishRequest r = new CircleV7CommentPublishRequest();
                                r.circle_id = circleId;
                                r.article_id = articleId;
                                // parent_id and to_comment_id are both this comment, so the reply
                                // attaches under it. onPublishComment receives position 1 from
                                // this dialog.
                                r.parent_id = comment.comment_id;
                                r.to_comment_id = comment.comment_id;
                                String commentName = comment.author == null ? "" : comment.author.nick;
                                commentPublisher = new CircleCommentDialog(mContext, commentName, r, 1, CircleDetailFrg.this);

                                commentPublisher.setOnPicClickListener(new CircleCommentDialog.OnPicClickListener() {
                                    @Override
                                    public void onClick(View view, int existingPicCount, int position) {
                                        if (position == 0) {
                                            if (PhotoSelectActivity.maxNumber == existingPicCount) {
                                                Toast.makeText(mContext, R.string.circle_comment_pic_max, Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            Intent intent = new Intent(mContext, PhotoSelectActivity.class);
                                            intent.putExtra("num", PhotoSelectActivity.maxNumber - existingPicCount);
                                            CircleDetailFrg.this.getActivity().startActivityForResult(intent, 186);
                                        } else if (position == 1) {
                                            BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                            ActivityNavigator.startActivityForResultWithParams(mContext, CircleAudioFrg.class, bundleParamsBean, 1100);
                                        }
                                    }
                                });
                                commentPublisher.show();

                                break;

                            case 2:
                                BundleParamsBean blockParams = new BundleParamsBean();
                                blockParams.addParam("circle_id", circleId);
                                blockParams.addParam("target_id", comment.comment_id);
                                blockParams.addParam("create_time", comment.create_time);
                                blockParams.addParam("target_type", 1);
                                ActivityNavigator.startActivityWithParams(mContext, CircleV7ReportFrg.class, blockParams);
                                break;

                            case 3:
                                deleteComment(comment.comment_id, comment.create_time, 0);
                                break;

                            case 4:
                                deleteComment(comment.comment_id, comment.create_time, 1);
                                break;

                            case 9:
                                CircleCommentTopRequest topRequest = new CircleCommentTopRequest();
                                topRequest.article_id = articleId;
                                topRequest.circle_id = circleId;
                                topRequest.comment_id = comment.comment_id;
                                topRequest.top = 1;
                                CircleDetailFrg.this.topComment(topRequest);
                                break;

                            case 10:
                                CircleCommentTopRequest topRequest1 = new CircleCommentTopRequest();
                                topRequest1.article_id = articleId;
                                topRequest1.circle_id = circleId;
                                topRequest1.comment_id = comment.comment_id;
                                topRequest1.top = 0;
                                CircleDetailFrg.this.topComment(topRequest1);
                                break;

                            default:
                                break;
                        }
                    }
                }
            });

            dialog.show(((FragmentActivity) mContext).getFragmentManager(), "show_comment_operations");
        }

        /**
         * 绑定文本
         *
         * @param comment
         */
        private void bindContent(final int position, CircleV7CommentsResult.CircleV7Comment comment) {
            if (comment.content != null) {

                // The text goes through an HTML format string, so markup in it is rendered. Link
                // detection then runs on the rendered span.
                Spanned span = Html.fromHtml(String.format(mContext.getString(R.string.ge_reply_comment_format4), comment.content.text + ""));
                if (LinkDetector.getInstance().hasLink(span)) {
                    span = LinkDetector.getInstance().linkifyWithCode(mContext, contentText, span, R.color.color_28d19d);
                }

                contentText.setLineSpacingDP(6);
                float textSize = contentText.getTextSize();
                SpannableString contentSpan = SpanUtil.toEmojiSpannableFromSpanned(mContext, span, textSize);
                if (!TextUtils.isEmpty(contentSpan)) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setMText(contentSpan);
                } else {
                    contentText.setVisibility(View.GONE);
                }

                // 显示单图
                ArrayList<CircleV7Article.Pic> pics = comment.content.pics;
                // Only the first picture is drawn. Its box size depends on the size class returned
                // by ImageUtils.getSizeInfo. Index 0 is a sized URL (with pic.thumb as fallback),
                // 1 the class, 2-5 pixel sizes.
                if (pics != null && ListUtils.size(pics) > 0) {
                    singleLayout.setVisibility(View.VISIBLE);
                    CircleV7Article.Pic pic = pics.get(0);
                    if (pic != null) {
                        int resId = R.drawable.circle_bg_default_1_1;
                        ArrayList<String> list = ImageUtils.getSizeInfo(pic.url_with_px, mContext);
                        String sizeType = list.get(1);
                        int width = Integer.parseInt(list.get(2));
                        int height = Integer.parseInt(list.get(3));
                        int widthWithQiniu = Integer.parseInt(list.get(4));
                        int heightWithQiniu = Integer.parseInt(list.get(5));

                        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) singleImage.getLayoutParams();
                        if (sizeType.equals(ImageUtils.SIZE_TYPES[0])) {
                            resId = R.drawable.circle_bg_default_1_1;
                            rl.width = width;
                            rl.height = width;
                        } else if (sizeType.equals(ImageUtils.SIZE_TYPES[1])
                                || sizeType.equals(ImageUtils.SIZE_TYPES[2])) {
                            resId = R.drawable.circle_bg_default_3_4;
                            // For these classes, width and height are used crosswise, so the box
                            // is taller than it is wide.
                            rl.width = height;
                            rl.height = width;
                        } else if (sizeType.equals(ImageUtils.SIZE_TYPES[3])) {
                            resId = R.drawable.circle_bg_default_3_4;
                            rl.width = heightWithQiniu;
                            rl.height = width;
                        } else if (sizeType.equals(ImageUtils.SIZE_TYPES[4])
                                || sizeType.equals(ImageUtils.SIZE_TYPES[5])) {
                            resId = R.drawable.circle_bg_default_4_3;
                            rl.width = width;
                            rl.height = height;
                        } else if (sizeType.equals(ImageUtils.SIZE_TYPES[6])) {
                            resId = R.drawable.circle_bg_default_4_3;
                            rl.width = width;
                            rl.height = widthWithQiniu;
                        }
                        singleImage.setLayoutParams(rl);
                        if (!TextUtils.isEmpty(list.get(0))) {
                            ImageLoaderUtil.displayImage(singleImage, list.get(0),
                                    ImageOptionsFactory.getInstance().getResourceOptions(resId));
                        } else {
                            ImageLoaderUtil.displayImage(singleImage, pic.thumb,
                                    ImageOptionsFactory.getInstance().getResourceOptions(resId));
                        }
                        // Size classes 1 and 4 also get the long-image tag.
                        if (sizeType.equals(ImageUtils.SIZE_TYPES[1])
                                || sizeType.equals(ImageUtils.SIZE_TYPES[4])) {
                            longTagText.setVisibility(View.VISIBLE);
                        } else {
                            longTagText.setVisibility(View.GONE);
                        }

                        singleImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, CircleV7PhotoBrowserAct.class);
                                intent.putExtra("pic_list", pics);
                                intent.putExtra("position", 0);
                                intent.putExtra("show_action", true);
                                intent.putExtra("article_id", articleId);
                                if (article != null) {
                                    intent.putExtra("circle_type", article.circle_type);
                                    intent.putExtra("author_id", article.author.id);
                                }
                                mContext.startActivity(intent);
                            }
                        });

                        // The outer container is sized to the image so the row does not keep the
                        // previous row's size.
                        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) singleImage.getLayoutParams();
                        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) singleLayout.getLayoutParams();
                        llParams.width = rlParams.width;
                        llParams.height = rlParams.height;
                        singleLayout.setLayoutParams(llParams);
                    } else {
                        singleLayout.setVisibility(View.GONE);
                    }
                } else {
                    singleLayout.setVisibility(View.GONE);
                }
            }

            bindSubComments(position, comment);
        }

        // 绑定二级评论
        private void bindSubComments(final int pos, CircleV7CommentsResult.CircleV7Comment comment) {

            int authorId = 0;
            if (comment.author != null) {
                authorId = comment.author.id;
            }
            int sublistSize = ListUtils.size(comment.comments);
            int commentSum = comment.comments_num;

            // 如果二级评论为空，整个二级评论模块显示为空
            if (comment.comments == null || sublistSize <= 0 || commentSum <= 0) {
                commentsLayout.setVisibility(View.GONE);
            } else {
                commentsLayout.setVisibility(View.VISIBLE);
                commentsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onViewLongAction(v, pos, 12);
                        }
                    }
                });
                if (sublistSize < 2 && sublistSize > 0) {
                    moreText.setVisibility(View.GONE);
                    CircleV7CommentsResult.CircleV7CommentLv2 comment1 = comment.comments.get(0);
                    comment2Text.setVisibility(View.GONE);
                    bindSubComment(comment1Text, comment1, authorId);
                } else {
                    if (commentSum <= 2) {
                        moreText.setVisibility(View.GONE);
                        CircleV7CommentsResult.CircleV7CommentLv2 comment1 = comment.comments.get(0);
                        bindSubComment(comment1Text, comment1, authorId);
                        CircleV7CommentsResult.CircleV7CommentLv2 comment2 = comment.comments.get(1);
                        bindSubComment(comment2Text, comment2, authorId);
                    } else {
                        moreText.setVisibility(View.VISIBLE);
                        moreText.setText(String.format(mContext.getString(R.string.ge_more_comment), "" + commentSum));
                        CircleV7CommentsResult.CircleV7CommentLv2 comment1 = comment.comments.get(0);
                        bindSubComment(comment1Text, comment1, authorId);
                        CircleV7CommentsResult.CircleV7CommentLv2 comment2 = comment.comments.get(1);
                        bindSubComment(comment2Text, comment2, authorId);
                    }
                }
            }
        }

        /**
         * userId is the top-level author. A reply to that author, or to no one (id 0), uses the
         * short format without a target name. An audio tag, set after the picture tag, replaces it
         * when both exist.
         */
        private void bindSubComment(MTextView textView, CircleV7CommentsResult.CircleV7CommentLv2 comment, int userId) {
            if (comment != null) {
                textView.setVisibility(View.VISIBLE);
                String replyUserName = comment.to_user_nick;
                String userName = comment.author_nick;
                int replyUserId = comment.to_user_id;
                if (comment.content != null) {
                    String subString = "";
                    if (comment.content.pics != null && ListUtils.size(comment.content.pics) > 0) {
                        subString = "[图片]";
                    }
                    if (comment.content.audio != null && !TextUtils.isEmpty(comment.content.audio.url)) {
                        subString = "[语音]";
                    }
                    Spanned span;
                    if (userId == replyUserId || replyUserId == 0) {
                        span = Html.fromHtml(String.format(mContext.getString(R.string.ge_reply_comment_format), userName, subString + comment.content.text));
                    } else {
                        span = Html.fromHtml(String.format(mContext.getString(R.string.ge_reply_comment_format2),
                                userName, replyUserName, subString + comment.content.text));
                    }

                    if (LinkDetector.getInstance().hasLink(span)) {
                        span = LinkDetector.getInstance().linkifyWithCode(mContext, textView, span, R.color.color_28d19d);
                    }

                    textView.setLineSpacingDP(6);
                    float textSize = textView.getTextSize();
                    CharSequence sequence = SpanUtil.toEmojiSpannableFromSpanned(mContext,
                            span, textSize);
                    textView.getTag();
                    textView.setMText(sequence == null ? "" : sequence);
                    // Replies are capped at three lines.
                    textView.setMaxLines(3);
                } else {
                    textView.setVisibility(View.GONE);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        /**
         * The avatar is reloaded only when its URL differs from the one stored in the tag.
         * Recycled rows showing the same author then skip the reload and do not flicker.
         */
        private void bindAuthor(CircleV7Article.Author author, final int pos) {
            if (author != null) {
                if (avatarView != null) {
                    if (author.type == 0) {
                        avatarView.setIsMember(author.is_vip);
                    } else {
                        avatarView.setIsMember(0);
                    }
                    if (author.type == 1) {
                    }
                    String url = author.avatar;
                    int defaultRes = net.torritra.wisdomtree.core.R.drawable.icon_parent_default;
                    Object tag = avatarView.getTag();
                    // reload only when the avatar url changed
                    if (tag == null || !TextUtils.equals((CharSequence) tag, url)) {
                        AvatarLoader.displayAvatar(url, avatarView, defaultRes);
                        avatarView.setTag(url);
                    }

                    avatarView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onViewLongAction(v, pos, 4);
                            }
                        }
                    });
                }
                if (nameText != null) {
                    if (author.type == 0 && author.is_vip == 1) {
                        nameText.setTextColor(mContext.getResources().getColor(R.color.color_ff6666));
                    } else {
                        nameText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    }

                    nameText.setText(TextUtils.isEmpty(author.nick) ? "" : author.nick);
                }
            }
        }
    }

    /**
     * Holds pinned comments followed by normal ones in a single list. Ids are positions, so ids
     * shift whenever rows are inserted or removed, and every change is followed by
     * notifyDataSetChanged.
     */
    public class CommentAdapter extends RecyclerView.Adapter {
        ArrayList<CircleV7CommentsResult.CircleV7Comment> comments = new ArrayList<>();
        CircleOperationCallback listener;

        public CommentAdapter(CircleOperationCallback listener) {
            this.listener = listener;
            setHasStableIds(true);
        }

        void addCommentsToTop(ArrayList<CircleV7CommentsResult.CircleV7Comment> newComments) {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            if (newComments != null) {
                // Pinned comments go in front of all existing rows.
                comments.addAll(0, newComments);
                notifyDataSetChanged();
            }
        }

        void addCommentToTop(CircleV7CommentsResult.CircleV7Comment newComment) {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            if (newComment != null) {
                comments.add(0, newComment);
                notifyDataSetChanged();
            }
        }

        void appendComments(ArrayList<CircleV7CommentsResult.CircleV7Comment> newComments) {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            if (newComments != null) {
                comments.addAll(newComments);
                notifyDataSetChanged();
            }
        }

        public ArrayList<CircleV7CommentsResult.CircleV7Comment> getComments() {
            if (comments == null) {
                comments = new ArrayList<>();
            }
            return comments;
        }

        public CircleV7CommentsResult.CircleV7Comment getComment(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void removeComment(int position) {
            comments.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Keeps the first count rows and drops the rest, and does nothing when the list is no
         * longer than count. It does not notify; the caller's following load triggers the redraw.
         */
        public void truncateComments(int count) {
            if (ListUtils.size(comments) > count) {
                ArrayList<CircleV7CommentsResult.CircleV7Comment> newComments = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    newComments.add(comments.get(i));
                }
                comments.clear();
                comments.addAll(newComments);
            }
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CircleDetailFrg.this.getActivity()).inflate(R.layout.item_circle_detail_comment, parent, false);
            view.getLayoutParams();
            return new CommentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((CommentViewHolder) holder).bind(comments.get(position), position, ListUtils.size(comments), listener);
        }

        @Override
        public int getItemCount() {
            return comments != null ? comments.size() : 0;
        }
    }

    /**
     * Holds the praise list for the like tab. Ids are positions, as in CommentAdapter.
     */
    public class PraiseAdapter extends RecyclerView.Adapter {
        ArrayList<CircleV7PraisesResult.CircleV7Praise> praises = new ArrayList<>();

        public PraiseAdapter() {
            setHasStableIds(true);
        }

        /**
         * The list is replaced as given, including null; getPraises and getItemCount handle null.
         */
        void setPraises(ArrayList<CircleV7PraisesResult.CircleV7Praise> newPraises) {
            praises = newPraises;
            notifyDataSetChanged();
        }

        void appendPraises(ArrayList<CircleV7PraisesResult.CircleV7Praise> newPraises) {
            if (praises == null) {
                praises = new ArrayList<>();
            }
            if (newPraises != null) {
                praises.addAll(newPraises);
                notifyDataSetChanged();
            }
        }

        public ArrayList<CircleV7PraisesResult.CircleV7Praise> getPraises() {
            if (praises == null) {
                praises = new ArrayList<>();
            }
            return praises;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CircleDetailFrg.this.getActivity()).inflate(R.layout.item_circle_detail_like, parent, false);
            view.getLayoutParams();
            return new PraiseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((PraiseViewHolder) holder).bind(praises.get(position), position, ListUtils.size(praises));
        }

        @Override
        public int getItemCount() {
            return praises != null ? praises.size() : 0;
        }
    }

    class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AvatarView avatarView;
        TextView nameText;
        View dividerView;

        CircleV7PraisesResult.CircleV7Praise praise;
        int position;

        public PraiseViewHolder(View itemView) {
            super(itemView);

            avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dividerView = itemView.findViewById(R.id.v_line);

            itemView.setOnClickListener(this);
        }

        /**
         * The same avatar-tag and last-row divider rules as in the comment rows apply here.
         */
        void bind(CircleV7PraisesResult.CircleV7Praise praise, final int position, final int size) {
            this.praise = praise;
            this.position = position;
            CircleV7Article.Author author = praise.author;
            if (author != null) {
                if (avatarView != null) {
                    if (author.type == 0) {
                        avatarView.setIsMember(author.is_vip);
                    } else {
                        avatarView.setIsMember(0);
                    }
                    String url = author.avatar;
                    int defaultRes = net.torritra.wisdomtree.core.R.drawable.icon_parent_default;
                    Object tag = avatarView.getTag();
                    // reload only when the avatar url changed
                    if (tag == null || !TextUtils.equals((String) tag, url)) {
                        AvatarLoader.displayAvatar(url, avatarView, defaultRes);
                        avatarView.setTag(url);
                    }
                }
                if (nameText != null) {
                    if (author.type == 0 && author.is_vip == 1) {
                        nameText.setTextColor(mContext.getResources().getColor(R.color.color_ff6666));
                    } else {
                        nameText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    }

                    nameText.setText(TextUtils.isEmpty(author.nick) ? "" : author.nick);
                }
            }
            if (position == size - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            BundleParamsBean params = new BundleParamsBean();
            params.addParam("user_info", praise.author);
            params.addParam("circle_id", circleId);
            params.addParam("circle_type", article == null ? -1 : article.circle_type);
            ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class, params);
        }
    }
}
