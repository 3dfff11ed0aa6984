package net.torritra.wisdomtree.core.circle_common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.adapter.CommentListAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentPublishResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentsResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7Operation;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleItemClickListener;
import net.torritra.wisdomtree.core.circle_common.listener.ArticleOpListener;
import net.torritra.wisdomtree.core.circle_common.listener.CircleOperationCallback;
import net.torritra.wisdomtree.core.circle_common.listener.CommentPublishListener;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleDeleteHelper;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticlePraiseHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论详情页面
 */
public class CommentDetailFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, CircleOperationCallback, ArticleItemClickListener,
        CommentPublishListener, ArticleOpListener {
    private PullToRefreshView pullRefreshView;
    private ListView listView;
    private TextView writeCommentView;
    private View replyInputView;

    private CommentListAdapter commentAdapter;
    private CircleCommentDialog replyDialog;

    // 入参
    private String paramsJson;
    private int pageMode;
    private String circleId;
    private String articleId;
    private String parentId;
    private CircleV7CommentsResult.CircleV7Comment topComment;

    private ArrayList<CircleV7CommentsResult.CircleV7Comment> comments;


    private String refreshTime;
    private String lastCreateTimeMilli;

    @Override public int contentView() {
        return R.layout.frg_comment_detail;
    }

    @Override public boolean titleBarVisible() {
        return true;
    }

    /**
     * Two ways in. A non-empty "params" JSON string sets pageMode 1 and takes ids from the JSON;
     * otherwise pageMode 0 and the ids, plus the top comment object, come as separate bundle
     * entries. With no bundle at all, no views are bound and nothing loads.
     */
    @Override public void initView(Bundle savedInstanceState) {
        initTitleBar("评论详情", true);
        BundleParamsBean bundleParams = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParams != null) {
            paramsJson = bundleParams.getStrParam("params");
            if (!TextUtils.isEmpty(paramsJson)) {
                pageMode = 1;
                // A malformed JSON or a missing key leaves the remaining ids null, and the list
                // request still goes out with those nulls. Keys are read in order, so a missing
                // "article_id" also leaves parentId unset.
                try {
                    JSONObject jsonObject = new JSONObject(paramsJson);
                    circleId = jsonObject.getString("circle_id");
                    articleId = jsonObject.getString("article_id");
                    parentId = jsonObject.getString("parent_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                pageMode = 0;
                circleId = bundleParams.getStrParam("circle_id");
                articleId = bundleParams.getStrParam("article_id");
                // In pageMode 0 the first-level comment id arrives as "comment_id" and is stored
                // as parentId, the id every reply on this page hangs under.
                parentId = bundleParams.getStrParam("comment_id");
                topComment = (CircleV7CommentsResult.CircleV7Comment) bundleParams.getObjectParam("comment",
                        CircleV7CommentsResult.CircleV7Comment.class);
            }

            pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
            listView = (ListView) findViewById(R.id.listView);

            pullRefreshView.setOnHeaderRefreshListener(this);
            pullRefreshView.setOnFooterRefreshListener(this);

            writeCommentView = (TextView) findViewById(R.id.tv_write_comment);
            replyInputView = findViewById(R.id.reply_input);

            // Must run after writeCommentView is bound, because it attaches the click listener to
            // it.
            setListeners();

            // The adapter gets pageMode so it can render the two entry modes differently; row 0 is
            // the top comment itself.
            commentAdapter = new CommentListAdapter(mContext, pageMode, this);
            listView.setAdapter(commentAdapter);

            loadComments(false, true);
            SCHelperUtil.getInstance().track_app_browse(mContext, "圈子评论详情页", "", "", "", "");
        }
    }

    private void setListeners() {
        writeCommentView.setOnClickListener(this);
        // 评论操作区
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                if (position != 0) {
                    listView.setTag(position);

                    final CircleV7CommentsResult.CircleV7Comment comment = commentAdapter.getItem(position);

                    // The menu is shown only once a top comment with an author is known. In
                    // pageMode 1 that happens after the first successful load, so taps before then
                    // do nothing.
                    if (topComment != null && topComment.author != null) {
                        // 展示评论操作
                        new CircleV7OperationDialog(mContext, 1, comment, comment.user_role,
                                new CircleV7OperationDialog.OnOperationClickListener() {
                                    @Override public void onOperationClick(View v, ArrayList<CircleV7Operation> operations,
                                                                           int id, int creatorId) {
                                        if (operations != null && ListUtils.size(operations) > 0) {
                                            // The dialog's id is used directly as an index into
                                            // operations, so it must be a position in that list.
                                            CircleV7Operation operation = operations.get(id);
                                            if (operation != null) {
                                                switch (operation.operate_type) {
                                                    case 1: // 回复
                                                        CircleV7CommentPublishRequest request = new CircleV7CommentPublishRequest();
                                                        request.circle_id = circleId;
                                                        request.article_id = articleId;
                                                        // A reply always attaches to the first-level comment
                                                        // (parentId) while pointing at the tapped
                                                        // sub-comment and its author; a missing author
                                                        // becomes user id 0 and an empty nickname.
                                                        request.parent_id = parentId; // 评论的父ID是一级评论的ID
                                                        request.to_comment_id = comment.comment_id; // 评论的目标是子评论ID
                                                        request.to_user_id = comment.author == null ? 0 : comment.author.id; // 评论的目标用户ID
                                                        String nickName = comment.author == null ? "" : comment.author.nick;
                                                        // 显示评论输入框
                                                        replyDialog = new CircleCommentDialog(mContext, nickName, request, 1,
                                                                CommentDetailFrg.this);
                                                        replyDialog.setOnPicClickListener(new CircleCommentDialog.OnPicClickListener() {
                                                            @Override public void onClick(View v, int num, int type) {
                                                                if (type == 0) {
                                                                    // No more photos may be picked once the dialog
                                                                    // already holds maxPhotoCount; otherwise the picker
                                                                    // is told how many remain, e.g. max 9 with 3 chosen
                                                                    // passes 3 to 6.
                                                                    if (PhotoSelectActivity.maxNumber == num) {
                                                                        Toast.makeText(mContext, R.string.circle_comment_pic_max,
                                                                                Toast.LENGTH_SHORT).show();
                                                                    } else {
                                                                        Intent intent = new Intent(mContext, PhotoSelectActivity.class);
                                                                        intent.putExtra("num", PhotoSelectActivity.maxNumber - num);
                                                                        // Started from the activity with request code 186,
                                                                        // so the result comes back through the activity;
                                                                        // onActivityResult below forwards it to replyDialog.
                                                                        getActivity().startActivityForResult(intent,
                                                                                186);
                                                                    }
                                                                } else if (type == 1) {
                                                                    BundleParamsBean paramsBean = new BundleParamsBean();
                                                                    ActivityNavigator.startActivityForResultWithParams(mContext,
                                                                            CircleAudioFrg.class, paramsBean, 1100);
                                                                }
                                                            }
                                                        });
                                                        replyDialog.show();
                                                        break;
                                                    case 2: // 举报
                                                        BundleParamsBean paramsBean = new BundleParamsBean();
                                                        paramsBean.addParam("circle_id", circleId);
                                                        paramsBean.addParam("target_id", comment.comment_id);
                                                        paramsBean.addParam("create_time", comment.create_time);
                                                        paramsBean.addParam("target_type", 1);
                                                        ActivityNavigator.startActivityWithParams(mContext, CircleV7ReportFrg.class,
                                                                paramsBean);
                                                        break;
                                                    case 3: // 删除评论
                                                        // Type 0 deletes by id only, while case 4 passes
                                                        // type 1 so the deletion also carries the comment's
                                                        // create time.
                                                        showDeleteDialog(comment.comment_id, comment.create_time, 0);
                                                        break;
                                                    case 4:
                                                        showDeleteDialog(comment.comment_id, comment.create_time, 1);
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }).show(((FragmentActivity) mContext).getFragmentManager(), "show_comment_detail_operations");
                    }
                }
            }
        });
    }

    private void showDeleteDialog(final String targetId, final String createTime, final int type) {
        // The delete request is sent from onShow, the callback this dialog fires on confirmation;
        // onHide does nothing.
        YesNoDialogV2.newInstance(null, getString(R.string.circle_comment_delete_tip), new StateListener() {
            @Override public void onShow() {
                if (type == 1) {
                    ArticleDeleteHelper.getInstance()
                            .shieldTarget(mContext, circleId, targetId, 1, createTime, CommentDetailFrg.this);
                } else {
                    ArticleDeleteHelper.getInstance()
                            .deleteComment(mContext, circleId, targetId, CommentDetailFrg.this);
                }
            }

            @Override public void onHide() {

            }
        }).showDialog(getActivity().getSupportFragmentManager(), "delete_comment_v7");
    }

    /**
     * 加载评论列表
     *
     * @param isFooter         是否为加载更多
     * @param showLoadingFrame 是否显示加载框
     */
    public void loadComments(final boolean isFooter, final boolean showLoadingFrame) {
        // Nothing loads when logged out; the loading frame and refresh spinners are never started,
        // so there is nothing to dismiss.
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (showLoadingFrame) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }

            // A non-footer load starts from the first page by clearing the cursor; a footer load
            // continues from the create_time_milli of the last loaded item.
            if (!isFooter) {
                lastCreateTimeMilli = "";
            }

            CircleV7CommentsRequest request = new CircleV7CommentsRequest();
            request.circle_id = circleId;
            request.article_id = articleId;
            request.parent_id = parentId;
            request.create_time_milli = lastCreateTimeMilli;
            // Page size 20. The cursor is a timestamp of the last item rather than a page number,
            // so items added between loads do not shift the pages.
            request.size = 20;

            RequestManager.getInstance().request(mContext, ApiUrls.CIRCLE_V7_COMMENT_LIST, request, CircleV7CommentsResult.class,
                    new ResponseCallback<CircleV7CommentsResult>() {
                        @Override public void onSuccess(CircleV7CommentsResult result)
                                throws Exception {
                            // Stored before finishRefresh so the header shows the time of this
                            // completed load.
                            refreshTime = DateUtils2.getCurrentTime("HH:mm");

                            dismissLoadingFrame();
                            finishRefresh();

                            if (result != null && result.data != null) {
                                comments = result.data.comments;
                                if (!isFooter) {
                                    // A refresh replaces every row and a footer load appends; the
                                    // same adapter list is read right after, so topComment and the
                                    // cursor reflect the combined list.
                                    commentAdapter.setItems(comments);
                                } else {
                                    commentAdapter.addItems(comments);
                                }

                                ArrayList<CircleV7CommentsResult.CircleV7Comment> items = commentAdapter.getItems();
                                if (items != null && ListUtils.size(items) > 0) {
                                    // The first row after any load becomes the top comment, which
                                    // also enables the row operation menu.
                                    topComment = items.get(0);

                                    CircleV7CommentsResult.CircleV7Comment lastComment = items.get(ListUtils.size(items) - 1);
                                    if (lastComment != null) {
                                        // If the last item is null the cursor keeps its old value,
                                        // so the next footer load repeats the same page.
                                        lastCreateTimeMilli = lastComment.create_time_milli;
                                    }
                                }
                            }
                        }

                        @Override public void onError(int errorCode, Object errorResult) {
                            dismissLoadingFrame();

                            finishRefresh();
                        }
                    });
        }
    }

    /**
     * Both spinners are stopped whatever kind of load finished, so one method serves header and
     * footer.
     */
    public void finishRefresh() {
        pullRefreshView.onFooterRefreshComplete();
        pullRefreshView.onHeaderRefreshComplete(refreshTime);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_write_comment) {
            CircleV7CommentPublishRequest request = new CircleV7CommentPublishRequest();
            request.circle_id = circleId;
            request.article_id = articleId;
            request.parent_id = parentId;
            // Writing from the bottom bar replies to the first-level comment itself: to_comment_id
            // equals parentId and no target user or nickname is set.
            request.to_comment_id = parentId;

            replyDialog = new CircleCommentDialog(mContext, "", request, 1, CommentDetailFrg.this);
            replyDialog.setOnPicClickListener(new CircleCommentDialog.OnPicClickListener() {
                @Override public void onClick(View v, int num, int type) {
                    if (type == 0) {
                        if (PhotoSelectActivity.maxNumber == num) {
                            Toast.makeText(mContext, R.string.circle_comment_pic_max, Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(mContext, PhotoSelectActivity.class);
                            intent.putExtra("num", PhotoSelectActivity.maxNumber - num);
                            // Same picker path and request code as the row reply, so both dialogs
                            // get results through onActivityResult.
                            getActivity().startActivityForResult(intent, 186);
                        }
                    } else if (type == 1) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        ActivityNavigator.startActivityForResultWithParams(mContext, CircleAudioFrg.class, paramsBean, 1100);
                    }
                }
            });
            replyDialog.show();
        }
    }

    @Override public void onHeaderRefresh(PullToRefreshView view) {
        // Any playing cached audio is stopped before a refresh replaces the rows that could be
        // showing it.
        if (ArticleCacheHolder.currentInstance != null) {
            ArticleCacheHolder.currentInstance.release();
        }

        loadComments(false, false);
    }

    @Override public void onFooterRefresh(PullToRefreshView view) {
        loadComments(true, false);
    }

    @Override public void onViewAction(View v, int position, int operateType) {

    }

    /**
     * position indexes the adapter list, row 0 included. Operation types with no case here are
     * ignored.
     */
    @Override public void onViewLongAction(View v, int position, int operateType) {
        CircleV7CommentsResult.CircleV7Comment comment = commentAdapter.getItem(position);
        if (comment != null) {
            switch (operateType) {
                case 4: // 点击用户头像
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("user_info", comment.author);
                    paramsBean.addParam("circle_id", circleId);
                    ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class, paramsBean);
                    break;
                case 5: // 点击文章列表主体
                    // Opening the article detail is possible only in pageMode 1, because only then
                    // is there a params JSON to pass on.
                    if (!TextUtils.isEmpty(paramsJson)) {
                        BundleParamsBean params = new BundleParamsBean();
                        params.addParam("params", paramsJson);
                        ActivityNavigator.startActivityWithParams(mContext, CircleDetailFrg.class, params);
                    }
                    break;
                case 11: // 点击点赞
                    // The praise state chooses cancel or praise; the button animation plays only
                    // when praising.
                    if (comment.praised) {
                        ArticlePraiseHelper.getInstance()
                                .unpraise(mContext, v, comment, null, circleId, comment.comment_id, 1,
                                        CommentDetailFrg.this);
                    } else {
                        ArticlePraiseHelper.getInstance()
                                .praise(mContext, v, comment, null, circleId, comment.comment_id, 1,
                                        CommentDetailFrg.this);
                        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.btn_paraise);
                        ImageView ivPraise = (ImageView) v.findViewById(R.id.iv_praise);
                        ivPraise.startAnimation(anim);
                    }
                    break;
            }
        }
    }

    @Override public void onTextSubmit(String newReplyId) {

    }

    @Override public void onIndexSelected(int type) {
        commentAdapter.notifyDataSetChanged();
    }

    @Override public void onTextCancel() { // 删除评论成功之后发的通知
        // Relies on the tag set by the row tap that opened the delete dialog. Without a prior tap
        // the tag is null and the int unboxing throws.
        int selectedPosition = (int) listView.getTag();
        if (ArticleCacheHolder.currentInstance != null) {
            ArticleCacheHolder.currentInstance.release();
        }

        commentAdapter.removeItem(selectedPosition);

    }

    /**
     * Paired with onPublishFailed and the publish callbacks, which all dismiss this post frame.
     */
    @Override public void onPublishStart() {
        showLoadingFrame(LOADING_FRAME_POST);
    }

    @Override public void onPublishEnd() {
        dismissLoadingFrame();

        Toast.makeText(mContext, R.string.comment_publish_retry, Toast.LENGTH_SHORT).show();
    }

    /**
     * On success the draft is cleared before anything else, so a later dialog does not reuse the
     * sent content.
     */
    @Override public void onCommentPublish(CircleV7CommentPublishRequest request, final int type) {
        RequestManager.getInstance()
                .request(mContext, ApiUrls.CIRCLE_V7_COMMENT_PUBLISH, request, CircleV7CommentPublishResult.class,
                        new ResponseCallback<CircleV7CommentPublishResult>() {
                            @Override public void onSuccess(CircleV7CommentPublishResult result)
                                    throws Exception {
                                if (replyDialog != null) {
                                    replyDialog.clearDraftState();
                                }

                                dismissLoadingFrame();
                                if (ArticleCacheHolder.currentInstance != null) {
                                    ArticleCacheHolder.currentInstance.release();
                                }

                                if (result != null && result.data != null) {
                                    ArrayList<CircleV7CommentsResult.CircleV7Comment> commentReplyResults = commentAdapter.getItems();

                                    // Only type 1 updates the list locally. The new reply goes at
                                    // index 1, just below the top comment, so the newest reply
                                    // shows first; with only the top comment it is appended, and
                                    // with an empty list it is not shown until the next load.
                                    if (type == 1) {
                                        if (ListUtils.size(commentReplyResults) > 1) {
                                            commentReplyResults.add(1, result.data);
                                        } else if (ListUtils.size(commentReplyResults) == 1) {
                                            commentReplyResults.add(result.data);
                                        }
                                        commentAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override public void onError(int errorCode, Object errorResult) {
                                dismissLoadingFrame();

                                Toast.makeText(mContext, R.string.comment_publish_retry, Toast.LENGTH_SHORT).show();
                            }
                        });
    }

    /**
     * Photo and audio results are forwarded to the reply dialog that started them; with no dialog
     * open they are dropped.
     */
    @Override public void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        if (replyDialog != null) {
            replyDialog.onActivityResult(arg0, arg1, arg2);
        }
    }

    /**
     * Audio playback stops when the page is no longer in the foreground.
     */
    @Override public void onPause() {
        super.onPause();
        if (ArticleCacheHolder.currentInstance != null) {
            ArticleCacheHolder.currentInstance.release();
        }
    }
}
