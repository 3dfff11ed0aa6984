package net.torritra.wisdomtree.core.net.ads;

import android.content.Context;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CommentPraiseRequest;
import net.torritra.wisdomtree.net.bean.CommentPraiseResult;
import net.torritra.wisdomtree.net.bean.MsgSingleCommentResult;
import net.torritra.wisdomtree.net.bean.MyCommentResult;

/**
 * Singleton sending comment like and unlike requests with an optimistic local update that is
 * undone on failure.
 */
public class CommentPraiseManager {

    private static CommentPraiseManager instance = new CommentPraiseManager();

    public static CommentPraiseManager getInstance() {
        return instance;
    }

    private CommentPraiseManager() {
    }

    /**
     * type 1 likes and any other value unlikes; the bean is changed and the listener notified
     * before the request, so the UI updates at once.
     */
    public void praiseComment(Context context, final int type, final MyCommentResult.MyCommentBean bean,
                              final ProgressListener listener) {
        // Optimistic change; the callbacks below apply the exact reverse when the server rejects
        // it.
        if (type == 1) {
            bean.praiseNum++;
            bean.isPraise = 1;
        } else {
            bean.praiseNum--;
            bean.isPraise = 0;
        }
        if (listener != null) {
            listener.onFinish();
        }
        // 评论点赞／取消赞
        CommentPraiseRequest request = new CommentPraiseRequest();
        if (App.getUserInfo() != null) {
            // Child id is sent only for client type 1; other clients send just the user id.
            if (App.getAppType() == 1) {
                request.childId = App.getUserInfo().child_id;
            }
            request.userId = App.getUserInfo().user_id;
        }
        request.type = type;
        request.commentId = bean.commentId;
        RequestManager.getInstance()
                .request(context, ApiUrls.COMMENT_PRAISE, request,
                        CommentPraiseResult.class, new ResponseCallback<CommentPraiseResult>() {
                            @Override
                            public void onSuccess(CommentPraiseResult data)
                                    throws Exception {
                                // Only a result of "0" counts as success; a null body or any other
                                // code rolls back and notifies again.
                                if (data == null || data.data == null || !"0"
                                        .equals(data.data.result)) {
                                    if (type == 1) {
                                        bean.praiseNum--;
                                        bean.isPraise = 0;
                                    } else {
                                        bean.praiseNum++;
                                        bean.isPraise = 1;
                                    }
                                    if (listener != null) {
                                        listener.onFinish();
                                    }
                                }
                            }

                            @Override
                            public void onError(int requestCode, Object error) {
                                if (type == 1) {
                                    bean.praiseNum--;
                                    bean.isPraise = 0;
                                } else {
                                    bean.praiseNum++;
                                    bean.isPraise = 1;
                                }
                                if (listener != null) {
                                    listener.onFinish();
                                }
                            }
                        });
    }

    /**
     * Same flow as praiseComment for message comment items.
     */
    public void praiseMsgComment(Context context, final int type, final MsgSingleCommentResult.MsgSingleItem bean,
                                 final ProgressListener listener) {
        if (type == 1) {
            bean.praiseNum++;
            bean.isPraise = 1;
        } else {
            bean.praiseNum--;
            bean.isPraise = 0;
        }
        if (listener != null) {
            listener.onFinish();
        }
        // 评论点赞／取消赞
        CommentPraiseRequest request = new CommentPraiseRequest();
        if (App.getUserInfo() != null) {
            if (App.getAppType() == 1) {
                request.childId = App.getUserInfo().child_id;
            }
            request.userId = App.getUserInfo().user_id;
        }
        request.type = type;
        request.commentId = bean.commentId;
        RequestManager.getInstance()
                .request(context, ApiUrls.COMMENT_PRAISE, request,
                        CommentPraiseResult.class, new ResponseCallback<CommentPraiseResult>() {
                            @Override
                            public void onSuccess(CommentPraiseResult data)
                                    throws Exception {
                                if (data == null || data.data == null || !"0"
                                        .equals(data.data.result)) {
                                    if (type == 1) {
                                        bean.praiseNum--;
                                        bean.isPraise = 0;
                                    } else {
                                        bean.praiseNum++;
                                        bean.isPraise = 1;
                                    }
                                    if (listener != null) {
                                        listener.onFinish();
                                    }
                                }
                            }

                            @Override
                            public void onError(int requestCode, Object error) {
                                if (type == 1) {
                                    bean.praiseNum--;
                                    bean.isPraise = 0;
                                } else {
                                    bean.praiseNum++;
                                    bean.isPraise = 1;
                                }
                                if (listener != null) {
                                    listener.onFinish();
                                }
                            }
                        });
    }

}
