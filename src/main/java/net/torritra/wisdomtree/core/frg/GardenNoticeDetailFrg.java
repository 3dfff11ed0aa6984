package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.torritra.utils.AnchorPopupHelper;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.InternalListView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.SmPublishNoticeJavaAct;
import net.torritra.wisdomtree.core.adpater.CommentAdapter;
import net.torritra.wisdomtree.core.adpater.LikeAdapter;
import net.torritra.wisdomtree.core.adpater.NoticeDetailAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.LeaveReasonResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult.NoticeListPull;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListPullResult.NoticeMsgDetail;
import net.torritra.wisdomtree.core.bean.gardennotice.GardenNoticeListRequest;
import net.torritra.wisdomtree.core.bean.gardennotice.NewSingleCommentLikeResult;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeRequest;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeResult;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeResult.DetailCommentLike;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.bean.NoticeShareRequest;
import net.torritra.wisdomtree.core.dialog.MenuDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.PraiseManager;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.notice.bean.NoticeExtend;
import net.torritra.wisdomtree.core.notice.bean.NoticeJoinOrVoteRequest;
import net.torritra.wisdomtree.core.notice.bean.NoticeJoinOrVoteResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.CommentDialogLauncher;
import net.torritra.wisdomtree.core.view.NoticePopupWindow;
import net.torritra.wisdomtree.core.view.NoticeVoteDetailView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Detail page of a garden notice with its comments and likes.
 */

