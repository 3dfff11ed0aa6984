package net.torritra.wisdomtree.schoolmaster.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.MTextView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.CircleV7ArticleResult;
import net.torritra.wisdomtree.core.bean.CircleV7ArticleShareRequest;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CircleAudioFrg;
import net.torritra.wisdomtree.core.circle_common.CircleCommentDialog;
import net.torritra.wisdomtree.core.circle_common.CircleV7PhotoBrowserAct;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleItemClickListener;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleOpListener;
import net.torritra.wisdomtree.core.circle_common.listener.CommentPublishListener;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7PraisesRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7PraisesResult;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticlePraiseHelper;
import net.torritra.wisdomtree.core.circle_common.widget.PopuLayout;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ItemGridLayoutManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.schoolmaster.adapter.CircleDetailAdapter;
import net.torritra.wisdomtree.schoolmaster.listener.KeywordListener;
import net.torritra.wisdomtree.schoolmaster.common.CircleUrls;
import net.torritra.wisdomtree.schoolmaster.common.bean.KeywordUnMonitoredRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyWordFilterDetailFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
        ArticleItemClickListener, CommentPublishListener, ArticleOpListener, KeywordListener {

    private String circleId;
    private String articleId;
    private PullToRefreshView pullRefreshView;
    private ListView listView;
    private ArrayList<String> keywords;
    private CircleDetailAdapter listAdapter;
    private ArrayList<CircleV7Article> articleList = new ArrayList<CircleV7Article>();
    private CircleV7Article article;
    private String commentCursor = "", praiseCursor = "";
    private ArrayList<CircleV7CommentsResult.CircleV7Comment> comments;
    private ArrayList<CircleV7PraisesResult.CircleV7Praise> praises;
    private View footerView;
    private TextView commentCountText;
    private TextView likeCountText;
    private ImageView commentTabIcon;
    private ImageView likeTabIcon;
    private RecyclerView commentRecycler;
    private RecyclerView likeRecycler;
    private int tabType;
    private KeyWordFilterDetailFrg.CircleDetailCommentAdapter commentAdapter;
    private CircleDetailLikeAdapter likeAdapter;
    private TextView writeCommentView;
    private ImageView expressionView;
    private RelativeLayout commentLayout;
    private ImageView likeIcon;
    private View replyInputView;
    private ImageView shareIcon;
    private LinearLayout footerLayout;
    private FrameLayout noContentView;
    private LinearLayout bottomBar;
    private ItemGridLayoutManager commentLayoutManager;
    private ItemGridLayoutManager likeLayoutManager;
    private WindowManager windowManager;
    private CircleCommentDialog commentPublisher;

    private PopuLayout sortLayout;
    private RelativeLayout sortContainer;
    private PopupWindow sortPopup;
    private int popupOffsetX;//弹窗X轴偏移
    private TextView orderText;
    private List<String> sortLabels = new ArrayList<>();

    private int selectedCommentPosition = -1;
    private int fromWhere = 0;
    private boolean showComment = false;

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
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // There are two ways to open this screen. Either a JSON string under "params" carries only
        // the circle and article ids, or a full article object is passed. The from_where and
        // is_show_comment flags are read only on the second path.
        Bundle bundle = getArguments();
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(bundle);
        if (paramsBean != null) {
            final String params = paramsBean.getStrParam("params");
            if (!TextUtils.isEmpty(params)) {
                // If "circle_id" or "article_id" is missing, the exception is only printed. The
                // ids then stay null and every later request is sent without them.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    this.circleId = jsonObject.getString("circle_id");
                    this.articleId = jsonObject.getString("article_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                this.article = (CircleV7Article) paramsBean.getObjectParam("circle_detial_article", CircleV7Article.class);
                fromWhere = paramsBean.getIntParam("from_where");
                showComment = paramsBean.getBooleanParam("is_show_comment");
                // Both ids come from the passed article, so the requests below target the same
                // post that is already drawn.
                if (this.article != null) {
                    this.circleId = this.article.circle_id;
                    this.articleId = this.article.article_id;
                }
            }
            // The keyword list is passed on to the article adapter, and it is read on both the
            // JSON path and the article-object path.
            keywords = (ArrayList<String>) paramsBean.getObjectParam("keywords", new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
            }.getType());
            initTitleBar("屏蔽的动态详情", true, R.drawable.icon_attendance_more);
            pullRefreshView = (PullToRefreshView) this.findViewById(R.id.pull_refresh_view);
            listView = (ListView) this.findViewById(R.id.listView);
            pullRefreshView.setOnHeaderRefreshListener(this);
            pullRefreshView.setOnFooterRefreshListener(this);
            pullRefreshView.setRefreshHeaderState(false);
            writeCommentView = (TextView) this.findViewById(R.id.tv_write_comment);
            expressionView = (ImageView) this.findViewById(R.id.iv_expression);
            commentLayout = (RelativeLayout) this.findViewById(R.id.rl_comment);
            footerLayout = (LinearLayout) this.findViewById(R.id.ll_foot);
            footerLayout.setVisibility(View.GONE);
            likeIcon = (ImageView) this.findViewById(R.id.iv_like);
            replyInputView = this.findViewById(R.id.reply_input);
            shareIcon = (ImageView) findViewById(R.id.iv_share);
            footerView = LayoutInflater.from(mContext).inflate(R.layout.frg_circle_detail_footer, null);
            noContentView = (FrameLayout) footerView.findViewById(com.torritra.wangyilibrary.R.id.no_content_show);
            bottomBar = (LinearLayout) footerView.findViewById(R.id.ll_footer);
            commentCountText = (TextView) footerView.findViewById(R.id.tv_comment);
            likeCountText = (TextView) footerView.findViewById(R.id.tv_like);
            orderText = (TextView) footerView.findViewById(R.id.tv_order);
            commentTabIcon = (ImageView) footerView.findViewById(R.id.iv_tab1);
            likeTabIcon = (ImageView) footerView.findViewById(R.id.iv_tab2);
            commentCountText.setText(this.getString(R.string.ge_circle_base_comment, "0"));
            likeCountText.setText(this.getString(R.string.ge_circle_base_like, "0"));
            commentRecycler = (RecyclerView) footerView.findViewById(R.id.comment_listview);
            likeRecycler = (RecyclerView) footerView.findViewById(R.id.like_listview);
            commentLayoutManager = new ItemGridLayoutManager(mContext, 1);
            commentRecycler.setLayoutManager(commentLayoutManager);
            commentRecycler.setHasFixedSize(true);
            commentAdapter = new KeyWordFilterDetailFrg.CircleDetailCommentAdapter(this);
            commentRecycler.setAdapter(commentAdapter);
            commentRecycler.setNestedScrollingEnabled(false);
            likeLayoutManager = new ItemGridLayoutManager(mContext, 1);
            likeRecycler.setLayoutManager(likeLayoutManager);
            likeRecycler.setHasFixedSize(true);
            likeAdapter = new CircleDetailLikeAdapter();
            likeRecycler.setAdapter(likeAdapter);
            likeRecycler.setNestedScrollingEnabled(false);
            listView.addFooterView(footerView);
            listAdapter = new CircleDetailAdapter(mContext, this, keywords);
            listAdapter.setColumnCount(1);
            listView.setAdapter(listAdapter);
            // A passed-in article is shown at once so the screen is not blank. loadArticle then
            // fetches a fresh copy from the server and replaces it.
            if (this.article != null) {
                this.setArticle(article);
                refreshHeader(article);
            }
            loadArticle();
            bindClicks();
            // The tab is set to comments before any list loads. The empty-state helpers check
            // tabType, so this decides which list's results may change the shared placeholder.
            this.switchTab(0, true);
            loadComments(false);
            // The praise load is tagged with tab 0, so its first result only fills the adapter and
            // leaves the comment tab's empty state alone.
            loadPraises(false, 0);

            // When the caller asked for it, the comment dialog opens straight away. This does not
            // wait for the article to load, unlike the tv_write_comment click.
            if (showComment) {
                showCommentDialog();
            }

        }
    }

    /**
     * The article list always holds at most one entry, the post being shown. A null article leaves
     * the previous entry in place.
     */
    private void setArticle(CircleV7Article article) {
        if (articleList != null && article != null) {
            articleList.clear();
            articleList.add(article);
        }
        if (listAdapter != null) {
            listAdapter.setItems(articleList);
        }
    }

    /**
     * 加载评论
     */
    public void loadComments(final boolean isLoadMore) {
        // Nothing is requested when logged out, so the pull-to-refresh spinner is not stopped from
        // here.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (!isLoadMore) {
            commentCursor = "";
        }
        CircleV7CommentsRequest commentsRequest = new CircleV7CommentsRequest();
        commentsRequest.circle_id = circleId;
        commentsRequest.article_id = articleId;
        commentsRequest.create_time_milli = commentCursor;
        commentsRequest.size = 20;
        RequestManager.getInstance().request(mContext, ApiUrls.commentsUrl, (Object) commentsRequest, CircleV7CommentsResult.class, new ResponseCallback<CircleV7CommentsResult>() {
            @Override
            public void onSuccess(CircleV7CommentsResult result) throws Exception {
                finishRefresh();
                if (result == null || result.data == null) {
                    return;
                }
                // The field holds only the latest page. The adapter holds the whole list.
                comments = result.data.comments;
                if (!isLoadMore) {
                    commentAdapter.setComments(comments);
                } else {
                    commentAdapter.addComments(comments);
                }
                updateCommentEmptyState();
            }

            @Override
            public void onError(int code, Object obj) {
                finishRefresh();
            }
        }, false);
    }

    /**
     * 加载点赞
     */
    public void loadPraises(final boolean isLoadMore, final int tab) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        CircleV7PraisesRequest praisesRequest = new CircleV7PraisesRequest();
        praisesRequest.circle_id = circleId;
        praisesRequest.target_id = articleId;
        praisesRequest.type = 0;
        if (isLoadMore && !TextUtils.isEmpty(praiseCursor)) {
            praisesRequest.create_time_milli = praiseCursor;
        }
        praisesRequest.size = 20;
        RequestManager.getInstance().request(mContext, ApiUrls.praisesUrl, (Object) praisesRequest, CircleV7PraisesResult.class, new ResponseCallback<CircleV7PraisesResult>() {
            @Override
            public void onSuccess(CircleV7PraisesResult result) throws Exception {
                finishRefresh();
                if (result == null || result.data == null) {
                    return;
                }
                praises = result.data.praises;
                if (!isLoadMore) {
                    likeAdapter.setPraises(praises);
                } else {
                    likeAdapter.addPraises(praises);
                }
                // The empty state changes only when the caller says the praise tab is shown. The
                // initial load passes 0 and so just fills the adapter.
                if (tab == 1) {
                    updateLikeEmptyState();
                }
            }

            @Override
            public void onError(int code, Object obj) {
                finishRefresh();
            }
        }, false);
    }

    //绑定事件
    private void bindClicks() {
        commentCountText.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        writeCommentView.setOnClickListener(this);
        expressionView.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        orderText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
    }

    /**
     * 加载帖子详情
     */
    private void loadArticle() {
        CircleV7ArticleRequest articleRequest = new CircleV7ArticleRequest();
        articleRequest.circle_id = circleId;
        articleRequest.article_id = articleId;
        RequestManager.getInstance().request(mContext, ApiUrls.articleUrl, (Object) articleRequest, CircleV7ArticleResult.class, new ResponseCallback<CircleV7ArticleResult>() {
            @Override
            public void onSuccess(CircleV7ArticleResult result) throws Exception {
                finishRefresh();
                if (result == null || result.data == null) {
                    return;
                }
                article = result.data;
                setArticle(article);
                refreshHeader(article);
            }

            @Override
            public void onError(int code, Object obj) {
                finishRefresh();
                // Code 103 is handled as the post no longer existing. The dialog cannot be
                // cancelled, and either button closes the screen through YesListener.
                if (code == 103) {
                    // The error text is shown only when the callback supplies a String. Anything
                    // else gives an empty message.
                    String text = obj instanceof String ? (String) obj : "";
                    OnlyYesDialog yesDialog = OnlyYesDialog.newInstanceWithGravity("", text, Gravity.CENTER, "确定", new YesListener());
                    yesDialog.setDialogCancelable(false);
                    yesDialog.showDialog(getFragmentManager(), "article_deleted_tip");
                }
            }
        }, false);
    }

    /**
     * 更新评论数、点赞数及分享按钮
     */
    private void refreshHeader(CircleV7Article article) {
        // Responses can arrive after the fragment is detached. getString and getResources would
        // fail then, so the method stops here.
        if(! isAdded()) return;
        if (article == null) {
            return;
        }
        commentCountText.setText(getString(R.string.ge_circle_base_comment, article.comments_num + ""));
        likeCountText.setText(getString(R.string.ge_circle_base_like, article.praises_num + ""));
        if (article.praised) {
            likeIcon.setImageResource(R.drawable.icon_circledetails_like_on);
        } else {
            likeIcon.setImageResource(R.drawable.icon_circledetails_like);
        }
        // Articles with open_type 0 cannot be shared, so the share icon is hidden for them.
        if (article.open_type == 0) {
            shareIcon.setVisibility(View.GONE);
        } else {
            shareIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 切换评论/点赞tab
     */
    private void switchTab(int tab, boolean isInit) {
        // tabType is stored before the attach check. Later callbacks therefore see the right tab
        // even if the view update is skipped.
        tabType = tab;
        if(!isAdded())  return;
        if (tab == 0) {
            updateCommentEmptyState();
            commentCountText.setTextColor(getResources().getColor(net.torritra.utils.R.color.color_28d19d));
            likeCountText.setTextColor(getResources().getColor(com.torvetia.alioss.R.color.color_666666));
            commentTabIcon.setVisibility(View.VISIBLE);
            likeTabIcon.setVisibility(View.INVISIBLE);
            // Only the other tab's list is hidden here. Whether this tab's list or the shared
            // no-content view shows is decided by the empty-state helper above.
            likeRecycler.setVisibility(View.GONE);
        } else if (tab == 1) {
            updateLikeEmptyState();
            commentCountText.setTextColor(getResources().getColor(com.torvetia.alioss.R.color.color_666666));
            likeCountText.setTextColor(getResources().getColor(net.torritra.utils.R.color.color_28d19d));
            commentTabIcon.setVisibility(View.INVISIBLE);
            likeTabIcon.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.GONE);
        }
    }

    //更新评论提示状态
    private void updateCommentEmptyState() {
        if (tabType == 0) {
            if (likeRecycler != null) {
                likeRecycler.setVisibility(View.GONE);
            }
            if (commentAdapter != null && ListUtils.size(commentAdapter.getComments()) > 0) {
                noContentView.setVisibility(View.GONE);
                commentRecycler.setVisibility(View.VISIBLE);
            } else {
                noContentView.setVisibility(View.VISIBLE);
                commentRecycler.setVisibility(View.GONE);
            }
        }
    }

    //更新点赞提示状态
    private void updateLikeEmptyState() {
        if (tabType == 1) {
            if (commentRecycler != null) {
                commentRecycler.setVisibility(View.GONE);
            }
            if (likeAdapter != null && ListUtils.size(likeAdapter.getPraises()) > 0) {
                noContentView.setVisibility(View.GONE);
                likeRecycler.setVisibility(View.VISIBLE);
                likeAdapter.notifyDataSetChanged();
            } else {
                noContentView.setVisibility(View.VISIBLE);
                likeRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadArticle();
    }

    public void finishRefresh() {
        pullRefreshView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_comment) {
            //查看评论
            switchTab(0, false);
        } else if (id == R.id.tv_like) {
            //查看点赞
            switchTab(1, false);
        } else if (id == com.torvetia.alioss.R.id.btn_right) {
            //取消屏蔽
            YesNoDialogV2.newInstance("提示", "取消屏蔽该条动态吗？", "取消", "确定", Gravity.CENTER, new StateListener() {
                @Override
                public void onShow() {
                    cancelShield();
                }

                @Override
                public void onHide() {
                }
            }).showDialog(getFragmentManager(), "");
        } else if (id == R.id.tv_write_comment) {
            if (article != null) {
                //写评论弹窗
                showCommentDialog();
            }
        } else if (id == R.id.rl_comment) {
            //点击评论，切换到评论tab
            switchTab(0, false);
            // The list's adapter holds exactly one article row, so position 1 is the footer with
            // the comment and like tabs. This jumps straight to the comments.
            listView.setSelection(1);
        } else if (id == R.id.iv_like) {
            if (article != null) {
                if (article.praised) {
                    // The praise helper gets the adapter's live praise list, so it can add or
                    // remove the user there. It reports back through onDataChanged with action 0.
                    ArticlePraiseHelper.getInstance().unpraise(mContext, likeIcon, article, likeAdapter.getPraises(), circleId, articleId, 0, this);
                } else {
                    ArticlePraiseHelper.getInstance().praise(mContext, likeIcon, article, likeAdapter.getPraises(), circleId, articleId, 0, this);
                    // The bounce animation plays only when adding a praise, never when removing
                    // one.
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                    likeIcon.startAnimation(anim);
                }
            }
        } else if (id == R.id.tv_order) {
            showSortPopup();
        } else if (id == R.id.iv_share) {
            if (this.article != null) {
                // The article is copied into a final local so the share request and the share call
                // see the same object.
                final CircleV7Article article = this.article;
                CircleV7ArticleShareRequest shareRequest = new CircleV7ArticleShareRequest();
                shareRequest.circle_id = article.circle_id;
                shareRequest.article_id = article.article_id;
                shareRequest.circle_name = article.circle_name;
                shareRequest.circle_type = article.circle_type;
                ShareHelper helper = new ShareHelper(mContext);
                helper.shareCircleArticle(shareRequest, article, null);
            }
        }
    }

    //取消屏蔽
    private void cancelShield() {
        KeywordUnMonitoredRequest request = new KeywordUnMonitoredRequest();
        request.circle_id = circleId;
        request.article_id = articleId;
        RequestManager.getInstance().request(mContext, CircleUrls.monitorUnmonitoredUrl, request, BaseResultV2.class, new ResponseCallback<BaseResultV2>() {
            @Override
            public void onSuccess(BaseResultV2 result) throws Exception {
                if (result != null) {
                    if (!TextUtils.equals(result.code, "000")) {
                        Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(int code, Object obj) {

            }
        });
    }

    /**
     * This callback also returns RESULT_OK and closes the screen, like a successful unshield.
     */
    @Override
    public void onTextSubmit(String result) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * The count is decremented before refreshHeader so the header matches the list after the
     * removal. The comment removed is the one at selectedCommentPosition.
     */
    @Override
    public void onTextCancel() {
        if (selectedCommentPosition < 0) {
            return;
        }
        article.comments_num--;
        refreshHeader(article);
        commentAdapter.removeComment(selectedCommentPosition);
        updateCommentEmptyState();
    }

    /**
     * 显示写评论的弹窗
     */
    private void showCommentDialog() {
        CircleV7CommentPublishRequest request = new CircleV7CommentPublishRequest();
        request.circle_id = circleId;
        request.article_id = articleId;
        commentPublisher = new CircleCommentDialog(mContext, "", request, this);
        commentPublisher.setOnPicClickListener(new CircleCommentDialog.OnPicClickListener() {
            @Override
            public void onClick(View v, int type, int subType) {
                if (subType == 0) {
                    // type is the number of pictures already attached. At the maximum a toast is
                    // shown. Otherwise the picker is limited to the remaining slots, maxCount -
                    // type.
                    if (PhotoSelectActivity.maxNumber == type) {
                        Toast.makeText(mContext, R.string.circle_comment_pic_max, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(mContext, PhotoSelectActivity.class);
                        intent.putExtra("num", PhotoSelectActivity.maxNumber - type);
                        // The picker is started from the activity with request code 186, and audio
                        // is started with 1100. The results come back through onActivityResult,
                        // which hands them to the dialog.
                        getActivity().startActivityForResult(intent, 186);
                    }
                } else if (subType == 1) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    ActivityNavigator.startActivityForResultWithParams(mContext, CircleAudioFrg.class, paramsBean, 1100);
                }
            }
        });
        commentPublisher.show();
    }

    /**
     * 显示排序
     */
    private void showSortPopup() {
        sortLayout = new PopuLayout(mContext);
        // The labels are cleared first so repeated opens do not append duplicates. Position 0 is
        // sort by popularity and position 1 is sort by time.
        sortLabels.clear();
        sortLabels.add("按热度");
        sortLabels.add("按时间");
        sortLayout.setItems(sortLabels);
        sortLayout.setOnSelectListener(new PopuLayout.OnSelectListener() {
            @Override
            public void onSelect(int position, String content) {
                dismissPopup();
                orderText.setText(sortLabels.get(position));
                switch (position) {

                }
            }
        });
        sortContainer = new RelativeLayout(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sortContainer.addView(sortLayout, params);
        sortContainer.setBackgroundColor(ContextCompat.getColor(mContext, com.torvetia.alioss.R.color.transparent));
        if (sortPopup == null) {
            sortPopup = new PopupWindow(sortContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Because the popup is not focusable and is touchable outside, a tap on tv_order
            // reaches onClick while it is open. The transparent background lets an outside tap
            // dismiss it.
            sortPopup.setFocusable(false);
            sortPopup.setOutsideTouchable(true);
            sortPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!sortPopup.isShowing()) {
            showPopup();
        } else {
            sortPopup.dismiss();
        }
    }

    //显示排序弹窗
    private void showPopup() {
        orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        orderText.setCompoundDrawablePadding(8);
        int width = windowManager.getDefaultDisplay().getWidth();
        // getWidth returns the width given in the constructor, WRAP_CONTENT (-2), not a measured
        // size. On a 1080 px screen the x offset is 1080 + 2 - 260 = 822 px from bottomBar's left
        // edge.
        popupOffsetX = width - sortPopup.getWidth();
        // The vertical offset of -20 dp lifts the popup so it overlaps the bottom of the tab bar.
        sortPopup.showAsDropDown(bottomBar, popupOffsetX - 260, DensityUtils.dpToPx(mContext, -20.0F));
        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
                orderText.setCompoundDrawablePadding(8);
            }
        });
    }

    //关闭排序弹窗
    private void dismissPopup() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        }
        orderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_down, 0);
        orderText.setCompoundDrawablePadding(8);
    }

    /**
     * Load-more follows the selected tab. The comment branch is checked first, so it wins whenever
     * the comment list is visible or the comment tab is selected.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (commentRecycler.getVisibility() == View.VISIBLE || tabType == 0) {
            ArrayList<CircleV7CommentsResult.CircleV7Comment> list = commentAdapter.getComments();
            if (list != null && ListUtils.size(list) > 0) {
                CircleV7CommentsResult.CircleV7Comment last = list.get(ListUtils.size(list) - 1);
                if (last != null) {
                    // The cursor is the create time of the last loaded comment, so the next page
                    // starts after it. With an empty list, the cursor keeps its old value.
                    commentCursor = last.create_time_milli;
                }
            }
            loadComments(true);
        } else if (likeRecycler.getVisibility() == View.VISIBLE || tabType == 1) {
            ArrayList<CircleV7PraisesResult.CircleV7Praise> list = likeAdapter.getPraises();
            if (list != null && ListUtils.size(list) > 0) {
                CircleV7PraisesResult.CircleV7Praise last = list.get(ListUtils.size(list) - 1);
                if (last != null) {
                    praiseCursor = last.create_time_milli;
                }
            }
            loadPraises(true, tabType);
        }
    }

    /**
     * Every activity result is forwarded to the comment dialog. This depends on showCommentDialog
     * having created it first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        commentPublisher.onActivityResult(requestCode, resultCode, data);
    }

    //帖子点击事件
    @Override
    public void onItemClick(View view, final int position, final int what) {
        CircleV7Article article = listAdapter.getItem(position);
        switch (what) {
            default:
                return;
        }
    }

    //评论子项点击
    @Override
    public void onChildClick(View view, int position, int what) {
        CircleV7CommentsResult.CircleV7Comment comment = commentAdapter.getComment(position);
        if (comment != null) {
            switch (what) {
                case 11:
                    //评论点赞
                    if (comment.praised) {
                        // Comment praises pass no list and use type 1, so onDataChanged gets
                        // action 1 and redraws the comment list.
                        ArticlePraiseHelper.getInstance().unpraise(mContext, view, comment, null, circleId, comment.comment_id, 1, this);
                    } else {
                        ArticlePraiseHelper.getInstance().praise(mContext, view, comment, null, circleId, comment.comment_id, 1, this);
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                        // The animation targets iv_praise inside the tapped row, not the view that
                        // was clicked.
                        ImageView icon = (ImageView) view.findViewById(R.id.iv_praise);
                        icon.startAnimation(anim);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //点赞状态变化后刷新
    @Override
    public void onIndexSelected(int action) {
        refreshHeader(article);
        if (action == 0) {
            likeAdapter.notifyDataSetChanged();
            updateLikeEmptyState();
        } else if (action == 1) {
            commentAdapter.notifyDataSetChanged();
            updateCommentEmptyState();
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

    /**
     * Action 0 publishes a new top-level comment, and action 1 replies to the comment at
     * selectedCommentPosition. The draft is reset on any successful response, even one with no
     * data.
     */
    @Override
    public void onCommentPublish(CircleV7CommentPublishRequest request, final int action) {
        RequestManager.getInstance().request(mContext, ApiUrls.publishUrl, (Object) request, CircleV7CommentPublishResult.class, new ResponseCallback<CircleV7CommentPublishResult>() {
            @Override
            public void onSuccess(CircleV7CommentPublishResult result) throws Exception {
                if (commentPublisher != null) {
                    commentPublisher.resetDraft();
                }
                dismissLoadingFrame();
                if (result == null || result.data == null) {
                    return;
                }
                ArrayList<CircleV7CommentsResult.CircleV7Comment> data = commentAdapter.getComments();
                if (data != null) {
                    if (action == 0) {//发布评论
                        // A new comment is put at the front of the list so it shows first. The
                        // count goes up locally instead of reloading the article.
                        data.add(0, result.data);
                        commentAdapter.notifyDataSetChanged();
                        if (article.comments == null) {
                            article.comments = new ArrayList<>();
                        }
                        article.comments_num++;
                        refreshHeader(article);
                    } else if (action == 1) {//回复评论
                        // The reply is added to the parent comment's preview list instead of being
                        // fetched. The parent's reply count goes up so bindReplies shows it.
                        CircleV7CommentsResult.CircleV7Comment comment = data.get(selectedCommentPosition);
                        if (comment != null) {
                            comment.comments_num++;
                            CircleV7CommentsResult.CircleV7CommentLv2 lv2 = new CircleV7CommentsResult.CircleV7CommentLv2();
                            CircleV7Article.Author author = result.data.author;
                            CircleV7Article.Content content = result.data.content;
                            if (author != null) {
                                lv2.author_id = author.id;
                                lv2.author_nick = author.nick;
                            }
                            if (content != null) {
                                lv2.content = content;
                            }
                            lv2.to_user_id = result.data.to_user_id;
                            lv2.to_user_nick = result.data.to_user_nick;
                            if (comment.comments == null) {
                                comment.comments = new ArrayList<>();
                            }
                            // The reply is put at the front because bindReplies shows only the
                            // first two entries, so a new reply always appears.
                            comment.comments.add(0, lv2);
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
                updateCommentEmptyState();
            }

            @Override
            public void onError(int code, Object obj) {
                dismissLoadingFrame();
                Toast.makeText(mContext, R.string.comment_publish_retry, Toast.LENGTH_SHORT).show();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    public class CircleDetailCommentAdapter extends RecyclerView.Adapter {
        ArrayList<CircleV7CommentsResult.CircleV7Comment> comments = new ArrayList<>();
        KeywordListener listener;

        public CircleDetailCommentAdapter(KeywordListener listener) {
            this.listener = listener;
            setHasStableIds(true);
        }

        /**
         * The server's list is stored as given, and a null here is handled by getItemCount and
         * getComments.
         */
        void setComments(ArrayList<CircleV7CommentsResult.CircleV7Comment> comments) {
            this.comments = comments;
            notifyDataSetChanged();
        }

        void addComments(ArrayList<CircleV7CommentsResult.CircleV7Comment> comments) {
            if (this.comments == null) {
                this.comments = new ArrayList<>();
            }
            if (comments != null) {
                this.comments.addAll(comments);
                notifyDataSetChanged();
            }
        }

        /**
         * The live list is returned, created on demand if missing, so callers can change it and
         * then call notifyDataSetChanged.
         */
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
        public int getItemCount() {
            return comments != null ? comments.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void removeComment(int position) {
            comments.remove(position);
            notifyDataSetChanged();
        }


        public KeyWordFilterDetailFrg.CircleDetailCommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_circle_detail_comment, parent, false);
            rootView.getLayoutParams();

            KeyWordFilterDetailFrg.CircleDetailCommentViewHolder holder = new KeyWordFilterDetailFrg.CircleDetailCommentViewHolder(rootView);
            return holder;
        }

        /**
         * The list size is passed so the holder can hide the divider under the last row.
         */
        public void bindCommentHolder(KeyWordFilterDetailFrg.CircleDetailCommentViewHolder holder, int position) {
            holder.bind(comments.get(position), position, ListUtils.size(comments), listener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCommentHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCommentHolder((KeyWordFilterDetailFrg.CircleDetailCommentViewHolder) holder, position);
        }
    }

    class CircleDetailCommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView dateText;
        AvatarView avatarView;
        TextView nameText;
        TextView moreText;
        MTextView contentText;
        LinearLayout commentsLayout;
        LinearLayout praiseLayout;
        MTextView firstReplyText;
        MTextView secondReplyText;
        ImageView praiseIcon;
        TextView praiseCountText;
        ImageView picView;
        TextView longTagText;
        RelativeLayout picLayout;
        View dividerView;

        CircleV7CommentsResult.CircleV7Comment comment;
        int position;
        KeywordListener listener;

        public CircleDetailCommentViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            moreText = (TextView) itemView.findViewById(R.id.tv_look_more);
            contentText = (MTextView) itemView.findViewById(R.id.tv_weibo);
            commentsLayout = (LinearLayout) itemView.findViewById(R.id.ll_comments);
            praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_praise);
            firstReplyText = (MTextView) itemView.findViewById(R.id.tv_comment1);
            secondReplyText = (MTextView) itemView.findViewById(R.id.tv_comment2);
            praiseIcon = (ImageView) itemView.findViewById(R.id.iv_praise);
            praiseCountText = (TextView) itemView.findViewById(R.id.tv_praise);
            picView = (ImageView) itemView.findViewById(R.id.iv_single);
            longTagText = (TextView) itemView.findViewById(R.id.tv_long_tag);
            picLayout = (RelativeLayout) itemView.findViewById(R.id.rl_single);
            dividerView = itemView.findViewById(R.id.v_line);
            itemView.setOnClickListener(this);
        }

        void bind(final CircleV7CommentsResult.CircleV7Comment comment, final int position, final int size, KeywordListener listener) {
            this.listener = listener;
            this.comment = comment;
            this.position = position;
            this.bindAuthor(comment.author, position);
            if (dateText != null) {
                // create_time is formatted as a Chinese date in the pattern 年M月d日, with no time of
                // day.
                String date = DateUtils.reformatDate(this.comment.create_time, "yyyy年M月d日");
                dateText.setText(date);
            }
            if (praiseCountText != null) {
                praiseCountText.setText(this.comment.praises_num + "");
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
                    }
                });
            }
            bindContent(position, this.comment);
            // The divider is hidden only on the last row, so the list has no trailing line.
            if (position == size - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
        }

        private void bindContent(int position, CircleV7CommentsResult.CircleV7Comment comment) {
            if (comment.content != null) {
                // The "" prefix turns a null text into the string "null" instead of throwing.
                String text = "" + comment.content.text;
                // The text is put into an HTML format string. Links are then coloured, and emoji
                // spans are applied last at the view's own text size.
                Spanned content = Html.fromHtml(String.format(mContext.getString(R.string.ge_reply_comment_format4), text));
                if (LinkDetector.getInstance().hasLink(content)) {
                    content = LinkDetector.getInstance().linkifyWithCode(mContext, contentText, content, net.torritra.utils.R.color.color_28d19d);
                }
                contentText.setLineSpacingDP(6);
                float textSize = contentText.getTextSize();
                CharSequence charSequence = SpanUtil.toEmojiSpannableFromSpanned(mContext, content, textSize);
                if (charSequence == null) {
                    charSequence = "";
                }
                contentText.setMText(charSequence);
                // Only the first picture is shown inline. Tapping it opens the browser with the
                // full list, starting at index 0.
                ArrayList<CircleV7Article.Pic> pics = comment.content.pics;
                if (pics != null && ListUtils.size(pics) > 0) {
                    picLayout.setVisibility(View.VISIBLE);
                    CircleV7Article.Pic pic = pics.get(0);
                    if (pic != null) {
                        int resId = R.drawable.circle_bg_default_1_1;
                        // Index 0 of the size info is the sized URL, index 1 the size type, 2 and
                        // 3 the display sizes, and 4 and 5 the real sizes. parseInt throws if any
                        // of 2 to 5 is not an integer.
                        ArrayList<String> imageSizeInfo = ImageUtils.getSizeInfo(pic.url_with_px, mContext);
                        String thumbType = imageSizeInfo.get(1);
                        int imageW = Integer.parseInt(imageSizeInfo.get(2));
                        int imageH = Integer.parseInt(imageSizeInfo.get(3));
                        int realW = Integer.parseInt(imageSizeInfo.get(4));
                        int realH = Integer.parseInt(imageSizeInfo.get(5));
                        //按图片比例类型设置显示尺寸
                        ViewGroup.LayoutParams lp = picView.getLayoutParams();
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lp;
                        // Each size type picks a box shape and a matching placeholder: square for
                        // type 0, a 3:4 box for types 1 to 3, and a 4:3 box for types 4 to 6.
                        if (thumbType.equals(ImageUtils.SIZE_TYPES[0])) {
                            layoutParams.width = imageW;
                            layoutParams.height = imageW;
                            resId = R.drawable.circle_bg_default_1_1;
                        } else if (thumbType.equals(ImageUtils.SIZE_TYPES[1]) || thumbType.equals(ImageUtils.SIZE_TYPES[2])) {
                            layoutParams.width = imageH;
                            layoutParams.height = imageW;
                            resId = R.drawable.circle_bg_default_3_4;
                        } else if (thumbType.equals(ImageUtils.SIZE_TYPES[3])) {
                            layoutParams.width = realH;
                            layoutParams.height = imageW;
                            resId = R.drawable.circle_bg_default_3_4;
                        } else if (thumbType.equals(ImageUtils.SIZE_TYPES[4]) || thumbType.equals(ImageUtils.SIZE_TYPES[5])) {
                            layoutParams.width = imageW;
                            layoutParams.height = imageH;
                            resId = R.drawable.circle_bg_default_4_3;
                        } else if (thumbType.equals(ImageUtils.SIZE_TYPES[6])) {
                            layoutParams.width = imageW;
                            layoutParams.height = realW;
                            resId = R.drawable.circle_bg_default_4_3;
                        }
                        picView.setLayoutParams(layoutParams);
                        // When no sized URL is returned, the plain thumbnail is loaded instead.
                        if (!TextUtils.isEmpty(imageSizeInfo.get(0))) {
                            ImageLoaderUtil.displayImage(picView, imageSizeInfo.get(0), ImageOptionsFactory.getInstance().getResourceOptions(resId));
                        } else {
                            ImageLoaderUtil.displayImage(picView, pic.thumb, ImageOptionsFactory.getInstance().getResourceOptions(resId));
                        }
                        // The long-image tag is shown only for size types 1 and 4.
                        if (thumbType.equals(ImageUtils.SIZE_TYPES[1]) || thumbType.equals(ImageUtils.SIZE_TYPES[4])) {
                            longTagText.setVisibility(View.VISIBLE);
                        } else {
                            longTagText.setVisibility(View.GONE);
                        }
                        picView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, CircleV7PhotoBrowserAct.class);
                                intent.putExtra("pic_list", pics);
                                intent.putExtra("position", 0);
                                intent.putExtra("show_action", true);
                                mContext.startActivity(intent);
                            }
                        });

                        //图片容器尺寸与图片一致
                        ViewGroup.LayoutParams contentLp = picView.getLayoutParams();
                        RelativeLayout.LayoutParams contentRelativeLayoutParams = (RelativeLayout.LayoutParams) contentLp;
                        LinearLayout.LayoutParams commentLayoutParams = (LinearLayout.LayoutParams) picLayout.getLayoutParams();
                        commentLayoutParams.width = contentRelativeLayoutParams.width;
                        commentLayoutParams.height = contentRelativeLayoutParams.height;
                        picLayout.setLayoutParams(commentLayoutParams);
                    } else {
                        picLayout.setVisibility(View.GONE);
                    }
                } else {
                    picLayout.setVisibility(View.GONE);
                }
            }
            bindReplies(position, comment);
        }

        /**
         * The comment's own author id is used to choose the reply format. A reply aimed at someone
         * other than that author names both people.
         */
        private void bindReplies(int position, final CircleV7CommentsResult.CircleV7Comment comment) {
            int authorId = 0;
            if (comment.author != null) {
                authorId = comment.author.id;
            }
            int lvSize = ListUtils.size(comment.comments);
            int totalReply = comment.comments_num;
            // comments_num is the server's total number of replies, and comments is only the
            // preview list. Both must be positive for any reply to show.
            if (comment.comments == null || lvSize <= 0 || totalReply <= 0) {
                //无评论
                commentsLayout.setVisibility(View.GONE);
            } else {
                commentsLayout.setVisibility(View.VISIBLE);
                commentsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                if (lvSize < 2 && lvSize > 0) {
                    //一条评论
                    moreText.setVisibility(View.GONE);
                    CircleV7CommentsResult.CircleV7CommentLv2 reply = comment.comments.get(0);
                    secondReplyText.setVisibility(View.GONE);
                    bindReply(firstReplyText, reply, authorId);
                } else if (totalReply > 2) {
                    moreText.setVisibility(View.VISIBLE);
                    moreText.setText(String.format(mContext.getString(R.string.ge_more_comment), totalReply + ""));
                    CircleV7CommentsResult.CircleV7CommentLv2 reply1 = comment.comments.get(0);
                    bindReply(firstReplyText, reply1, authorId);
                    CircleV7CommentsResult.CircleV7CommentLv2 reply2 = comment.comments.get(1);
                    bindReply(secondReplyText, reply2, authorId);
                } else {
                    moreText.setVisibility(View.GONE);
                    CircleV7CommentsResult.CircleV7CommentLv2 reply1 = comment.comments.get(0);
                    bindReply(firstReplyText, reply1, authorId);
                    CircleV7CommentsResult.CircleV7CommentLv2 reply2 = comment.comments.get(1);
                    bindReply(secondReplyText, reply2, authorId);
                }
            }
        }

        /**
         * A missing reply or reply content hides that line. A reply with pictures gets "[图片]" in
         * front of its text.
         */
        private void bindReply(final MTextView replyText, final CircleV7CommentsResult.CircleV7CommentLv2 reply, int authorId) {
            if (reply == null) {
                replyText.setVisibility(View.GONE);
            } else {
                replyText.setVisibility(View.VISIBLE);
                String replyNick = reply.to_user_nick;
                String nick = reply.author_nick;
                int replyId = reply.to_user_id;
                Spanned content = null;
                if (reply.content != null) {
                    String replyImg = "";
                    if (reply.content.pics != null && ListUtils.size(reply.content.pics) > 0) {
                        replyImg = "[图片]";
                    }
                    // A to_user_id of 0 means no target, and that uses the short format too.
                    if (authorId != replyId && replyId != 0) {
                        content = Html.fromHtml(String.format(mContext.getString(R.string.ge_reply_comment_format2),
                                nick, replyNick, replyImg + reply.content.text));
                    } else {
                        content = Html.fromHtml(String.format(mContext.getString(R.string.ge_reply_comment_format),
                                nick, replyImg + reply.content.text));
                    }
                    if (LinkDetector.getInstance().hasLink(content)) {
                        content = LinkDetector.getInstance().linkifyWithCode(mContext, replyText, content, net.torritra.utils.R.color.color_28d19d);
                    }
                    replyText.setLineSpacingDP(6);
                    float textSize = replyText.getTextSize();
                    CharSequence charSequence = SpanUtil.toEmojiSpannableFromSpanned(mContext, content, textSize);
                    if (charSequence == null) {
                        charSequence = "";
                    }
                    replyText.getTag();

                    replyText.setMText(charSequence);
                    // Each reply preview is limited to three lines.
                    replyText.setMaxLines(3);
                } else {
                    replyText.setVisibility(View.GONE);
                }
            }
        }

        private void bindAuthor(final CircleV7Article.Author author, final int position) {
            if (author != null) {
                if (avatarView != null) {
                    avatarView.setIsMember(author.is_vip);
                    if (author.type == 1) {
                    }
                    String avatar = author.avatar;
                    Object tag = avatarView.getTag();
                    // The avatar is loaded only when the URL differs from the one saved in the
                    // tag. A recycled row therefore does not reload the same image.
                    if (tag == null || !TextUtils.equals((CharSequence) tag, avatar)) {
                        AvatarLoader.displayAvatar(avatar, avatarView, R.drawable.icon_parent_default);
                        avatarView.setTag(avatar);
                    }
                    avatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(listener != null) {
                                // Code 4 reports an avatar tap. onChildClick has no case for it,
                                // so nothing happens.
                                listener.onChildClick(v, position, 4);
                            }
                        }
                    });
                }
                if (nameText != null) {
                    String getAuthorName = TextUtils.isEmpty(author.nick) ? "" : author.nick;
                    nameText.setText(getAuthorName);
                }
            }
        }
    }

    /**
     * Shows the users who praised the post. Its list and item-id rules are the same as the comment
     * adapter's.
     */
    public class CircleDetailLikeAdapter extends RecyclerView.Adapter {
        ArrayList<CircleV7PraisesResult.CircleV7Praise> praises = new ArrayList<>();

        public CircleDetailLikeAdapter() {
            setHasStableIds(true);
        }

        void setPraises(ArrayList<CircleV7PraisesResult.CircleV7Praise> praises) {
            this.praises = praises;
            notifyDataSetChanged();
        }

        void addPraises(ArrayList<CircleV7PraisesResult.CircleV7Praise> praises) {
            if (this.praises == null) {
                this.praises = new ArrayList<>();
            }
            if (praises != null) {
                this.praises.addAll(praises);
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
        public int getItemCount() {
            return praises != null ? praises.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public KeyWordFilterDetailFrg.CircleDetailLikeViewHolder createLikeHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_circle_detail_like, parent, false);
            rootView.getLayoutParams();

            KeyWordFilterDetailFrg.CircleDetailLikeViewHolder holder = new KeyWordFilterDetailFrg.CircleDetailLikeViewHolder(rootView);
            return holder;
        }

        public void bindLikeHolder(KeyWordFilterDetailFrg.CircleDetailLikeViewHolder holder, int position) {
            holder.bind(praises.get(position), position, ListUtils.size(praises));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createLikeHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindLikeHolder((KeyWordFilterDetailFrg.CircleDetailLikeViewHolder) holder, position);
        }
    }

    /**
     * Binds one praiser's avatar and name. The last row has no divider.
     */
    class CircleDetailLikeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AvatarView avatarView;
        TextView nameText;
        View dividerView;
        int position;
        CircleV7PraisesResult.CircleV7Praise praise;

        public CircleDetailLikeViewHolder(View itemView) {
            super(itemView);
            avatarView = (AvatarView) itemView.findViewById(R.id.avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            dividerView = itemView.findViewById(R.id.v_line);
            itemView.setOnClickListener(this);
        }

        void bind(CircleV7PraisesResult.CircleV7Praise praise, int position, int size) {
            this.praise = praise;
            this.position = position;
            // A praise with no author leaves the avatar and name from the row's previous binding.
            CircleV7Article.Author author = praise.author;
            if (author != null) {
                if (avatarView != null) {
                    avatarView.setIsMember(author.is_vip);
                    String avatar = author.avatar;
                    Object tag = avatarView.getTag();
                    if (tag == null || !TextUtils.equals((String) tag, avatar)) {
                        AvatarLoader.displayAvatar(avatar, avatarView, R.drawable.icon_parent_default);
                        avatarView.setTag(avatar);
                    }
                }
                if (nameText != null) {
                    String getAuthorName = TextUtils.isEmpty(author.nick) ? "" : author.nick;
                    nameText.setText(getAuthorName);
                }
            }
            if (position == size - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    //帖子已删除弹窗按钮回调
    private class YesListener implements StateListener {
        @Override
        public void onShow() {
            getActivity().finish();
        }

        @Override
        public void onHide() {
            getActivity().finish();
        }
    }
}
