package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.MyCommentAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.CommentActionListener2;
import net.torritra.wisdomtree.core.callback.CommentSubmitListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.CommentDialog;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.net.ads.CommentPraiseManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCommentRequest;
import net.torritra.wisdomtree.net.bean.AddCommentResult;
import net.torritra.wisdomtree.net.bean.DeleteArticleCommentRequest;
import net.torritra.wisdomtree.net.bean.DeleteArticleCommentResult;
import net.torritra.wisdomtree.net.bean.MyCommentRequest;
import net.torritra.wisdomtree.net.bean.MyCommentResult;

/**
 * 我的评论
 */

public class MyCommentFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ProgressListener,
        CommentSubmitListener, CommentActionListener2 {
    private FrameLayout noContentView;
    private PullToRefreshView pullRefreshView;
    private ListView listView;

    /**
     * Page numbers start at 1. A header refresh resets to 1, and each footer load adds one before
     * the request is sent.
     */
    private int curPage;
    private MyCommentAdapter adapter;
    private CommentDialog commentDialog;

    @Override
    public int contentView() {
        return R.layout.frg_my_comment;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.my_comment), true);

        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setRefreshHeaderState(true);
        pullRefreshView.setRefreshFooterState(true);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        noContentView = (FrameLayout) findViewById(R.id.no_content_show);
        adapter = new MyCommentAdapter(mContext);
        adapter.setCommentListener(this);
        listView.setAdapter(adapter);

        loadComments(true);
        SCHelperUtil.getInstance().track_app_browse(mContext,"我的评论", "", "", "", "");
    }

    public void loadComments(boolean immediately) {
        if (immediately) {
            curPage = 1;
            pullRefreshView.setRefreshFooterState(true);
        } else {
            // curPage is raised before the request and lowered again if the request fails.
            curPage++;
        }

        //如果评论列表为空，加载网络加载动画
        if (curPage == 1 && adapter.getCount() == 0) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        MyCommentRequest request = new MyCommentRequest();
        if (App.getUserInfo() != null) {
            request.userId = App.getUserInfo().user_id;
        }

        request.curPage = curPage;
        // Fixed page size of 10 items.
        request.pageSize = 10;

        RequestManager.getInstance().request(mContext, ApiUrls.myCommentUrl, request, MyCommentResult.class, new ResponseCallback<MyCommentResult>() {
            @Override
            public void onSuccess(MyCommentResult result) throws Exception {
                dismissLoadingFrame();
                finishRefresh();

                // A null commentList leaves both the list and the footer state unchanged.
                if (result != null && result.data != null && result.data.commentList != null) {
                    ArrayList<MyCommentResult.MyCommentBean> talents = result.data.commentList;
                    // Page 1 replaces the whole list; an empty page 1 clears it and shows the
                    // empty view.
                    if (curPage == 1) {
                        if (ListUtils.size(talents) > 0) {
                            noContentView.setVisibility(View.GONE);
                            adapter.setComments(talents);
                        } else {
                            noContentView.setVisibility(View.VISIBLE);
                            adapter.getItems().clear();
                        }
                    } else {
                        if (ListUtils.size(talents) > 0) {
                            ArrayList<MyCommentResult.MyCommentBean> vector = adapter.getItems();
                            // Later pages are appended only when the list already has items, so a
                            // next page never becomes the whole list on its own.
                            if (vector == null || vector.size() <= 0) {
                            } else {
                                adapter.addItems(talents);
                            }
                        } else {
                            // An empty later page means there is nothing more to load, so footer
                            // loading is switched off until it is turned back on.
                            pullRefreshView.setRefreshFooterState(false);
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorCode, Object errorObj) {
                if (curPage > 1) {
                    curPage--;
                }
                dismissLoadingFrame();
                finishRefresh();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadComments(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadComments(false);
    }


    private void finishRefresh() {
        // Both indicators are completed because the same path serves header and footer loads.
        pullRefreshView.onFooterRefreshComplete();
        pullRefreshView.onHeaderRefreshComplete("");
    }

    @Override
    public void onCommentClicked(View view, MyCommentResult.MyCommentBean item) {
        //1：点赞  2：取消赞
        if ((boolean) view.getTag()) {
            CommentPraiseManager.getInstance().praiseComment(mContext, 1, item, this);
            // 加载动画
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
            ImageView ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
            ivPraise.startAnimation(animation);
        } else {
            CommentPraiseManager.getInstance().praiseComment(mContext,2, item, this);
        }
    }

    @Override
    public void onProgress(int process) {
    }

    @Override
    public void onFinish() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentReplyClicked(MyCommentResult.MyCommentBean item, int commentType) {
        AddCommentRequest request = new AddCommentRequest();
        request.articleId = item.articleId;
        request.userId = App.getUserInfo().user_id;
        request.commentType = item.commentType;    //和信息类型判断出是哪个图文评论
        request.childId =App.getUserInfo().child_id;

        String originUserName = null;
        // commentType 1 targets the comment itself, 2 its quoted original; any other value leaves
        // commentId unset.
        if (commentType == 1) {
            request.commentId = item.commentId;
            originUserName = item.userName;
        } else if (commentType == 2) {
            request.commentId = item.originalCommentId;
            originUserName = item.originalUserName;
        }

        // Only item type 9 sends contentId along with the reply.
        if (item.commentType == 9) {
            request.contentId = item.contentId;
        }

        commentDialog = new CommentDialog(mContext, originUserName, request, this);
        commentDialog.show();
    }

    @Override
    public void onReplySubmitted(String content) {
        ClipboardUtils.getInstance().copyText(content, mContext);
        Toast.makeText(mContext, mContext.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCommentsCountUpdated(int commentId, int reportUserId) {
        BundleParamsBean bundleParams = new BundleParamsBean();
        bundleParams.addParam("commentId", commentId);
        bundleParams.addParam("reportUserId", reportUserId);
        ActivityNavigator.startActivityWithParams(mContext, ReportFrg.class, bundleParams);
    }

    @Override
    public void onCommentsLoaded(final int commentId, final int position, final boolean isOriginal) {
        if(UserSessionManager.getInstance().isLoggedIn(mContext)){
            final DeleteArticleCommentRequest request = new DeleteArticleCommentRequest();
            request.userId = App.getUserInfo().user_id;
            request.commentId = commentId;

            RequestManager.getInstance().request(mContext, ApiUrls.deleteCommentUrl, request, DeleteArticleCommentResult.class, new ResponseCallback<DeleteArticleCommentResult>() {
                @Override
                public void onError(int errorCode, Object errorObj) {
                }

                @Override
                public void onSuccess(DeleteArticleCommentResult result) throws Exception {
                    if (result == null || result.data == null) {
                        return;
                    }

                    if (result.data.result == 0) {
                        int size = ListUtils.size(adapter.getItems());
                        if (size > 0) {
                            // For an original comment, every item quoting it is first marked
                            // deleted (status 1, content null), then the first item whose own
                            // commentId matches is removed. Removing after marking keeps indices
                            // in the first loop valid.
                            if (isOriginal) {
                                for (int i = 0; i < size; i++) {
                                    if (adapter.getItems().get(i).originalCommentId == commentId) {
                                        adapter.getItems().get(i).originalCommentContent = null;
                                        adapter.getItems().get(i).originalCommentStatus = 1;
                                    }
                                }

                                // Stops at the first match because removing shifts later indices
                                // while size stays fixed.
                                for (int j = 0; j < size; j++) {
                                    if (adapter.getItems().get(j).commentId == commentId) {
                                        adapter.getItems().remove(j);
                                        break;
                                    }
                                }
                            } else {
                                for (int i=0; i < size; i++) {
                                    if (adapter.getItems().get(i).originalCommentId == commentId) {
                                        adapter.getItems().get(i).originalCommentContent = null;
                                        adapter.getItems().get(i).originalCommentStatus = 1;
                                    }
                                }

                                // Items quoting the deleted comment are marked first, then the
                                // item at position is removed; position must still index the
                                // current list.
                                adapter.getItems().remove(position);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCommentSubmit(AddCommentRequest request) {
        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.addCommentUrl, request, AddCommentResult.class, new ResponseCallback<AddCommentResult>() {
            @Override
            public void onError(int errorCode, Object errorObj) {
                dismissLoadingFrame();
            }

            @Override
            public void onSuccess(AddCommentResult result) throws Exception {
                dismissLoadingFrame();
                if (result == null || result.data == null) {
                    return;
                }

                if (result.data.result == 0) {
                    Toast.makeText(mContext, R.string.comment_publish_success, Toast.LENGTH_SHORT).show();
                    // A successful post reloads from page 1 so the new comment appears.
                    loadComments(true);
                } else {
                    // A failure with no message is silent.
                    if (!TextUtils.isEmpty(result.data.message)) {
                        OnlyYesDialog.newInstance(mContext.getString(R.string.tips), result.data.message, mContext.getString(R.string.close), new StateListener() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onHide() {

                            }
                        }).show(getFragmentManager(), "on_fail");
                    }
                }
            }
        });
    }
}
