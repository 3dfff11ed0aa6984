package net.torritra.wisdomtree.core.circle_common.navigation;

import android.content.Context;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleDeleteRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7ArticleDeleteResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentDeleteRequest;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7CommentDeleteResult;
import net.torritra.wisdomtree.core.circle_common.listener.CommentPublishListener;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Eagerly created singleton; it holds no state between requests.
 */
public class ArticleDeleteHelper {
    private static ArticleDeleteHelper instance = new ArticleDeleteHelper();

    public static ArticleDeleteHelper getInstance() {
        return instance;
    }

    private ArticleDeleteHelper() {
    }

    /**
     * Silently does nothing if the user is not logged in or the article is null. On a request
     * error the listener is not called.
     */
    public void deleteArticle(Context context, final String src, final CircleV7Article article, final CommentPublishListener mListener) {
        if(!UserSessionManager.getInstance().isLoggedIn(context))
            return;
        if(article == null)
            return;

        CircleV7ArticleDeleteRequest deleteRequest = new CircleV7ArticleDeleteRequest();
        deleteRequest.user_id = App.getUserInfo().user_id;
        deleteRequest.circle_id = src;
        deleteRequest.target_id = article.article_id;
        // 0 marks the target as an article here; shieldTarget uses the same value to choose its
        // callback.
        deleteRequest.target_type = 0;
        deleteRequest.create_time = article.create_time;
        RequestManager.getInstance().request(context, ApiUrls.ARTICLE_DELETE, deleteRequest, CircleV7ArticleDeleteResult.class, new ResponseCallback<CircleV7ArticleDeleteResult>() {
            @Override
            public void onSuccess(CircleV7ArticleDeleteResult data) throws Exception {
                if (mListener != null) {
                    mListener.onTextSubmit(article.article_id);
                }
            }

            @Override
            public void onError(int errorCode, Object data) {
            }
        });
    }

    public void shieldTarget(Context context, final String src, final String target_id, final int target_type, final String createTime, final CommentPublishListener mListener){

        CircleV7ArticleDeleteRequest deleteRequest = new CircleV7ArticleDeleteRequest();
        deleteRequest.user_id = App.getUserInfo().user_id;
        deleteRequest.circle_id = src;
        deleteRequest.target_id = target_id;
        deleteRequest.target_type = target_type;
        deleteRequest.create_time = createTime;
        // The same request type as delete, with shield set to 1, sent to the shield endpoint.
        deleteRequest.shield = 1;
        RequestManager.getInstance().request(context, ApiUrls.SHIELD_TARGET, deleteRequest, CircleV7ArticleDeleteResult.class, new ResponseCallback<CircleV7ArticleDeleteResult>() {
            @Override
            public void onSuccess(CircleV7ArticleDeleteResult data) throws Exception {
                if (mListener != null) {
                    // Article targets (type 0) report their id through onTextSubmit. Every other
                    // type gets onTextCancel.
                    if(target_type == 0){
                        mListener.onTextSubmit(target_id);
                    }else{
                        mListener.onTextCancel();
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object data) {
            }
        });
    }

    public void deleteComment(Context context, final String src, final String commentId, final CommentPublishListener mListener) {
        if(!UserSessionManager.getInstance().isLoggedIn(context))
            return;

        // Unlike the article request, no user_id is set here.
        CircleV7CommentDeleteRequest deleteCommentRequest = new CircleV7CommentDeleteRequest();
        deleteCommentRequest.circle_id = src;
        deleteCommentRequest.commentId = commentId;
        RequestManager.getInstance().request(context, ApiUrls.COMMENT_DELETE, deleteCommentRequest, CircleV7CommentDeleteResult.class, new ResponseCallback<CircleV7CommentDeleteResult>() {
            @Override
            public void onSuccess(CircleV7CommentDeleteResult data) throws Exception {
                if (mListener != null) {
                    mListener.onTextCancel();
                }
            }

            @Override
            public void onError(int errorCode, Object data) {
            }
        });
    }
}
