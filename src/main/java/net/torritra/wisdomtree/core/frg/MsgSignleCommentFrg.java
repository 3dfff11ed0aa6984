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
import net.torritra.wisdomtree.core.adpater.CommentAdapter2;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.CommentActionListener;
import net.torritra.wisdomtree.core.callback.CommentSubmitListener;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.CommentDialog;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.net.ads.CommentPraiseManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AddCommentRequest;
import net.torritra.wisdomtree.net.bean.AddCommentResult;
import net.torritra.wisdomtree.net.bean.DeleteArticleCommentRequest;
import net.torritra.wisdomtree.net.bean.DeleteArticleCommentResult;
import net.torritra.wisdomtree.net.bean.MsgSingleCommentRequest;
import net.torritra.wisdomtree.net.bean.MsgSingleCommentResult;

/**
 * 网络异步加载单个图文信息   1：评论点击时的图文信息   2：点赞点击时的图文信息
 */
public class MsgSignleCommentFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, ProgressListener, CommentActionListener, CommentSubmitListener {
    private FrameLayout noContentView;
    private PullToRefreshView pullRefreshView;
    private ListView listView;

    private CommentAdapter2 adapter;
    private CommentDialog commentDialog;

    private int singleType;
    private int commentId;

    @Override
    public int contentView() {
        return R.layout.frg_msg_single_comment;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        // With no params bean, none of the views are looked up and nothing loads, so the page
        // stays empty.
        if (paramsBean != null) {
            singleType = paramsBean.getIntParam("singleType");
            commentId = paramsBean.getIntParam("commentId");
            // singleType 1 titles the page as comment detail, 2 as praise detail; any other value
            // leaves the title bar without a title.
            if (singleType == 1) {
                initTitleBar(getString(R.string.comment_detail), true);
            } else if (singleType == 2) {
                initTitleBar(getString(R.string.praise_detail), true);
            }

            noContentView = (FrameLayout) findViewById(R.id.no_content_show);
            pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
            pullRefreshView.setRefreshHeaderState(true);
            // Only one comment is ever shown, so there is no footer paging.
            pullRefreshView.setRefreshFooterState(false);
            pullRefreshView.setOnHeaderRefreshListener(this);

            listView = (ListView) findViewById(R.id.list_view);
            adapter = new CommentAdapter2(mContext);
            adapter.setListener(this);
            listView.setAdapter(adapter);

            // Runs after the adapter is attached, because loadComments reads adapter.getCount() to
            // decide whether to show the loading frame.
            loadComments();
        }
    }

    /**
     * 网络加载评论
     */
    private void loadComments() {
        //如果评论列表为空，加载网络加载动画
        if (adapter.getCount() == 0) {
            // The full-page loading frame shows only on the first load; a pull refresh on a list
            // that already has content relies on the header spinner.
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        MsgSingleCommentRequest request = new MsgSingleCommentRequest();
        if (App.getUserInfo() != null) {
            // With no logged-in user, userId keeps its default value and the request is still
            // sent.
            request.userId = App.getUserInfo().user_id;
        }
        request.commentId = commentId;

        RequestManager.getInstance().request(mContext, ApiUrls.msgSingleCommentUrl, request, MsgSingleCommentResult.class, new ResponseCallback<MsgSingleCommentResult>() {
            @Override
            public void onSuccess(MsgSingleCommentResult result) throws Exception {
                dismissLoadingFrame();
                finishRefresh();

                // A null result or null data leaves the list as it was; only the loading frame and
                // the refresh header are reset.
                if (result != null && result.data != null) {
                    if (result.data.comment == null) {
                        noContentView.setVisibility(View.VISIBLE);
                        // The comment no longer exists, so the list is cleared and the empty view
                        // is shown.
                        adapter.getItems().clear();
                    } else {
                        noContentView.setVisibility(View.GONE);
                        // The adapter takes a list, so the single comment is wrapped in a
                        // one-element list.
                        ArrayList<MsgSingleCommentResult.MsgSingleItem> talents = new ArrayList<>();
                        talents.add(0, result.data.comment);
                        adapter.setComments(talents);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorCode, Object errorObj) {
                dismissLoadingFrame();
                finishRefresh();
            }
        });
    }

    private void finishRefresh() {
        pullRefreshView.onHeaderRefreshComplete("");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadComments();
    }

    @Override
    public void onProgress(int process) {

    }

    @Override
    public void onFinish() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentClick(View view, MsgSingleCommentResult.MsgSingleItem item) {
        //1：点赞  2：取消赞
        if ((boolean) view.getTag()) {
            CommentPraiseManager.getInstance().praiseMsgComment(mContext, 1, item, this);
            // 加载动画
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
            ImageView ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
            ivPraise.startAnimation(animation);
        } else {
            CommentPraiseManager.getInstance().praiseMsgComment(mContext, 2, item, this);
        }
    }

    @Override
    public void onCommentDelete(MsgSingleCommentResult.MsgSingleItem item, int commentType) {
        if (App.getUserInfo() == null) {
            return;
        }
        AddCommentRequest request = new AddCommentRequest();
        request.articleId = item.articleId;
        // Only reached with a logged-in user; without one the method returns above.
        request.userId = App.getUserInfo().user_id;
        request.commentType = item.commentType;    //和信息类型判断出是哪个图文评论
        request.childId = App.getUserInfo().child_id;

        String originUserName = null;
        if (commentType == 1) {
            request.commentId = item.commentId;
            originUserName = item.userName;
        } else if (commentType == 2) {
            request.commentId = item.originalCommentId;
            originUserName = item.originalUserName;
        }

        commentDialog = new CommentDialog(mContext, originUserName, request, this);
        commentDialog.show();
    }

    /**
     * 复制文本到剪贴板
     */
    @Override
    public void onReply(String content) {
        ClipboardUtils.getInstance().copyText(content, mContext);
        Toast.makeText(mContext, mContext.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPraise(int commentId, int reportUserId) {
        BundleParamsBean bundleParams = new BundleParamsBean();
        bundleParams.addParam("commentId", commentId);
        bundleParams.addParam("reportUserId", reportUserId);
        ActivityNavigator.startActivityWithParams(mContext, ReportFrg.class, bundleParams);
    }

    @Override
    public void onPraiseState(final int commentId, final int position, final boolean isOriginal) {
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
                            // Deleting the shown comment removes the item at position and shows
                            // the empty view. Deleting the original it quoted keeps the item but
                            // marks its quoted part as deleted (status 1, content null).
                            if (!isOriginal) {
                                noContentView.setVisibility(View.VISIBLE);
                                // position comes from the caller and must still be a valid index;
                                // the list is not reloaded first.
                                adapter.getItems().remove(position);
                            } else {
                                for (int i=0; i < size; i++) {
                                    if (adapter.getItems().get(i).originalCommentId == commentId) {
                                        adapter.getItems().get(i).originalCommentContent = null;
                                        adapter.getItems().get(i).originalCommentStatus = 1;
                                    }
                                }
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
        // Blocks the page while the comment is posted; both callbacks dismiss the frame.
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