public class GardenNoticeDetailFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, ProgressListener, CommentSelectListener,
        MenuDialog.OnTypeSelectedListener {

    private NoticeDetailAdapter noticeAdapter;
    private CommentAdapter commentAdapter;
    private LikeAdapter likeAdapter;
    private PullToRefreshView pullRefreshView;
    private ListView listView;
    private View footerView, footBar;
    private TextView commentTab, likeTab, commentNumView;
    private ImageView commentIcon, likeIcon, likeButton, expressionView;
    private InternalListView commentList, likeList;
    private int classId, commentPage, likePage, banCommentFlag;
    private String refreshTime;
    private CommentDialogLauncher commentPanel;
    private NoticeDetailCommenLikeResult.NoticeDetailCommentLike commentLikeData;
    private TextView writeCommentView;
    private RelativeLayout commentBar;
    private AnchorPopupHelper listHelper;
    private int noticeId;
    private GardenNoticeListPullResult.NoticeMsgDetail noticeDetail;
    private String pageTitle;
    private MenuDialog rightMenu;
    private ArrayList<LeaveReasonResult.TypeBean> menuItems;

    private boolean isShown = true;
    private String KEY = "NOTICE_RIGHT_TOP_MENU";

    private View replyInput, joinBar, attendView, absentView;
    private int noticeType = 0; // 1: attendance notice, 2: vote notice

    @Override
    public int contentView() {
        return R.layout.frg_ge_base_circle;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("\u8be6\u60c5", true);
        showTopBarBottomLine(true);

        pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (ListView) findViewById(R.id.listView);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        pullRefreshView.setRefreshHeaderState(true);

        footBar = findViewById(R.id.ll_foot);
        writeCommentView = (TextView) findViewById(R.id.tv_write_comment);
        expressionView = (ImageView) findViewById(R.id.iv_expression);
        commentBar = (RelativeLayout) findViewById(R.id.rl_comment);
        commentNumView = (TextView) findViewById(R.id.tv_comment_num);
        likeButton = (ImageView) findViewById(R.id.iv_like);
        // The reply input view is passed to every comment dialog so the launcher can anchor its
        // input there.
        replyInput = findViewById(R.id.reply_input);

        joinBar = findViewById(R.id.ll_notice_join);
        attendView = findViewById(R.id.join_attend);
        absentView = findViewById(R.id.join_absent);

        footerView = LayoutInflater.from(mContext).inflate(R.layout.frg_ge_base_circle_footer,
                null);
        commentTab = (TextView) footerView.findViewById(R.id.tv_comment);
        likeTab = (TextView) footerView.findViewById(R.id.tv_like);
        commentIcon = (ImageView) footerView.findViewById(R.id.iv_tab1);
        likeIcon = (ImageView) footerView.findViewById(R.id.iv_tab2);
        commentTab.setText(getString(R.string.ge_circle_base_comment, "0"));
        likeTab.setText(getString(R.string.ge_circle_base_like, "0"));

        commentList = (InternalListView) footerView.findViewById(R.id.comment_listview);
        likeList = (InternalListView) footerView.findViewById(R.id.like_listview);
        commentAdapter = new CommentAdapter(mContext);
        commentList.setAdapter(commentAdapter);
        likeAdapter = new LikeAdapter(mContext);
        likeList.setAdapter(likeAdapter);

        listView.addFooterView(footerView);
        noticeAdapter = new NoticeDetailAdapter(mContext);
        noticeAdapter.setPhotoColumn(1);
        listView.setAdapter(noticeAdapter);

        // Selecting the comment tab also loads the first comment page, so the comment list is
        // requested twice during setup (here and just below).
        switchTab(0);
        bindClickListeners();
        initParams();

        // The detail request shows the loading frame; the comment and like pages load alongside it
        // without one.
        loadNoticeDetail(true);
        loadCommentPage(false);
        loadLikePage(false);
        commentPanel = new CommentDialogLauncher((CommentSelectListener) this, getActivity());
        // The helper anchors to a tapped comment row so a reply dialog can position relative to
        // it.
        listHelper = new AnchorPopupHelper(getContentView(), listView, mContext);
        SCHelperUtil.getInstance().track_app_browse(mContext, "\u56ed\u6240\u901a\u77e5\u8be6\u60c5", "", "", "", "");
        attendView.setOnClickListener(this);
        absentView.setOnClickListener(this);
    }

    /**
     * Parameters are read before the first request, because noticeId is sent with every call made
     * below.
     */
    private void initParams() {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            // The menu tip flag is stored per user, so each account sees the tip once. The suffix
            // is only appended when arguments are present.
            KEY += App.getUserInfo().user_id;
            noticeId = paramsBean.getIntParam("noticeId", 0);
            // A zero noticeId falls back to a "noticeId=<n>" string param, e.g. "noticeId=42"
            // gives 42. A missing param would fail on startsWith.
            if (noticeId == 0) {
                String params = paramsBean.getStrParam("params");
                if (params.startsWith("noticeId=")) {
                    String str = params.substring(params.indexOf("=") + 1, params.length());
                    int newId = 0;
                    try {
                        newId = Integer.valueOf(str);
                    } catch (Exception e) {}
                    // A value that does not parse or parses to zero leaves noticeId at zero.
                    if (newId != 0) {
                        noticeId = newId;
                    }
                }
            }
            int type = paramsBean.getIntParam("KEY_IS_READ_FLAG", 0);
            noticeAdapter.setAnimPosition(type);
            pageTitle = paramsBean.getStrParam("page_title");
            noticeAdapter.setMode(pageTitle);
            // Preview data, when passed in, is shown at once so the page is not empty while the
            // server detail is loading.
            GardenNoticeListPullResult.NoticeMsgDetail tempDetail = (GardenNoticeListPullResult.NoticeMsgDetail) paramsBean
                    .getObjectParam("PREVIEW_DATA",
                    GardenNoticeListPullResult.NoticeMsgDetail.class);
            showDetail(tempDetail);
        }
    }

    /**
     * The tip shows only while the cached flag is still true and only once per fragment instance;
     * opening the right menu clears the flag.
     */
    private void showRightMenuTip(final int id) {
        boolean isTipShare = CacheUtils.getBoolean(mContext, KEY, true);
        if (isTipShare && isShown) {
            final ImageView shareView = (ImageView) findViewById(R.id.btn_right);
            isShown = false;
            // Posted so the popup is laid out against the title bar button after it has been
            // attached.
            shareView.post(new Runnable() {
                @Override
                public void run() {
                    NoticePopupWindow noticePopupWindow = new NoticePopupWindow(mContext, id);
                    noticePopupWindow.showNearTop(findViewById(R.id.btn_right));
                }
            });
        }
    }

    /**
     * Loads one page of comments: true appends the next page, false resets to page 1 and replaces
     * the list. Does nothing when logged out.
     */
    public void loadCommentPage(final boolean isLoadMore) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (isLoadMore) {
            commentPage++;
        } else {
            commentPage = 1;
        }

        NoticeDetailCommenLikeRequest params = new NoticeDetailCommenLikeRequest();
        params.noticeId = noticeId;
        params.userId = App.getUserInfo().user_id;
        params.curPage = commentPage;

        RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_COMMENT_LIST, params, NoticeDetailCommenLikeResult.class,
                new ResponseCallback<NoticeDetailCommenLikeResult>() {
                    @Override
                    public void onSuccess(NoticeDetailCommenLikeResult result) {
                        finishRefresh();

                        // A null data block keeps the current list; the tab counts are then
                        // recomputed from the adapter.
                        if (result.data != null) {
                            commentLikeData = result.data;
                            if (!isLoadMore) {
                                commentAdapter.setItems(commentLikeData.items);
                            } else {
                                commentAdapter.addItems(commentLikeData.items);
                            }

                            // Passing false makes the counts come from loaded rows, not server
                            // totals, so they reflect only the pages fetched so far.
                            updateCounts(null, false);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object responseObject) {
                        finishRefresh();
                    }
                });
    }

    /**
     * Same paging rules as loadCommentPage, against the like list.
     */
    public void loadLikePage(final boolean isLoadMore) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        if (isLoadMore) {
            likePage++;
        } else {
            likePage = 1;
        }

        NoticeDetailCommenLikeRequest params = new NoticeDetailCommenLikeRequest();
        params.noticeId = noticeId;
        params.userId = App.getUserInfo().user_id;
        params.curPage = likePage;

        RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_PRAISE_LIST, params, NoticeDetailCommenLikeResult.class,
                new ResponseCallback<NoticeDetailCommenLikeResult>() {
                    @Override
                    public void onSuccess(NoticeDetailCommenLikeResult result) {
                        finishRefresh();

                        if (result.data != null && result.data.items != null) {
                            if (!isLoadMore) {
                                likeAdapter.setItems(result.data.items);
                            } else {
                                likeAdapter.addItems(result.data.items);
                            }

                            updateCounts(null, false);
                        } else if (result.data != null) {
                            // A null item list clears the likes, so isLiked then reports that the
                            // user has not liked the notice.
                            likeAdapter.setItems(new ArrayList<NoticeDetailCommenLikeResult.DetailCommentLike>());
                            updateCounts(null, false);
                        }
                    }

                    @Override
                    public void onError(int errorType, Object responseObject) {
                        finishRefresh();
                    }
                });
    }

    private void bindClickListeners() {
        commentTab.setOnClickListener(this);
        likeTab.setOnClickListener(this);
        writeCommentView.setOnClickListener(this);
        expressionView.setOnClickListener(this);
        commentBar.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        // The position indexes the adapter directly, which assumes the inner list has no header
        // rows.
        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailCommentLike data = commentAdapter.getItems().get(position);
                listHelper.setAnchorView(view);
                commentPanel.showNoticeCommentDialog(replyInput, data, noticeDetail, true);
            }
        });
        // The long press is always consumed, so a row click never fires after it, even when
        // deletion is not allowed.
        commentList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                final DetailCommentLike comment = commentAdapter.getItems().get(position);

                if (comment == null || App.getUserInfo() == null || noticeDetail == null)
                    return true;
                final UserInfo currentUser = App.getUserInfo();

                // Own comments can be deleted unless they are of type 2 and posted outside the
                // user's current class. For others' comments, user type 1 never may; user type 2
                // may only for comments not of type 2 or 3 in the same class; other user types
                // always may.
                boolean isMyComment = comment.userId == currentUser.user_id;
                boolean canDelete;
                if (isMyComment) {
                    // classId is never assigned in this class, so this compares against 0.
                    canDelete = comment.type != 2 || currentUser.class_id == classId;
                } else {
                    canDelete = (currentUser.type != 2
                            || (comment.type != 2 && comment.type != 3 && currentUser.class_id == classId))
                            && currentUser.type != 1;
                }

                if (canDelete) {
                    // Show at most the first 10 characters of the comment in the dialog
                    String name = (comment.context.length() > 10) ? comment.context.substring(0, 10) + "..."
                            : comment.context;

                    YesNoDialogV2.newInstance(null,
                            String.format(getString(R.string.delete_this_weibo_format2), name),
                            new StateListener() {
                                @Override
                                public void onShow() {
                                    LogUtils2.debug("notice_detail", "\u5220\u9664\u8bc4\u8bbaid\u4e3a:" + comment.commentId);
                                    // A zero commentId means the comment has no server id yet, so
                                    // only a toast is shown.
                                    if (comment.commentId == 0) {
                                        Toast.makeText(mContext, R.string.unpost_comment, Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    NoticeDetailCommenLikeRequest params = new NoticeDetailCommenLikeRequest();
                                    params.noticeId = comment.noticeId;
                                    params.userId = currentUser.user_id;
                                    params.commentId = comment.commentId;
                                    RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_COMMENT_DELETE, params,
                                            NewSingleCommentLikeResult.class,
                                            new ResponseCallback<NewSingleCommentLikeResult>() {
                                                @Override
                                                public void onSuccess(NewSingleCommentLikeResult result) {
                                                    if (result != null) {
                                                        // Status 0 means deleted; switching to tab 0 reloads
                                                        // the first comment page so the row disappears.
                                                        if (result.data.status == 0) {
                                                            switchTab(0);
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(int errorType, Object responseObject) {}
                                            });
                                }

                                @Override
                                public void onHide() {}
                            }).showDialog(getActivity().getSupportFragmentManager(),
                                    "delete_weibo_comment1");

                }
                return true;
            }
        });

    }

    /**
     * Fetches the notice itself; only the first item of the result is used. The showLoading flag
     * is not read here.
     */
    private void loadNoticeDetail(boolean showLoading) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        GardenNoticeListRequest params = new GardenNoticeListRequest();
        params.userId = App.getUserInfo().user_id;
        // Role 2 also sends the class id; other roles query without it.
        params.role = App.getAppType();
        if (App.getAppType() == 2) {
            params.classId = App.getUserInfo().class_id;
        }
        params.noticeId = noticeId;
        params.childId = App.getUserInfo().child_id;
        params.curPage = 1;

        RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_DETAIL, params,
                GardenNoticeListPullResult.class,
                new ResponseCallback<GardenNoticeListPullResult>() {
                    @Override
                    public void onSuccess(GardenNoticeListPullResult result) throws Exception {
                        dismissLoadingFrame();
                        // The refresh time is stamped before finishRefresh, which shows it as the
                        // last update label.
                        refreshTime = DateUtils2.formatNow("HH:mm");
                        finishRefresh();

                        if (result.data != null) {
                            NoticeListPull data = result.data;
                            if (data.items != null && data.items.size() > 0) {
                                NoticeMsgDetail tempDetail = data.items.get(0);
                                if (tempDetail != null && tempDetail.content != null) {
                                    // Links in the rich text are turned into HTML anchors before
                                    // it is shown.
                                    if (tempDetail.content.rich != null) {
                                        tempDetail.content.rich = LinkDetector.getInstance()
                                                .linkifyHtml(tempDetail.content.rich);
                                    }
                                }
                                showDetail(tempDetail);
                                // The vote listener is set after every successful load; a chosen
                                // option is sent with joinState -1, which only vote notices
                                // ignore.
                                noticeAdapter.setVoteListener(new NoticeVoteDetailView.VoteSelectListener() {
                                    @Override
                                    public void onSelected(String key) {
                                        submitJoinOrVote(key, -1);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(int errorType, Object responseObject) {
                        dismissLoadingFrame();

                        refreshTime = DateUtils2.formatNow("HH:mm");
                        finishRefresh();
                    }

                });
    }

    /**
     * Replaces the single shown notice and rebuilds the menu, counts and bottom bars. A null
     * detail is ignored; a detail without an author or content will throw.
     */
    private void showDetail(NoticeMsgDetail tempDetail) {
        if (tempDetail != null) {
            banCommentFlag = tempDetail.banComment;
            initMenu(tempDetail.author.id);
            NoticeExtend noticeExtend = tempDetail.extend;
            if (noticeExtend != null) {
                noticeType = noticeExtend.type;
            }
            List<NoticeMsgDetail> tempList = new ArrayList<>();
            tempList.add(tempDetail);

            noticeAdapter.setNoticeList(buildPics(tempList));
            // Read back from the adapter so later actions use the same object that holds the built
            // pictures.
            noticeDetail = noticeAdapter.getNoticeList().get(0);
            // Server totals are shown first; any later page load overwrites them with the loaded
            // row counts.
            updateCounts(noticeDetail, true);

            // Pulling at the bottom is enabled only once a detail is shown; it reloads the notice.
            pullRefreshView.setRefreshFooterState(true);
            updateJoinBar(tempDetail.isJoin);
        }
    }

    /**
     * With isFromServer true the detail must not be null; the page must be attached because
     * getString needs a context.
     */
    private void updateCounts(NoticeMsgDetail detail, boolean isFromServer) {
        if (!isAdded())
            return;
        if (isFromServer) {
            commentTab.setText(getString(R.string.ge_circle_base_comment, "" + detail.comments_num));
            likeTab.setText(getString(R.string.ge_circle_base_like, "" + detail.praises_num));
            setCommentCount(detail.comments_num);
        } else {
            commentTab.setText(getString(R.string.ge_circle_base_comment, "" + commentAdapter.getCount()));
            likeTab.setText(getString(R.string.ge_circle_base_like, "" + likeAdapter.getCount()));
            setCommentCount(commentAdapter.getCount());
        }
        updateLikeState();
    }

    /** Builds the picture beans of the first notice from its big picture urls. */
    private List<NoticeMsgDetail> buildPics(List<NoticeMsgDetail> noticeList) {
        List<NoticeMsgDetail> list = new ArrayList<>();

        // Both arrays read bigPics, so thumbnails and originals use the same urls.
        String[] picUrls = noticeList.get(0).content.bigPics;
        String[] picUrls_s = noticeList.get(0).content.bigPics;
        NoticeMsgDetail noticeMsg = noticeList.get(0);
        ArrayList<PictureBean> pics = new ArrayList<>();
        if (picUrls != null) {
            int picCount = picUrls.length;
            // Pictures are built only for a non-empty list; otherwise the input list is returned
            // as it is.
            if (picCount == picUrls_s.length && picCount > 0) {
                for (int index = 0; index < picCount; index++) {
                    PictureBean picBean = new PictureBean();
                    picBean.orig_pic = picUrls[index];
                    picBean.thumb_pic = picUrls_s[index];
                    picBean.original_pic = picUrls[index];
                    pics.add(picBean);
                }
                noticeMsg.pics = pics;
                list.add(noticeMsg);
                noticeList = list;
            }
        }
        return noticeList;
    }

    /**
     * The badge is always hidden; only its text is updated, capped as "999+" from 1000 comments
     * up.
     */
    private void setCommentCount(int commentCount) {
        commentNumView.setVisibility(View.GONE);
        if (commentCount > 0) {
            if (commentCount < 1000) {
                commentNumView.setText(commentCount + "");
            } else {
                commentNumView.setText("999+");
            }
        }
    }

    /**
     * The tag holds the action the next tap performs: true means like, false means unlike. isLiked
     * returns true when the user has not liked yet.
     */
    private void updateLikeState() {
        if (!isLiked()) {
            likeButton.setTag(false);
            likeButton.setImageResource(R.drawable.icon_circledetails_like_on);
        } else {
            likeButton.setTag(true);
            likeButton.setImageResource(R.drawable.icon_circledetails_like);
        }

    }

    /**
     * 0 shows comments, 1 shows likes; each switch reloads the first page of that list. Other
     * values do nothing.
     */
    private void switchTab(int tab) {
        if (!isAdded())
            return;
        if (tab == 0) {
            commentTab.setTextColor(getResources().getColor(R.color.color_28d19d));
            likeTab.setTextColor(getResources().getColor(R.color.color_666666));
            commentIcon.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.INVISIBLE);
            commentList.setVisibility(View.VISIBLE);
            likeList.setVisibility(View.GONE);
            loadCommentPage(false);
        } else if (tab == 1) {
            commentTab.setTextColor(getResources().getColor(R.color.color_666666));
            likeTab.setTextColor(getResources().getColor(R.color.color_28d19d));
            commentIcon.setVisibility(View.INVISIBLE);
            likeIcon.setVisibility(View.VISIBLE);
            commentList.setVisibility(View.GONE);
            likeList.setVisibility(View.VISIBLE);
            loadLikePage(false);
        }
    }

    /**
     * Pulling the footer reloads the notice detail, not further comments or likes.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadNoticeDetail(false);
    }

    public void finishRefresh() {
        pullRefreshView.onRefreshComplete();
        pullRefreshView.setLastUpdated(refreshTime);
    }

    /**
     * The header pull loads the next page of the visible list, not the first page.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (commentList.getVisibility() == View.VISIBLE) {
            loadCommentPage(true);
        } else if (likeList.getVisibility() == View.VISIBLE) {
            loadLikePage(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.tv_comment) {
            switchTab(0);
        } else if (vId == R.id.tv_like) {
            switchTab(1);
        } else if (vId == R.id.btn_right) {
            rightMenu = new MenuDialog(mContext);
            rightMenu.setTypes(menuItems);
            rightMenu.setSelectListener(this);
            rightMenu.show(getActivity().getFragmentManager(), "rightTopMenu");
            CacheUtils.putBoolean(mContext, KEY, false);
        } else if (vId == R.id.tv_write_comment) {
            TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_DongTaiXiangQing_PingLun", "click");
            commentPanel.showNoticeCommentDialog(replyInput, null, noticeDetail, true);
        } else if (vId == R.id.iv_expression) {
            commentPanel.showNoticeCommentDialogWithOptions(replyInput, null, noticeDetail, true, true);
        } else if (vId == R.id.rl_comment) {
            switchTab(0);
            // Position 1 is the footer holding the tabs, after the single notice row.
            listView.setSelection(1);
        } else if (vId == R.id.iv_like) {
            // A missing tag defaults to liking.
            boolean isToPraise = true;
            Object tag = likeButton.getTag();
            if (tag != null) {
                isToPraise = (Boolean) tag;
            }
            ArrayList<DetailCommentLike> likes = likeAdapter.getItems();
            if (isToPraise) {
                TabStatManager.getInstance().logPageExit("JZ_BanJiQuan_DongTaiXiangQing_DianZan", "click");
                PraiseManager.getInstance().praiseNoticeComment(getActivity(), likeButton, likes, noticeDetail, this);
                Animation localAnimation = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                likeButton.startAnimation(localAnimation);
            } else {
                PraiseManager.getInstance().unpraiseNoticeComment(getActivity(), likeButton, likes, noticeDetail, this);
            }
        } else if (vId == R.id.join_attend) {// attend
            submitJoinOrVote(null, 1);
        } else if (vId == R.id.join_absent) {// absent
            submitJoinOrVote(null, 2);
        }
    }

    /**
     * Returns true when the current user is not yet among the loaded likers, i.e. a tap should
     * like. With no user or no likes it also returns true.
     */
    protected boolean isLiked() {
        boolean isToPraise = true;
        if (App.getUserInfo() == null)
            return isToPraise;
        int userId = App.getUserInfo().user_id;
        ArrayList<DetailCommentLike> likes = likeAdapter.getItems();
        if (likes == null || likes.size() < 1)
            return isToPraise;
        try {
            Iterator<DetailCommentLike> localIterator = likes.iterator();
            while (localIterator.hasNext()) {
                NoticeDetailCommenLikeResult.DetailCommentLike localService = localIterator.next();
                if (localService.userId == userId) {
                    isToPraise = false;
                    return isToPraise;
                }
            }
        } catch (Exception localException) {
        }
        return isToPraise;
    }

    /**
     * Any progress report closes the page; this follows the delete notice action below.
     */
    @Override
    public void onProgress(int progress) {
        getActivity().finish();
    }

    /**
     * A finished like or unlike shows the like tab and reloads its first page so the button state
     * follows the new list.
     */
    @Override
    public void onFinish() {
        switchTab(1);
        likeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentSelected(TimeLineResult.Comment schoolNoticeComment) {
        switchTab(0);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSelected(final LeaveReasonResult.TypeBean bean) {
        // The ids come from initMenu: 4 share, 1 publish again or forward, 2 delete, 3 cancel.
        switch (bean.id) {
            case 1:// publish again or forward
                NoticeMsgDetail notice = noticeAdapter.getCurrentDetail();
                // The notice is serialized with this parser and passed on as text to the publish
                // page.
                com.google.gson.Gson parser = new com.google.gson.Gson();
                SmPublishNoticeJavaAct.startWithNoticeData(
                        parser.toJson(notice), this);
                SCHelperUtil.getInstance().track_click(getContext(),
                        SCHelperUtil.EventType.element_click.toString()
                        , bean.type,
                                "\u901a\u77e5\u8be6\u60c5");
                break;

            case 2:// delete notice
                // rightMenu is set only by tapping the title bar button, which is the only way
                // this menu is shown.
                if (rightMenu != null) {
                    final NoticeMsgDetail notice2 = (NoticeMsgDetail)noticeAdapter.getItem(0);
                    YesNoDialogV2.newInstance(null,
                            getString(R.string.delete_this_notice), new StateListener() {
                                @Override
                                public void onShow() {
                                    TimelineManager.getInstance().deleteGardenNotice(getActivity(), notice2, GardenNoticeDetailFrg.this);
                                }

                                @Override
                                public void onHide() {}
                            }).showDialog(getActivity().getSupportFragmentManager(),
                                    "delete_weibo");
                }
                break;

            case 3:// cancel
                rightMenu.dismiss();
                break;

            case 4:// share
                SCHelperUtil.getInstance().track_click(getContext(),
                        SCHelperUtil.EventType.element_click.toString()
                        , "\u5206\u4eab\u8be5\u901a\u77e5", "\u901a\u77e5\u8be6\u60c5");
                NoticeShareRequest noticeShareRequest = new NoticeShareRequest();
                noticeShareRequest.noticeId = noticeId;
                ShareHelper shareHelper = new ShareHelper(mContext);
                shareHelper.shareNotice(noticeShareRequest);
                break;

            default:
                break;
        }
    }

    /**
     * Submits the attendance answer or the chosen vote option.
     *
     * @param voteKey
     *            chosen vote option, used for vote notices
     * @param joinState
     *            1 to attend, 2 to be absent, used for attendance notices
     */
    public void submitJoinOrVote(final String voteKey, final int joinState) {
        showLoadingFrame(LOADING_FRAME_POST);
        NoticeJoinOrVoteRequest param = new NoticeJoinOrVoteRequest();
        if (noticeType == 1) {
            // Attendance is sent as the localized attend or absent text, not as the number.
            param.key = joinState == 1 ? getString(R.string.attend) : getString(R.string.absent);
        } else if (noticeType == 2) {
            param.key = voteKey;
        }
        param.noticeId = noticeId;
        // Without a current user only the notice id and key are sent.
        if (App.getUserInfo() != null) {
            param.userId = App.getUserInfo().user_id;
            param.classId = App.getUserInfo().class_id;
            param.childId = App.getUserInfo().child_id;
            param.schoolId = App.getUserInfo().school_id;
            param.role = App.getAppType();
        }

        RequestManager.getInstance().request(mContext, ApiUrls.NOTICE_JOIN_OR_VOTE, param,
                NoticeJoinOrVoteResult.class,
                new ResponseCallback<NoticeJoinOrVoteResult>() {
                    @Override
                    public void onSuccess(NoticeJoinOrVoteResult result) throws Exception {
                        dismissLoadingFrame();
                        // Attendance updates the bar to the answer; a vote is marked as joined and
                        // the chosen option is applied to the vote view.
                        if (noticeType == 1) {
                            updateJoinBar(joinState);
                            noticeAdapter.setJoinState(joinState);
                        } else if (noticeType == 2) {
                            noticeAdapter.setJoinState(1);
                            noticeAdapter.updateVoteDetail(voteKey);
                            noticeAdapter.bindVote(1, voteKey);
                        }
                        noticeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int errorType, Object responseObject) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * Only attendance notices in pull mode or without a title hide comments until answered:
     * joinState 0 shows the join bar. Other notices hide the comment bar only when comments are
     * banned.
     */
    private void updateJoinBar(int joinState) {

        if (noticeType == 1) {
            if (TextUtils.isEmpty(pageTitle) || pageTitle.equals("pull")) {
                if (joinState == 0) {// not answered yet
                    footBar.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                    joinBar.setVisibility(View.VISIBLE);
                } else {
                    footBar.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                    joinBar.setVisibility(View.GONE);
                }
            } else {
                footBar.setVisibility(View.VISIBLE);
                footerView.setVisibility(View.VISIBLE);
                joinBar.setVisibility(View.GONE);
            }

        } else {
            if (1 == banCommentFlag) {
                footBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Share is always offered. Role 1 gets only share; other roles also get publish or forward,
     * delete for the author or role 3, and cancel.
     */
    private void initMenu(int id) {
        menuItems = new ArrayList<LeaveReasonResult.TypeBean>();

        initTitleBar("\u8be6\u60c5", true, R.drawable.icon_attendance_more);
        LeaveReasonResult.TypeBean bean1 = new LeaveReasonResult.TypeBean();
        bean1.id = 4;
        bean1.type = "\u5206\u4eab\u8be5\u901a\u77e5";
        menuItems.add(bean1);

        if (App.getAppType() != 1) {
            LeaveReasonResult.TypeBean bean2 = new LeaveReasonResult.TypeBean();
            bean2.id = 1;
            int mTip = R.drawable.tips_notice5;
            // The author gets publish again; others get forward with a different tip image.
            if (App.getUserInfo().user_id == id) {
                bean2.type = "\u518d\u6b21\u53d1\u5e03\u8be5\u901a\u77e5";
            } else {
                bean2.type = "\u8f6c\u53d1\u8be5\u901a\u77e5";
                mTip = R.drawable.tips_notice5_1;
            }
            menuItems.add(bean2);

            if (App.getUserInfo().user_id == id || App.getAppType() == 3) {
                LeaveReasonResult.TypeBean bean3 = new LeaveReasonResult.TypeBean();
                bean3.id = 2;
                bean3.type = "\u5220\u9664\u901a\u77e5";
                menuItems.add(bean3);
            }

            LeaveReasonResult.TypeBean bean4 = new LeaveReasonResult.TypeBean();
            bean4.id = 3;
            bean4.type = "\u53d6\u6d88";
            menuItems.add(bean4);
            showRightMenuTip(mTip);
        }

    }
}
